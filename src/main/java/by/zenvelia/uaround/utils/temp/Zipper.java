/*
 * Round-trips a String through GZIP bytes in memory. Both directions use the platform default
 * charset, so text survives only when compress and decompress run with the same one.
 */
package by.zenvelia.uaround.utils.temp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Zipper {

    public static byte[] compress (String string) throws IOException {
        // The string length is only an initial capacity; the buffer grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(string.getBytes());
        // Closing writes the GZIP trailer; reading the bytes before this would give a truncated
        // stream.
        gos.close();
        byte[] compressed = bos.toByteArray();
        bos.close();
        return compressed;
    }

    public static String decompress (byte[] compressed) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
        // Reads in 32-byte chunks until read returns -1 at the end of the stream.
        GZIPInputStream gis = new GZIPInputStream(bis, 32);
        // Collect all bytes first so multi-byte characters are not split between chunks
        ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
        byte[] data = new byte[32];
        int bytesRead;
        while ((bytesRead = gis.read(data)) != -1) {
            decompressed.write(data, 0, bytesRead);
        }
        gis.close();
        bis.close();
        return new String(decompressed.toByteArray());
    }
}
