/*
 * Models one chat message, outgoing or incoming, and converts it to and from JSON. The text
 * constructors build outgoing messages: they stamp the current time, mark the message FROM_ME and
 * encrypt the body when MyLittleCrypter has a key for the peer. The JSONObject constructor parses
 * incoming ones. Both routes go through fillContent, which picks the AbstractBody subclass from
 * the CONTENT kind. createJSONFromMessage builds the outbound envelope, and isErrored compares
 * createdAt with DELIVERY_TIME.
 */
package by.zenvelia.uaround.entity;

import android.content.Context;
import android.text.TextUtils;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.DataKt;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.message.AbstractBody;
import by.zenvelia.uaround.entity.message.BodyContact;
import by.zenvelia.uaround.entity.message.BodyCoordinate;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.entity.message.BodyMessage;
import by.zenvelia.uaround.entity.message.BodyReferral;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.MyLittleCrypter;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUAround implements Serializable {

    /**
     * Delivery window in milliseconds (six seconds). isErrored reports a message as failed once
     * createdAt is older than this, and the file constructor backdates createdAt by it.
     */
    public static final int DELIVERY_TIME = 6000;
    private long ID;
    /**
     * Kind of payload; it decides which AbstractBody subclass messageBody holds and which key,
     * message or attach, carries the body on the wire.
     */
    protected CONTENT content;
    private long createdAt;
    private AbstractBody messageBody;
    /**
     * Direction of the message; the constructors set it before calling fillContent, because a
     * REFERRAL body is built with isMine().
     */
    private TYPE type;
    private String objectID;
    private WebImage image;
    private String name;
    /**
     * Set to 1 once the outgoing constructors have encrypted the body; incoming messages copy it
     * from the payload's zip field, and it is sent out again as zip.
     */
    private int zipState;
    private String localPath;
    /**
     * Transfer progress, -1 until setProgress is called.
     */
    private int progress = -1;
    /**
     * Stays 0 for messages built from text, is set to 2 for payloads from another profile, and is
     * raised by hashUpdate.
     */
    private int messageStatus = 0;
    private FilesFactory.MIME_TYPE mimeType;

    /**
     * Builds an outgoing message from raw or JSON text; the body is parsed first and encrypted
     * only afterwards, and stickers are left unencrypted.
     */
    public MessageUAround(String objectID, String text, CONTENT content) {
        this.createdAt = new Date().getTime();
        this.type = TYPE.FROM_ME;
        this.objectID = objectID;
        fillContent(content, text, null);
        if (content != CONTENT.STICKER) {
            // A null key means this peer gets no encryption, so zipState stays 0.
            String key = MyLittleCrypter.getInstance().findKey(this.objectID);
            if (key != null) {
                this.zipState = 1;
                this.messageBody.crypt(key);
            }
        }
    }

    public MessageUAround(String objectID, String text, CONTENT content, String localPath) {
        this.createdAt = new Date().getTime();
        // A file message with no JSON text has createdAt pushed back by DELIVERY_TIME, so
        // isErrored turns true once the clock passes the creation millisecond: made at 10000 it
        // stores 4000, and at 10001, 4000 + 6000 < 10001.
        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(localPath)) {
            this.createdAt = new Date().getTime() - DELIVERY_TIME;
        }
        this.type = TYPE.FROM_ME;
        this.objectID = objectID;
        fillContent(content, text, localPath);
        if (content != CONTENT.STICKER) {
            String key = MyLittleCrypter.getInstance().findKey(this.objectID);
            if (key != null) {
                this.zipState = 1;
                this.messageBody.crypt(key);
            }
        }
    }

    /**
     * Copies a message under a fresh createdAt; the body and image objects are shared with the
     * source. ID, progress, messageStatus and mimeType are not copied and keep their defaults of
     * 0, -1, 0 and null.
     */
    public MessageUAround(MessageUAround message) {
        this.createdAt = System.currentTimeMillis();
        this.type = message.type;
        this.objectID = message.objectID;
        this.messageBody = message.messageBody;
        this.image = message.image;
        this.name = message.name;
        this.zipState = message.zipState;
        this.content = message.content;
        this.localPath = message.localPath;
    }

    /**
     * Leaves content null, so setContent or a setMessageBody overload must run before
     * getMessageForNotification or createJSONFromMessage, whose switch on content throws
     * NullPointerException on null.
     */
    public MessageUAround() {

    }

    public FilesFactory.MIME_TYPE getMimeType() {
        return mimeType;
    }

    public void setMimeType(FilesFactory.MIME_TYPE mimeType) {
        this.mimeType = mimeType;
    }

    public long getID() {
        return ID;
    }

    /**
     * Returns a localized label for each non-text kind. Only MESSAGE shows its own text, and
     * REFERRAL picks one of three strings by the referral's event.
     */
    public String getMessageForNotification(Context context) {
        switch (content) {
            case CONTACT:
                return context.getString(R.string.msg_contact);
            case COORDINATE:
                return context.getString(R.string.msg_coordinates);
            case FILES:
                return context.getString(R.string.file);
            case IMAGE:
                return context.getString(R.string.msg_image);
            case MESSAGE:
                return ((BodyMessage) messageBody).getMessageText();
            case REFERRAL:
                BodyReferral ref = (BodyReferral) messageBody;
                switch (ref.getWhatIsGoingOn()) {
                    case MONEY_TRANSFER_FROM_ME:
                        return context.getString(R.string.transfered_message_from_me);
                    case MONEY_TRANSFER_TO_ME:
                        return context.getString(R.string.transfered_message);
                    default:
                        return context.getString(R.string.ref_invite);
                }
            case STATUS_MESSAGE:
                return context.getString(R.string.msg_status);
            case STICKER:
                return context.getString(R.string.present);
            default:
                return messageBody.toJSON().toString();
        }

    }

    public AbstractBody getMessageBody() {
        return messageBody;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public CONTENT getContent() {
        return content;
    }

    /**
     * Takes an enum ordinal, not the wire id: 0 is MESSAGE, 5 is STICKER, 7 is REFERRAL.
     * Reordering CONTENT changes what stored numbers mean, and an index outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setContent(int value) {
        this.content = CONTENT.values()[value];
    }

    /**
     * A message from the same calendar day as now (day, month and year in the default time zone)
     * shows hour and minute, such as 14:05; any other day shows day/month/two-digit year.
     */
    public String getLastModifiedAsText() {
        SimpleDateFormat dateFormat = null;
        Calendar msgCal = Calendar.getInstance();
        msgCal.setTimeInMillis(createdAt);
        Calendar today = Calendar.getInstance();

        if (msgCal.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                msgCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                msgCal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            dateFormat = new SimpleDateFormat("HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("dd/MM/yy");
        }

        return dateFormat.format(msgCal.getTime());
    }

    public TYPE getType() {
        return type;
    }

    /**
     * Builds the send envelope. dst is the peer; data holds the body plus zip, the type's wire id,
     * time, and the sender's profile id and name; the outer object repeats time and adds
     * attr.checksum. FILES and REFERRAL put their body under attach with an empty message.
     */
    public JSONObject createJSONFromMessage(ProfileHelper profileHelper) {
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            switch (content) {
                case FILES:
                    BodyFiles files = (BodyFiles) messageBody;
                    data.put("attach", files.toJSON());
                    data.put("message", Constants.EMPTY);
                    break;
                case REFERRAL:
                    BodyReferral ref = (BodyReferral) messageBody;
                    JSONArray jsonArray = new JSONArray(ref.toJSON());
                    data.put("attach", jsonArray);
                    data.put("message", Constants.EMPTY);
                    break;
                default:
                    // Every other kind sends the body's JSON under message.
                    data.put("message", messageBody.toJSON());
                    break;
            }

            data.put("zip", this.zipState);
            data.put("type", content.getId());
            data.put("time", createdAt);
            data.put("src", profileHelper.getCurrentProfileId());
            data.put("name", profileHelper.getCurrentProfileName());

            result.put("dst", objectID);
            result.put("data", data);
            result.put("time", createdAt);
            result.put("attr", new JSONObject().put("checksum", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setMessageBody(AbstractBody messageBody) {
        this.messageBody = messageBody;
    }


    /**
     * Java picks between the String and Object overloads by the argument's static type: a String
     * is parsed as JSON text, and anything else is first serialized with Gson.
     */
    public void setMessageBody(CONTENT type, String mjson) {
        fillContent(type, mjson, null);
    }

    public void setMessageBody(CONTENT type, Object mjson) {
        fillContent(type, mjson, null);
    }

    public void setMessageBody(CONTENT type, String mjson, String localPath) {
        fillContent(type, mjson, localPath);
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Uses ordinals, which match the TYPE ids here: 0 is TO_ME and 1 is FROM_ME.
     */
    public void setType(int type) {
        this.type = TYPE.values()[type];
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Never returns null. With no image set, each call gives a new empty WebImage, so changes made
     * to it are not kept.
     */
    public WebImage getImage() {
        return image == null ? new WebImage() : image;
    }

    public void setImage(WebImage image) {
        this.image = image;
    }

    /**
     * Equality rests on ID alone, so two unsaved messages that both still have ID 0 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageUAround that = (MessageUAround) o;

        if (ID != that.ID) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of ID, so 4294967297 hashes to 1; equal IDs still give equal
        // hashes, which matches equals.
        return (int) ID;
    }

    /**
     * Raises messageStatus by one; ID, and so hashCode, is untouched.
     */
    public void hashUpdate() {
        messageStatus++;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The comparison is strict: a message created at 1000 counts as failed from 7001 on, not at
     * 7000.
     */
    public boolean isErrored() {
        return (this.getCreatedAt()+DELIVERY_TIME) < System.currentTimeMillis();
    }

    public int getZipState() {
        return zipState;
    }

    public void setZipState(int zipState) {
        this.zipState = zipState;
    }

    /**
     * Builds messageBody from JSON text for the given kind and records localPath only for FILES
     * and the text-like kinds. A JSONException is printed and swallowed, so content is updated but
     * messageBody keeps its previous value, which is null in a fresh object.
     */
    private void fillContent(CONTENT content, String mjson, String localPath) {
        this.content = content;
        try {
            switch (content) {
                case COORDINATE:
                    this.messageBody = new BodyCoordinate(new JSONObject(mjson));
                    break;
                case REFERRAL:
                    // The referral body is told whether the current profile sent it.
                    BodyReferral bodyReferral = new BodyReferral(new JSONArray(mjson), isMine());
                    this.messageBody = bodyReferral;
                    break;
                case FILES:
                    // Empty or null text builds a BodyFiles from localPath alone.
                    if (!TextUtils.isEmpty(mjson)) {
                        messageBody = new BodyFiles(localPath, new JSONArray(mjson));
                    } else {
                        messageBody = new BodyFiles(localPath);
                    }
                    this.localPath = localPath;
                    break;
                case CONTACT:
                    this.messageBody = new BodyContact(new JSONObject(mjson));
                    break;
                case MESSAGE:
                case IMAGE:
                case STATUS_MESSAGE:
                case STICKER:
                    BodyMessage bodyMessage = new BodyMessage(mjson, localPath);
                    this.localPath = localPath;
                    this.messageBody = bodyMessage;
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same dispatch as the String version, but for an already decoded object. Object-shaped kinds
     * are serialized with Gson and reparsed as JSON, while FILES and the text-like kinds go
     * through DataKt helpers.
     */
    private void fillContent(CONTENT content, Object mjson, String localPath) {
        this.content = content;
        try {
            switch (content) {
                case COORDINATE:
                    this.messageBody = new BodyCoordinate(new JSONObject(new Gson().toJson(mjson)));
                    break;
                case REFERRAL:
                    BodyReferral bodyReferral = new BodyReferral(new JSONArray(new Gson().toJson(mjson)), isMine());
                    this.messageBody = bodyReferral;
                    break;
                case FILES:
                    // Emptiness is judged on the object's toString() text.
                    if (!TextUtils.isEmpty(mjson.toString())) {
                        messageBody = new BodyFiles(localPath, DataKt.getFileMessage(mjson));
                    } else {
                        messageBody = new BodyFiles(localPath);
                    }
                    this.localPath = localPath;
                    break;
                case CONTACT:
                    this.messageBody = new BodyContact(new JSONObject(new Gson().toJson(mjson)));
                    break;
                case MESSAGE:
                case IMAGE:
                case STATUS_MESSAGE:
                case STICKER:
                    BodyMessage bodyMessage = new BodyMessage(DataKt.getStringMessage(mjson), localPath);
                    this.localPath = localPath;
                    this.messageBody = bodyMessage;
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the kind by wire id, so M6 gives REFERRAL; an unknown id falls back to MESSAGE.
     */
    private CONTENT getContentByString(String id) {
        for (CONTENT cnt : CONTENT.values()) {
            if (cnt.getId().equals(id))
                return cnt;
        }
        return CONTENT.MESSAGE;
    }

    /**
     * Parses an incoming payload's data object. type, time, src and the matching body key are
     * required, since getString and getLong throw JSONException when they are absent; name and zip
     * are optional.
     */
    public MessageUAround(Context context, JSONObject data, ProfileHelper profileHelper) throws Exception {
        CONTENT type = getContentByString(data.getString("type"));
        String mjson = "";
        // FILES and REFERRAL carry their body under attach and every other kind under message, the
        // same layout createJSONFromMessage writes.
        switch (type) {
            case FILES:
            case REFERRAL:
                mjson = data.getString("attach");
                break;
            default:
                mjson = data.getString("message");
                break;
        }
        long time = data.getLong("time");
        String src = data.getString("src");
        if (!data.isNull("name")) {
            this.name = data.getString("name");
        } else {
            this.name = "";
        }

        this.createdAt = time;
        this.objectID = src;
        // Payloads whose src is the current profile count as our own. Others are TO_ME with
        // messageStatus 2. The type goes first: a referral body reads it.
        if (!src.equals(profileHelper.getCurrentProfileId())) {
            this.type = TYPE.TO_ME;
            this.messageStatus = 2;
        } else {
            this.type = TYPE.FROM_ME;
        }
        fillContent(type, mjson, null);
        // An absent or null zip leaves zipState at 0.
        if (!data.isNull("zip")) {
            this.zipState = data.getInt("zip");
        }
    }

    public boolean isMine() {
        return TYPE.FROM_ME == this.type;
    }

    /**
     * Each kind has a wire id used in JSON and an ordinal used by setContent. The declaration
     * order is not the id order: REFERRAL is M6 but has ordinal 7.
     */
    public enum CONTENT {
        //text message
        MESSAGE("M1"),
        //image
        IMAGE("M2"),
        //contact
        CONTACT("M3"),
        //coordinates in message
        COORDINATE("M4"),
        //document
        FILES("M5"),
        //sticker
        STICKER("M7"),

        STATUS_MESSAGE("M9"),
        //referral message
        REFERRAL("M6");

        String id;

        public String getId() {
            return id;
        }

        CONTENT(String id) {
            this.id = id;
        }
    }

    /**
     * Direction of a message; getId equals the ordinal, so setType(int) and getId agree.
     */
    public enum TYPE {
        //people that write to me
        TO_ME(0),
        //write I to people
        FROM_ME(1);

        private int id;

        TYPE(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}
