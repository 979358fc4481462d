/*
 * Reads and writes UTF-8 text in app-private files and reads asset files. Both read methods return
 * an empty string instead of throwing, so callers cannot tell a failed read from an empty file.
 */
package ybad;

import android.content.Context;

import com.yb.adsdk.polyutils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static String readInternalFile(Context context, String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            return readAll(in);
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            LogUtil.e("readInternalFile:" + fileName, e);
            return "";
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readAll(in);
        } catch (IOException e) {
            // Every asset error, a missing file included, is silent.
            return "";
        }
    }

    public static void writeInternalFile(Context context, String fileName, String content) {
        // MODE_PRIVATE replaces the file's whole content on each write.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // content must not be null; a null content throws here, outside the IOException
            // handler.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("writeInternalFile:" + fileName, e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks: a 10000-byte file comes as 4096, 4096 and 1808 bytes, then -1
        // ends the loop.
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters that span
        // chunk borders intact.
        return out.toString("UTF-8");
    }
}
