/*
 * Adapter for an alphabetical station list with section letters. Each row shows the station name,
 * a letter header when its initial differs from the row above, and a check mark plus blue text for
 * the station whose name equals the selected one. A row's initial is the first character of its
 * cap value, or of its full pinyin when cap is empty. getPositionForLetter uses the same rule to
 * find where a letter's section starts, and clicks on tagged views are passed to a registered
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.model.StationInfo;

import java.util.ArrayList;
import java.util.Locale;

public class StationAdapter2 extends BaseAdapter implements
        View.OnClickListener {

    private Context context;

    /**
     * Name matched against each row's station name to decide the checked row; an empty value
     * leaves every row unchecked.
     */
    private String selectedStation = "";

    private ArrayList<StationInfo> stations = new ArrayList<StationInfo>(10);

    public interface OnStationClickListener {
        public void onStationClick(StationInfo stationInfo);
    }

    private OnStationClickListener clickListener = null;

    public StationAdapter2(Context context, String selectedStation) {
        super();
        this.context = context;
        this.selectedStation = selectedStation;
    }

    /**
     * Null is ignored; otherwise the given list is kept as is and the view is told to redraw.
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
        if (position >= stations.size())
            return null;
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the index of the first row whose initial equals letter ignoring case, or -1 when
     * none does. A row with a non-empty cap is judged by cap alone, even if its full pinyin would
     * match; full pinyin is consulted only when cap is empty.
     */
    public int getPositionForLetter(String letter) {

        for (int i = 0; i < getCount(); i++) {
            StationInfo info = (StationInfo) getItem(i);

            String ch = "";
            if (CommonUtils.isNotEmpty(info.getCap())) {
                ch = info.getCap().substring(0, 1);
                if (ch.equalsIgnoreCase(letter))
                    return i;
            } else if (CommonUtils.isNotEmpty(info.getSt_py_full())) {
                ch = info.getSt_py_full().substring(0, 1);
                if (ch.equalsIgnoreCase(letter))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Caches the row's views in the view's tag, so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView initialView;

        TextView stationNameView;

        ImageView checkIcon;

        View headInitialView;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {

        ViewHolder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.item_querylist, parent, false);

            holder = new ViewHolder();
            holder.initialView = (TextView) converView
                    .findViewById(R.id.text_initial);
            holder.stationNameView = (TextView) converView
                    .findViewById(R.id.text_station);
            holder.checkIcon = (ImageView) converView
                    .findViewById(R.id.select_icon);
            holder.headInitialView = converView.findViewById(R.id.head_initial);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        StationInfo info = (StationInfo) getItem(position);

        // Row initials come from cap or, when it is empty, from full pinyin. Whichever source is
        // used must be non-empty, since substring(0, 1) throws on an empty string.
        String initialStr = "";
        // Visibility is reset on every bind because recycled views keep the state of the row they
        // last showed.
        holder.initialView.setVisibility(View.GONE);
        holder.stationNameView.setText(info.getSt_name());
        // The first row opens a section whatever its initial is.
        if (position == 0) {
            String cap = info.getCap();
            initialStr = CommonUtils.isEmpty(cap) ? info.getSt_py_full() : cap;

            initialStr = initialStr.substring(0, 1);
            holder.initialView.setText(initialStr.toUpperCase(Locale
                    .getDefault()));
            holder.initialView.setVisibility(View.VISIBLE);
            holder.headInitialView.setVisibility(View.VISIBLE);
        } else {
            String cap = ((StationInfo) getItem(position - 1)).getCap();
            String preInitialStr = CommonUtils.isEmpty(cap) ? ((StationInfo) getItem(position - 1)).getSt_py_full()
                            : cap;

            preInitialStr = preInitialStr.substring(0, 1);
            cap = info.getCap();
            initialStr = CommonUtils.isEmpty(cap) ? info.getSt_py_full() : cap;
            initialStr = initialStr.substring(0, 1);
            // Rows with initials a, A, B show headers at positions 0 and 2 only, since the
            // comparison ignores case; the header text is upper-cased.
            if (!preInitialStr.equalsIgnoreCase(initialStr)) {
                holder.initialView.setText(initialStr.toUpperCase(Locale
                        .getDefault()));
                holder.initialView.setVisibility(View.VISIBLE);
                holder.headInitialView.setVisibility(View.VISIBLE);
            } else {
                holder.headInitialView.setVisibility(View.GONE);
                holder.initialView.setVisibility(View.GONE);
            }
        }

        // Checked state is recomputed on each bind from selectedStation and written back onto the
        // StationInfo, so any earlier flag on the object is overwritten.
        if (CommonUtils.isNotEmpty(selectedStation) && selectedStation.equals(info.getSt_name())) {
            info.setChecked(true);
        } else {
            info.setChecked(false);
        }

        if (info.isChecked()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.stationNameView.setTextColor(context.getResources()
                    .getColor(R.color.text_blue));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.stationNameView.setTextColor(context.getResources()
                    .getColor(R.color.black));
        }

        return converView;
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        clickListener = listener;
    }

    /**
     * Expects the clicked view's tag to hold a StationInfo and a listener to be set; without a
     * listener the call throws.
     */
    @Override
    public void onClick(View v) {

        StationInfo info = (StationInfo) v.getTag();
        clickListener.onStationClick(info);

    }

    /**
     * Does not redraw; call notifyDataSetChanged so visible rows pick up the new check mark.
     */
    public void setSelectedStation(String selectedStation) {
        this.selectedStation = selectedStation;
    }

}
