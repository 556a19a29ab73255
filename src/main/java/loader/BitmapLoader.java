package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.appsoft.realpianokeyboard.R;

import java.util.HashMap;

/**
 * Decodes each drawable once and keeps it for the views that draw it on every frame.
 */
public class BitmapLoader {
    /**
     * Keyed by resource id and never cleared, so each bitmap stays for the life of the process.
     */
    private static final HashMap<Integer, Bitmap> cache = new HashMap<>();

    public static Bitmap loadBitmap(int resId, Context context) {
        Bitmap bitmap = cache.get(resId);
        // A failed decode stores null, so the next call tries again.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            cache.put(resId, bitmap);
        }
        return bitmap;
    }

    // White key image for the key types of PianoFullStripView's pattern (1 to 4)
    public static Bitmap getKeyBitmap(int keyType, Context context) {
        switch (keyType) {
            case 1:
                return loadBitmap(R.drawable.key_white_1, context);
            case 2:
                return loadBitmap(R.drawable.key_white_2, context);
            case 3:
                return loadBitmap(R.drawable.key_white_3, context);
            case 4:
                return loadBitmap(R.drawable.key_white_4, context);
            // Any other type has no image and returns null.
            default:
                return null;
        }
    }
}
