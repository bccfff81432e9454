/*
 * Message body holding an array of file bodies. Each element is created by FilesFactory.touch from
 * a JSON array of object strings or from FileData records, optionally tagged with a message id and
 * a MIME type. crypt and the JSON writers forward to every element, and getDeStatedClone builds a
 * new array from each element's own decrypted clone. A single-video variant can be made from just
 * a message id.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.db.beans.FileData;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.MessageUAround;

import com.google.gson.JsonArray;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyFiles extends AbstractBody {

    private AbstractBody[] files;


    /**
     * Loops over the source length, so get(i) never reaches its out-of-range fallback here.
     */
    private BodyFiles(BodyFiles body, MessageUAround msg) {
        files = new AbstractBody[body.files.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = body.get(i).getDeStatedClone(msg);
        }
    }

    /**
     * Each array entry is read as a string and parsed into its own JSONObject before FilesFactory
     * picks the body type.
     */
    public BodyFiles(JSONArray jsonArray) throws JSONException {
        files = new AbstractBody[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            files[i] = FilesFactory.touch(new JSONObject(jsonArray.getString(i)));
        }
    }

    public BodyFiles(String msgId , JSONArray jsonArray) throws JSONException {
        files = new AbstractBody[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            files[i] = FilesFactory.touch(new JSONObject(jsonArray.getString(i)), msgId);
        }
    }

    public BodyFiles(String msgId, List<FileData> msgLocalFiles) {
        files = new AbstractBody[msgLocalFiles.size()];
        for (int i = 0; i < msgLocalFiles.size(); i++) {
            files[i] = FilesFactory.touch(msgLocalFiles.get(i), msgId);
        }
    }

    public BodyFiles(String msgId) throws JSONException {
        files = new AbstractBody[1];
        files[0] = new BodyVideo(msgId);
    }

    /**
     * Writes mimeType.id into each parsed object before the factory sees it, replacing any
     * mimeType already in the entry.
     */
    public BodyFiles(JSONArray jsonArray, FilesFactory.MIME_TYPE mimeType) throws JSONException {
        files = new AbstractBody[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = new JSONObject(jsonArray.getString(i));
            jo.put("mimeType", mimeType.id);
            files[i] = FilesFactory.touch(jo);
        }
    }

    /**
     * setMimeType changes the caller's FileData objects themselves, so the list keeps the new type
     * after this constructor returns.
     */
    public BodyFiles(List<FileData> msgLocalFiles, FilesFactory.MIME_TYPE mimeType) {
        files = new AbstractBody[msgLocalFiles.size()];
        for (int i = 0; i < msgLocalFiles.size(); i++) {
            FileData f = msgLocalFiles.get(i);
            f.setMimeType(mimeType.id);
            files[i] = FilesFactory.touch(f);
        }
    }

    public BodyFiles(String msgId, List<FileData> msgLocalFiles, FilesFactory.MIME_TYPE mimeType) {
        files = new AbstractBody[msgLocalFiles.size()];
        for (int i = 0; i < msgLocalFiles.size(); i++) {
            FileData f = msgLocalFiles.get(i);
            f.setMimeType(mimeType.id);
            files[i] = FilesFactory.touch(f, msgId);
        }
    }

    public BodyFiles(String msgId, JSONArray jsonArray, FilesFactory.MIME_TYPE mimeType) throws JSONException {
        files = new AbstractBody[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = new JSONObject(jsonArray.getString(i));
            jo.put("mimeType", mimeType.id);
            files[i] = FilesFactory.touch(jo, msgId);
        }
    }

    @Override
    public void crypt(String random) {
        for (AbstractBody file : files) {
            file.crypt(random);
        }
    }

    @Override
    public AbstractBody getDeStatedClone(MessageUAround msg) {
        if (msg.getZipState() == 1) {
            return new BodyFiles(this, msg);
        } else {
            return this;
        }
    }

    @Override
    public JSONArray toJSON() {
        // Builds a JSON array literal from each element's toJSON text and reparses it. For two
        // files this gives "[a,b," and the trailing comma is removed before "]" is appended. With
        // no files only "[" is present, so nothing is removed and the result is "[]". A parse
        // failure yields an empty array.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (AbstractBody file : files) {
            sb.append(file.toJSON());
            sb.append(",");
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        JSONArray array ;
        try {
            array = new JSONArray(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            array = new JSONArray();
        }
        return array;
    }

    @Override
    public JsonArray toJson() {
        JsonArray jsonArray = new JsonArray();
        for (AbstractBody file : files) {
            jsonArray.add(file.toJson());
        }
        return jsonArray;
    }

    /**
     * Returns null for a null or empty array, and the first element for any position at or past
     * the end; a negative position still throws ArrayIndexOutOfBoundsException.
     */
    public AbstractBody get(int position) {
        if (files == null || files.length == 0) {
            return null;
        }
        if (position >= files.length) {
            return files[0];
        } else {
            return files[position];
        }
    }

    public int length() {
        return files.length;
    }

    /**
     * Returns the org.json array rebuilt by toJSON, not the element array.
     */
    public Object getFiles() {
        return toJSON();
    }
}
