/*
 * Plays a video whose BodyVideo arrives in the launching intent under "VIDEO". onCreate asks
 * VideoCache.checkFileNew for the file, passing a listener and a lambda that downloads the file
 * through ProfileHelper and then reads the cache again. When a FileCache is available, its path
 * becomes the VideoView URI on the UI thread. The prepared listener then restores the saved
 * position and play state and starts playback. The fileCache field links loading to the save menu
 * action, which hands the cached file to the media scanner once storage permission is granted, and
 * tapping the frame toggles the playback control view.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.message.BodyVideo;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.DownloadCallback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.video_cache.FileCache;
import by.zenvelia.uaround.utils.video_cache.IVideoDownloadListener;
import by.zenvelia.uaround.utils.video_cache.VideoCache;
import by.zenvelia.uaround.view.MyVideoKeyboardView;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Puts the clone returned by getDeStatedClone(message) under the "VIDEO" extra; onCreate reads
     * it back with getSerializableExtra and casts it to BodyVideo.
     */
    public static void startActivity(Context context, MessageUAround message, BodyVideo body) {
        Intent intent = new Intent(context, VideoActivity.class);
        BodyVideo videoClon = (BodyVideo) body.getDeStatedClone(message);
        intent.putExtra("VIDEO", videoClon);
        context.startActivity(intent);
    }

    /**
     * Package-private so VideoActivity_MembersInjector can assign it when AndroidInjection.inject
     * runs at the start of onCreate.
     */
    @Inject
    ProfileHelper profileHelper;

    VideoView videoView;
    /**
     * Null until a cached video file is known, then set on the UI thread; the save action returns
     * early while it is null.
     */
    FileCache fileCache;

    /**
     * Used only as keys in the instance state Bundle, for the playback position and the playing
     * flag.
     */
    private final String LENGHT_CODE = "some insane codes";
    private final String IS_PLAYING = "here comes that codes";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection comes before everything else, so profileHelper is assigned before the download
        // lambda can use it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        BodyVideo body = (BodyVideo) getIntent().getSerializableExtra("VIDEO");
        // A launch without the "VIDEO" extra closes the activity and skips all setup.
        if (body == null) {
            finish();
            return;
        }
        videoView = findViewById(R.id.videoView);
        findViewById(R.id.frame).setOnClickListener(this);
        // Runs once the URI set below is prepared and reads the savedInstanceState captured from
        // onCreate. Example: a saved position of 42000 with playing false seeks to 42000, calls
        // init with paused true (the third argument is !isPlaying) and does not start playback.
        // With no saved state, playback starts from 0.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int lenght = 0;
                boolean isPlaying = true;
                if (savedInstanceState != null) {
                    lenght = savedInstanceState.getInt(LENGHT_CODE, 0);
                    isPlaying = savedInstanceState.getBoolean(IS_PLAYING, true);
                }
                videoKeyboardView.init(videoView, lenght, !isPlaying);
                videoView.seekTo(lenght);
                if (isPlaying) {
                    videoView.start();
                }
            }
        });

        // Assigned before loading starts, so the prepared listener always finds it set.
        videoKeyboardView = findViewById(R.id.video_keyboard_view);
        VideoCache.get().checkFileNew(body.getVideoFile(),
                new IVideoDownloadListener() {
                    @Override
                    public void onVideoDownloaded(FileCache fileCache) {
                        // Switches to the UI thread before touching the VideoView, because the
                        // cache listener's thread is not fixed here.
                        runOnUiThread(() -> {
                            VideoActivity.this.fileCache = fileCache;
                            videoView.setVideoURI(Uri.parse(fileCache.getPath()));
                            videoView.requestFocus();
                        });

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                },
                cache -> profileHelper.downloadFile(body.getVideoFile(), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        // Only a true result leads to a cache lookup. A false result or a null
                        // lookup shows an error message.
                        if (value) {
                            // After a successful download the cache is read again, and a hit takes
                            // the same UI path as a direct cache hit.
                            FileCache fileCache = VideoCache.get().checkFile(body.getVideoFile());
                            if (fileCache != null) {
                                runOnUiThread(() -> {
                                    VideoActivity.this.fileCache = fileCache;
                                    videoView.setVideoURI(Uri.parse(fileCache.getPath()));
                                    videoView.requestFocus();
                                });
                            } else {
                                showLoadError();
                            }
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(ExceptionWrapper ex) {
                        showLoadError();
                    }
                }, new DownloadCallback<Integer>() {
                    // Supplies the download URL taken from the video file.
                    @Override
                    public String getUrl() {
                        return body.getVideoFile().getUrlToFile();
                    }

                    @Override
                    public void setUrl(String url) {

                    }

                    @Override
                    public void onSuccess(Integer value) {

                    }

                    @Override
                    public void onError(ExceptionWrapper ex) {

                    }
                }));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position in milliseconds and whether playback was running; the prepared
        // listener reads both back after recreation.
        outState.putInt(LENGHT_CODE, videoView.getCurrentPosition());
        outState.putBoolean(IS_PLAYING, videoView.isPlaying());
    }

    private MyVideoKeyboardView videoKeyboardView;

    /**
     * Posts the toast to the UI thread, so the download callbacks can call it from any thread.
     */
    private void showLoadError() {
        runOnUiThread(() -> Toast.makeText(VideoActivity.this, "Video could not be loaded",
                Toast.LENGTH_LONG).show());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frame) {
            // Toggles only between VISIBLE and INVISIBLE; a view set to GONE stays hidden.
            switch (videoKeyboardView.getVisibility()) {
                case View.VISIBLE:
                    videoKeyboardView.setVisibility(View.INVISIBLE);
                    break;
                case View.INVISIBLE:
                    videoKeyboardView.setVisibility(View.VISIBLE);
                    break;
                case View.GONE:
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Reuses the photo menu; only its save item is handled, in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_photo_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item asks for storage permission; every item, including save, still falls
        // through to super.
        if (item.getItemId() == R.id.save)
            requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
                @Override
                public void onAccess() {
                    if (fileCache == null) {
                        return;
                    }
                    // Hands the cached path to the media scanner with no MIME type and no
                    // completion callback, then shows the file_copied message without waiting for
                    // the scan.
                    MediaScannerConnection.scanFile(getContext(), new String[]{fileCache.getPath()},
                            null, null);
                    Toast.makeText(getContext(), getString(R.string.file_copied), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDenied() {
                }
            });
        return super.onOptionsItemSelected(item);
    }
}
