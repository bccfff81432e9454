/*
 * Message body describing a remote file: its allowed protocols, host, directory, base name,
 * extension and a MIME type label. It is built from a JSON object or a FileData record, with the
 * MIME type set to "image" when absent. The download URL is assembled from the first protocol, the
 * host, the directory and the file name. crypt encrypts every field except the MIME type in place,
 * and getDeStatedClone decrypts them into a new instance when the message's zip state is 1.
 * Equality and hashing use protocols, directory, extension, file name and host, but not the MIME
 * type.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.db.beans.FileData;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.interfaces.IBodyType;
import by.zenvelia.uaround.utils.MyLittleCrypter;
import by.zenvelia.uaround.utils.MyMessageCrypter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyFile extends AbstractBody {

    private String[] protocol;
    private String dirName;
    private String ext;
    private String fileName;
    private String host;
    private String mimes;

    /**
     * Used only by getDeStatedClone to assemble a decrypted copy; stores the array reference as
     * given.
     */
    private BodyFile(String[] protocol, String dirName, String ext, String fileName, String host, String mimes) {
        this.protocol = protocol;
        this.dirName = dirName;
        this.ext = ext;
        this.fileName = fileName;
        this.host = host;
        this.mimes = mimes;
    }

    BodyFile() {
        protocol = new String[0];
        dirName = "";
        ext = "";
        fileName = "";
        host = "";
        mimes = "";
    }

    /**
     * allowProtocol, dirname, extension, filename and host are required and throw JSONException
     * when missing; protocol entries are read as strings in array order.
     */
    public BodyFile(JSONObject jsonObject) throws JSONException {
        JSONArray protocolArray = jsonObject.getJSONArray("allowProtocol");
        protocol = new String[protocolArray.length()];
        for (int i = 0; i < protocolArray.length(); i++){
            protocol[i] = protocolArray.getString(i);
        }
        dirName = jsonObject.getString("dirname");
        ext = jsonObject.getString("extension");
        fileName = jsonObject.getString("filename");
        host = jsonObject.getString("host");
        if (jsonObject.isNull("mimeType")) {
            mimes = "image";
        } else {
            this.mimes = jsonObject.getString("mimeType");
        }

    }

    /**
     * Copies the FileData protocol list into an array in the same order; a null MIME type becomes
     * "image", matching the JSON constructor.
     */
    public BodyFile(FileData fileData) {
        protocol = new String[fileData.getAllowProtocol().size()];
        for (int i = 0; i < fileData.getAllowProtocol().size(); i++) {
            protocol[i] = fileData.getAllowProtocol().get(i);
        }
        dirName = fileData.getDirname();
        ext = fileData.getExtension();
        fileName = fileData.getFilename();
        host = fileData.getHost();
        if (fileData.getMimeType() == null) {
            mimes = "image";
        } else {
            this.mimes = fileData.getMimeType();
        }
    }

    @Override
    public void crypt(String random) {
        // Unlike BodyContact, there is no empty check: every field, including empty strings, is
        // passed to encryptAES. The MIME type stays plain, which is why the decrypted clone reuses
        // it as is.
        protocol = cryptProtocol(random);
        dirName = MyMessageCrypter.encryptAES(dirName, random);
        ext = MyMessageCrypter.encryptAES(ext, random);
        fileName = MyMessageCrypter.encryptAES(fileName, random);
        host = MyMessageCrypter.encryptAES(host, random);
    }

    @Override
    public AbstractBody getDeStatedClone(MessageUAround msg) {
        if (msg.getZipState() == 1) {
            String key = MyLittleCrypter.getInstance().findKey(msg.getObjectID());
            // encryptProtocol runs decryptAES on each protocol with the found key.
            return new BodyFile(encryptProtocol(key),
                    MyMessageCrypter.decryptAES(dirName, key),
                    MyMessageCrypter.decryptAES(ext, key),
                    MyMessageCrypter.decryptAES(fileName, key),
                    MyMessageCrypter.decryptAES(host, key),
                    mimes);
        } else {
            return this;
        }
    }

    /**
     * Returns the JSON as a String, which BodyFiles.toJSON splices into an array literal.
     */
    @Override
    public String toJSON() {
        JSONObject jsonObject = new JSONObject();
        addMeToJSON(jsonObject);
        return jsonObject.toString();
    }

    @Override
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        addMeToJson(jsonObject);
        return jsonObject;
    }

    void addMeToJson(JsonObject object) {
        JsonArray jsonArray = new JsonArray();
        for (String prot : protocol) {
            jsonArray.add(prot);
        }
        object.add("allowProtocol", jsonArray);
        object.addProperty("dirname", dirName);
        object.addProperty("extension", ext);
        object.addProperty("filename", fileName);
        object.addProperty("host", host);
        object.addProperty("mimeType", mimes);
    }

    void addMeToJSON(JSONObject object) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (String prot : protocol) {
                jsonArray.put(prot);
            }
            object.put("allowProtocol", jsonArray);
            object.put("dirname", dirName);
            object.put("extension", ext);
            object.put("filename", fileName);
            object.put("host", host);
            object.put("mimeType", mimes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses "http" when no protocol is listed. Host and dirName are joined with no separator, so
     * any slashes must already be part of dirName.
     */
    public String getUrlProtocolAndPath() {
        return (protocol.length != 0 ? protocol[0] : "http") + "://" + host + dirName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return fileName + "." + ext;
    }

    public String getUrlToFile() {
        return (protocol.length != 0 ? protocol[0] : "http") + "://" + host + dirName + fileName + "." + ext;
    }


    private String[] cryptProtocol(String random) {
        String[] protocols = new String[protocol.length];
        for (int i = 0; i < protocol.length; i++) {
            protocols[i] = MyMessageCrypter.encryptAES(protocol[i], random);
        }
        return protocols;
    }

    private String[] encryptProtocol(String key) {
        String[] protocols = new String[protocol.length];
        for (int i = 0; i < protocols.length; i++) {
            protocols[i] = MyMessageCrypter.decryptAES(protocol[i], key);
        }
        return protocols;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BodyFile bodyFile = (BodyFile) o;

        // Arrays.equals compares protocol contents in order; each string field is compared
        // null-safely, and mimes is left out to match hashCode.
        if (!Arrays.equals(protocol, bodyFile.protocol)) return false;
        if (dirName != null ? !dirName.equals(bodyFile.dirName) : bodyFile.dirName != null) return false;
        if (ext != null ? !ext.equals(bodyFile.ext) : bodyFile.ext != null) return false;
        if (fileName != null ? !fileName.equals(bodyFile.fileName) : bodyFile.fileName != null) return false;
        return !(host != null ? !host.equals(bodyFile.host) : bodyFile.host != null);

    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(protocol);
        result = 31 * result + (dirName != null ? dirName.hashCode() : 0);
        result = 31 * result + (ext != null ? ext.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (host != null ? host.hashCode() : 0);
        return result;
    }

    /**
     * Calls the handler's file or video method according to the runtime type; any other body
     * triggers no callback.
     */
    public static void checkBodyType(AbstractBody bodyFile, IBodyType onBodyType) {
        if (bodyFile instanceof BodyFile) {
            onBodyType.file((BodyFile) bodyFile);
        } else if (bodyFile instanceof BodyVideo) {
            onBodyType.video((BodyVideo) bodyFile);
        }
    }

}
