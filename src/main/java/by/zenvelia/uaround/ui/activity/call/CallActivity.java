/*
 * Drives the call screen for the profile id given in the launching intent. onCreate wakes and
 * unlocks the screen, binds the views, and looks up the caller's name and avatar, first locally
 * and then on the server. It also starts pre-call preparation, whose onReady opens the signaling
 * connection and asks for microphone access. After that, call progress arrives as
 * CallEventBusEntity events, which CallStateFactory turns into commands that run on this activity
 * on the UI thread. finish releases media, pre-call state, the bus registration, the wake lock and
 * the peer connection before the screen closes.
 */
package by.zenvelia.uaround.ui.activity.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MediaPlayerWraper;
import by.zenvelia.uaround.entity.StoredProfileFinder;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;
import by.zenvelia.uaround.entity.eventbus.ConnectionEventBus;
import by.zenvelia.uaround.entity.manager.PreCallManager;
import by.zenvelia.uaround.entity.webrtc.AudioVideoPeer;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.interfaces.IPreCall;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.TimerTrigger;
import by.zenvelia.uaround.receiver.ConnectionLiveData;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.UserResponse;
import by.zenvelia.uaround.ui.activity.abstr.CryptoWatcher;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.view.MyWebRtcRendererLayout;
import by.zenvelia.uaround.view.WorkingButtonsLayout;
import by.zenvelia.uaround.view.call_view.CallOperationLayout;

