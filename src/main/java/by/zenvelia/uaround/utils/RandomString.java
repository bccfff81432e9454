/*
 * Generates random strings of a fixed length from a 36-character alphabet of the digits 0 to 9
 * followed by the lowercase letters a to z.
 */
package by.zenvelia.uaround.utils;

import java.util.Random;

public class RandomString {
    private static final char[] symbols;
    static {
        StringBuilder tmp = new StringBuilder();
        for (char ch = '0'; ch <= '9'; ++ch)
            tmp.append(ch);
        for (char ch = 'a'; ch <= 'z'; ++ch)
            tmp.append(ch);
        symbols = tmp.toString().toCharArray();
    }
    /**
     * java.util.Random is used, not SecureRandom.
     */
    private final Random random = new Random();
    private final char[] buf;

    public RandomString(int length) {
        if (length < 1)
            throw new IllegalArgumentException("length < 1: " + length);
        buf = new char[length];
    }

    /**
     * The same buffer is refilled on each call. new String copies it, so earlier results do not
     * change.
     */
    public String nextString() {
        for (int idx = 0; idx < buf.length; ++idx)
            buf[idx] = symbols[random.nextInt(symbols.length)];
        return new String(buf);
    }
}
