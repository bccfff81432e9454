/*
 * Holds one bitmap and gives it back either as it is or written to a file as lossless PNG.
 */
package by.zenvelia.uaround.utils.temp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncodedObject {

    private final Bitmap bitmap;

    public EncodedObject (Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap intoBitmap () {
        return bitmap;
    }

    public File intoFile (String path) throws IOException {
        return intoFile(new File(path));
    }

    /**
     * Compresses fully into memory before touching the file. createNewFile does nothing for an
     * existing file, and FileOutputStream then overwrites it. The try-with-resources closes the
     * stream even if the write fails.
     */
    public File intoFile (File file) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        file.createNewFile();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bos.toByteArray());
        }
        return file;
    }
}
