/*
 * Turns a Base64 string into a Bitmap; BitmapFactory returns null when the bytes are no decodable
 * image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapDecoder {
    public static Bitmap decodeBase64Bitmap(String base64) {
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        return  BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
}
