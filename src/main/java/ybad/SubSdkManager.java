/*
 * Starts optional ad network and platform SDK modules by reflection and remembers which ones
 * started. For each enum constant it loads the class com.yb.adsdk.<constant>.Interface and calls
 * its static init or initPlatform method with the stored context and the given keys. A
 * SubSdkStatus entry is added only when that call returns, and later calls for the same constant
 * then return early. Every public instance method is synchronized on the singleton, so starts and
 * status checks do not interleave.
 */
package ybad;

import android.content.Context;
import android.util.Log;

import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumMap;

public class SubSdkManager {
    /**
     * Must be set through setContext before any init call; until then the modules receive null.
     */
    private Context context;
    private static SubSdkManager instance;
    /**
     * A key is present only for a module whose init call returned normally; an absent key reads as
     * disabled.
     */
    private EnumMap<EnumUtil.NetWork, SubSdkStatus> netWorkSdks;
    private EnumMap<EnumUtil.Platform, SubSdkStatus> platformSdks;

    public SubSdkManager() {
        netWorkSdks = new EnumMap<>(EnumUtil.NetWork.class);
        platformSdks = new EnumMap<>(EnumUtil.Platform.class);
    }

    public static synchronized SubSdkManager getInstance() {
        if (instance == null) {
            instance = new SubSdkManager();
        }
        return instance;
    }

    public synchronized boolean isNetWorkEnabled(EnumUtil.NetWork netWork) {
        if (netWorkSdks.containsKey(netWork)) {
            return netWorkSdks.get(netWork).enabled;
        }
        return false;
    }

    public synchronized boolean isPlatformEnabled(EnumUtil.Platform platform) {
        if (platformSdks.containsKey(platform)) {
            return platformSdks.get(platform).enabled;
        }
        return false;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void initNetWork(EnumUtil.NetWork netWork, boolean debug,
                                         String appId, String appKey, String env) {
        if (this.isNetWorkEnabled(netWork)) {
            return;
        }
        // The enum constant's string form becomes the package segment, so it has to match the
        // module's package name exactly.
        String classFullName = "com.yb.adsdk." + netWork + ".Interface";
        try {
            Class<?> clazz = Class.forName(classFullName);
            Method method = clazz.getDeclaredMethod("init",
                    Context.class, boolean.class, String.class, String.class, String.class);
            //通过反射调用静态方法
            method.invoke(null, context, debug, appId, appKey, env);
            // Recorded after invoke, so a failed start leaves no entry and the next call tries
            // again.
            netWorkSdks.put(netWork, new SubSdkStatus(netWork));
            LogUtil.d("initSubSDK:" + classFullName);
        } catch (ClassNotFoundException e) {
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            e.printStackTrace();
        } catch(IllegalAccessException e){
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            Log.e("ThirdSDKManager", netWork + "|" + debug + "|" + appId + "|" + appKey + "|" + env);
            e.printStackTrace();
        } catch(InvocationTargetException e){
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            Log.e("ThirdSDKManager", netWork + "|" + debug + "|" + appId + "|" + appKey + "|" + env);
            e.printStackTrace();
        }
    }

    public synchronized void initNetWorkByName(String netWorkName,boolean debug,String appId,String appKey,String env) {
        // valueOf throws IllegalArgumentException for a name with no matching constant, and this
        // method does not catch it.
        EnumUtil.NetWork netWork = EnumUtil.NetWork.valueOf(netWorkName);
        this.initNetWork(netWork,debug,appId,appKey,env);
    }

    public synchronized void initPlatform(EnumUtil.Platform platform, boolean debug,
                                          String appId, String appKey, String token1, String token2) {
        if (this.isPlatformEnabled(platform)) {
            return;
        }
        String classFullName = "com.yb.adsdk." + platform + ".Interface";
        // Built in advance so that the access and invocation error paths can both log the full
        // argument list.
        String errMsg = platform + "|" + debug + "|" + appId + "|" + appKey + "|" + token1 + "|"+ token2;
        try {
            Class<?> clazz = Class.forName(classFullName);
            Method method = clazz.getDeclaredMethod("initPlatform",
                    Context.class, boolean.class, String.class, String.class, String.class,String.class);
            method.invoke(null, context, debug, appId, appKey, token1,token2);
            // As with networks, the platform is marked enabled only after initPlatform returns.
            platformSdks.put(platform, new SubSdkStatus(platform));
            LogUtil.d("initSubPlatform:" + classFullName);
        } catch (ClassNotFoundException e) {
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            e.printStackTrace();
        } catch(IllegalAccessException e){
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            Log.e("ThirdSDKManager", errMsg);
            e.printStackTrace();
        } catch(InvocationTargetException e){
            Log.e("ThirdSDKManager", classFullName + "|" + e.getMessage());
            Log.e("ThirdSDKManager", errMsg);
            e.printStackTrace();
        }
    }
}
