/*
 * Picasso transformation that scales each banner bitmap to the full screen width, keeping its
 * aspect ratio, and sets the pager parent's height to match. For example, a 750x300 bitmap on a
 * 1080-pixel-wide screen gives (1080 / 750) * 300 = 432. The original is recycled only when a new
 * bitmap was made. A CallbackRunner is posted to the adapter's handler after each call, including
 * a null input or a caught failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.squareup.picasso.Transformation;

class BannerTransformation implements Transformation {
    final BannerPagerAdapter pagerAdapter;

    BannerTransformation(BannerPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public Bitmap transform(final Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap != null) {
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();

            final DisplayMetrics dm = pagerAdapter.context.getResources().getDisplayMetrics();
            final int newHeight = (int) (((float) dm.widthPixels / w) * h);
            try {
                result = Bitmap.createScaledBitmap(bitmap, dm.widthPixels, newHeight, false);
                View parentView = (View) pagerAdapter.viewPager.getParent();
                parentView.getLayoutParams().height = newHeight;
                if (bitmap != result) {
                    bitmap.recycle();
                }

            } catch (Exception | Error e) {

            }
        }

        pagerAdapter.handler.post(new CallbackRunner(this));

        return result;
    }

    @Override
    public String key() {
        // The cache key comes from the parent view's hash, so results for different carousels are
        // cached apart.
        return ((View) pagerAdapter.viewPager.getParent()).hashCode() + "BannerAdapter";
    }
}
