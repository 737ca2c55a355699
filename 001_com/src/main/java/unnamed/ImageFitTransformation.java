/*
 * Picasso transformation that returns the bitmap unchanged. It passes the bitmap's real width and
 * height to IndexActivityAdapter.resizeImage, which replaces the placeholder proportions set
 * before loading. A null source skips the resize.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

class ImageFitTransformation implements Transformation {

    final int defaultPadding;
    final int imagePadding;
    final ImageView view;
    final IndexActivityAdapter adapter;

    ImageFitTransformation(IndexActivityAdapter adapter, ImageView view, int defaultPadding, int imagePadding) {
        this.adapter = adapter;
        this.view = view;
        this.defaultPadding = defaultPadding;
        this.imagePadding = imagePadding;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Locks on the target view, so resizes for the same view do not overlap.
        synchronized (view) {
            if (source != null) {
                int imageWidth = source.getWidth();
                int imageHeight = source.getHeight();
                adapter.resizeImage(view, defaultPadding, imagePadding, imageWidth, imageHeight);
            }
            return source;
        }
    }

    @Override
    public String key() {
        // Cache key built from the target view's hash code, so each view gets its own transformed
        // entry.
        return "" + view.hashCode();
    }
}
