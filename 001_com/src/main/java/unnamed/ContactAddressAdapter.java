/*
 * Shows a list of contact addresses, each row with a name, a composed address line, a check icon
 * and an edit icon. setAddresses wraps every address in an NTFContactAddressRef, whose check flag
 * drives the icon, and refreshes the list. getView recycles rows through an ItemViewHolder kept in
 * the view's tag. It gives each row's edit icon an AddressClickListener that reports that row's
 * reference to the listener set with setListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContactAddress;
import com.netease.airticket.model.reference.NTFContactAddressRef;
import com.netease.railwayticket.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the wrapped references in display order; the positions passed to getView and getItem
     * index this list.
     */
    private ArrayList<NTFContactAddressRef> items = new ArrayList<NTFContactAddressRef>();

    /**
     * Package-visible so AddressClickListener can read it at click time; may be null.
     */
    OnAddressSelectedListener listener;
    /**
     * When true the check icon is hidden on every row.
     */
    private boolean hideCheckbox = false;

    public ContactAddressAdapter(Context context, boolean hideCheckbox) {
        this.context = context;
        this.hideCheckbox = hideCheckbox;
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it show once the
     * adapter redraws.
     */
    public ArrayList<NTFContactAddressRef> getItems() {
        return items;
    }
    /**
     * A null list leaves the current items untouched; any other list replaces them all and
     * triggers a redraw, and an empty list clears the rows.
     */
    public void setAddresses(List<NTFContactAddress> addresses) {
        if (addresses != null) {
            items.clear();
            for (NTFContactAddress address : addresses) {
                NTFContactAddressRef ref = new NTFContactAddressRef(address);
                items.add(ref);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NTFContactAddressRef ref = (NTFContactAddressRef) getItem(position);
        NTFContactAddress contactAddress = ref.getContactAddress();

        ItemViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row already
        // carries its holder as its tag.
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_air_addr, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.check);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.addr);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.edit);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.titleView.setText(contactAddress.getName());

        String province = contactAddress.getProvince();
        String city = contactAddress.getCity();
        String area = contactAddress.getDistrict();
        // The street address alone is the default text; it is extended only when province, city
        // and district are all non-empty.
        String address = contactAddress.getAddr();

        // skip the city when it repeats the province
        if (CommonUtil.isNotEmpty(province) && CommonUtil.isNotEmpty(city)
                && CommonUtil.isNotEmpty(area)) {
            // For province "A", city "A", district "B" and street "C" the text is "ABC"; with city
            // "D" it is "ADBC".
            if (province.equals(city)) {
                address = province + area + address;
            } else {
                address = province + city + area + address;
            }
        }
        holder.subtitleView.setText(address);
        if (ref.isCheck()) {
            holder.iconView.setImageResource(R.drawable.radio_s);
        } else {
            holder.iconView.setImageResource(R.drawable.radio);
        }
        holder.iconView.setVisibility(hideCheckbox ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind because a recycled row may now show a different
        // address.
        holder.arrowView.setOnClickListener(new AddressClickListener(this, ref));

        return convertView;
    }
}
