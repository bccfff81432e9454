/*
 * Profile variant that also carries a numeric type, taken from the response's "category" field
 * after the base Profile has parsed the same JSON.
 */
package by.zenvelia.uaround.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

        public class BanProfile extends Profile {

    private int type;

    public BanProfile(JSONObject response) throws JSONException {
        super(response);
        // getInt throws JSONException when "category" is missing or not numeric, so construction
        // fails rather than falling back to a default type.
        type = response.getInt("category");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }

        @Override
        public Profile createFromParcel(Parcel source) {
            return null;
        }
    };

}
