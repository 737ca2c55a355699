/*
 * Callback for the address whose edit icon was clicked in ContactAddressAdapter.
 */
package unnamed;

import com.netease.airticket.model.reference.NTFContactAddressRef;

public interface OnAddressSelectedListener {
    void onAddressSelected(NTFContactAddressRef addressRef);
}
