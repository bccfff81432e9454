package by.zenvelia.uaround.utils.temp;

/**
 * The payload bytes read back from a carrier bitmap.
 */
public class DecodedObject {

    private final byte[] bytes;

    public DecodedObject(byte[] bytes) {
        this.bytes = bytes;
    }

    public String intoString() {
        return new String(bytes);
    }
}
