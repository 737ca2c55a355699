/*
 * Opens the pay-channel chooser for one row; it lists adapter.payOptions and passes the pick to
 * PayChannelDialogListener along with this row's position.
 */
package unnamed;

import android.view.View;

import com.netease.railwayticket.view.AlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

class PayOptionClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	PayOptionClickListener(OrderListAdapter parent, int position) {
		adapter = parent;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context).setItems(adapter.payOptions, new PayChannelDialogListener(this));
		builder.setTitle("选择支付方式");
		// The analytics event below is recorded on every tap, even when the dialog is suppressed.
		if (!adapter.isPayInProgress()) {
			builder.show();
		}

		MobileAnalysis.getInstance().addEvent("LiJiZhiFu", "");

	}
}
