package by.zenvelia.uaround.utils.video_cache;

/**
 * Интерфейс для прослушивания событий загрузки видео
 */
public interface IVideoDownloadListener{
    /**
     * Receives a percentage from 0 to 100.
     */
    void onProgress(int progress);
    void onVideoDownloaded(FileCache fileCache);
    void onError();
}
