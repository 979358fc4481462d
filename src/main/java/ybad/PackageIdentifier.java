/*
 * Maps a package name to a channel by its ending. For example "com.game.nearme.gamecenter" and
 * "com.game.oppo" give "oppo", "com.game.mi" gives "xiaomi", and a null, empty or unknown name
 * gives "default".
 */
package ybad;

public class PackageIdentifier {
    // 按包名后缀识别渠道
    public static String identify(String packageName) {
        if (isEmpty(packageName)) {
            return "default";
        }
        // This two-part suffix is checked first, because the last-segment switch below would see
        // only "gamecenter".
        if (packageName.endsWith(".nearme.gamecenter")) {
            return "oppo";
        }
        // With no dot, lastIndexOf returns -1 and the whole name is compared.
        String last = packageName.substring(packageName.lastIndexOf('.') + 1);
        switch (last) {
            case "huawei":
                return "huawei";
            case "vivo":
                return "vivo";
            case "mi":
                return "xiaomi";
            case "oppo":
                return "oppo";
            case "meizu":
                return "meizu";
            default:
                return "default";
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }
}
