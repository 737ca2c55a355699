/*
 * List adapter that shows one station name per row from a list the caller supplies. It reuses row
 * views through a holder stored in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.model.StationInfo;

import java.util.ArrayList;

public class SearchStationAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<StationInfo> stations = new ArrayList<StationInfo>();

    public SearchStationAdapter(Context context) {
        super();
        this.context = context;

    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the adapter keeps the given list
     * object itself, so later changes the caller makes to it show up on the next bind.
     */
    public void setStations(ArrayList<StationInfo> stations) {
        if (stations != null) {
            this.stations = stations;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of throwing.
        if (position >= stations.size())
            return null;
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {

        TextView stationNameView;

    }

    /**
     * A recycled view brings its own holder from its tag, so the freshly made holder is used only
     * when a row is inflated. The text view is looked up once per inflated row, and each position
     * must map to a non-null station.
     */
    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.item_searchlist, parent, false);
            holder.stationNameView = (TextView) converView
                    .findViewById(R.id.text_station);

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();

        }
        StationInfo info = (StationInfo) getItem(position);
        holder.stationNameView.setText(info.getSt_name());
        return converView;
    }

}
