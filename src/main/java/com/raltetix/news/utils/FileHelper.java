/*
 * Reads and writes UTF-8 text files at ZBYJ/dir/fileName under external storage, writing over an
 * existing file.
 */
package com.raltetix.news.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Cached JSON files under the app's folder ZBYJ on external storage. */
public class FileHelper {
    private static File file(String dir, String fileName) {
        return new File(new File(Environment.getExternalStorageDirectory(), "ZBYJ/" + dir), fileName);
    }

    /** The file's text, or "" when it is absent or unreadable. */
    public static String readStringFromSDCard(String dir, String fileName) {
        File f = file(dir, fileName);
        // A missing path or a directory yields "" without opening anything.
        if (!f.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends.
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
            // Decoding only the n bytes read gives shorter text if the file shrank.
            return new String(b, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeConfigToSDCard(String dir, String fileName, String content) {
        File f = file(dir, fileName);
        // Creates missing folders; if that fails, opening the stream throws and the error is only
        // logged.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
