/*
 * Click handler bound to a passenger row's edit icon; on click it hands that row's contact to the
 * adapter's contact listener, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.netease.airticket.model.NTFContact;

class ContactClickListener implements View.OnClickListener {
    final PassengerAdapter adapter;
    final NTFContact contact;

    ContactClickListener(final PassengerAdapter adapter, final NTFContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(final View view) {
        if (adapter.listener != null) {
            adapter.listener.onContactSelected(contact);
        }
    }
}
