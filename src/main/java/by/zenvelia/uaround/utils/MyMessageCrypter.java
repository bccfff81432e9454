/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as Base64 text. Both directions derive the same 16-byte key from a password through getSha256
 * and use one fixed IV. So a string from encryptAES decrypts only with the same password.
 */
package by.zenvelia.uaround.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MyMessageCrypter {

    /**
     * Its 16 ASCII bytes are the IV for every message in both directions, so a change would make
     * earlier ciphertext undecryptable.
     */
    private final static String IV_STRING = "UAround.31415926";

    /**
     * BigInteger drops leading zero bytes, so the width of twice the byte count pads them back.
     * For example, {0x00, 0x1F} is 31, formatted with %04X as "001F".
     */
    final private static String bin2hex(byte[] data) {
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    /**
     * The key is the first 16 characters of the lowercase hex SHA-256 of the password, taken as
     * bytes, which gives an AES-128 key.
     */
    private static byte[] getSha256(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        byte[] buffer = password.getBytes("UTF-8");
        byte[] digest;
        digest = md.digest(buffer);
        return Arrays.copyOf((bin2hex(digest).toLowerCase()).getBytes(), 16);
    }

    public static String encryptAES(String message, String password) {
        // On any exception the empty array stays, so failure returns the Base64 of zero bytes, not
        // null.
        byte[] encrypted = new byte[0];
        try {
            byte[] plainTextToBytes = message.getBytes("UTF-8");
            byte[] key = getSha256(password);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec;
            byte[] ivString = IV_STRING.getBytes();
            ivParameterSpec = new IvParameterSpec(ivString);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            encrypted = cipher.doFinal(plainTextToBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Base64.DEFAULT inserts line breaks, and decode with the same flag accepts them.
        return new String(Base64.encode(encrypted, Base64.DEFAULT));
    }

    public static String decryptAES(String message, String password) {
        // A null password, or any failure such as bad Base64 or a wrong key, returns the input
        // unchanged, so callers cannot tell failed decryption from plain text.
        if (password != null) {
            try {
                byte[] key = getSha256(password);
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                IvParameterSpec ivParameterSpec;
                byte[] ivString = IV_STRING.getBytes();
                ivParameterSpec = new IvParameterSpec(ivString);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
                byte[] decrypted = cipher.doFinal(Base64.decode(message.getBytes(), Base64.DEFAULT));
                return new String(decrypted, "UTF-8");
            } catch (Exception ignored) {

            }
        }
        return message;
    }
}
