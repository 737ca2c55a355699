/*
 * Extends an order-flight list item by copying another item's order, flight info, order items and
 * shop extras. It builds a parallel list that wraps each order item in an NTFOrderItemRef, so each
 * item can carry a checked flag. The wrapper list is cleared and rebuilt, not appended to, each
 * time the order items are set.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NTFOrderFlightListItemEx extends NTFOrderFlightListItem
        implements
        Serializable {
    private ArrayList<NTFOrderItemRef> orderItemListRef = new ArrayList<NTFOrderItemRef>();

    public NTFOrderFlightListItemEx(NTFOrderFlightListItem val) {
        // A null source leaves every field unset and the wrapper list empty.
        if (val != null) {
            setOrder(val.getOrder());
            setOrderFlightInfo(val.getOrderFlightInfo());
            setOrderItemRefList(val.getOrderItemList());
            setShopItemExtraList(val.getShopItemExtraList());
        }
    }

    public ArrayList<NTFOrderItemRef> getOrderItemRefList() {
        return orderItemListRef;
    }

    private void setOrderItemRefList(List<NTFOrderItem> orderItemList) {
        super.setOrderItemList(orderItemList);

        // Reads the list back through the getter so the wrappers match what the parent now holds.
        // A null list leaves the wrapper list empty.
        List<NTFOrderItem> list = getOrderItemList();
        orderItemListRef.clear();
        if (list != null) {
            for (NTFOrderItem item : list) {
                NTFOrderItemRef itemRef = new NTFOrderItemRef(item);
                orderItemListRef.add(itemRef);
            }
        }
    }

}
