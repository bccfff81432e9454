/*
 * Message body holding a latitude and longitude as strings. It builds a static map image URL
 * centred on them and encrypts both values in place with a key. On getDeStatedClone it decrypts
 * them with the key found for the message's object id, using "0" for anything that does not parse
 * as a float.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.utils.MyLittleCrypter;
import by.zenvelia.uaround.utils.MyMessageCrypter;
import by.zenvelia.uaround.utils.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyCoordinate extends AbstractBody {

    private String lat;
    private String lon;

    public BodyCoordinate(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public BodyCoordinate(JSONObject jsonObject) throws JSONException {
        lat = jsonObject.getString("lat");
        lon = jsonObject.getString("lon");
    }

    /**
     * Both values go straight into the query string, so this needs the plain decrypted numbers;
     * called on an encrypted body it would put ciphertext in the URL.
     */
    public String getURL() {
        return "https://maps.google.com/maps/api/staticmap?center="
                + lat + "," + lon + "&" +
                "zoom=15&size=200x200&sensor=false&" +
                "key=YOUR_GOOGLE_MAPS_API_KEY";
    }

    /**
     * Encrypts the non-empty coordinates with the given AES key
     */
    @Override
    public void crypt(String random) {
        // Null or empty coordinates are left untouched.
        if (isValidString(lat)) {
            lat = MyMessageCrypter.encryptAES(lat, random);
        }
        if (isValidString(lon)) {
            lon = MyMessageCrypter.encryptAES(lon, random);
        }
    }

    @Override
    public AbstractBody getDeStatedClone(MessageUAround msg) {
        if (msg.getZipState() == 1) {
            String key = MyLittleCrypter.getInstance().findKey(msg.getObjectID());
            return new BodyCoordinate(getLatDecrypted(key), getLonDecrypted(key));
        } else {
            return this;
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lon", this.lon);
            jsonObject.put("lat", this.lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lon", lon);
        jsonObject.addProperty("lat", lat);
        return jsonObject;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    /**
     * Decrypts unconditionally, unlike crypt, which skips empty values. If Utils.isFloat rejects
     * the result, "0" is returned, so a bad value becomes coordinate 0 instead of raising an
     * error.
     */
    private String getLatDecrypted(String key) {
        String rawLat = MyMessageCrypter.decryptAES(lat, key);
        if (Utils.isFloat(rawLat)) {
            return rawLat;
        } else {
            return "0";
        }
    }

    private String getLonDecrypted(String key) {
        String rawLong = MyMessageCrypter.decryptAES(lon, key);
        if (Utils.isFloat(rawLong)) {
            return rawLong;
        } else {
            return "0";
        }
    }

}
