/*
 * Lists the bookable seat classes of one flight ticket, read from the ticket given to setTicket,
 * which must be set before the list asks for its count. getView fills a reused SeatViewHolder with
 * the seat name, discount label, remaining count and reduced price. It also wires new mask, book
 * and expand click listeners that read this adapter's package-visible listener fields and ticket.
 * The mask, book-enabled state and amounts are adapter-wide and apply to every row on its next
 * bind.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;
import com.netease.railwayticket.R;

/**
 *机票各个可选座位的列表适配器
 */
public class SeatAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Amount subtracted from each seat price before display; together with insurancePrice it
	 * decides whether the insurance price is shown.
	 */
	private float reducePrice = 0;
	private float insurancePrice = 0;
	/**
	 * Set to the current wall-clock milliseconds by updateRefreshTime and returned by
	 * getLastRefreshTime.
	 */
	private long lastRefreshTime = 0;
	private boolean maskHidden = false;
	SeatSelectListener onSeatSelectListener = null;
	SeatExpandListener onSeatExpandListener = null;
	NTFTicket ticket;
	/**
	 * 是否可以预定
	 */
	private boolean bookEnabled = false;

	public SeatAdapter(Activity activity, float insurancePrice,
			float reducePrice) {
		this.activity = activity;
		this.insurancePrice = insurancePrice;
		this.reducePrice = reducePrice;
	}

	/**
	 * 设置座位列表的机票
	 */
	public void setTicket(NTFTicket ticket) {
		this.ticket = ticket;
	}

	@Override
	public int getCount() {
		return ticket.getSeats().size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= ticket.getSeats().size()) {
			return null;
		}
		return ticket.getSeats().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		SeatViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_air_select_seat, parent, false);
			holder = new SeatViewHolder();
			holder.seatTypeView = (TextView) convertView
					.findViewById(R.id.text_seat_type);
			holder.discountView = (TextView) convertView
					.findViewById(R.id.text_seat_discount);
			holder.ticketCountView = (TextView) convertView
					.findViewById(R.id.text_ticket_number);
			holder.directFlightView = (TextView) convertView
					.findViewById(R.id.text_zhixiao);
			holder.refundFeeLowView = (TextView) convertView
					.findViewById(R.id.text_tuigaifei_di);
			holder.refundFeeHighView = (TextView) convertView
					.findViewById(R.id.text_tuigaifei_gao);
			holder.insurancePriceView = (TextView) convertView
					.findViewById(R.id.text_insurance_price);
			holder.seatPriceView = (TextView) convertView
					.findViewById(R.id.text_seat_price);
			holder.maskView = convertView.findViewById(R.id.frame_mengceng);
			holder.bookView = convertView.findViewById(R.id.lin_book);
			convertView.setTag(holder);
			holder.expandLayout = (LinearLayout) convertView
					.findViewById(R.id.inflate_layout);
		} else {
			holder = (SeatViewHolder) convertView.getTag();
		}
		NTFSeat seat = (NTFSeat) ticket.getSeats().get(position);
		// The click listeners cast these tags back to the seat, so both tags must be updated on
		// every bind.
		holder.bookView.setTag(seat);
		holder.expandLayout.setTag(seat);
		if (maskHidden) {
			holder.maskView.setVisibility(View.GONE);
		} else {
			holder.maskView.setVisibility(View.VISIBLE);
		}
		holder.maskView.setOnClickListener(new SeatMaskClickListener(this));
		holder.bookView.setOnClickListener(new SeatBookClickListener(this));

		if (bookEnabled) {
			holder.bookView.setEnabled(true);
		} else {
			holder.bookView.setEnabled(false);
		}

		// 设置座位的折扣和舱等
		holder.seatTypeView.setText(seat.getSeatName());
		// Discount is a fraction of full price. Above 1.0 only the insurance note shows, and
		// exactly 1.0 is labelled full price. Lower values are multiplied by 10: 0.75 gives 7.5 to
		// formatNumber, followed by 折. Below 0.01 the fixed label 0.1折 is used.
		if (seat.getDiscount() > 1.0) {
			holder.discountView.setText("保险（可选）");
		} else if (seat.getDiscount() == 1.0) {
			holder.discountView.setText("全价+保险（可选）");
		} else {
			holder.discountView
					.setText(seat.getDiscount() >= 0.01 ? (CommonUtil
							.formatNumber(seat.getDiscount() * 10) + "折+保险（可选）")
							: "0.1折+保险（可选）");
		}

		// Counts below 9 show as 余N张 (N left), for example 余3張 for 3; 9 or more hides the count.
		if (seat.getCount() < 9) {
			holder.ticketCountView.setText("余" + seat.getCount() + "张");
			holder.ticketCountView.setVisibility(View.VISIBLE);
		} else {
			holder.ticketCountView.setVisibility(View.GONE);
		}
		// 设置价格
		if (seat.getSeatPrice() > 0) {
			// 折扣后价格如果低于优惠价格，则此显示为0
			float discountedPrice = seat.getSeatPrice() - reducePrice > 0 ? seat
					.getSeatPrice() - reducePrice : 0;
			// For example, a price of 500 with a reduction of 30 shows ¥470, and a price of 20
			// shows ¥0; the ¥ sign is drawn two sizes smaller.
			holder.seatPriceView.setText(Html
					.fromHtml("<font color='#ff632d'><small><small>¥</small></small>"
							+ (CommonUtil.formatNumber(discountedPrice)) + "</font>"));
		} else {
			holder.seatPriceView.setText("");
		}

		// Shown only when both the insurance price and the reduction are positive.
		if (this.insurancePrice > 0 && this.reducePrice > 0) {
			holder.insurancePriceView.setVisibility(View.VISIBLE);
			holder.insurancePriceView.setText("+"
					+ CommonUtil.formatNumber(insurancePrice));
		}
		if (seat.getMore().size() > 0) {
			holder.expandLayout.setVisibility(View.VISIBLE);
		} else {
			holder.expandLayout.setVisibility(View.GONE);
		}

		// The expand layout must have a TextView as child 0 and an ImageView as child 1, or these
		// casts fail.
		TextView tvTxt = (TextView) holder.expandLayout.getChildAt(0);
		ImageView tvImg = (ImageView) holder.expandLayout.getChildAt(1);
		// isInflat on the seat chooses between the collapse label 收起 and the show-all label 查看全部,
		// each with its own icon.
		if (seat.isInflat) {
			tvTxt.setText("收起");
			tvImg.setImageResource(R.drawable.icon_flate);
		} else {
			tvTxt.setText("查看全部");
			tvImg.setImageResource(R.drawable.icon_inflate);
		}

		holder.expandLayout.setOnClickListener(new SeatExpandClickListener(this));
		return convertView;
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void updateRefreshTime() {
		this.lastRefreshTime = System.currentTimeMillis();
	}

	public void setOnSeatSelectListener(SeatSelectListener listener) {
		this.onSeatSelectListener = listener;
	}

	public void setMaskHidden(boolean hidden) {
		this.maskHidden = hidden;
	}

	public void setOnSeatExpandListener(SeatExpandListener listener) {
		this.onSeatExpandListener = listener;
	}

	/**
	 * 设置是否可以预定
	 */
	public void setBookEnabled(boolean enabled) {
		this.bookEnabled = enabled;
	}

}
