package common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * The MD5 of the string's UTF-8 bytes as 32 lower-case hex digits. DownloadThread uses it
     * as the name of the temporary file of a download.
     */
    public static String string2MD5(String str) {
        try {
            // UTF-8 is fixed, so the same string gives the same name on any device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff with %02x keeps two digits per byte: -16 becomes "f0" and 5 becomes "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform. Wrapping them spares callers
            // checked exceptions.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
