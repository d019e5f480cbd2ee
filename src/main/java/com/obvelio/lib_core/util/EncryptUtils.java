/*
 * Hashes text with MD5 into lower-case hex, and reads a whole file into one Base64 string. Both
 * methods are static and keep no state between calls.
 */
package com.obvelio.lib_core.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x prints each signed byte as two hex digits, so a byte of -1 becomes ff and the
            // 16-byte digest gives 32 characters.
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must offer MD5, so this exception only surfaces from a broken runtime
            // and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The file's bytes as Base64 (no line breaks), or "" when it can't be read.
     */
    public static String file2Base64(String path) {
        if (path == null) return "";
        File file = new File(path);
        // The buffer is sized from the file length before the stream opens. A missing file has
        // length 0 and then fails at open, which returns "".
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            // read may return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full or read reports no more.
            int off = 0, n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) off += n;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