import com.bumptech.glide.Glide;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class CallActivity extends CryptoWatcher implements View.OnClickListener {
  /**
   * Static flag, true from onCreate until finish, so it can be read without an instance.
   */
  public static boolean isRunning = false;
  /**
   * True after onPhoneCall has taken its wake lock; onVideoCall switches locks only while this is
   * true.
   */
  private boolean isPhoneCall = false;
  private PowerManager.WakeLock wakeLock;
  private PreCallManager preCallManager = new PreCallManager();

  MediaPlayerWraper mediaWrapper;

  TextView info, name;
  WorkingButtonsLayout buttonsPanel;
  Chronometer mChronometer;

  String connector, action;

  @Inject
  protected ProfileHelper profileHelper;

  private ImageView avatar;
  MyWebRtcRendererLayout webRtcRenderer;
  boolean wasVideoPausedBeforeGSM = false;
  boolean blueToothDeviceConnected = false;
  boolean wasAnswered = false;
  boolean isConnected = false;
  /**
   * Holds the latest value reported by ConnectionLiveData for as long as this activity's lifecycle
   * is observed.
   */
  boolean isStableNetwork;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injected before super.onCreate so that profileHelper is set for everything that runs during
    // creation.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    // Passing the same value as the mask sets exactly these four flags, so the call shows over the
    // lock screen, turns the screen on and keeps it on.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        ,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    UaroundApplication.LOG(Enums.LOG_TYPE.PEER_SERVICE, "uaround", "audio_call activity started");
    isRunning = true;
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    mediaWrapper = MediaPlayerWraper.getInstance().init();

    setContentView(R.layout.activity_call);
    buttonsPanel = findViewById(R.id.command_buttons);
    webRtcRenderer = findViewById(R.id.renderer);
    avatar = findViewById(R.id.call_avatar);
    info = findViewById(R.id.info);
    mChronometer = findViewById(R.id.chronometer);
    name = findViewById(R.id.name);
    webRtcRenderer.initCall((ConstraintLayout) findViewById(uaround.german.R.id.root));

    Intent intent = getIntent();
    action = intent.getAction();
    CallOperationLayout operationLayout = findViewById(R.id.operation_layout);
    operationLayout.init(action);
    // finish() does not end onCreate, so it returns right after.
    if ((connector = intent.getStringExtra("profile_id")) == null) {
      finish();
      return;
    }

    // onReady is what starts signaling; nothing else in onCreate opens the connection.
    preCallManager.initPreCall(getContext(), new IPreCall() {
      @Override
      public void onBluetoothConnected() {
        blueToothDeviceConnected = true;
      }

      @Override
      public void onReady() {
        establishConnection();
      }
    });

    UAContact contact = null;
    // A local lookup that throws is treated like a miss and falls through to the server query.
    try {
      contact = new StoredProfileFinder(connector, profileHelper.getCurrentProfileId()).findProfile();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (contact == null) {
      profileHelper.getUser(connector, new Callback<UserResponse>() {
        @Override
        public void onSuccess(UserResponse response) {
          // Only the first returned user is used; an empty or missing list, or an error, leaves
          // the name and avatar views as they were.
          if (response.getUsers() != null && response.getUsers().getData() != null && response.getUsers().getData().size() > 0) {
            User user = response.getUsers().getData().get(0);
            loadProfile(user.getName(), user.getAvatar().getUrl());
          }
        }

        @Override
        public void onError(ExceptionWrapper exception) {

        }
      });
    } else {
      loadProfile(contact.getName(), contact.getAvatar());
    }

    onPhoneCall();
    Observers.Companion.timerTriggerFired(new TimerTrigger("CallActivity"));

    new ConnectionLiveData(this).observe(this, b -> {
      isStableNetwork = b;
    });
  }

  private void loadProfile(String profileName, String avatarUrl) {
    // The same URL goes circle-cropped into the avatar and center-cropped into the background
    // image, and both show the no-avatar drawable while loading.
    Glide.with(avatar).load(avatarUrl)
        .optionalCircleCrop()
        .placeholder(R.drawable.no_av_contacts)
        .into(avatar);

    Glide.with(findViewById(R.id.background_image)).load(avatarUrl)
        .optionalCenterCrop()
        .placeholder(R.drawable.no_av_contacts)
        .into((ImageView) findViewById(R.id.background_image));

    name.setText(profileName);
  }

  public void onPhoneCall() {
    // Does nothing when already in phone mode. On a device whose manufacturer name contains
    // "samsung", it only calls onVideoCall, which acts only while isPhoneCall is true.
    if (!isPhoneCall) {
      if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
        onVideoCall();
      } else {
        // The old lock is released before the field is replaced, so it is not left held once the
        // reference is lost.
        releaseWakeLock();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // On API 20 and below no lock is taken, yet isPhoneCall still becomes true.
        if (android.os.Build.VERSION.SDK_INT > 20) {
          if (pm != null) {
            wakeLock = pm.newWakeLock(32, "TAG:CallActivity");
          }
          if (!wakeLock.isHeld()) {
            wakeLock.acquire();
          }
        }
        isPhoneCall = true;
      }
    }
  }

  /**
   * Replaces the phone-call lock with a full wake lock that also wakes the device; it does nothing
   * unless onPhoneCall has set isPhoneCall.
   */
  public void onVideoCall() {
    if (isPhoneCall) {
      releaseWakeLock();
      PowerManager pm =
          (PowerManager) getSystemService(POWER_SERVICE);
      if (pm != null) {
        wakeLock = pm.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP|
            PowerManager.FULL_WAKE_LOCK),"TAG:CallActivity");
      }
      if (!wakeLock.isHeld()) wakeLock.acquire();
      isPhoneCall = false;
    }
  }

  public void releaseWakeLock() {
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  private void establishConnection() {
    // Runs once the WssManager instance is available. A granted microphone creates the peer and a
    // denied one becomes a BYE event, each handled like any bus event.
    WssManager.getInstance(wssManager -> {
      UaroundApplication.LOG(Enums.LOG_TYPE.PEER_SERVICE, "uaround", "audio_call service connected");
      requestPermissionIfNeeded(Constants.ACCESS_RECORD_AUDIO, Constants.PERMISSION_RECORD_AUDIO, new IOnPermission() {
        @Override
        public void onAccess() {
          onMessageEvent(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.CREATE_PEER));
        }

        @Override
        public void onDenied() {
          onMessageEvent(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.BYE));
        }
      });
    });
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.rotate_camera) {
      try {
        // Any failure while swapping the camera, including a missing peer, is ignored.
        WssManager.getInstance().getPeer().swapCamera(null);
      } catch (Exception e) {
        // do nothing
      }
    }
  }

  @Subscribe
  public void onMessageEvent(ConnectionEventBus event) {
    // Only a LOST connection is acted on, and it is turned into a DISCONNECTED call event.
    switch (event.state) {
      case LOST:
        onMessageEvent(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.DISCONNECTED));
        break;
    }

  }

  @Subscribe
  public void onMessageEvent(CallEventBusEntity entity) {
    // Commands always run on the UI thread, whatever thread posted the event.
    runOnUiThread(() -> {
      try {
        // A null command means this state needs no action on the screen.
        CallActivityCommand command = CallStateFactory.INSTANCE.getCurrentState(entity, profileHelper);
        if (command != null)
          command.runOn(CallActivity.this);
      } catch (Exception e) {
        e.printStackTrace();
        // If the command throws, the screen closes only for a connect timeout or a rejection;
        // other failures leave the call screen open.
        if (entity.status == CallEventBusEntity.CALL_EVENT.PEER_CONNECT_TIMEOUT
            || entity.status == CallEventBusEntity.CALL_EVENT.CALL_REJECTED) {
          finish();
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Back does not close the screen directly; it goes through the same handling as a
    // CALL_REJECTED event.
    onMessageEvent(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.CALL_REJECTED));
  }

  void runToast(String str) {
    runOnUiThread(() -> Toast.makeText(CallActivity.this, str, Toast.LENGTH_LONG).show()
    );
  }

  @Override
  public void finish() {
    // Teardown order: media and pre-call first, then bus unregistration, the flags and the wake
    // lock, and the peer connection last.
    mediaWrapper.release();
    preCallManager.finish();
    // Calls the base implementation directly, because this class overrides unregisterEventBus with
    // an empty method.
    super.unregisterEventBus();
    isRunning = false;
    isConnected = false;
    releaseWakeLock();
    AudioVideoPeer peer = WssManager.getInstance().getPeer();
    if (peer != null)
      peer.closeConnection();
    try {
      // Blocks the calling thread for 700 ms after the peer close call and before the activity
      // actually finishes.
      Thread.sleep(700);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    super.finish();
  }

  @Override
  public void unregisterEventBus() {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Before the call is connected, key presses go to the media wrapper, which decides whether to
    // consume them; after that, default handling applies.
    if (isConnected)
      return super.onKeyDown(keyCode, event);
    return mediaWrapper.onKeyDown(keyCode, event);
  }

  public MediaPlayerWraper getMediaWrapper() {
    return mediaWrapper;
  }

  public boolean isConnected() {
    return isConnected;
  }

  public MyWebRtcRendererLayout getWebRtcRenderer() {
    return webRtcRenderer;
  }

}
