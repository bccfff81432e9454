/*
 * Message body wrapping a single RetardedIOSRequest for a loyalty invitation or a coin transfer.
 * It also keeps a display state derived from the request type and from whether the current user
 * sent it. The body is never encrypted: crypt does nothing, and getDeStatedClone returns this
 * instance whatever the zip state.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.purchases.RetardedIOSRequest;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.SharedPreference;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONException;

public class BodyReferral extends AbstractBody {

    private RetardedIOSRequest retardedIOSRequest;
    private Enums.REFERRAL_BODY_STATE whatIsGoingOn = Enums.REFERRAL_BODY_STATE.IDLE;

    public BodyReferral(RetardedIOSRequest retardedIOSRequest, boolean isMy) throws JSONException {
        this.retardedIOSRequest = retardedIOSRequest;
        init(isMy);
    }

    public BodyReferral(String transaction, String receipt, boolean isMy) throws JSONException {
        retardedIOSRequest = new RetardedIOSRequest(transaction, receipt,"invitationToLoyalty",0);
        init(isMy);
    }

    /**
     * Only the first object of the array is used; an empty array throws JSONException.
     */
    public BodyReferral(JSONArray receipt, boolean isMy) throws JSONException {
        retardedIOSRequest = new RetardedIOSRequest(receipt.getJSONObject(0));
        init(isMy);
    }

    /**
     * An invitation sent by me is MINE. A received one stays IDLE unless SharedPreference says a
     * referral is already registered, in which case it becomes ALREADY_REGISTERED. The "money"
     * type maps to a transfer from me or to me, and any other type leaves the state IDLE.
     */
    private void init(boolean isMy){
        switch (retardedIOSRequest.getType()){
            case "invitationToLoyalty":
                if (isMy){
                    whatIsGoingOn = Enums.REFERRAL_BODY_STATE.MINE;
                } else {
                    if (SharedPreference.getInstance().isRegisteredReferral()){
                        whatIsGoingOn = Enums.REFERRAL_BODY_STATE.ALREADY_REGISTERED;
                    }
                }
                break;
            case "money":
                if (isMy){
                    whatIsGoingOn = Enums.REFERRAL_BODY_STATE.MONEY_TRANSFER_FROM_ME;
                } else {
                    whatIsGoingOn = Enums.REFERRAL_BODY_STATE.MONEY_TRANSFER_TO_ME;
                }
                break;
        }
    }

    @Override
    public void crypt(String random) {

    }

    @Override
    public AbstractBody getDeStatedClone(MessageUAround msg) {
        return this;
    }

    @Override
    public String toJSON() {
        // Both writers wrap the request object in a one-element array, matching the array that the
        // JSONArray constructor reads.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(retardedIOSRequest.getJSONObject());
        return jsonArray.toString();
    }

    @Override
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        array.add(retardedIOSRequest.getJsonObject());
        return array;
    }

    public Enums.REFERRAL_BODY_STATE getWhatIsGoingOn() {
        return whatIsGoingOn;
    }

    public void setWhatIsGoingOn(Enums.REFERRAL_BODY_STATE whatIsGoingOn) {
        this.whatIsGoingOn = whatIsGoingOn;
    }

    public String getTransaction() {
        return retardedIOSRequest.getTransactionID();
    }

    public int getCoins() {
        return retardedIOSRequest.getAmount();
    }
}
