package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.reference.NTFContactAddressRef;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFQueryAddrResponse;

import java.util.ArrayList;

/**
 * Handles the saved-address query. The loading flag and refresh state are cleared first so a
 * failed response does not leave the list stuck refreshing.
 */
class AddressQueryCallback implements NTBaseService.AirServiceListener {
    final AirAddrManageActivity activity;

    AddressQueryCallback(AirAddrManageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        handleResponse((NTFQueryAddrResponse) baseResponse);
    }

    public void handleResponse(NTFQueryAddrResponse response) {
        activity.loading = false;
        activity.refreshView.finishRefresh();

        if (response.isSuccess()) {
            activity.showEmptyMessage("没有常用地址");
            this.activity.adapter.setAddresses(response.getData());
            ArrayList<NTFContactAddressRef> addresses = activity.adapter.getItems();
            // With no earlier selection, the first address becomes selected. The loop then checks
            // the entry whose id matches.
            if (this.activity.contactAddress == null)
                if (addresses.size() > 0)
                    this.activity.contactAddress = (addresses.get(0)).getContactAddress();
            for (NTFContactAddressRef addressRef : addresses) {
                if (addressRef.getContactAddress().getId() != this.activity.contactAddress.getId())
                    continue;

                // The check mark is set only when the caller marked its address as selected, but
                // the selection is tracked either way.
                if (this.activity.isSelected)
                {
                    addressRef.setCheck(true);
                }

                // The list's own instance replaces contactAddress so later comparisons use the
                // freshly loaded object.
                this.activity.contactAddress = addressRef.getContactAddress();
                break;
            }

            this.activity.adapter.notifyDataSetChanged();
            this.activity.refreshView.postInvalidate();
            // An empty list opens the add screen automatically, except in manage mode.
            if ((addresses.size() == 0) && (!activity.isManage))
            {
                this.activity.onClick(this.activity.addButton);
            }
        } else {
            this.activity.showEmptyMessage(response.getRetdesc());
        }
        this.activity.refreshView.postInvalidate();
    }
}
