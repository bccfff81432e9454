/*
 * Holds a video message body as two BodyFile parts, the video and its preview, plus an optional
 * local path string. The constructors build the parts from a JSON object, from a FileData record
 * or from a path alone. Whenever no preview is supplied, the preview part becomes an empty
 * BodyFile, so both parts are non-null after every constructor. crypt, getDeStatedClone and both
 * serializers delegate to the two parts, and the preview is written as a nested "preview" object
 * beside the video's own fields.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.db.beans.FileData;
import by.zenvelia.uaround.entity.MessageUAround;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyVideo extends AbstractBody {

    private BodyFile videoFile;
    private BodyFile previewFile;
    private String local;

    /**
     * Used only by getDeStatedClone, which passes parts that are already converted and copies
     * local separately.
     */
    private BodyVideo(BodyFile video, BodyFile preview) {
        videoFile = video;
        previewFile = preview;
    }

    public BodyVideo(JSONObject json) throws JSONException {
        // The video's fields are read from the top level of the same object, while the preview
        // comes from a nested object; isNull is true both for a missing key and for a JSON null.
        videoFile = new BodyFile(json);

        if (json.isNull("preview")) {
            previewFile = new BodyFile();
        } else {
            previewFile = new BodyFile(json.getJSONObject("preview"));
        }
    }

    public BodyVideo(FileData video) {
        videoFile = new BodyFile(video);
        if (video.getPreview() == null) {
            previewFile = new BodyFile();
        } else {
            previewFile = new BodyFile(video.getPreview());
        }
    }

    public BodyVideo(FileData video, String local) {
        this.local = local;
        videoFile = new BodyFile(video);
        if (video.getPreview() == null) {
            previewFile = new BodyFile();
        } else {
            previewFile = new BodyFile(video.getPreview());
        }
    }

    public BodyVideo(JSONObject json, String local) throws JSONException {
        this.local = local;
        videoFile = new BodyFile(json);

        if (json.isNull("preview")) {
            previewFile = new BodyFile();
        } else {
            previewFile = new BodyFile(json.getJSONObject("preview"));
        }
    }

    /**
     * Path-only body: both parts start empty, so serializing it gives an empty video part and an
     * empty preview object.
     */
    public BodyVideo(String filePath) {
        this.local = filePath;
        videoFile = new BodyFile();
        previewFile = new BodyFile();
    }

    @Override
    public void crypt(String cert_str) {
        videoFile.crypt(cert_str);
        previewFile.crypt(cert_str);
    }

    @Override
    public AbstractBody getDeStatedClone(MessageUAround msg) {
        // Only zip state 1 builds a new object; for any other state the same instance is returned,
        // so callers must not rely on getting a copy.
        if (msg.getZipState() == 1) {
            BodyVideo clone = new BodyVideo((BodyFile) videoFile.getDeStatedClone(msg), (BodyFile) previewFile.getDeStatedClone(msg));
            clone.local = local;
            return clone;
        } else {
            return this;
        }
    }

    @Override
    public String toJSON() {
        JSONObject json = new JSONObject();
        JSONObject preview = new JSONObject();
        try {
            // An exception in either part is printed and swallowed, so the result may hold only
            // the fields written before the failure.
            videoFile.addMeToJSON(json);
            previewFile.addMeToJSON(preview);
            json.put("preview", preview);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        JsonObject preview = new JsonObject();
        try {
            videoFile.addMeToJson(json);
            previewFile.addMeToJson(preview);
            json.add("preview", preview);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public BodyFile getVideoFile() {
        return videoFile;
    }

    public BodyFile getPreviewFile() {
        return previewFile;
    }

    public String getLocal() {
        return local;
    }

}
