/*
 * AsyncTask that copies an InputStream into a new file under external storage and reports progress
 * in steps of two percent. On success it hands the listener a FileCache holding the file path.
 * doInBackground runs on a worker thread, while onProgressUpdate and onPostExecute run on the main
 * thread. Errors travel as a progress value of 900 or more, which makes onProgressUpdate delete
 * the partial file and call onError. isRunning is true from the start of the copy until it
 * succeeds or fails.
 */
package by.zenvelia.uaround.utils.video_cache;

import android.os.AsyncTask;
import android.os.Environment;

import by.zenvelia.uaround.utils.materialfilepicker.utils.FileTypeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputFileTask extends AsyncTask<Void, Integer, String> {

    private final int progressPart = 2;

    private File outputFile = null;
    private String extention;

    private InputStream inputStream;

    /**
     * Last percentage published; it only ever grows, in steps of progressPart.
     */
    private int visibleProgress;
    private IVideoDownloadListener listener;

    private boolean isRunning = false;

    public InputFileTask(String extention, InputStream inputStream,  IVideoDownloadListener listener){
        this.extention = extention;

        this.inputStream = inputStream;

        this.listener = listener;
    }

    @Override
    public String doInBackground(Void... params) {
        isRunning = true;

        FileOutputStream fileOutputStream = null;
        try {
            outputFile = calculateFile();

            fileOutputStream = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int read = 0;
            float totalRead = 0;

            // The byte count available() reports before the loop is taken as 100 percent.
            float totalSize = inputStream.available();

            while ((read = inputStream.read(buffer))>0) {
                fileOutputStream.write(buffer, 0, read);
                totalRead += read;

                @SuppressWarnings("all")
                int progress = (int) (100 * totalRead / (totalSize));
                // Publishes only once progress is more than two points past the last published
                // value, then advances it by exactly two. Example: visibleProgress 10 and progress
                // 15 publish 12, and 14 follows on a later chunk.
                if (progress > visibleProgress+progressPart &&
                        visibleProgress < 100)
                    publishProgress(visibleProgress += progressPart);
            }
            // The finally block closes it again; closeQuietly swallows any exception from that
            // second close.
            fileOutputStream.close();

            return outputFile.getAbsolutePath();

        } catch (IOException e) {
            // Values of 900 and above are treated as an error in onProgressUpdate
            int errorCode = 1500;
            publishProgress(errorCode);

            // Cleared here because onPostExecute returns early on the null result.
            downloadComplete();

            return null;
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
        }
    }

    private void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private void downloadComplete(){
        isRunning = false;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null result means the IO failure was already reported through onProgressUpdate.
        if (s == null){
            return;
        }

        FileCache fileCache = new FileCache();
        fileCache.setLastUsed(System.currentTimeMillis());
        fileCache.setUrl(null);
        fileCache.setPath(outputFile.getAbsolutePath());

        listener.onVideoDownloaded(fileCache);

        downloadComplete();
    }

    public void setListener(IVideoDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Values below 900 are percentages forwarded to the listener; anything higher is the error
        // signal.
        if (values[0] < 900) {
            listener.onProgress(values[0]);
        } else
            somethingWentBad();
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Files of type VIDEO go to UAround/Videos and all others to UAround/Files. The name is
     * shared.ext, then shared(1).ext, shared(2).ext and so on, until one does not exist yet.
     */
    private File calculateFile() {
        StringBuilder sb = new StringBuilder(""+ Environment.getExternalStorageDirectory());

        switch(FileTypeUtils.getFileTypeByExt(extention)){
            case VIDEO:
                sb.append("/UAround/Videos/");
                break;

            default:
                sb.append("/UAround/Files/");
                break;
        }

        File dir = new File(sb.toString());
        dir.mkdirs();

        int part = 0;
        File tempFile;

        do{
            String counterPart = part > 0 ? ("("+ part + ")") :  "";
            tempFile = new File(dir, "shared" + counterPart + "." + extention);
            part ++;
        } while (tempFile.exists());

        return tempFile;
    }

    /**
     * The partial file exists only if calculateFile has already run.
     */
    private void somethingWentBad() {
        if (outputFile !=null)
            outputFile.delete();

        listener.onError();

    }
}
