/*
 * Reads one string entry from the app's own manifest meta-data. It returns null for a null context
 * or key, when the manifest has no meta-data bundle, or when the package lookup fails, which is
 * logged.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaValueUtils {
    public static String getMetaValue(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // Bundle.getString returns null both when the key is absent and when the value is not
            // a string, so an integer meta-data value also gives null.
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getMetaValue:" + key, e);
            return null;
        }
    }
}
