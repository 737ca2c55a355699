/*
 * Forwards a click on an address row's edit icon to the adapter's selection listener, passing the
 * address reference captured when the row was bound.
 */
package unnamed;

import android.view.View;

import com.netease.airticket.model.reference.NTFContactAddressRef;

class AddressClickListener implements View.OnClickListener {

    final ContactAddressAdapter adapter;
    final NTFContactAddressRef addressRef;
    AddressClickListener(ContactAddressAdapter adapter, NTFContactAddressRef ref) {
        this.adapter = adapter;
        this.addressRef = ref;
    }
    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still receives it; without
        // one the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onAddressSelected(this.addressRef);
        }
    }
}
