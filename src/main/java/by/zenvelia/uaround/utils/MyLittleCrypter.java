/*
 * Keeps a string-to-string map in memory and persists it in a bitmap file. The map is serialized,
 * passed through MyMessageCrypter.encryptAES with the SHA-1 fingerprint of the app's signing
 * certificate, encoded into the bitmap by Steg and saved as PNG. with(Context) must run first: it
 * builds the single instance and loads both the files-dir and the cache-dir files into the map,
 * and getInstance throws until then. findKey reads only the map, while addKey and removeKey change
 * it and rewrite the file at once.
 */
package by.zenvelia.uaround.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import by.zenvelia.uaround.utils.temp.Steg;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MyLittleCrypter {

    private Context ctx;
    /**
     * In-memory copy of all stored entries; findKey reads only this map, and saveData writes the
     * whole of it to disk.
     */
    private HashMap<String, String> data;
    private static MyLittleCrypter instance = null;
    /**
     * The files-dir path is where saves go; the cache-dir path is only read on load and is deleted
     * after a successful save.
     */
    private String bitmapPath, bitmapPathOld;

    private MyLittleCrypter(Context ctx){
        this.ctx = ctx.getApplicationContext();
        data = new HashMap<>();
        bitmapPath = ctx.getFilesDir() + "/myLittleBitmap.bmp";
        bitmapPathOld = ctx.getCacheDir() + "/myLittleBitmap.bmp";
        loadData();
    }

    /**
     * Each call replaces any existing instance and reloads from disk. The application context is
     * kept, so the instance does not hold on to an activity.
     */
    public static void with(Context mContext) {
        instance = new MyLittleCrypter(mContext);
    }

    public static MyLittleCrypter getInstance() {
        if (instance == null)
            throw new RuntimeException("with this obj in application class");
        return instance;
    }

    private void loadData(){
        // checkFile(true) reads the cache-dir file, which is parsed first, so for a key present in
        // both files the files-dir value wins.
        Bitmap bitmap = checkFile(true);
        Bitmap bitmap2 = checkFile(false);
        data.clear();
        if (bitmap != null) {
            // A NegativeArraySizeException while decoding is dropped without a trace, and other
            // failures are printed. Either way, loading goes on with whatever was parsed.
            try {
                parseToHashMap(MyMessageCrypter.decryptAES(Steg.withInput(bitmap).decode().intoString(), getCertificateSHA1Fingerprint(ctx)));
            } catch (NegativeArraySizeException nase) {}
            catch (Exception e) { e.printStackTrace(); }
        }
        if (bitmap2 != null) {
            try {
                parseToHashMap(MyMessageCrypter.decryptAES(Steg.withInput(bitmap2).decode().intoString(), getCertificateSHA1Fingerprint(ctx)));
            } catch (NegativeArraySizeException nase) {}
            catch (Exception e) { e.printStackTrace(); }
        }
        // The bitmaps are recycled here because they are only needed as carriers during the
        // decode.
        clearMemory(bitmap);
        clearMemory(bitmap2);
    }

    /**
     * Returns null only for a missing cache-dir file. A missing files-dir file yields a blank
     * 300x300 ARGB_8888 bitmap, so saveData always has a carrier to encode into.
     * BitmapFactory.decodeFile returns null for a file it cannot decode.
     */
    private Bitmap checkFile(boolean isOld){
        File file = new File(isOld ? bitmapPathOld : bitmapPath);
        Bitmap bitmap;
        if (!file.exists()) {
            if (isOld)
                return null;
            else
                bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(isOld ? bitmapPathOld : bitmapPath, options);
        }
        return bitmap;
    }

    /**
     * Package-private reset that empties the map and removes both bitmap files. The map is not
     * saved afterwards, so nothing is written until the next addKey or removeKey.
     */
    void deleteFile (){
        data.clear();
        File file = new File(bitmapPath);
        if (file.exists())
            file.delete();
        File file2 = new File(bitmapPathOld);
        if (file2.exists())
            file2.delete();
    }

    /**
     * Writes only to the files-dir path and, once that write succeeds, deletes the cache-dir file,
     * whose entries are already in the map. Every addKey and removeKey rewrites the whole map.
     */
    private void saveData(){
        Bitmap bitmap = checkFile(false);
        if (bitmap != null) {
            FileOutputStream os = null;
            try {
                // Encodes into the existing files-dir bitmap, or a fresh blank one, and writes it
                // as PNG, whose lossless compression keeps every pixel value.
                Bitmap output = Steg.withInput(bitmap).encode(MyMessageCrypter.encryptAES(parseToString(), getCertificateSHA1Fingerprint(ctx))).intoBitmap();
                os = new FileOutputStream(bitmapPath);
                if (output.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    File oldFile = new File(bitmapPathOld);
                    if (oldFile.exists())
                        oldFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null)
                        os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            clearMemory(bitmap);
        }
    }

    /**
     * Splits on ";" and then at the first ":vup:" in each pair; for example, "name:vup:Bob" (12
     * chars) gives key "name" and value "Bob". Pairs of 10 chars or fewer are skipped. A longer
     * pair with no ":vup:" throws StringIndexOutOfBoundsException, which loadData catches. Keys
     * and values must therefore contain no ";", and keys must contain no ":vup:".
     */
    private void parseToHashMap(String dataArray){
        String key, value;
        StringTokenizer st = new StringTokenizer(dataArray, ";");
        while (st.hasMoreTokens()){
            String pair = st.nextToken();
            if (pair.length() > 10){
                key = pair.substring(0, pair.indexOf(":vup:"));
                value = pair.substring(pair.indexOf(":vup:") + 5, pair.length());
                data.put(key, value);
            }
        }
    }

    /**
     * Writes each entry as key:vup:value; in HashMap iteration order, which is the format
     * parseToHashMap reads back.
     */
    private String parseToString() {
        StringBuffer sb = new StringBuffer();
        for (HashMap.Entry<String, String> entry : data.entrySet()) {
            sb.append(entry.getKey() + ":vup:" + entry.getValue() + ";");
        }
        return sb.toString();
    }

    private void clearMemory(Bitmap bitmap){
        if (bitmap != null)
            bitmap.recycle();
    }

    /**
     * Returns null for an absent key.
     */
    public String findKey(String key){
        return data.get(key);
    }

    /**
     * Every change is saved at once. A failed save is only printed, which leaves the map and the
     * file out of step until the next successful save.
     */
    public void addKey(String key, String value){
        data.put(key, value);
        saveData();
    }

    public void removeKey(String key){
        data.remove(key);
        saveData();
    }

    /**
     * Returns the hex SHA-1 of this package's first signing certificate in uppercase,
     * colon-separated form such as "0A:FF:..."; a 20-byte digest gives 59 characters.
     */
    private String getCertificateSHA1Fingerprint(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream (cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e1) {
            e1.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e1) {
            e1.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so only the last two digits are kept: -1
     * gives "ffffffff", cut to "ff", and 10 gives "a", padded to "0a". So {10, -1} yields "0A:FF".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

}
