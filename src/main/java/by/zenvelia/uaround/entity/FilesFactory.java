/*
 * Maps a mimeType string, read from a server JSON object or a stored FileData, to a message body
 * object. Each of the four touch overloads looks the string up among the MIME_TYPE ids, falling
 * back to FILE when nothing matches. It then builds a BodyVideo for video and a BodyFile for file
 * or sound. The overloads taking a dialog hash pass it only to BodyVideo. IMAGE reaches the
 * default branch and returns null, so callers must handle a null body.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.db.beans.FileData;
import by.zenvelia.uaround.entity.message.AbstractBody;
import by.zenvelia.uaround.entity.message.BodyFile;
import by.zenvelia.uaround.entity.message.BodyVideo;

import org.json.JSONException;
import org.json.JSONObject;

  public class FilesFactory {
    /**
     * The ids are the exact, case-sensitive strings compared with the incoming mimeType; "Video",
     * for example, matches nothing and is treated as FILE.
     */
    public enum MIME_TYPE {
        FILE("file"), VIDEO("video"), SOUND("sound"), IMAGE("image");

        public String id;

        MIME_TYPE(String value) {
            id = value;
        }
    }

    /**
     * touch file data and it creates corresponding data object
     *
     * @param response source json object
     * @return corresponding data object
     * @throws org.json.JSONException
     */
    public static AbstractBody touch(JSONObject response) throws JSONException {
        // getString throws JSONException when mimeType is absent, so the FILE fallback covers
        // unknown strings, not missing ones.
        String id = response.getString("mimeType");
        MIME_TYPE type = MIME_TYPE.FILE;
        for (MIME_TYPE mimeType : MIME_TYPE.values()) {
            if (mimeType.id.equals(id)) {
                type = mimeType;
                break;
            }
        }

        switch (type) {
            case VIDEO:
                return new BodyVideo(response);
            case SOUND:
            case FILE:
                return new BodyFile(response);
            // Reached only for IMAGE, since every other constant has its own case.
            default:
                return null;
        }
    }

    public static AbstractBody touch(FileData data) {
        String id = data.getMimeType();
        MIME_TYPE type = MIME_TYPE.FILE;
        for (MIME_TYPE mimeType : MIME_TYPE.values()) {
            // The comparison is called on the enum id, so a null mimeType from FileData matches
            // nothing and defaults to FILE instead of throwing.
            if (mimeType.id.equals(id)) {
                type = mimeType;
                break;
            }
        }

        switch (type) {
            case VIDEO:
                return new BodyVideo(data);
            case SOUND:
            case FILE:
                return new BodyFile(data);
            default:
                return null;
        }
    }

    public static AbstractBody touch(FileData data, String mDialogHash) {
        String id = data.getMimeType();
        MIME_TYPE type = MIME_TYPE.FILE;
        for (MIME_TYPE mimeType : MIME_TYPE.values()) {
            if (mimeType.id.equals(id)) {
                type = mimeType;
                break;
            }
        }

        switch (type) {
            case VIDEO:
                return new BodyVideo(data, mDialogHash);
            case SOUND:
            case FILE:
                // The hash is not used for file or sound bodies; they are built exactly as in the
                // hash-less overload.
                return new BodyFile(data);
            default:
                return null;
        }
    }

    public static AbstractBody touch(JSONObject response, String mDialogHash) throws JSONException {
        String id = response.getString("mimeType");
        MIME_TYPE type = MIME_TYPE.FILE;
        for (MIME_TYPE mimeType : MIME_TYPE.values()) {
            if (mimeType.id.equals(id)) {
                type = mimeType;
                break;
            }
        }

        switch (type) {
            case VIDEO:
                return new BodyVideo(response, mDialogHash);
            case SOUND:
            case FILE:
                // As above, only the video branch receives the dialog hash.
                return new BodyFile(response);
            default:
                return null;
        }
    }
}
