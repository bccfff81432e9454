/*
 * Re-encodes a photo as an upright JPEG and, for upload, shrinks it until the written file fits
 * under BuildConfig.UPLOAD_LIMIT. The constructors fix the source path, either resolved from a Uri
 * through MyUriUtils or taken as given. Both public entry points go through rotateImageIfRequired,
 * which reads the EXIF orientation and hands the angle to rotateImage. rotateImage decodes,
 * rotates and writes the JPEG to the file from Utils.generatePicturePath. On any exception a toast
 * is shown and a fallback is returned instead of the new file.
 */
package by.zenvelia.uaround.utils.samsung_camera_path;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import by.zenvelia.uaround.BuildConfig;
import by.zenvelia.uaround.R;
import by.zenvelia.uaround.utils.MyUriUtils;
import by.zenvelia.uaround.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraImage {

    private Context ctx;
    private String originalPath;

    public CameraImage(Context ctx, Uri originalPath) {
        this.ctx = ctx;
        this.originalPath = MyUriUtils.getRealPathFromURI(ctx, originalPath);
    }

    public CameraImage(Context ctx, String filePath) {
        this.ctx = ctx;
        this.originalPath = filePath;
    }

    /**
     * Decodes with default options, so no sampling is applied. On failure the caller gets the
     * untouched original path back.
     */
    public String getFileRotateOriginal() {
        try {
            return rotateImageIfRequired(new BitmapFactory.Options());
        } catch (Exception ignore) {
            Toast.makeText(ctx, ctx.getString(R.string.unable_to_resize_try_later), Toast.LENGTH_SHORT).show();
            return originalPath;
        }
    }

    /**
     * Needs options already filled with outWidth/outHeight by a bounds-only decode. Takes the
     * larger real-to-requested ratio, rounds it and clamps it to at least 1, then raises it one
     * step at a time until the estimated decoded size fits the limit. Example: 4000x3000 against
     * 1000x1000 gives ratios 3 and 4, so 4.
     */
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        float heightRatio = (float) options.outHeight / (float) reqHeight;
        float widthRatio = (float) options.outWidth / (float) reqWidth;

        int result = Math.round(Math.max(heightRatio, widthRatio));

        if (result < 1) {
            result = 1;
        }

        if (size(options, result) > BuildConfig.UPLOAD_LIMIT) {
            do {
                result++;
            } while (size(options, result) > BuildConfig.UPLOAD_LIMIT);
        }

        return result;
    }

    /**
     * Estimates decoded memory at 4 bytes per pixel, as for ARGB_8888, after integer division of
     * each side. Example: 4000x3000 at factor 4 gives 1000*750*4 = 3,000,000.
     */
    private long size(BitmapFactory.Options options, int inSampleSize) {
        int height = options.outHeight / inSampleSize;
        int width = options.outWidth / inSampleSize;
        return height * width * 4;
    }

    public File resizeAndRotateFileToServer() {
        return resizeAndRotateFileToServer(1);
    }

    /**
     * Each attempt decodes at the given sample factor, rotates and writes a JPEG, then checks the
     * file length. Too large means a retry with the factor doubled: 1, 2, 4, 8 and so on. Every
     * attempt writes its own output file. On an exception the result is a File built from an empty
     * path.
     */
    private File resizeAndRotateFileToServer(int powerOf2Resize) {
        try {
            {
                File initialFile = new File(originalPath);
                long initialLength = initialFile.length();
                Log.d("jjjhhh", "initial size = " + initialLength);
            }

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Only the bounds are wanted here; the returned bitmap is discarded and the options
            // carry the dimensions.
            BitmapFactory.decodeFile(originalPath, options);

            // Apply the requested inSampleSize
            options.inSampleSize = powerOf2Resize;
            Log.d("jjjhhh", "result factor = " + options.inSampleSize);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            File testFile = new File(rotateImageIfRequired(options));

            Log.d("jjjhhh", "result size = " + testFile.length());

            // Compares the compressed JPEG size on disk, not the decoded bitmap size.
            if (testFile.length() > BuildConfig.UPLOAD_LIMIT) {
                return resizeAndRotateFileToServer(powerOf2Resize * 2);
            } else {
                return testFile;
            }

        } catch (Exception ignore) {
            Toast.makeText(ctx, ctx.getString(R.string.unable_to_resize_try_later), Toast.LENGTH_SHORT).show();
            return new File("");
        }
    }

    /**
     * Decoding with the caller's options applies any inSampleSize. The rotated bitmap is a new
     * copy, so the source is recycled only after it exists.
     */
    private String rotateImage(BitmapFactory.Options options, int angle) throws IOException {
        Bitmap img = BitmapFactory.decodeFile(originalPath, options);

        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
            img.recycle();
            img = rotatedImg;
        }

        File file = Utils.generatePicturePath(ctx);


        FileOutputStream out = new FileOutputStream(file);
        // Quality 90 JPEG; the bitmap is recycled once its bytes are written, then the stream is
        // closed.
        img.compress(Bitmap.CompressFormat.JPEG, 90, out);
        img.recycle();
        out.close();

        return file.getPath();
    }

    /**
     * A missing orientation tag reads as NORMAL. Only the 90, 180 and 270 values rotate; every
     * other value, mirrored ones included, falls to the default with angle 0.
     */
    private String rotateImageIfRequired(BitmapFactory.Options options) throws IOException {
        ExifInterface ei = new ExifInterface(originalPath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(options, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(options, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(options, 270);

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return rotateImage(options, 0);
        }
    }
}
