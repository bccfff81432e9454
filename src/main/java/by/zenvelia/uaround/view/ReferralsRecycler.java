/*
 * Grid of referrals in four columns; tapping one opens CommercialActivity for the referral's
 * object id. The adapter is built in onAttachedToWindow, so init works only after attach.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.entity.Referral;
import by.zenvelia.uaround.interfaces.IReferralClick;
import by.zenvelia.uaround.ui.activity.CommercialActivity;
import by.zenvelia.uaround.ui.adapter.ReferralAdapter;

import java.util.List;

public class ReferralsRecycler extends RecyclerView implements IReferralClick {
    private ReferralAdapter referalsAdapter;

    public ReferralsRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The item size is a fifth of the screen width, e.g. 1080 px gives 216. Every attach
        // builds a fresh adapter, so data passed to an earlier one is not carried over.
        setAdapter(referalsAdapter = new ReferralAdapter(getContext(), getResources().getDisplayMetrics().widthPixels / 5 ,this));
    }

    public void init(List<Referral> list){
        referalsAdapter.setData(list);
    }

    @Override
    public void onReferralClick(Referral referral) {
        CommercialActivity.startActivity(getContext(), referral.getObjectID());
    }
}
