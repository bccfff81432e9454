package by.zenvelia.uaround.utils.video_cache;

/**
 * One row of VideoCacheDB: a remote file URL, the local copy's path and when it was last used.
 */
public class FileCache {

    private String url;
    private String path;
    private long lastUsed;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }
}
