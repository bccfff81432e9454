/*
 * A contact as the app shows it: name, avatar URL, server object ID and phone numbers, plus a
 * phone book flag and an unread counter. Identity rests on the object ID alone, and the phone list
 * can be packed into one string with "/phone/" between entries.
 */
package by.zenvelia.uaround.entity.contacts;

import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class UAContact implements Serializable {

    private String mName;
    private String mAvatar;
    private ArrayList<String> mPhones;
    private String mObjectID;
    private boolean isPhoneContact = false;
    /**
     * Being transient, the counter is not serialized and reads back as 0 after deserialization.
     */
    private transient int mUnreadMessages = 0;

    public UAContact() {
        mName = "";
        mAvatar = "";
        mPhones = new ArrayList<>();
        mObjectID = "";
    }

    public UAContact(String name, String avatar, String ObjectID) {
        this.mName = name;
        this.mObjectID = ObjectID;
        this.mAvatar = avatar;
        // Both constructors create an empty phone list, which the String overload of setPhones
        // appends to.
        mPhones = new ArrayList<>();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public ArrayList<String> getPhones() {
        return mPhones;
    }

    public String getPhone() {
        if (mPhones.size() < 1)
            return Constants.EMPTY;
        return mPhones.get(0);
    }

    /**
     * Phones ["1", "2"] give "1/phone/2"; a single phone gets no separator and an empty list gives
     * an empty string.
     */
    public String getPhonesAsString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mPhones.size(); i++) {
            result.append(mPhones.get(i));
            if (i != mPhones.size() - 1)
                result.append("/phone/");
        }
        return result.toString();
    }

    /**
     * The list itself is stored, so later changes through either reference show in both;
     * UAContactManager passes a phone book contact's list here.
     */
    public void setPhones(ArrayList<String> mPhones) {
        this.mPhones = mPhones;
    }

    public void setPhones(String mPhones) {
        // Tokens are appended to the current list rather than replacing it, so calling this twice
        // adds the entries twice.
        StringTokenizer st2 = new StringTokenizer(mPhones, "/phone/");
        while (st2.hasMoreTokens()) {
            String _phone = st2.nextToken();
            this.mPhones.add(_phone);
        }
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public String getPhoneWithIndex(int position) {
        // A position at or past the end gives Constants.EMPTY; a negative one reaches
        // ArrayList.get and throws.
        if (mPhones.size() > position)
            return mPhones.get(position);
        return Constants.EMPTY;
    }

    public String getObjectID() {
        return mObjectID;
    }

    public void setObjectID(String mObjectID) {
        this.mObjectID = mObjectID;
    }

    public boolean isPhoneContact() {
        return isPhoneContact;
    }

    public void setIsPhoneContact(boolean phoneContact) {
        isPhoneContact = phoneContact;
    }

    /**
     * Copies only the name and the avatar URL; object ID, phones and flags keep their values.
     */
    public void clone(Profile profile) {
        this.mName = profile.getName();
        this.mAvatar = profile.getWebImage().getUrl();
    }

    public static UAContact fromProfile(Profile profile) {
        UAContact tmp = new UAContact();
        // Any exception while reading the profile yields a blank contact.
        try {
            tmp = new UAContact(profile.getName(), profile.getWebImage().getUrl(), profile.getObjectID());
        } catch (Exception e) {
            return new UAContact();
        }
        return tmp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UAContact contact = (UAContact) o;
        // Contacts with the same object ID are equal whatever their names or phones, which also
        // makes them collapse into one entry in hash-based collections.
        return this.mObjectID.equals(contact.mObjectID);

    }

    @Override
    public int hashCode() {
        return this.mObjectID.hashCode();
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public void setUnreadMessages(int mUnreadMessages) {
        this.mUnreadMessages = mUnreadMessages;
    }

}
