/*
 * Creates an ARGB_8888 bitmap of the given size with the whole canvas filled by one color, either
 * the given one or a random one.
 */
package by.zenvelia.uaround.utils.temp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Random;

public class BitmapHelper {

    public static Bitmap createTestBitmap (int width, int height) {
    	return createTestBitmap(width, height, null);
    }
    
    public static Bitmap createTestBitmap (int width, int height, Integer color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // A non-null color is used as given; null picks an array entry by the index from
        // nextInt(4), that is 0 to 3.
        int colorId = color != null ? color : new int[] {
        		Color.BLUE,
        		Color.GREEN,
        		Color.RED,
        		Color.YELLOW,
        		Color.WHITE }[new Random().nextInt(4)];

        canvas.drawColor(colorId);
        
        return bitmap;
	}
}
