/*
 * Holds the referral list and whether the user is subscribed. It can be built from a parsed
 * response object or from raw JSON, and the two constructors treat a missing offer differently.
 */
package by.zenvelia.uaround.entity.manager;

import by.zenvelia.uaround.entity.Referral;
import by.zenvelia.uaround.task.responses.ReferralResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralsResponse {
    private boolean isUserSubed;
    private List<Referral> referrals;

    public ReferralsResponse(ReferralResponse referralResponse) {
        // A null offer means not subscribed here. Missing users give an empty list.
        isUserSubed = referralResponse.getOffer() != null && referralResponse.getOffer() != 0;
        referrals = new ArrayList<>();
        if (referralResponse.getUsers() != null)
            for (int i = 0; i < referralResponse.getUsers().size(); i++) {
                referrals.add(new Referral(referralResponse.getUsers().get(i)));
            }
    }

    public ReferralsResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A null or missing "offer" counts as subscribed, unlike the object form. Otherwise any
        // non-zero value, for example 1, means subscribed.
        isUserSubed = !jsonObject.isNull("offer") ? jsonObject.getInt("offer") != 0 : true;
        // "users" is required, and its absence throws JSONException.
        JSONArray usersArray = jsonObject.getJSONArray("users");
        referrals = new ArrayList<>();
        for (int i = 0; i < usersArray.length(); i++) {
            referrals.add(new Referral(usersArray.getJSONObject(i)));
        }
    }

    public boolean isUserSubed() {
        return isUserSubed;
    }

    public List<Referral> getReferrals() {
        return referrals;
    }
}
