/*
 * Click handler for one flight card. It opens the flight's detail through the builder when a
 * network is active, and otherwise shows a short toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.netease.airticket.model.NTFFlightList;

class FlightClickListener implements View.OnClickListener {

    final FlightCardBuilder adapter;
    final NTFFlightList flight;

    FlightClickListener(FlightCardBuilder adapter, NTFFlightList flight) {
        this.adapter = adapter;
        this.flight = flight;
    }

    @Override
    public void onClick(View v) {
        // The check uses the builder's own context, the same one that later starts the activity.
        if (adapter.isNetworkAvailable(adapter.context)) {
            adapter.openFlightDetail(flight);
        } else {
            Toast.makeText(adapter.context, "网络不给力，查看一下网络状态哈~", Toast.LENGTH_SHORT).show();
        }
    }
}
