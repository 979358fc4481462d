/*
 * Derives the channel name from the app's package name through PackageIdentifier.
 */
package ybad;

import android.content.Context;

public class ChannelIdUtil {
    public static String getChannelId(Context context) {
        return PackageIdentifier.identify(context.getPackageName());
    }
}
