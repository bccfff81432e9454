/*
 * Plays sound assets and lists the available ones. playPreferredNotification reads the chosen
 * asset path from the SharedPreference singleton and passes it to playSound. playSound checks the
 * mute flag and hands the asset's file descriptor range to the MediaPlayerWraper singleton.
 * SharedPreference.with must already have run.
 */
package by.zenvelia.uaround.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.widget.Toast;

import by.zenvelia.uaround.entity.MediaPlayerWraper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class Sound {

    private static void playSound(Context context, String sound) {
        if (SharedPreference.getInstance().isMute()) {
            return;
        }
        try {
            // Offset and length are passed along because openFd returns a range within the
            // packaged file, not a standalone file.
            AssetFileDescriptor afd = context.getAssets().openFd(sound);
            try {
                MediaPlayerWraper.getInstance().setDataSourceAndPlay(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
        } catch (Exception e) {
            // Failures are shown as a toast with the exception text. A failure of the toast itself
            // is caught too, so playSound never throws.
            try {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    public static void playPreferredNotification(Context context) {
        String sound = SharedPreference.getInstance().getPreferredNotification();
        playSound(context, sound);
    }

    public static List<String> listSounds(Context context) {
        List<String> sounds = new ArrayList<>();
        try {
            String[] files = context.getAssets().list("sounds");
            // Only ".mp3" names are kept, with the "sounds/" prefix, which gives asset paths
            // usable by playSound and setPreferredNotification. An IOException leaves the list
            // empty.
            for (String filename : files) {
                if (filename.endsWith(".mp3")) {
                    sounds.add("sounds/" + filename);
                }
            }
        } catch (IOException ignored) {
        }
        return sounds;
    }
}
