package unnamed;

/* Small working replacement for the image crop library that FuFaceCameraActivity calls (not served by
 * any registry): only the members it calls. Instead of an interactive crop screen, CropActivity crops
 * the source at once (centred, to the aspect ratio, no larger than the maximum size) into the
 * destination, and returns it to the caller's onActivityResult with request code 69. */

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class ImageCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_INPUT = "crop.InputUri";
    private static final String EXTRA_OUTPUT = "crop.OutputUri";
    private static final String EXTRA_ERROR = "crop.Error";
    private static final String EXTRA_ASPECT_X = "crop.AspectRatioX";
    private static final String EXTRA_ASPECT_Y = "crop.AspectRatioY";
    private static final String EXTRA_MAX_WIDTH = "crop.MaxSizeX";
    private static final String EXTRA_MAX_HEIGHT = "crop.MaxSizeY";

    private final Bundle extras = new Bundle();

    private ImageCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT, source);
        extras.putParcelable(EXTRA_OUTPUT, destination);
    }

    public static ImageCrop from(Uri source, Uri destination) {
        return new ImageCrop(source, destination);
    }

    public ImageCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    public ImageCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_WIDTH, width);
        extras.putInt(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    /** The options only style the library's crop screen, which this replacement does not show. */
    public ImageCrop withOptions(Options options) {
        extras.putInt("crop.MaxBitmapSize", options.maxBitmapSize);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        int maxBitmapSize;

        public void setAllowedGestures(int scale, int rotate, int all) {
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setMaxScaleMultiplier(float multiplier) {
        }

        public void setMaxBitmapSize(int size) {
            maxBitmapSize = size;
        }
    }

    /** Crops and returns at once. */
    public static class CropActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent in = getIntent();
            Uri output = in.getParcelableExtra(EXTRA_OUTPUT);
            try {
                Bitmap source;
                try (InputStream stream = getContentResolver().openInputStream((Uri) in.getParcelableExtra(EXTRA_INPUT))) {
                    source = BitmapFactory.decodeStream(stream);
                }
                if (source == null) {
                    throw new IllegalArgumentException("The source is not an image");
                }
                Bitmap cropped = crop(source, in.getFloatExtra(EXTRA_ASPECT_X, 0), in.getFloatExtra(EXTRA_ASPECT_Y, 0),
                        in.getIntExtra(EXTRA_MAX_WIDTH, 0), in.getIntExtra(EXTRA_MAX_HEIGHT, 0));
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, output));
            } catch (Exception e) {
                setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
            }
            finish();
        }

        static Bitmap crop(Bitmap source, float aspectX, float aspectY, int maxWidth, int maxHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX) {
                    width = Math.round(height * aspectX / aspectY);
                } else {
                    height = Math.round(width * aspectY / aspectX);
                }
            }
            Bitmap centred = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            float scale = 1f;
            if (maxWidth > 0 && width > maxWidth) {
                scale = Math.min(scale, maxWidth / (float) width);
            }
            if (maxHeight > 0 && height > maxHeight) {
                scale = Math.min(scale, maxHeight / (float) height);
            }
            if (scale < 1f) {
                return Bitmap.createScaledBitmap(centred, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true);
            }
            return centred;
        }
    }
}
