/*
 * Describes one calendar month cell that also carries a fare price, a special-price flag and an
 * option to show an original-date label. The constructor derives the hint text from these, and
 * resetHint() later recomputes it from the same fields.
 */
package com.netease.railwayticket.view.timessquare;

import com.common.util.CommonUtil;

import java.util.Date;

class AirMonthCellDescriptor extends MonthCellDescriptor {
    /**
     * 默认情况下待显示的price（低)，小于0表示不显示
     */
    private Float price = -1F;
    /**
     * 默认不显示对应的原日期
     */
    private boolean bDrawOriginDateText = false;
    /**
     * 是否带有特价标签
     */
    private Boolean ifSpeicalPrice;
    AirMonthCellDescriptor(Date date, boolean isCurrentMonth, boolean isSelectable,
                           boolean isToday, boolean isHighlighted, int value, RangeState rangeState , Float price, Boolean ifSpeicalPrice, boolean bDrawOriginDateText) {
        super(date, isCurrentMonth, isSelectable, isToday, isHighlighted, value, rangeState);
        this.price = price;
        this.ifSpeicalPrice = ifSpeicalPrice;
        this.bDrawOriginDateText = bDrawOriginDateText;
        // A price hint appears only for a positive price on a selectable day of the current month;
        // for example, price 0 or a day outside the month gives an empty hint.
        if (price > 0 && isCurrentMonth && isSelectable) {
            resetHint("¥" + CommonUtil.formatNumber(price));
        } else {
            resetHint("");
        }
        // Set after the price branch, so the original-date label replaces any price hint.
        if (bDrawOriginDateText) {
            hintText = "原日期";
        }
        resetday();
        resetRest();
    }

    /**
     * Unlike the constructor, this keeps the existing hint when the price is positive and ignores
     * the month and selectability checks.
     */
    @Override
    public void resetHint() {
        if (bDrawOriginDateText) {
            resetHint("原日期");
        }
        else {
            if (price <= 0) {
                resetHint("");
            }
        }
    }

    public void resetHint(String hint) {
        hintText = hint;
    }

    public Float getPrice() {
        return price;
    }

    /**
     * This does not update hintText.
     */
    public void setPrice(Float price) {
        this.price = price;
    }

    public Boolean getIfSpeicalPrice() {
        return ifSpeicalPrice;
    }

    public void setIfSpeicalPrice(Boolean ifSpeicalPrice) {
        this.ifSpeicalPrice = ifSpeicalPrice;
    }
}
