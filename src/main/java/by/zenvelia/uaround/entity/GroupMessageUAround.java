/*
 * Turns one group comment, either JSON from the server or a stored GroupComment bean, into a chat
 * message with its own comment ID. Both constructors follow the same steps: they set the timestamp
 * in milliseconds, set the author's object ID and avatar, choose FROM_ME or TO_ME by comparing the
 * author with the current profile, and take the content type and body from the message payload.
 * equals and hashCode extend the parent's versions with the comment ID.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.db.beans.DataKt;
import by.zenvelia.uaround.db.beans.GroupComment;
import by.zenvelia.uaround.db.beans.Message;
import by.zenvelia.uaround.db.profile.ProfileHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageUAround extends MessageUAround {

    private String ID;

    public GroupMessageUAround(ProfileHelper profileHelper, JSONObject j) throws JSONException {
        super();

        JSONObject authorObj = j.getJSONObject("author");
        this.ID = j.getString("ID");
        // The server sends seconds, and the parent stores milliseconds, so 1700000000 becomes
        // 1700000000000.
        super.setCreatedAt(j.getLong("created") * 1000);

        String objID = authorObj.getString("objectID");
        super.setObjectID(objID);

        if(authorObj.isNull("avatar")) {
            super.setImage(new WebImage());
        } else {
            super.setImage(new WebImage(authorObj.getJSONObject("avatar")));
        }
        // If the current profile ID can't be read, the exception is only logged, and the type
        // keeps the value set by super().
        try {
            String myUserId = profileHelper.getCurrentProfileId();
            if(objID.equals(myUserId)) {
                super.setType(TYPE.FROM_ME);
            } else {
                super.setType(TYPE.TO_ME);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String commentStr = j.getString("comment");
        // The "comment" field holds a JSON object encoded as a string, so it is parsed a second
        // time to reach "t" and "d".
        JSONObject messageJ = new JSONObject(commentStr);

        if(!messageJ.isNull("t")) {
            int typeID = messageJ.getInt("t");
            // "t" is a 1-based index into CONTENT: t = 1 selects values()[0], and a value outside
            // 1..values().length throws ArrayIndexOutOfBoundsException.
            setContent(CONTENT.values()[typeID - 1]);
        } else {
            setContent(CONTENT.MESSAGE);
        }

        super.setMessageBody(super.getContent(), messageJ.getString("d"));
    }

    public GroupMessageUAround(ProfileHelper profileHelper, GroupComment groupComment) {
        super();

        by.zenvelia.uaround.db.beans.User author = groupComment.getAuthor();
        this.ID = groupComment.getID();
        // The L suffix makes the product a long even if getCreated returns an int.
        super.setCreatedAt(groupComment.getCreated() * 1000L);

        String objID = author.getObjectID();
        super.setObjectID(objID);

        if(author.getAvatar() == null) {
            super.setImage(new WebImage());
        } else {
            super.setImage(DataKt.toWebImage(author.getAvatar()));
        }
        try {
            String myUserId = profileHelper.getCurrentProfileId();
            if(objID.equals(myUserId)) {
                super.setType(TYPE.FROM_ME);
            } else {
                super.setType(TYPE.TO_ME);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Message message = groupComment.getComment();

        if(message.getT() != null) {
            int typeID = message.getT();
            setContent(CONTENT.values()[typeID - 1]);
        } else {
            setContent(CONTENT.MESSAGE);
        }

        super.setMessageBody(super.getContent(), message.getD());
    }

    public String getGroupMessageID() {
        return ID;
    }

    /**
     * Equal only when the class, the parent's fields and the comment ID all match.
     */
    @Override
    public boolean equals(Object o){
        if(this == o) {
            return true;
        }

        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        if(!super.equals(o)) {
            return false;
        }

        GroupMessageUAround that = (GroupMessageUAround) o;
        return this.ID.equals(that.ID);
    }

    public void setContent(CONTENT content){
        super.content = content;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the usual 31-multiplier mix of the parent hash and the ID hash, which agrees with
        // equals.
        result = 31 * result + ID.hashCode();
        return result;
    }
}
