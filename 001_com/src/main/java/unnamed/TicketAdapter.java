/*
 * Binds flight search results to list rows. getView fills in times, airports with terminals, the
 * airline icon and the flight description, then picks one seat-display routine. In resign mode,
 * showResignSeat shows the price difference from refPrice for the ticket's resign seat. Otherwise
 * the AirDataFilter chooses economy-only, first/business-only or any-seat display, each showing
 * the first seat with tickets left and the ticket's display price minus baseFare. setTickets and
 * setFilter swap in data, but neither refreshes the list by itself.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.airticket.util.AirDataFilter;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so getCount works before setTickets is called.
     */
    private ArrayList<NTFTicketRef> tickets = new ArrayList<NTFTicketRef>(10);
    /**
     * Subtracted from each ticket's display price in the non-resign routines; a result below zero
     * is shown as zero.
     */
    private float baseFare = 0f;
    /**
     * May be null, in which case every row uses showNormalSeat.
     */
    private AirDataFilter filter;

    /**
     * Non-resign constructor: resignMode stays false and refPrice stays 0.
     */
    public TicketAdapter(Context context, String from, String to, AirDataFilter filter, float baseFare) {
        this.context = context;
        this.filter = filter;
        this.baseFare = baseFare;
    }

    /**
     * When true, rows show a selection radio and the resign price difference instead of the
     * filter-driven seat display.
     */
    private boolean resignMode;

    // 签票时专用
    private float refPrice;

    /**
     * Resign-mode constructor; refPrice is the price that each seat's difference is measured from.
     */
    public TicketAdapter(Context context, String from, String to, AirDataFilter filter,
                         boolean resignMode, float refPrice, float baseFare) {
        this.context = context;
        this.filter = filter;
        this.resignMode = resignMode;
        this.refPrice = refPrice;
        this.baseFare = baseFare;
    }

    /**
     * Replaces the list by reference without calling notifyDataSetChanged, so the caller must
     * refresh afterwards. The list must not be null, since getCount calls size on it.
     */
    public void setTickets(ArrayList<NTFTicketRef> tickets) {
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int location) {
        // Indexes at or past the end give null; getView reads the list directly and does not go
        // through this method.
        if (location >= tickets.size()) return null;

        return tickets.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder tag, and recycled
        // rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_airbystation, parent, false);
            holder = new TicketViewHolder(this);
            holder.departTimeView = (TextView) convertView.findViewById(R.id.text_depart_time);
            holder.arriveTimeView = (TextView) convertView.findViewById(R.id.text_arrive_time);
            holder.fromView = (TextView) convertView.findViewById(R.id.text_from);
            holder.toView = (TextView) convertView.findViewById(R.id.text_to);
            holder.discountView = (TextView) convertView.findViewById(R.id.text_discount);
            holder.priceView = (TextView) convertView.findViewById(R.id.text_price);
            // Both fields look up text_leftticket, so the container and the remaining-count text
            // are the same view.
            holder.leftTicketContainer = convertView.findViewById(R.id.text_leftticket);
            holder.leftTicketView = (TextView) convertView.findViewById(R.id.text_leftticket);
            holder.seatView = (TextView) convertView.findViewById(R.id.tv_seat);
            holder.arrowView = (TextView) convertView.findViewById(R.id.arrow);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
            holder.companyIcon = (ImageView) convertView.findViewById(R.id.iv_company_icon);

            convertView.setTag(holder);
        } else {
            holder = (TicketViewHolder) convertView.getTag();
        }

        NTFTicketRef ticketRef = tickets.get(position);
        NTFTicket ticket = ticketRef.getTicket();

        holder.departTimeView.setText(ticket.getDepartTime());
        holder.arriveTimeView.setText(ticket.getArriveTime());
        holder.fromView.setText(ticket.getDepartureAirport() + ticket.getDepartureCityPassengerTerminal());
        holder.toView.setText(ticket.getArriveAirport() + ticket.getArrivalCityPassengerTerminal());
        // The radio image follows the ticket's resign selection, but the icon is visible only in
        // resign mode.
        if (ticketRef.isResignSelected()) {
            holder.checkIcon.setImageResource(R.drawable.radio_s);
        } else {
            holder.checkIcon.setImageResource(R.drawable.radio);
        }
        holder.checkIcon.setVisibility(resignMode ? View.VISIBLE : View.GONE);
        // Clears the sold-out text and re-shows the discount view, because a recycled row may
        // still carry both from a sold-out ticket bound earlier.
        holder.arrowView.setText("");
        holder.discountView.setVisibility(View.VISIBLE);

        if (resignMode) {
            showResignSeat(ticketRef, holder);
        } else {
            // Only the low-seat flag gives the economy display, and only the high-seat flag gives
            // the first/business display. Both flags or neither fall back to the normal display,
            // which accepts any seat.
            if (filter != null) {
                if (filter.isLowSeat() && !filter.isHighSeat()) {
                    showEconomySeat(ticketRef, holder);
                } else if (!filter.isLowSeat() && filter.isHighSeat()) {
                    showBusinessSeat(ticketRef, holder);
                } else {
                    showNormalSeat(ticketRef, holder);
                }
            } else {
                showNormalSeat(ticketRef, holder);
            }

            holder.checkIcon.setVisibility(View.GONE);
        }

        // The airline icon is set only when AppContext maps the airline name to a resource id.
        Integer icon = AppContext.getInstance().getAirlineIcon(ticket.getAirlineName());
        if (icon != null) {
            holder.companyIcon.setImageResource(icon);
        }
        holder.seatView.setText(ticket.getAirlineName() + ticket.getAirline() + ticket.getAirNo() + "  |  " + ticket.getPlaneType());

        return convertView;
    }

    /**
     * A sold-out ticket gets the sold-out label and hides discount, remaining count and price. A
     * ticket not sold out but with no seat list returns with the row unchanged. Otherwise the
     * first seat with count above zero whose name contains the resign seat name supplies the seat
     * name and the difference between seat price and refPrice.
     */
    private void showResignSeat(NTFTicketRef ticketRef, TicketViewHolder holder) {
        List<NTFSeat> seats = ticketRef.getTicket().getSeats();
        if (seats == null || seats.isEmpty() || !ticketRef.isHasTicket()) {
            if (!ticketRef.isHasTicket()) {
                holder.arrowView.setText("已售完");
                holder.discountView.setVisibility(View.GONE);
                holder.leftTicketContainer.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
            }
            return;
        }
        for (NTFSeat seat : seats) {
            if (seat.getCount() > 0 && seat.getName().contains(ticketRef.getResignSeatName())) {
                holder.discountView.setText(seat.getSeatName());
                holder.leftTicketContainer.setVisibility(View.GONE);
                // Differences below 1e-5 show as 0, so a cheaper seat never shows a negative
                // difference. Example: seat 880 against refPrice 1000 gives -120, shown as 0,
                // while seat 1200 gives 200.
                float delta = seat.getSeatPrice() - refPrice;
                if (delta < 1e-5f)
                    delta = 0f;
                holder.priceView.setText(Html.fromHtml("<font color=\"#888888\" ><small><small>差价:</small></small></font><small><small>\u00a5</small></small><b>" + CommonUtil.formatNumber(delta)));
                holder.priceView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Handles sold-out tickets like the other seat routines, then lets the first seat of any class
     * with count above zero fill discount, remaining count and price. The loop stops at that seat.
     */
    private void showNormalSeat(NTFTicketRef ticketRef, TicketViewHolder holder) {

        List<NTFSeat> seats = ticketRef.getTicket().getSeats();
        if (seats == null || seats.isEmpty() || !ticketRef.isHasTicket()) {
            if (!ticketRef.isHasTicket()) {
                holder.arrowView.setText("已售完");
                holder.discountView.setVisibility(View.GONE);
                holder.leftTicketContainer.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
            }
            return;
        }
        for (NTFSeat seat : seats) {
            if (0 < seat.getCount()) {
                // Discount is a fraction of full fare. Above 1.0 shows just the seat name, and
                // exactly 1.0 adds the full-price label. From 0.01 up it shows ten times the
                // fraction, so 0.75 gives 7.5 before 折, and anything lower shows 0.1.
                if (seat.getDiscount() > 1.0) {
                    holder.discountView.setText(seat.getSeatName());
                } else if (seat.getDiscount() == 1.0) {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >全价</font>"));
                } else if (seat.getDiscount() >= 0.01d) {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >" + CommonUtil.formatNumber(seat.getDiscount() * 10.0F) + "折</font>"));
                } else {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >0.1折</font>"));
                }

                // Counts 1 to 8 show the remaining-ticket text, e.g. count 3 gives 余3张; 9 or more
                // hides it.
                if (seat.getCount() < 9) {
                    holder.leftTicketView.setText("余" + seat.getCount() + "张");
                    holder.leftTicketContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.leftTicketContainer.setVisibility(View.GONE);
                }

                // The price comes from the ticket's display price, not the seat. !(delta >= 0)
                // also catches NaN, so negative or NaN results show 0. Example: display price 650
                // with baseFare 0 gives 650, and with baseFare 700 gives 0.
                float delta = ticketRef.getDisplayPrice() - baseFare;
                if(!(delta >= 0))
                    delta = 0;
                holder.priceView.setText(Html.fromHtml("<small><small>\u00a5</small></small><b>" + CommonUtil.formatNumber(delta)));
                holder.priceView.setVisibility(View.VISIBLE);
                break;
            }

        }
    }

    /**
     * 经济舱 点头显示 逻辑
     */
    private void showEconomySeat(NTFTicketRef ticketRef, TicketViewHolder holder) {
        List<NTFSeat> seats = ticketRef.getTicket().getSeats();
        if (seats == null || seats.isEmpty() || !ticketRef.isHasTicket()) {
            if (!ticketRef.isHasTicket()) {
                holder.arrowView.setText("已售完");
                holder.discountView.setVisibility(View.GONE);
                holder.leftTicketContainer.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
            }
            return;
        }
        // Hides discount, remaining count and price first, so a ticket with no economy seat left
        // shows none of them. Only a seat with count above zero whose name contains 经济 turns them
        // back on, formatted as in showNormalSeat.
        holder.discountView.setVisibility(View.GONE);
        holder.leftTicketContainer.setVisibility(View.GONE);
        holder.priceView.setVisibility(View.GONE);
        for (NTFSeat seat : seats) {
            if (0 < seat.getCount() && seat.getSeatName().contains("经济")) {
                holder.discountView.setVisibility(View.VISIBLE);
                if (seat.getDiscount() > 1.0) {
                    holder.discountView.setText(seat.getSeatName());
                } else if (seat.getDiscount() == 1.0) {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >全价</font>"));
                } else if (seat.getDiscount() >= 0.01d) {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >" + CommonUtil.formatNumber(seat.getDiscount() * 10.0F) + "折</font>"));
                } else {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >0.1折</font>"));
                }

                if (seat.getCount() < 9) {
                    holder.leftTicketView.setText("余" + seat.getCount() + "张");
                    holder.leftTicketContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.leftTicketContainer.setVisibility(View.GONE);
                }

                float delta = ticketRef.getDisplayPrice() - baseFare;
                if(!(delta >= 0))
                    delta = 0;
                holder.priceView.setText(Html.fromHtml("<small><small>\u00a5</small></small><b>" + CommonUtil.formatNumber(delta)));
                holder.priceView.setVisibility(View.VISIBLE);
                break;
            }

        }
    }

    /**
     * 公务舱 点头显示 逻辑
     */
    private void showBusinessSeat(NTFTicketRef ticketRef, TicketViewHolder holder) {
        List<NTFSeat> seats = ticketRef.getTicket().getSeats();
        if (seats == null || seats.isEmpty() || !ticketRef.isHasTicket()) {
            if (!ticketRef.isHasTicket()) {
                holder.arrowView.setText("已售完");
                holder.discountView.setVisibility(View.GONE);
                holder.leftTicketContainer.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
            }
            return;
        }
        // Same as the economy display, except a seat qualifies when its name contains 头等 or 公务.
        holder.discountView.setVisibility(View.GONE);
        holder.leftTicketContainer.setVisibility(View.GONE);
        holder.priceView.setVisibility(View.GONE);
        for (NTFSeat seat : seats) {
            if ((0 < seat.getCount() && seat.getSeatName().contains("头等")) || (0 < seat.getCount() && seat.getSeatName().contains("公务"))) {
                holder.discountView.setVisibility(View.VISIBLE);
                if (seat.getDiscount() > 1.0) {
                    holder.discountView.setText(seat.getSeatName());
                } else if (seat.getDiscount() == 1.0) {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >全价</font>"));
                } else if (seat.getDiscount() >= 0.01d) {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >" + CommonUtil.formatNumber(seat.getDiscount() * 10.0F) + "折</font>"));
                } else {
                    holder.discountView.setText(Html.fromHtml(seat.getSeatName() + "<font color=\"#ff6530\" >0.1折</font>"));
                }

                if (seat.getCount() < 9) {
                    holder.leftTicketView.setText("余" + seat.getCount() + "张");
                    holder.leftTicketContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.leftTicketContainer.setVisibility(View.GONE);
                }

                float delta = ticketRef.getDisplayPrice() - baseFare;
                if(!(delta >= 0))
                    delta = 0;
                holder.priceView.setText(Html.fromHtml("<small><small>\u00a5</small></small><b>" + CommonUtil.formatNumber(delta)));
                holder.priceView.setVisibility(View.VISIBLE);
                break;
            }

        }
    }

    /**
     * Takes effect on the next getView call; the list is not refreshed here.
     */
    public void setFilter(AirDataFilter filter) {
        this.filter = filter;
    }

}
