/*
 * Shows low-price flight offers, each wrapped in an NTFSpecialTicketRef when added through
 * addTickets. getView inflates or reuses a row and keeps its SpecialTicketViewHolder in the row
 * tag. bindView then writes the departure and arrival city names, the display date, a discount
 * label and the seat price.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFSpecialTicket;
import com.netease.airticket.model.reference.NTFSpecialTicketRef;
import com.netease.railwayticket.R;
import com.netease.railwayticket.view.AutoResizeTextView;

import java.util.ArrayList;

/**
 * 低价名单列表数据适配器
 */
public class SpecialTicketAdapter extends BaseAdapter {
	/**
	 * getTickets returns this same list, so changes made through it show up in the adapter.
	 */
	private ArrayList<NTFSpecialTicketRef> tickets = new ArrayList<NTFSpecialTicketRef>();
	private Context context = null;

	public SpecialTicketAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_air_special_ticket, parent, false);
			SpecialTicketViewHolder holder = new SpecialTicketViewHolder();
			holder.fromCityView = (AutoResizeTextView) convertView
					.findViewById(R.id.text_from_city);
			holder.toCityView = (AutoResizeTextView) convertView
					.findViewById(R.id.text_to_city);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.text_date);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.txt_order_price);
			holder.discountView = (TextView) convertView
					.findViewById(R.id.text_disount);
			convertView.setTag(holder);
		}
		SpecialTicketViewHolder holder = (SpecialTicketViewHolder) convertView
				.getTag();
		NTFSpecialTicketRef specialTicket = tickets.get(position);
		bindView(holder, specialTicket);
		return convertView;
	}

	/**
	 * @return tickets 返回 tickets。
	 */
	public ArrayList<NTFSpecialTicketRef> getTickets() {
		return tickets;
	}

	/**
	 * 新增低价名单
	 */
	public void addTickets(ArrayList<NTFSpecialTicket> specialTickets) {
		// A null or empty input adds nothing, and entries are appended in order. The adapter is
		// not notified here, so callers must call notifyDataSetChanged to show the new rows.
		if (null != specialTickets && !specialTickets.isEmpty()) {
			for (NTFSpecialTicket ticket : specialTickets) {
				tickets.add(new NTFSpecialTicketRef(ticket));
			}
		}
	}

	/**
	 * 绑定机票数据
	 */
	private void bindView(SpecialTicketViewHolder holder,
			NTFSpecialTicketRef speicalTicketRef) {
		// On a null holder, ref or wrapped ticket the method returns without writing anything, so
		// a reused row keeps the previous ticket's text.
		if (holder == null || speicalTicketRef == null) {
			return;
		}
		NTFSpecialTicket speicalTicket = speicalTicketRef.getSpeicalTicket();
		if (speicalTicket == null) {
			return;
		}
		holder.fromCityView.setText(CommonUtil
				.formatCityName(speicalTicket.getDepartureCityName()));
		holder.toCityView.setText(CommonUtil
				.formatCityName(speicalTicket.getArriveCityName()));
		holder.dateView.setText(speicalTicketRef.getDateDisplay());
		// The fraction is multiplied by 10 for the label: 0.45 gives 4.5 to formatNumber, followed
		// by 折. Values below 0.01 show the fixed label 0.1折.
		String discountStr = speicalTicket.getDiscount() >= 0.01 ? (CommonUtil
				.formatNumber(speicalTicket.getDiscount() * 10) + "折") : "0.1折";
		holder.discountView.setText(discountStr);
		holder.priceView.setText(CommonUtil.formatNumber(speicalTicket.getSeatPrice()));
	}
}
