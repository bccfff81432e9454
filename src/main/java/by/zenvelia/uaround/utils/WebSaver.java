/*
 * Downloads the picture of an image message on a new background thread and saves it as
 * "<createdAt>.jpeg" through Utils.createDirectoryAndSaveFileFreeBitmapRes. Creating the object
 * starts the work. The static lock covers only the existence check and the thread start, not the
 * download itself. Utils' synchronized save then skips writing when a file with that name already
 * exists.
 */
package by.zenvelia.uaround.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.message.BodyMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebSaver {
    private static final Object LOCK = new Object();

    public WebSaver(final Context context, final MessageUAround message) {
        synchronized (LOCK) {
            File checkFileExists = new File(Environment.getExternalStorageDirectory()
                    + "/UAround/Pictures/", message.getCreatedAt() + ".jpeg");
            if (checkFileExists.exists()) {
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, WebSaver.class.getName(), "starting download: " + message.getMessageBody());
                        // The message body is cast to BodyMessage and its text is used as the URL.
                        // A malformed URL throws MalformedURLException, an IOException, which is
                        // caught below.
                        URL url = new URL(((BodyMessage) message.getMessageBody()).getMessageText());
                        String protocol = url.getProtocol();
                        // Only http and https URLs are fetched. Any other scheme, such as file:,
                        // ends the thread without a request.
                        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                            return;
                        }
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        InputStream in = null;
                        try {
                            connection.setDoInput(true);
                            connection.connect();
                            in = connection.getInputStream();
                            // decodeStream returns null for data that is not an image, and the
                            // save then returns without writing.
                            Bitmap bmp = BitmapFactory.decodeStream(in);

                            // showMsg is false so no Toast is shown, and freeBitmapRes is true so
                            // the bitmap is recycled after it is written.
                            Utils.createDirectoryAndSaveFileFreeBitmapRes(context, bmp, message.getCreatedAt() + ".jpeg", false, true);
                        } finally {
                            // The stream is closed and the connection dropped whether the save
                            // succeeds or throws.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

}
