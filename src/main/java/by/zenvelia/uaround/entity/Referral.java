/*
 * Describes a referred user, built either from a JSON object or from a database User bean, and
 * exposes its avatar URL, name, object id and referral count.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.db.beans.DataKt;

import org.json.JSONException;
import org.json.JSONObject;

public class Referral {

    public WebImage avatar;
    public String objectID;
    public String name;
    public int referrals;

    public Referral(JSONObject data) throws JSONException {
        this.avatar = new WebImage(data.getJSONObject("avatar"));
        this.objectID = data.getString("objectID");
        this.name = data.getString("name");
        // The count comes from the contragents key; a missing key throws JSONException, like the
        // other keys.
        this.referrals = data.getInt("contragents");
    }

    public Referral(by.zenvelia.uaround.db.beans.User user) {
        this.avatar = DataKt.toWebImage(user.getAvatar());
        this.objectID = user.getObjectID();
        this.name = user.getName();
        // A null contragents value counts as 0.
        this.referrals = user.getContragents() != null ? user.getContragents().intValue() : 0;
    }

    public String getAvatar() {
        return avatar.getUrl();
    }

    public String getName() {
        return name;
    }

    public String getObjectID() {
        return objectID;
    }

    public int getReferrals() {
        return referrals;
    }
}
