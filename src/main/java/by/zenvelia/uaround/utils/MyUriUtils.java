/*
 * Converts between files, paths and Uri objects. getUriFromFile builds a shareable Uri for a file.
 * getPath and getPathFromUri turn a file or content Uri back into a filesystem path by reading the
 * MediaStore "_data" column. getRealPathFromURI tries three lookups in order and stops at the
 * first non-null path, logging which stage it reached.
 */
package by.zenvelia.uaround.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;

import by.zenvelia.uaround.UaroundApplication;

import java.io.File;

public class MyUriUtils {

    /**
     * From API 24 on it returns a FileProvider content Uri, which needs a provider declared with
     * the authority "<package>.provider" whose paths cover the file. Below API 24 it returns a
     * plain file Uri.
     */
    public static Uri getUriFromFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static Uri getUriFromFile(Context context, String fileName) {
        File file = new File(fileName);
        return getUriFromFile(context, file);
    }

    /**
     * A null scheme matches neither branch, so it returns null, as does any scheme other than
     * content or file.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * It reads the "_data" column of the first row only. It returns null on an empty result, on a
     * null cursor or on any exception, and the finally block closes the cursor in every case.
     */
    static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        // This is a substring test, so any scheme containing "file" takes the path directly
        // instead of going through a content query.
        if (uri.getScheme().contains("file")) {
            return uri.getPath();
        } else {
            try {
                return getPathFromUri(context, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * loadInBackground runs the query on the calling thread. If the cursor has no row, getString
     * throws, and the empty catch leaves result null.
     */
    private static String getRealPathFromURI2(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        } else {
            String result = null;
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } catch (Exception e) {

            } finally {
                cursor.close();
            }
            return result;
        }
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // The log marker "1" is written whether or not the first lookup succeeded. Markers "2" and
        // "3" appear only when the lookups before them returned null.
        String path = getRealPathFromURI1(context, contentUri);
        UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "CONVERT", "1");
        if (path == null) {
            UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "CONVERT", "2");
            path = getRealPathFromURI2(context, contentUri);
        }
        if (path == null) {
            UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "CONVERT", "3");
            path = FileUtils.getPath(context, contentUri);
        }
        return path;
    }

    /**
     * It queries the ContentResolver directly. Any exception, including one from reading an empty
     * cursor, is swallowed and yields null.
     */
    private static String getRealPathFromURI1(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
