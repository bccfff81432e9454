// Stands in for the app's backend (the real server can't be had): reads the multipart/form-data bodies
// of the app's uploads (okhttp 3.14 has no MultipartReader).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart body by a byte search for the boundary named in the Content-Type. It reads
 * each part's headers up to the blank line as UTF-8 and keeps the part's bytes up to the CRLF
 * before the next delimiter. Parsing stops at the closing "--" delimiter or at a part whose end
 * can't be found, so a truncated body yields only the complete parts before it.
 */
final class Multipart {
    final String name;
    final String filename;
    final String type;
    final byte[] data;

    private Multipart(String name, String filename, String type, byte[] data) {
        this.name = name;
        this.filename = filename;
        this.type = type;
        this.data = data;
    }

    /** The parts of a body whose Content-Type names its boundary; none when it names no boundary. */
    static List<Multipart> parse(String contentType, byte[] body) {
        List<Multipart> parts = new ArrayList<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String disposition = header(headers, "Content-Disposition");
            parts.add(new Multipart(param(disposition, "name"), param(disposition, "filename"),
                    header(headers, "Content-Type"), Arrays.copyOfRange(body, headerEnd + 4, next)));
            pos = next + 2;
        }
        return parts;
    }

    private static String header(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static String param(String value, String name) {
        if (value == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(value);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
