/*
 * Holds the views of one passenger row, found once at inflation and stored as the row's tag so
 * that binding a recycled row needs no findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class PassengerViewHolder {
    final PassengerAdapter adapter;
    TextView initView;
    ImageView checkView;
    TextView nameView;
    TextView idView;
    TextView validateView;
    ImageView editView;

    PassengerViewHolder(final PassengerAdapter adapter) {
        this.adapter = adapter;
    }
}
