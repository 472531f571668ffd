/*
 * File helpers: one copies a raw Android resource into a file, the other decodes Base64 text and
 * writes the bytes to a path.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    @SuppressLint("ResourceType")
    public static void copyRawResource(Context context, int rawResId, File file) {

        try (InputStream inputStream = context.getResources().openRawResource(rawResId);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {

            byte[] buffer = new byte[1024 * 8];
            int count;

            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
            }
        } catch (Exception e) {

            e.printStackTrace();
            // A partial copy would pass the callers' exists check on every later run.
            file.delete();
        }
    }

    public static void writeBase64ToFile(String source, String filePath) throws IOException {

        // Malformed input makes Base64.decode throw IllegalArgumentException before the file is
        // opened; write failures propagate as IOException, and an existing file is overwritten.
        byte[] result = Base64.decode(source, Base64.DEFAULT);

        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
            fileOutputStream.write(result);
        }
    }
}
