/*
 * Serializable request holding the same five fields as a money payload. It is read leniently from
 * JSON and written out in both org.json and Gson form. Every string field that is missing or
 * JSON-null in the input becomes an empty string, and a missing amount stays 0, so absent keys
 * never raise an exception. The second constructor fills the fields directly and always leaves
 * require empty.
 */
package by.zenvelia.uaround.entity.purchases;

import com.google.gson.JsonObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RetardedIOSRequest implements Serializable {

    private String operation;
    private String require;
    private String transactionID;
    private int amount;
    private String type;

    public RetardedIOSRequest(JSONObject json) throws JSONException {
        if (!json.isNull("operation")) {
            operation = json.getString("operation");
        } else {
            operation = "";
        }
        if (!json.isNull("require")) {
            require = json.getString("require");
        } else {
            require = "";
        }
        if (!json.isNull("transactionID")) {
            transactionID = json.getString("transactionID");
        } else {
            transactionID = "";
        }
        // Unlike the string fields, amount has no else branch and keeps its default of 0, so a
        // missing amount and an explicit 0 look the same afterwards.
        if (!json.isNull("amount")) {
            amount = json.getInt("amount");
        }
        if (!json.isNull("type")) {
            type = json.getString("type");
        } else {
            type = "";
        }
    }

    public RetardedIOSRequest(String operation, String transactionId, String type, int amount) {
        this.operation = operation;
        this.require = "";
        this.transactionID = transactionId;
        this.amount = amount;
        this.type = type;
    }

    public JSONObject getJSONObject() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("operation", operation);
            jsonBody.put("require", require);
            jsonBody.put("transactionID", transactionID);
            jsonBody.put("amount", amount);
            jsonBody.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * Writes the same five keys as getJSONObject. With Gson, a null string from the second
     * constructor is stored as JSON null instead of being dropped.
     */
    public JsonObject getJsonObject() {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("operation", operation);
        jsonBody.addProperty("require", require);
        jsonBody.addProperty("transactionID", transactionID);
        jsonBody.addProperty("amount", amount);
        jsonBody.addProperty("type", type);
        return jsonBody;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
