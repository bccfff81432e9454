/*
 * Decline button: tapping it switches the layout to CallStateNone, which draws nothing and ignores
 * touches, and posts CALL_REJECTED on the EventBus.
 */
package by.zenvelia.uaround.view.call_view;

import android.graphics.BitmapFactory;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;

import org.greenrobot.eventbus.EventBus;

class CallStateIdle extends CallState {

    public CallStateIdle(CallOperationLayout view) {
        super(view, BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(),
                R.drawable.call_decline));
    }

    @Override
    public boolean shotAction() {
        getView().setState(new CallStateNone());
        EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.CALL_REJECTED));
        return false;
    }
}
