/*
 * Playback controls drawn over a VideoView: a play/pause button and a seek bar. The layout is
 * inflated on first attach. init then binds a VideoView and starts a once-a-second runnable that
 * copies the current position into the seek bar, while user drags on the bar seek the video. init
 * must follow the first attach, since play and seekBar exist only after it.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import by.zenvelia.uaround.R;

public class MyVideoKeyboardView extends LinearLayout implements View.OnClickListener{
    private ImageView play;
    private SeekBar seekBar;
    private VideoView videoView;

    public MyVideoKeyboardView(Context context) {
        super(context);
    }

    public MyVideoKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // play is set only after inflation, so a reattach skips a second inflate and a second
        // listener setup.
        if (play != null) {
            return;
        }
        inflate(getContext(), R.layout.video_keyboard, this);
        play = findViewById(R.id.play);
        play.setOnClickListener(this);

        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The runnable's own setProgress calls arrive with fromUser
                // false, so they do not loop back into seekTo.
                if (fromUser){
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void init(VideoView videoView, int position, boolean isPaused){
        this.videoView = videoView;
        if (!isPaused){
            play.setImageResource(android.R.drawable.ic_media_pause);
        }else{
            play.setImageResource(android.R.drawable.ic_media_play);
        }
        setVisibility(View.VISIBLE);
        // The max is the video duration in milliseconds, e.g. 60000 for a one-minute clip, so
        // progress maps directly to a seek position.
        seekBar.setMax(videoView.getDuration());
        seekBar.setProgress(position);
        seekBar.postDelayed(onEverySecond, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.play:
                try {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        play.setImageResource(android.R.drawable.ic_media_play);
                    } else {
                        videoView.start();
                        // Restarts the sync loop, which stopped itself when playback paused.
                        seekBar.post(onEverySecond);
                        play.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    // Keeps the seek bar in sync with playback, once per second while playing
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                seekBar.setProgress(videoView.getCurrentPosition());
            }

            // Rescheduling happens only while playing, so a paused or finished video stops the
            // loop until the next start.
            if (videoView.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };
}
