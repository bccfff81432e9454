/*
 * Row of in-call controls for speakerphone, microphone and camera, inflated into itself the first
 * time it is attached to a window. Each click reads the current state from the hosting
 * CallActivity or the WssManager peer and then toggles it. The toggle happens either directly on
 * the media wrapper or by posting a CallEventBusEntity on the default EventBus for other code to
 * act on. Speaker and mic icons are swapped here on click, while the camera icon is changed from
 * outside through showMyVideo and hideMyVideo.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;
import by.zenvelia.uaround.entity.webrtc.AudioVideoPeer;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.ui.activity.call.CallActivity;
import by.zenvelia.uaround.utils.Constants;

import org.greenrobot.eventbus.EventBus;

public class WorkingButtonsLayout extends LinearLayout implements View.OnClickListener {

    private ImageView mute, video, loudSpeaker;

    public WorkingButtonsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again after a detach keeps the existing children instead of inflating a second
        // copy.
        if (mute != null) return;
        inflate(getContext(), R.layout.layout_call_activity_commands, this);
        mute = findViewById(R.id.mute);
        video = findViewById(R.id.video_call);
        loudSpeaker = findViewById(R.id.loud_speaker);
        mute.setOnClickListener(this);
        video.setOnClickListener(this);
        loudSpeaker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The layout must sit inside a CallActivity, because its context is cast to one on every
        // click.
        CallActivity callActivity = (CallActivity) getContext();
        switch (v.getId()) {
            case R.id.loud_speaker:
                if (callActivity.getMediaWrapper().isSpeakerphoneOn()) {
                    callActivity.getMediaWrapper().playFromSpeakephone(false);
                    loudSpeaker.setImageResource(R.drawable.sound_1);
                } else {
                    callActivity.getMediaWrapper().playFromSpeakephone(true);
                    loudSpeaker.setImageResource(R.drawable.sound_0);
                }
                break;
            case R.id.mute:
                AudioVideoPeer peer = WssManager.getInstance().getPeer();
                if (peer == null) {
                    return;
                }
                // The track's current state decides which event to post; the icon switches at
                // once, before any listener has handled the event.
                if (peer.getLocalAudioTrack().enabled()) {
                    EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.SEND_PAUSE_AUDIO));
                    mute.setImageResource(R.drawable.mic_0);
                } else {
                    EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.SEND_RESUME_AUDIO));
                    mute.setImageResource(R.drawable.mic_1);
                }
                break;
            case R.id.video_call:
                // Camera toggling is ignored until the call is connected and runs only after
                // camera permission is granted; a denial leaves everything unchanged.
                if (!callActivity.isConnected()) return;
                callActivity.requestPermissionIfNeeded(Constants.ACCESS_CAMERA, Constants.PERMISSION_ACCESS_CAMERA, new IOnPermission() {
                    @Override
                    public void onAccess() {
                        if (callActivity.getWebRtcRenderer().isLocalRendererVisible()) {
                            EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.BYE_VIDEO));
                        } else {
                            EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.SHOW_MY_VIDEO));
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
        }
    }

    /**
     * Both icon setters expect the layout to be attached already, because video is only found
     * after inflation.
     */
    public void showMyVideo() {
        video.setImageResource(R.drawable.vid_0);
    }

    public void hideMyVideo() {
        video.setImageResource(R.drawable.vid_1);
    }
}
