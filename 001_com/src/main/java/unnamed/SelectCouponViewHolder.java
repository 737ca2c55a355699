/*
 * Holds the child views of one selectable coupon row, including the check mark, so
 * SelectCouponAdapter can rebind recycled rows without new lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SelectCouponViewHolder {
    /**
     * Owning adapter, passed in when getView creates the holder for a freshly inflated row.
     */
    final SelectCouponAdapter adapter;

    /**
     * 描述
     */
    TextView textDesc;
    /**
     * 有效期
     */
    TextView textValidDate;
    /**
     * 金额
     */
    TextView textPrice;
    /**
     * 状态
     */
    TextView textStatus;
    /**
     * 名称
     */
    TextView textName;
    /**
     * 分类
     */
    TextView textCategory;
    /**
     * 勾
     */
    ImageView imageCheck;
    /**
     * 卡券
     */
    View lyCoupon;


    SelectCouponViewHolder(SelectCouponAdapter adapter) {
        this.adapter = adapter;
    }
}
