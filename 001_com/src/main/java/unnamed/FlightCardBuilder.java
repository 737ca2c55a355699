/*
 * Builds fixed-width flight cards inside a LinearLayout. fillLayout clears the layout and adds one
 * card per flight; each card shows the route and price and carries a FlightClickListener. A tap
 * comes back into openFlightDetail, which packs the cities, the parsed departure date and the
 * price into a Bundle and starts AirStationResutlActivity. The flight list is never null, because
 * setFlights swaps null for an empty list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.activity.AirStationResutlActivity;
import com.netease.airticket.model.NTFFlightList;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightCardBuilder {

    private List<NTFFlightList> flights;//航班数据，可为空
    Context context;

    public FlightCardBuilder(Context context, List<NTFFlightList> flightData) {
        this.context = context;
        setFlights(flightData);
    }

    /**
     * Keeps the caller's list by reference. A null argument becomes an empty list, so size checks
     * never throw.
     */
    public void setFlights(List<NTFFlightList> flights) {
        if (flights != null) {
            this.flights = flights;
        } else {
            this.flights = new ArrayList<>();
        }
    }

    @SuppressLint("InflateParams")
    private View createFlightView(int position) {
        // Inflated without a parent, so the card's size comes only from the layout params that
        // addFlightViews passes to addView.
        View flightView = LayoutInflater.from(context).inflate(
                R.layout.view_index_flight, null);
        TextView flightTitle = (TextView) flightView.findViewById(R.id.textview_title_index_flight);
        TextView flightPrice = (TextView) flightView.findViewById(R.id.textview_price_index_flight);

        final NTFFlightList flight = flights.get(position);

        flightTitle.setText(flight.getDepartureCityName() + "-" + flight.getArriveCityName());
        flightPrice.setText(flight.getPrice());
        flightView.setOnClickListener(new FlightClickListener(this, flight));

        return flightView;
    }

    /**
     * Reached from FlightClickListener, and only after its network check passes.
     */
    protected void openFlightDetail(NTFFlightList item) {
        Bundle bundle = new Bundle();
        bundle.putString("from", item.getDepartureCityName());
        bundle.putString("to", item.getArriveCityName());

        final String datePattern = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, AppContext.locale);
        Date startDate;
        try {
            // A departure date that does not parse as yyyy-MM-dd falls back to the current time
            // instead of stopping the launch.
            startDate = dateFormat.parse(item.getDepartureDate());
        } catch (Exception ignore) {
            startDate = new Date();
            ignore.printStackTrace();
        }

        bundle.putSerializable("date", startDate);

        // The price string must parse as a float; otherwise parseFloat throws and no activity is
        // started.
        float lowPrice = Float.parseFloat(item.getPrice());

        bundle.putFloat("lowprice", lowPrice);
        Intent intent = new Intent(this.context, AirStationResutlActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void fillLayout(LinearLayout layout) {
        // With an empty list the layout is left as it is, so any earlier cards stay on screen.
        if (flights.size() > 0) {
            layout.removeAllViews();
            addFlightViews(layout);
        }
    }

    private void addFlightViews(LinearLayout layout) {
        // Every card gets this same pixel width from a dimension resource.
        int flightCardWidth = context.getResources().getDimensionPixelSize(R.dimen.index_roll_flight_width);

        for (int i = 0; i < flights.size(); i++) {
            View card = createFlightView(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(flightCardWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last card has no right margin: with three flights, cards 0 and 1 keep a 5
            // dp gap and card 2 sits flush.
            if (flights.size() >= 1 && i == flights.size() - 1) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(0, 0, CommonUtil.dipToPx(context, 5), 0);
            }
            layout.addView(card, lp);
        }
    }

    /**
     * Returns false for a null context or when no network is active; otherwise it returns whether
     * the active network is available.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = connectMgr.getActiveNetworkInfo();
            if (nwInfo != null) {
                return nwInfo.isAvailable();
            }
        }
        return false;
    }
}
