package common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading streams.
 */
public class InputStreamUtils {

    /**
     * Reads the stream to its end as UTF-8 text. It does not close the stream.
     */
    public static String InputStreamTOString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps a multi-byte character whole, even when two reads split
        // it.
        return new String(out.toByteArray(), "UTF-8");
    }
}
