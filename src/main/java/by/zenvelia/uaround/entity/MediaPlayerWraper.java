/*
 * Process-wide helper for short sounds and vibration, chosen from the phone's ringer mode.
 * with(ctx) must create the single instance before getInstance is called, and init must fetch the
 * AudioManager and Vibrator before playMedia or playFromSpeakephone. playMedia either loops a raw
 * resource through the earpiece or the speaker, with the volume capped at 70%, or starts a
 * repeating vibration. The loop keeps going until stopMediaPlaying, and release also puts back the
 * audio mode that init recorded.
 */
package by.zenvelia.uaround.entity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;

import java.io.FileDescriptor;
import java.io.IOException;

public class MediaPlayerWraper implements MediaPlayer.OnCompletionListener{

    private static MediaPlayerWraper instance;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private AudioManager audioManager;
    /**
     * Standard vibration pattern: no delay, 500 ms on, then 1000 ms off.
     */
    private long[] vibroPattern = {0, 500, 1000};
    private int DEFAULT_MANAGER_MODE;

    private Context ctx;

    private MediaPlayerWraper(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Fetches the system services only once, but re-records the current audio mode on each call,
     * so it should run before playMedia switches to MODE_IN_COMMUNICATION.
     */
    public MediaPlayerWraper init(){
        if(audioManager == null) {
            audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        }
        this.DEFAULT_MANAGER_MODE = audioManager.getMode();
        return this;
    }

    /**
     * Replaces any earlier instance without releasing its player.
     */
    public static void with(Context ctx) {
        instance = new MediaPlayerWraper(ctx);
    }

    public static MediaPlayerWraper getInstance() {
        if(instance == null) throw new RuntimeException("Media player not initiated on app level.");
        return instance;
    }

    /**
     * Releasing and nulling the player frees the native resources and makes the next play build a
     * new one; cancel also ends a repeating vibration started by playMedia.
     */
    public void stopMediaPlaying(){
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if(vibrator != null){
                vibrator.cancel();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a file part once in normal ringer mode, or vibrates once for 500 ms in vibrate mode;
     * silent mode does nothing. No completion listener is set, so it does not loop.
     */
    public void setDataSourceAndPlay(FileDescriptor fd, long offset, long length) throws IOException {
        if(audioManager == null) this.init();
        int ringerMode = audioManager.getRingerMode();

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE: {
                vibrator.vibrate(500);
            } break;

            case AudioManager.RINGER_MODE_NORMAL: {
                stopMediaPlaying();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(fd, offset, length);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } break;
        }
    }

    /**
     * A voice recording always plays through the earpiece whatever the ringer mode; otherwise the
     * ringer mode decides: vibrate repeats the pattern, normal plays through the speaker, and
     * silent does nothing. isLoud is not read.
     */
    public void playMedia(int res, boolean isVoiceRecording, boolean isLoud) {
        if(isVoiceRecording) {
            stopMediaPlaying();

            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            playFromSpeakephone(false);

            mediaPlayer = MediaPlayer.create(ctx, res);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: with a max of 15 the cap is 10.5; a current volume of 12 is lowered to
                // (int) 10.5 = 10, while a volume of 8 is left as it is.
                double volume70proc = (double)volumeMax * 0.7;
                if (volume70proc < (double) volume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume70proc, 0);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();

        } else {
            int ringerMode = audioManager.getRingerMode();

            switch (ringerMode) {
                case AudioManager.RINGER_MODE_VIBRATE: {
                    // Repeat index 0 loops the whole pattern until stopMediaPlaying cancels the
                    // vibrator.
                    vibrator.vibrate(vibroPattern, 0);
                }
                break;

                case AudioManager.RINGER_MODE_NORMAL: {
                    stopMediaPlaying();
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    playFromSpeakephone(true);

                    mediaPlayer = MediaPlayer.create(ctx, res);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {
                        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        double volume70proc = (double) volumeMax * 0.7;
                        if (volume70proc < (double) volume) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume70proc, 0);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.start();
                }
                break;
            }
        }
    }

    /**
     * Restarting the finished player makes every sound from playMedia loop until stopMediaPlaying
     * releases it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            mp.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void playFromSpeakephone(boolean playFromSpeakephone) {
        audioManager.setSpeakerphoneOn(playFromSpeakephone);
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Puts back the audio mode recorded by the last init call, undoing the MODE_IN_COMMUNICATION
     * set by playMedia.
     */
    public void release(){
        stopMediaPlaying();
        audioManager.setMode(DEFAULT_MANAGER_MODE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys are left alone unless a sound is playing; while one plays, the volume keys change
        // the music stream, which is the stream the player uses.
        if(mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return true;
        }

        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Flag 1 is AudioManager.FLAG_SHOW_UI, so the system volume bar is shown.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
                return false;
        }
        return true;
    }
}
