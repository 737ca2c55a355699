/*
 * Caches the row views that TicketAdapter.getView finds once per inflated row. leftTicketContainer
 * and leftTicketView refer to the same view, and checkIcon is shown only in resign mode.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TicketViewHolder {
    final TicketAdapter adapter;
    TextView departTimeView;
    TextView arriveTimeView;
    TextView fromView;
    TextView toView;
    TextView discountView;
    /** 差价 */
    TextView priceView;
    View leftTicketContainer;
    TextView leftTicketView;
    TextView seatView;
    TextView arrowView;
    ImageView checkIcon;//签票时使用
    ImageView companyIcon;// 航空标识

    TicketViewHolder(TicketAdapter adapter) {
        this.adapter = adapter;
    }

}
