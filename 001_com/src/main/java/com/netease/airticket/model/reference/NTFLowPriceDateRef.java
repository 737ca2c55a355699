/*
 * Wraps a low-price date entry and gives its price less a shared discount.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFLowPriceDate;

import java.io.Serializable;

public class NTFLowPriceDateRef implements Serializable {

    private NTFLowPriceDate lowPriceDate = null;
    /**
     * The field is static, so one value applies to every instance at once.
     */
    public static float pretential = 0;

    public NTFLowPriceDateRef(NTFLowPriceDate lowPriceDate) {
        this.lowPriceDate = lowPriceDate;
    }

    public NTFLowPriceDate getLowPriceDate() {
        return lowPriceDate;
    }

    public float getDisplayPrice() {
        // Subtracts pretential only when the result stays positive: a price of 500 less 30 shows
        // 470, while a price of 20 less 30 keeps 20.
        float displayPrice = lowPriceDate.getPrice();
        if (displayPrice - pretential > 0) {
            displayPrice = displayPrice - pretential;
        }
        return displayPrice;

    }

}
