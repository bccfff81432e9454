package by.zenvelia.uaround.utils;

import android.content.Context;
import android.net.Uri;

public class UriHelper {

    /**
     * Uri of a file in the app's assets, e.g. "wallpapers/x.jpg" gives
     * file:///android_asset/wallpapers/x.jpg, which Glide loads from the assets.
     */
    public static Uri getAssetUri(Context context, String path) {
        return Uri.parse("file:///android_asset/" + path);
    }
}
