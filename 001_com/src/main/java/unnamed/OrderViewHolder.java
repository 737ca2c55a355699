/*
 * Plain holder for the views of one order row plus a back reference to its OrderListAdapter. The
 * view fields start null and carry no logic.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.railwayticket.view.AutoResizeRelativeLayout;

/**
 * Holds the views of one OrderListAdapter row.
 */
class OrderViewHolder {
    final OrderListAdapter adapter;
    TextView fromDateText;
    TextView fromText;
    TextView toText;
    TextView trainNoText;
    LinearLayout actionButton;
    TextView timeLeftText;
    TextView priceText;
    TextView statusText;
    AutoResizeRelativeLayout passengerContent;

    OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}
