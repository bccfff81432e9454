/*
 * Lists the wallpaper images bundled in the app's "wallpapers" asset folder, and saves and loads
 * the user's chosen wallpaper path through SharedPreference. Wallpaper holds a path plus a flag
 * saying whether it is read from assets or from the file system, and getDrawable picks the
 * matching loader. A path read back from preferences counts as an asset when it contains
 * "wallpapers/".
 */
package by.zenvelia.uaround.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Wallpapers {

    public static List<Wallpaper> listWallpapers(Context context){
        List<Wallpaper> wallpaperList = new ArrayList<>();
        try {
            String path = "wallpapers";
            // list returns names relative to the folder, so each one gets the folder prefix to
            // form an asset path. An IOException leaves the list empty or partly filled.
            String[] names = context.getAssets().list(path);
            for (String name : names) {
                wallpaperList.add(new Wallpaper(path + "/" + name));
            }
        } catch (IOException e) {
        }
        return wallpaperList;
    }

    public static void setPreferredWallpaper(Wallpaper wallpaper) {
        SharedPreference.getInstance().setPreferredWallpaper(wallpaper.mFile);
    }

    public static Wallpaper getPreferredWallpaper() {
        // When nothing is stored, the result has a null file, and its getDrawable returns null.
        return new Wallpaper(SharedPreference.getInstance()
                .getPreferredWallpaper());
    }

    public static class Wallpaper {

        private boolean isPreferred;
        private boolean isFromAssets = true;
        private String mFile;

        public Wallpaper(String file) {
            mFile = file;
            // A path such as "wallpapers/a.jpg" stays an asset. Any other non-null path is treated
            // as a file on the device. A null path keeps the default of true.
            if (file != null && !file.contains("wallpapers/")) {
                isFromAssets = false;
            }
        }

        public Wallpaper(String file, boolean isFromAssets) {
            mFile = file;
            this.isFromAssets = isFromAssets;
        }

        public Drawable getDrawable(Context context) {
            if (mFile == null) {
                return null;
            }

            try {
                if (!isFromAssets) {
                    // createFromPath returns null when the file cannot be decoded.
                    return Drawable.createFromPath(mFile);
                } else {
                    // The stream is closed after decoding. A missing asset throws IOException,
                    // which returns null.
                    try (InputStream in = context.getAssets().open(mFile)) {
                        return Drawable.createFromStream(in, null);
                    }
                }
            } catch (IOException e) {
                return null;
            }

        }

        public void setFromAssets(boolean b) {
            isFromAssets = b;
        }

        public String getFile() {
            return mFile;
        }

        public boolean isPreferred() {
            return isPreferred;
        }

        public void setIsPreferred(boolean b) {
            isPreferred = b;
        }


    }

}
