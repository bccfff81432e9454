/*
 * Click callback that receives the selected Referral.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.Referral;

public interface IReferralClick {

    void onReferralClick(Referral referral);
}
