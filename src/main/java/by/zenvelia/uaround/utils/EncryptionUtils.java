/*
 * Turns a string into Base64 text by gzip-compressing its UTF-8 bytes and RSA-encrypting the
 * result in blocks with an X.509-encoded public key. The key comes either as a Base64 string or
 * from ProfileHelper.loadCert(). Each constructor runs the whole pipeline at once and stores the
 * text, which getResult then returns. Both RSAEncrypt overloads share compress and copyBytes and
 * differ only in where the key string comes from. Any exception thrown during encryption is
 * printed and swallowed, so getResult returns null when encryption did not finish.
 */
package by.zenvelia.uaround.utils;

import android.util.Base64;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

public class EncryptionUtils {
    /**
     * Holds the key parsed by the last RSAEncrypt call; it is only read by cipher.init right after
     * it is set.
     */
    private PublicKey publicKey = null;
    /**
     * Encrypted Base64 output; it stays null if the constructor's encryption threw.
     */
    private String base64;

    /**
     * Encrypts gzip-compressed data with RSA, the result is Base64 encoded
     *
     * @param input    - data for encrypting
     * @param profile  - local storage for certificate loading
     */

    public EncryptionUtils(String input, ProfileHelper profile) {
        try {
            RSAEncrypt(input, profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts gzip-compressed data with RSA, the result is Base64 encoded
     *
     * @param input    - data for encrypting
     * @param publicCertificate    - public certificate which is used for encoding
     */

    public EncryptionUtils (String input, String publicCertificate) {
        try {
            RSAEncrypt(input, publicCertificate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getResult() {
        return base64;
    }

    /**
     * Encrypts the compressed input in 245-byte blocks with the given Base64 public key
     */

    private void RSAEncrypt(String input, String publicCert) throws Exception {

        byte [] publicKeyByte = new byte[0];
        try {
            // X509EncodedKeySpec expects DER-encoded SubjectPublicKeyInfo, so the string must be
            // the Base64 of that structure.
            publicKeyByte = Base64.decode(publicCert.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        KeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        try {
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");

        // 245 bytes is the most PKCS#1 v1.5 padding allows for a 2048-bit key: a 256-byte modulus
        // minus 11 bytes of padding. Each block is encrypted on its own, giving one modulus-sized
        // ciphertext per block.
        byte[] data = new byte[245];

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] inp = compress(input);

        InputStream inputStream = new ByteArrayInputStream(inp);

        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        // Example: 600 compressed bytes are read as 245, 245 and 110 bytes. With a 2048-bit key
        // that gives 3 x 256 = 768 ciphertext bytes, concatenated in order.
        while(true){
            int len = inputStream.read(data);
            if (len==-1) {
                break;
            }
            // The last, shorter read must be trimmed, because the unused tail of data still holds
            // bytes from the previous block.
            byte[] tmp = copyBytes(data, len);
            bo.write(cipher.doFinal(tmp));
        }
        bo.flush();
        bo.close();

        // Base64.DEFAULT inserts line breaks in the output, so the result may span several lines.
        byte[] base64Bytes = Base64.encode(bo.toByteArray(), Base64.DEFAULT);

        String msg = new String(base64Bytes);
        setResult(base64 = msg);
    }

    /**
     * Returns the first len bytes of temp. A full buffer is returned as the same array, not
     * copied, which works here because doFinal consumes it before the next read overwrites it.
     */
    private byte[] copyBytes(byte temp[], int len){
        byte result[];
        if (temp.length!=len) {
            result = new byte[len];
            for(int i=0; i<len; i++){
                result[i]=temp[i];
            }
        } else {
            result = temp;
        }
        return result;
    }

    private void RSAEncrypt(String input, ProfileHelper profile) throws Exception {

        byte [] publicKeyByte = new byte[0];
        try {
            // Same steps as the string overload, with the key text read from the profile store.
            publicKeyByte = Base64.decode(profile.loadCert().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        KeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        try {
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");

        byte[] data = new byte[245];

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] inp = compress(input);

        InputStream inputStream = new ByteArrayInputStream(inp);

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        while(true){
            int len = inputStream.read(data);
            if(len==-1){
                break;
            }
            byte[] tmp = copyBytes(data, len);
            bo.write(cipher.doFinal(tmp));
        }
        bo.flush();
        bo.close();

        byte[] base64Bytes = Base64.encode(bo.toByteArray(), Base64.DEFAULT);

        String msg = new String(base64Bytes);
        setResult(base64 = msg);
    }

    /**
     * Compresses the UTF-8 bytes of src with gzip; the stream must be closed before toByteArray so
     * that the gzip trailer is written.
     */
    private byte[] compress(String src) throws Exception {
        ByteArrayOutputStream objectOut;
        objectOut = new ByteArrayOutputStream();
        GZIPOutputStream outputStream = new GZIPOutputStream(objectOut);
        outputStream.write(src.getBytes("UTF-8"));
        outputStream.close();
        return objectOut.toByteArray();
    }

    private void setResult(String base64) {
        this.base64 = base64;
    }
}
