/*
 * A Profile that also carries a distance, taken from a User bean (null becomes 0.0) or from the
 * JSON "distance" field.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.db.beans.DataKt;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WhoNearProfile extends Profile {

    public double distance = 0.0;

    public WhoNearProfile(by.zenvelia.uaround.db.beans.User data) {
        super(DataKt.toProfile(data));
        this.distance = data.getDistance() != null ? data.getDistance().doubleValue() : 0.0;
    }

    public WhoNearProfile(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        distance = jsonObject.getDouble("distance");
    }

    public String getFormattedDistance() {
        // The pattern has no integer zero, so 0.25 formats as ".25" and 1.256 as "1.26".
        return new DecimalFormat(".##").format(distance);
    }
}
