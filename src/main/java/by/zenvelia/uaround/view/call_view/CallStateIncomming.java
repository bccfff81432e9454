/*
 * Accept button: tapping it posts CALL_ANSWERED on the EventBus and then replaces itself with a
 * CallStateIdle, so the layout shows only the decline button.
 */
package by.zenvelia.uaround.view.call_view;

import android.graphics.BitmapFactory;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;

import org.greenrobot.eventbus.EventBus;

class CallStateIncomming extends CallState {

    CallStateIncomming(CallOperationLayout view) {
        super(view, BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(),
                R.drawable.call_accept));
    }

    @Override
    public boolean shotAction() {
        EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.CALL_ANSWERED));
        getView().setState(new CallStateIdle(getView()));
        return false;
    }
}
