/*
 * Grid adapter for station cells. Each StationInfo's name is shown in a TextView cell, and the
 * cell whose name equals selectedStation is marked activated. Each cell is tagged with its
 * StationInfo, so the one shared onClick can hand the tapped station to the
 * OnStationClickListener.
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

/**
 * 车站格子（当前城市、历史、热门）：选中的车站高亮，点击交给监听者
 */
public class StationAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;

    private String selectedStation;

    private ArrayList<StationInfo> stations = new ArrayList<StationInfo>();

    private StationAdapter2.OnStationClickListener clickListener;

    public StationAdapter(Context context, String selectedStation) {
        this.context = context;
        this.selectedStation = selectedStation;
    }

    /**
     * A null list is ignored and the old one stays; the list is kept by reference, not copied.
     */
    public void setStations(ArrayList<StationInfo> stations) {
        if (stations != null) {
            this.stations = stations;
            notifyDataSetChanged();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the highlight moves only on the next redraw or
     * setStations.
     */
    public void setSelectedStation(String selectedStation) {
        this.selectedStation = selectedStation;
    }

    public void setOnStationClickListener(StationAdapter2.OnStationClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; the inflated layout's root must be a TextView for this
        // cast to hold.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_station_grid, parent, false));
        StationInfo info = stations.get(position);
        cell.setText(info.getSt_name());
        // Matching is by name: a station with a null name is never highlighted, and a null
        // selectedStation highlights nothing.
        cell.setActivated(info.getSt_name() != null && info.getSt_name().equals(selectedStation));
        // onClick finds the station through this tag, because the adapter is the single listener
        // for every cell.
        cell.setTag(info);
        cell.setOnClickListener(this);
        return cell;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (clickListener != null) {
            clickListener.onStationClick((StationInfo) v.getTag());
        }
    }
}
