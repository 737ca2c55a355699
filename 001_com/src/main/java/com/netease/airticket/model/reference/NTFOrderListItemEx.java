/*
 * Extends an order list item by copying another item's order and flight list. It keeps two derived
 * views: an NTFGorderRef for payment timing and a list with one NTFOrderFlightListItemEx per
 * flight item. Because setGorder is overridden, the timing view is rebuilt whenever the order is
 * set.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFGOrder;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class NTFOrderListItemEx extends NTFOrderListItem implements
        Serializable {
    private NTFGorderRef gorderRef = null;
    private ArrayList<NTFOrderFlightListItemEx> orderFlightListEx = new ArrayList<NTFOrderFlightListItemEx>();

    public NTFOrderListItemEx(NTFOrderListItem val) {
        setOrderListItem(val);
    }

    @Override
    public void setGorder(NTFGOrder gorder) {
        // Rebuilding the wrapper here keeps the ref in step with the latest order. NTFGorderRef
        // reads the order's times at once, so the order passed in must not be null.
        super.setGorder(gorder);
        setGorderRef(gorder);
    }

    public NTFGorderRef getGorderRef() {
        return gorderRef;
    }

    private void setGorderRef(NTFGOrder gorder) {
        gorderRef = new NTFGorderRef(gorder);
    }

    private void setOrderListItem(NTFOrderListItem val) {
        if (val != null) {
            setGorder(val.getGorder());
            // The flight list is cast to ArrayList, so it must be an ArrayList or null.
            setOrderFlightListEx((ArrayList<NTFOrderFlightListItem>)val
                    .getOrderFlightList());
        }
    }

    public ArrayList<NTFOrderFlightListItemEx> getOrderFlightListEx() {
        return orderFlightListEx;
    }

    private void setOrderFlightListEx(
            ArrayList<NTFOrderFlightListItem> orderFlightList) {
        // The wrapper list is cleared first. A null source leaves it empty and leaves the parent's
        // flight list untouched.
        orderFlightListEx.clear();
        if (orderFlightList != null) {
            setOrderFlightList(orderFlightList);
            for (NTFOrderFlightListItem item : orderFlightList) {
                orderFlightListEx.add(new NTFOrderFlightListItemEx(item));
            }
        }
    }

}
