/*
 * Signs a JSON parameter set with a shared key: sign sorts the names and builds name=value pairs
 * that end with the key, and md5 turns that text into 32 uppercase hex digits.
 */
package ybad;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignUtil {
    // 参数按名字排序拼成 k=v&...&key=KEY 后取MD5(大写)
    public static String sign(JsonObject params, String key) {
        List<String> names = new ArrayList<>(params.keySet());
        // String order is case-sensitive, so B sorts before a; for {b:"2", a:"1"} and key K the
        // text is a=1&b=2&key=K.
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(name).append("=").append(params.get(name).getAsString());
        }
        // With no parameters the text is just &key=K, separator included.
        sb.append("&key=").append(key);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
