/*
 * Callback that receives the contact whose edit icon was tapped in PassengerAdapter.
 */
package unnamed;

import com.netease.airticket.model.NTFContact;

public interface OnContactClickListener {
    public void onContactSelected(NTFContact contact);
}
