/*
 * Decodes an image stream into a bitmap, returning null instead of throwing when memory runs out.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {
    public static Bitmap decodeStream(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel with no alpha, half of ARGB_8888.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        options.inPreferredConfig = config;
        try {
            if (inputStream.markSupported()) {
                // Rewinds to the last mark when the stream supports it; an IOException is printed
                // and decoding goes on from the current position.
                inputStream.reset();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
