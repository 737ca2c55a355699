package plugin.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Bitmap shapes for the chat's head images. */
public class ImageUtils {

    /** The bitmap cut to a circle of the given radius, centred on its top-left square. */
    public static Bitmap toRoundBitmap(int radius, Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(radius, radius, radius, paint);
        return out;
    }
}
