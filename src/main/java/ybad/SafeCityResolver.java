/*
 * resolve asks findCity for a city name and, when none comes back, returns InitManager's saved
 * status. Otherwise it checks the name against the unsafe list by case-insensitive prefix.
 * findCity needs a location permission, takes the last known GPS fix or else the network fix,
 * reverse-geocodes it, and prefers the locality over the admin area. getClientIp is independent of
 * the city check.
 */
package ybad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.yb.adsdk.R;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Decides whether the player is in a "safe" city: the last known location, reverse-geocoded, is
 * safe unless it is one of R.array.unsafe_cities. Without a location the last saved verdict holds.
 * Runs off the UI thread (the geocoder blocks).
 */
public class SafeCityResolver {

    public static boolean resolve(Activity activity) {
        String city = null;
        // Any exception from findCity, geocoder I/O included, is logged and treated as no city.
        try {
            city = findCity(activity);
        } catch (Exception e) {
            LogUtil.e("城市定位失败", e);
        }
        if (city == null || city.isEmpty()) {
            boolean saved = InitManager.getCityStatus();
            LogUtil.d("未获取到城市,沿用上次结果:" + saved);
            return saved;
        }
        String[] unsafeCities = activity.getResources().getStringArray(R.array.unsafe_cities);
        for (String unsafe : unsafeCities) {
            // This is a prefix test: an entry "abc" matches "ABCdef" but not "xabc" or "ab". Empty
            // entries are skipped because an empty prefix would match every city.
            if (!unsafe.isEmpty() && city.regionMatches(true, 0, unsafe, 0, unsafe.length())) {
                LogUtil.d("城市:" + city + " 不安全");
                return false;
            }
        }
        LogUtil.d("城市:" + city + " 安全");
        // A city that matches no entry counts as safe.
        return true;
    }

    private static String findCity(Activity activity) throws Exception {
        if (activity == null) {
            return null;
        }
        // Either fine or coarse location permission is enough.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("没有定位权限");
            return null;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location location = null;
        // GPS is tried first; the network provider is asked only when GPS has no cached fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                break;
            }
        }
        if (location == null) {
            LogUtil.d("没有最近位置");
            return null;
        }
        // Asks for at most one address; this call blocks on the geocoder.
        List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        String city = address.getLocality();
        if (city == null || city.isEmpty()) {
            // When the locality is missing the admin area is used, so the prefix check may compare
            // a region name instead of a city.
            city = address.getAdminArea();
        }
        return city;
    }

    /**
     * The first non-loopback IPv4 address of the device, "127.0.0.1" when none.
     */
    public static String getClientIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first address that is IPv4 and not loopback wins, in the order the
                    // system lists interfaces and addresses.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("获取IP失败", e);
        }
        return "127.0.0.1";
    }
}
