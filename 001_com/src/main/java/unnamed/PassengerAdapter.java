/*
 * List adapter for choosing passengers. It wraps each contact in an NTFContactRef that carries a
 * checked flag, keeps the list sorted by name, and binds rows through PassengerViewHolder. Sorting
 * happens inside notifyDataSetChanged and notifyDataSetInvalidated: setContacts calls the first
 * itself, while changes made through getContactRefs need one of these calls before rows and
 * headers are back in order. A tap on a row's edit icon reaches OnContactClickListener through
 * ContactClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.railwayticket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PassengerAdapter extends BaseAdapter {
    /**
     * Backing list in display order; getContactRefs hands out this same list, so callers that
     * change it change the adapter.
     */
    private ArrayList<NTFContactRef> contactRefs;

    /**
     * Package-visible so ContactClickListener can reach it; it may be null.
     */
    OnContactClickListener listener;
    private Context context;
    /**
     * When true, every row's check image is hidden.
     */
    private boolean hideCheck;

    public PassengerAdapter(Context context, boolean hideCheck) {
        contactRefs = new ArrayList<NTFContactRef>();
        this.context = context;
        this.hideCheck = hideCheck;
    }

    public void setOnContactClickListener(OnContactClickListener onClickListener) {
        listener = onClickListener;
    }

    /**
     * A null list leaves the current contacts in place. Otherwise the old refs and their checked
     * flags are dropped and replaced with new refs, which are then sorted and redrawn.
     */
    public void setContacts(List<NTFContact> list) {
        if (list != null) {
            contactRefs.clear();
            for (NTFContact contact : list) {
                NTFContactRef contactRef = new NTFContactRef(contact);
                contactRefs.add(contactRef);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return contactRefs.size();
    }

    /**
     * Returns a new list of the contacts in their current sorted order; adding to or removing from
     * that list does not affect the adapter.
     */
    public ArrayList<NTFContact> getContacts() {
        return extractContacts();
    }

    public ArrayList<NTFContactRef> getContactRefs() {
        return contactRefs;
    }

    private ArrayList<NTFContact> extractContacts() {
        ArrayList<NTFContact> contacts = new ArrayList<NTFContact>();
        if (contactRefs != null) {
            for (NTFContactRef contactRef : contactRefs) {
                contacts.add(contactRef.getContact());
            }
        }
        return contacts;
    }

    @Override
    public Object getItem(int position) {
        return contactRefs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the position of the first contact whose name initial matches the given one, or -1.
     */
    public int indexOfName(String name) {
        // Scans in sorted order, so the first hit is the top of that initial's group; for "b" over
        // initials A, A, B, B it returns 2.
        for (int i = 0; i < getCount(); ++i) {
            String contactName = ((NTFContactRef) getItem(i)).getContact().getRealName();
            contactName = CommonUtil.getPinyinInitialUpper(contactName);
            if (contactName.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NTFContactRef contactRef = (NTFContactRef) getItem(position);
        NTFContact contact = contactRef.getContact();
        if (convertView == null) {
            PassengerViewHolder viewHolder = new PassengerViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_passenger_select, parent, false);

            viewHolder.initView = (TextView) convertView.findViewById(R.id.text_init);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.image_check);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.text_desc);
            viewHolder.validateView = (TextView) convertView.findViewById(R.id.text_validate);
            viewHolder.editView = (ImageView) convertView.findViewById(R.id.image_edit);
            convertView.setTag(viewHolder);
        }

        // Whether the row is new or recycled, its holder comes from the tag set when the row was
        // inflated.
        PassengerViewHolder viewHolder = (PassengerViewHolder) convertView.getTag();
        viewHolder.validateView.setVisibility(View.GONE);

        String name = contact.getRealName();

        viewHolder.initView.setText(CommonUtil.getPinyinInitialUpper(name));
        viewHolder.nameView.setText(name);
        Drawable ticketTypeDrawable = null;
        // User type "1" picks the child ticket icon, "2" the baby icon, and anything else the
        // adult icon.
        if (contact.getUserType().equals("1")) {
            ticketTypeDrawable = context.getResources().getDrawable(
                    R.drawable.ticket_child);
        } else if (contact.getUserType().equals("2")) {
            ticketTypeDrawable = context.getResources().getDrawable(
                    R.drawable.ticket_baby);
        } else {
            ticketTypeDrawable = context.getResources().getDrawable(
                    R.drawable.ticket_adult);
        }
        // setCompoundDrawables draws with the drawable's bounds as they stand, so the bounds are
        // set to the drawable's minimum size first.
        ticketTypeDrawable.setBounds(0, 0, ticketTypeDrawable.getMinimumWidth(),
                ticketTypeDrawable.getMinimumHeight());
        viewHolder.nameView.setCompoundDrawables(null, null, ticketTypeDrawable, null);
        viewHolder.nameView.setCompoundDrawablePadding(2);

        viewHolder.idView.setText(contact.getIdNo());
        if (contactRef.isChecked()) {
            viewHolder.checkView.setBackgroundResource(R.drawable.check);
        } else {
            viewHolder.checkView.setBackgroundResource(R.drawable.uncheck);
        }
        if (hideCheck == true) {
            viewHolder.checkView.setVisibility(View.GONE);
        } else {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }
        // Bound on each call so that a recycled row reports the contact it now shows.
        viewHolder.editView.setOnClickListener(new ContactClickListener(this, contact));

        // Reset first because a recycled row may still have its header visible from its earlier
        // position.
        viewHolder.initView.setVisibility(View.GONE);
        // initial headers are only shown for longer lists
        if (getCount() > 7) {
            // With more than seven rows, a header appears on the first row and wherever the
            // initial differs from the row above; this relies on the sorted order, so initials A,
            // A, B give headers on rows 0 and 2.
            if (position == 0) {
                viewHolder.initView.setVisibility(View.VISIBLE);
            } else {
                NTFContactRef previous = (NTFContactRef) getItem(position - 1);
                NTFContact contact0 = previous.getContact();
                String realName0 = CommonUtil.getPinyinInitialUpper(contact0.getRealName());
                if (CommonUtil.getPinyinInitialUpper(contact.getRealName()).equals(realName0)) {
                    viewHolder.initView.setVisibility(View.GONE);
                } else {
                    viewHolder.initView.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting before the base call makes every refresh redraw the rows in name order.
        sortContacts();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sortContacts();
        super.notifyDataSetInvalidated();
    }

    /**
     * Collections.sort is stable; the resulting order is by initial, then by the pinyin of the
     * full name.
     */
    private void sortContacts() {
        ContactInitialComparator comparatorIntial = new ContactInitialComparator(this);
        Collections.sort(contactRefs, comparatorIntial);
        ContactNameComparator comparatorName = new ContactNameComparator(this);
        Collections.sort(contactRefs, comparatorName);
    }

}
