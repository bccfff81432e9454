/*
 * Keeps any one video URL from being downloaded twice at once. If the SQLite-backed cache holds a
 * record, it goes straight to the listener. Otherwise the URL is recorded as in flight and passed
 * once to the caller's loader. `with` must run before `get`, which returns null until then;
 * callers store results with `addVideoCache` and call `downloadCompletedNew` so the URL can be
 * requested again.
 */
package by.zenvelia.uaround.utils.video_cache;

import android.content.Context;

import by.zenvelia.uaround.entity.message.BodyFile;

import java.util.ArrayList;
import java.util.List;

public class VideoCache {

    private static VideoCache instance;
    private List<String> downloadingUrls = new ArrayList<>();
    /**
     * Lock shared by `checkFileNew` and `downloadCompletedNew`, so reads and changes of
     * `downloadingUrls` never interleave.
     */
    private final transient Object object = new Object();

    private VideoCache() {}

    public static void with(Context context) {
        VideoCacheDB.init(context.getApplicationContext());
        // Every call builds a fresh instance, so URLs recorded as in flight by the previous one
        // are forgotten.
        instance = new VideoCache();
    }

    public static VideoCache get() {
        return instance;
    }

    public interface NeedLoad{
        void startLoading(String mUrl);
    }

    public void checkFileNew(BodyFile file, IVideoDownloadListener listener, NeedLoad load){
        FileCache cachedVideo = checkFile(file);
        if (null != cachedVideo) {
            listener.onVideoDownloaded(cachedVideo);
        } else {
            // Checking and adding under one lock means two concurrent requests for the same URL
            // start only one load. The duplicate returns without calling either the listener or
            // the loader.
            synchronized (object) {
                for (String path : downloadingUrls) {
                    if (path.equals(file.getUrlToFile())) return;
                }
                String url = file.getUrlToFile();
                downloadingUrls.add(url);
                load.startLoading(url);
            }
        }
    }

    public FileCache checkFile(BodyFile file) {
        return VideoCacheDB.getInstance().findCacheByUrl(file.getUrlToFile());
    }

    public void addVideoCache(FileCache videoCache) {
        VideoCacheDB.getInstance().createFileCache(videoCache);
    }

    public void downloadCompletedNew(String url) {
        synchronized (object) {
            downloadingUrls.remove(url);
        }
    }

}
