package by.zenvelia.uaround.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * File system path behind a uri, or null when it has none: a document of the external storage,
     * downloads or media providers is resolved to its file; any other uri goes to
     * MyUriUtils.getPathFromUri (a file uri's path, a content uri's "_data" column).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return MyUriUtils.getPathFromUri(context, uri);
        }
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // "primary:DCIM/a.jpg" lies on the primary external storage.
            String[] split = docId.split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // Newer providers hand out "raw:/storage/..." ids that already are the path.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return MyUriUtils.getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // "image:42" is row 42 of the images table.
            String[] split = docId.split(":", 2);
            Uri contentUri;
            switch (split[0]) {
                case "image": contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; break;
                case "video": contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; break;
                case "audio": contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; break;
                default: return null;
            }
            if (split.length < 2) return null;
            return MyUriUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }
}
