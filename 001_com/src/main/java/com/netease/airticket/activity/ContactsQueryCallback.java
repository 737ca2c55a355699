/*
 * Applies a contact-list response to the contact manage screen. It clears the loading state and
 * fills the adapter, then walks every contact to restore check marks, decide whether the user-type
 * hint is shown and derive gender from ID numbers. The loaded list is also stored in AppContext,
 * and a nonzero pageIndex queues ScrollToSelectionTask. finishRefresh on the refresh view runs on
 * success and failure alike.
 */
package com.netease.airticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFGetContactResponse;
import com.netease.railwayticket.context.AppContext;

class ContactsQueryCallback implements NTBaseService.AirServiceListener {

    final AirContactManageActivity activity;

    ContactsQueryCallback(AirContactManageActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        handleResponse((NTFGetContactResponse) baseResponse);
    }

    public void handleResponse(NTFGetContactResponse response) {
        boolean showUserType = false;
        this.activity.loading = false;
        this.activity.dismissProgressDialog();
        this.activity.getLoadingView().setVisibility(View.GONE);
        if (response.isSuccess()) {
            this.activity.adapter.setContacts(response.getData());
            // More than 7 contacts shows the search bar; 7 or fewer hides it, and exactly 0 also
            // shows the empty message.
            if (this.activity.adapter.getCount() > 7) {
                this.activity.searchBar.setVisibility(View.VISIBLE);
            } else {
                if (this.activity.adapter.getCount() == 0) {
                    this.activity.showEmptyMessage("您还没有添加常用乘客");
                }
                this.activity.searchBar.setVisibility(View.GONE);
            }

            for (NTFContactRef contactRef : this.activity.adapter.getContactRefs()) {
                if (this.activity.selectedContacts.contains(contactRef))
                    contactRef.setChecked(true);
                // Removing and then adding swaps any equal entry in selectedContacts for this
                // list's own instance, so the selection refers to the freshly loaded object.
                if (contactRef.equals(this.activity.selectedRef)) {
                    contactRef.setChecked(true);
                    this.activity.selectedContacts.remove(contactRef);
                    this.activity.selectedContacts.add(contactRef);
                }
                NTFContact contact = contactRef.getContact();

                // The hint becomes visible if any contact has a user type other than "0".
                if (!"0".equals(contactRef.getContact().getUserType()))
                    showUserType = true;
                // Gender is derived only for ID type "0" with an ID number longer than two
                // characters.
                if (!"0".equals(contact.getIdType()))
                    continue;

                String str = contact.getIdNo();
                if ((!CommonUtil.isNotEmpty(str)) || (str.length() <= 2))
                    continue;

                // the second-to-last digit of the ID number gives the gender: even is female
                str = str.substring(str.length() - 2, str.length() - 1);
                if (!CommonUtil.isNotEmpty(str))
                    continue;

                // For an ID number ending in "...56", the digit taken is 5, which is odd, so the
                // gender is set to "M".
                if ((Integer.valueOf(str).intValue() % 2 == 0)) {
                    contact.setGender("F");
                } else {
                    contact.setGender("M");
                }
            }

            this.activity.hintView.setVisibility(showUserType ? View.VISIBLE : View.GONE);
            AppContext.getInstance().setPassengerList(this.activity.adapter.getContacts());
            this.activity.adapter.notifyDataSetChanged();

            if (this.activity.pageIndex != 0)
            {
                this.activity.listView.post(new ScrollToSelectionTask(this));
            }

            // The refresh time is saved only after a successful load.
            this.activity.refreshView.saveRefreshTime();
        } else {
            this.activity.showEmptyMessage(response.getRetdesc());
        }
        this.activity.refreshView.finishRefresh();
    }
}
