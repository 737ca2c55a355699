/*
 * Feeds a list with coupon rows. setCoupons wraps each coupon in a reference object, sorts the
 * references with CouponComparator so usable coupons lead, then invalidates the list. getView
 * binds one row per coupon and reuses row views through a CouponViewHolder kept as the view's tag.
 * The adapter-wide available flag only picks the card background; each coupon's own availability
 * decides the mask, the status text and the section header.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.airticket.model.NTFCoupon;
import com.netease.airticket.model.reference.NTFCouponRef;
import com.netease.railwayticket.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponListAdapter extends BaseAdapter {
    private ArrayList<NTFCouponRef> coupons = new ArrayList<>();
    /**
     * Set once at construction; it picks one of two card backgrounds, the same one for every row.
     */
    private boolean available;
    private final String datePattern = "yyyy-MM-dd";
    /**
     * Shared by both validity dates; getView passes it timestamps in milliseconds wrapped in Date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.CHINA);

    //ui
    private Context context;

    public CouponListAdapter(Context context, boolean available) {
        this.available = available;
        this.context = context;
    }

    /**
     * A null list just empties the adapter. The sort runs before the notification, so rows and
     * section headers are bound in comparator order.
     */
    public void setCoupons(List<NTFCoupon> coupons) {
        this.coupons.clear();
        if (coupons != null) {
            for (NTFCoupon coupon : coupons) {
                this.coupons.add(new NTFCouponRef(coupon));
            }
        }
        Collections.sort(this.coupons, new CouponComparator());
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NTFCouponRef couponRef = (NTFCouponRef) getItem(position);
        NTFCoupon coupon = couponRef.getCoupon();
        CouponViewHolder holder;
        // Only a fresh row is inflated and has its children looked up; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coupon, null);
            holder = new CouponViewHolder(this);
            holder.lyCoupon = convertView.findViewById(R.id.ly_coupon);
            holder.textName = (TextView) convertView.findViewById(R.id.text_name);
            holder.textDesc = (TextView) convertView.findViewById(R.id.text_desc);
            holder.textValidDate = (TextView) convertView.findViewById(R.id.text_valid_date);
            holder.textPrice = (TextView) convertView.findViewById(R.id.text_price);
            holder.textStatus = (TextView) convertView.findViewById(R.id.text_status);
            holder.textCategory = (TextView) convertView.findViewById(R.id.text_category);
            holder.layoutMask = convertView.findViewById(R.id.layout_mask);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        //background
        if (available) {
            holder.lyCoupon.setBackgroundResource(R.drawable.coupon_bg_available);
        } else
            holder.lyCoupon.setBackgroundResource(R.drawable.jipiao_coupon);

        //基本信息
        holder.textName.setText(coupon.getCodeName());
        holder.textDesc.setText(coupon.getCouponDesc());
        String s1 = dateFormat.format(new Date(coupon.getInvalidTime()));
        String s0 = dateFormat.format(new Date(coupon.getAssignTime()));
        //time
        holder.textValidDate.setText("有效期:" + s0 + "至" + s1);

        // Both branches set the mask, because a recycled row may still show the state of the row
        // it was last bound to.
        if (couponRef.isAvailable()) {
            holder.textStatus.setText("");
            holder.layoutMask.setVisibility(View.GONE);
        } else {
            holder.layoutMask.setVisibility(View.VISIBLE);
            // Status codes 0, 1, 3 and 4 each get their own label; any other code falls back to
            // the generic unavailable label.
            if (coupon.getStatus() == 0) {
                holder.textStatus.setText("已过期");
            } else if (coupon.getStatus() == 1) {
                holder.textStatus.setText("可兑换");
            } else if (coupon.getStatus() == 3) {
                holder.textStatus.setText("已使用");
            } else if (coupon.getStatus() == 4) {
                holder.textStatus.setText("已锁定");
            } else {
                holder.textStatus.setText("不可用");
            }
        }
        holder.textPrice.setText("" + coupon.getCodeAmount());

        //断点
        holder.textCategory.setText(couponRef.isAvailable() ? "可用红包" : "不可用红包");
        // A header shows on the first row and wherever availability differs from the row above.
        // Because the list is sorted usable-first, rows [usable, usable, unusable] show headers
        // only at positions 0 and 2.
        if (position == 0) {
            holder.textCategory.setVisibility(View.VISIBLE);
        } else {
            NTFCouponRef prev = (NTFCouponRef) getItem(position - 1);
            if (couponRef.isAvailable() != prev.isAvailable()) {
                holder.textCategory.setVisibility(View.VISIBLE);
            } else {
                holder.textCategory.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
