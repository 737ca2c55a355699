/*
 * Holds the icon, arrow and text views of one row, along with the ContactAddressAdapter that owns
 * them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final ContactAddressAdapter host;
    ImageView iconView;
    ImageView arrowView;
    TextView titleView;
    TextView subtitleView;

    ItemViewHolder(final ContactAddressAdapter adapter) {
        host = adapter;
    }
}
