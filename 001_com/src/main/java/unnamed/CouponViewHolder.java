/*
 * Holds the child views of one coupon row so that CouponListAdapter.getView can rebind a recycled
 * row without calling findViewById again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class CouponViewHolder {
    /**
     * Owning adapter, passed in when getView creates the holder for a freshly inflated row.
     */
    final CouponListAdapter adapter;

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
     * 卡券
     */
    View lyCoupon;
    /**
     * 遮罩
     */
    View layoutMask;

    CouponViewHolder(CouponListAdapter adapter) {
        this.adapter = adapter;
    }
}
