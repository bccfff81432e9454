/*
 * Message body carrying a contact: a name, up to two phone numbers and a photo string. Fields are
 * filled from arguments or a JSON object and encrypted in place by crypt with a key string.
 * getDeStatedClone reads them back by building a decrypted copy with the key that MyLittleCrypter
 * finds for the message's object id. Both JSON writers emit the keys name, photo, phone and, only
 * when it is non-empty, phone2, which are the same keys the JSON constructor reads.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.utils.MyLittleCrypter;
import by.zenvelia.uaround.utils.MyMessageCrypter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyContact extends AbstractBody {


    private String name;
    private String phone1;
    private String phone2;
    private  String photo;


    public BodyContact(String name, String phone, String phone2, String photo) {
        this.name = name;
        phone1 = phone;
        this.phone2 = phone2;
        this.photo = photo;
    }

    /**
     * Name and phone are required and throw JSONException when absent; phone2 and photo stay null
     * when missing or JSON null.
     */
    public BodyContact(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("name");
        this.phone1 = jsonObject.getString("phone");
        if (!jsonObject.isNull("phone2")) {
            this.phone2 = jsonObject.getString("phone2");
        }
        if (!jsonObject.isNull("photo")) {
            this.photo = jsonObject.getString("photo");
        }
    }

    public String getName() {
        return name;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Encrypts the non-empty fields with the given AES key
     */
    @Override
    public void crypt(String random) {
        // Null or empty fields are skipped here, so they stay as they are, and the decrypt helpers
        // pass them through unchanged. Each call encrypts the current values again, so encrypting
        // an already encrypted body wraps it twice.
        if (isValidString(name)) {
            name = MyMessageCrypter.encryptAES(name, random);
        }
        if (isValidString(phone1)) {
            phone1 = MyMessageCrypter.encryptAES(phone1, random);
        }
        if (isValidString(phone2)) {
            phone2 = MyMessageCrypter.encryptAES(phone2, random);
        }
        if (isValidString(photo)) {
            photo = MyMessageCrypter.encryptAES(photo, random);
        }
    }

    @Override
    public AbstractBody getDeStatedClone(MessageUAround msg) {
        // Zip state 1 marks encrypted fields; any other state returns this same instance rather
        // than a copy.
        if (msg.getZipState() == 1) {
            String key = MyLittleCrypter.getInstance().findKey(msg.getObjectID());
            return new BodyContact(getNameDecrypted(key),
                    getPhone1Decrypted(key), getPhone2Decrypted(key),
                    getPhotoDecrypted(key));
        } else {
            return this;
        }
    }


    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", this.name);
            jsonObject.put("photo", this.photo);
            jsonObject.put("phone", this.phone1);
            if (phone2 != null && !phone2.isEmpty()) {
                jsonObject.put("phone2", this.phone2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("photo", photo);
        jsonObject.addProperty("phone", phone1);
        if (phone2 != null && !phone2.isEmpty())
            jsonObject.addProperty("phone2", phone2);
        return jsonObject;
    }

    /**
     * Mirrors crypt: only non-empty values are decrypted, so a null or empty name comes back as
     * is.
     */
    private String getNameDecrypted(String key) {
        if (isValidString(name)) {
            return MyMessageCrypter.decryptAES(name, key);
        } else {
            return name;
        }
    }

    private String getPhone1Decrypted(String key) {
        if (isValidString(phone1)) {
            return MyMessageCrypter.decryptAES(phone1, key);
        } else {
            return phone1;
        }
    }

    private String getPhone2Decrypted(String key) {
        if (isValidString(phone2)) {
            return MyMessageCrypter.decryptAES(phone2, key);
        } else {
            return phone2;
        }
    }

    private String getPhotoDecrypted(String key) {
        if (isValidString(photo)) {
            return MyMessageCrypter.decryptAES(photo, key);
        } else {
            return photo;
        }
    }

    /**
     * phone1 is always added; phone2 is added whenever it is non-null, even if empty, unlike the
     * JSON writers, which drop an empty phone2.
     */
    public UAContact getAsContactUar(String id) {
        UAContact volunteer = new UAContact(name, photo, id);
        volunteer.getPhones().add(phone1);
        if (phone2 != null) {
            volunteer.getPhones().add(phone2);
        }
        return volunteer;
    }

}
