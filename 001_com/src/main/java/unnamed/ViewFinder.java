/*
 * Caches findViewById results for a view in a SparseArray kept as that view's tag. The first call
 * creates and attaches the array, and later calls return stored children by ID.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    public static <T extends View> T findViewCached(View view, int id) {
        SparseArray<View> viewHolder;

        Object tag = view.getTag();
        // Precondition: the tag must be null or a SparseArray of views; any other tag makes the
        // cast fail.
        if (tag == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        } else {
            viewHolder = (SparseArray<View>) tag;
        }

        View childView = viewHolder.get(id);
        // A lookup that found nothing stores null, so the same ID is searched again on the next
        // call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }

}
