/*
 * Reads and writes int and String values in the private SharedPreferences file
 * "FunnySharedPreUtils". Every write uses commit, which saves synchronously and blocks the calling
 * thread until the disk write finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FunnySharedPreUtils", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FunnySharedPreUtils", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent; a key stored as a String makes getInt throw
     * ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FunnySharedPreUtils", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FunnySharedPreUtils", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }
}
