/*
 * Feeds the coupon-picking list of SelectCouponActivity. setCoupons copies the given references,
 * sorts them with CouponComparator and invalidates the list. getView binds each row with a check
 * mark that follows the reference's chosen flag. Binding a chosen row also reports its position to
 * the activity, so the activity's selection is set as rows are drawn. Section headers are always
 * hidden here, and unusable coupons get a status label but no mask.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.airticket.model.NTFCoupon;
import com.netease.airticket.model.reference.NTFCouponRef;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.SelectCouponActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectCouponAdapter extends BaseAdapter {
    private SelectCouponActivity activity;
    ArrayList<NTFCouponRef> coupons = new ArrayList<>();
    private boolean available;
    private Context context;

    private final String datePattern = "yyyy-MM-dd";
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.CHINA);

    public SelectCouponAdapter(Context context, boolean available) {
        this.context = context;
        // Precondition: the context must be a SelectCouponActivity, or this cast throws
        // ClassCastException while the adapter is built.
        this.activity = (SelectCouponActivity) context;
        this.available = available;
    }

    /**
     * Copies the references into this adapter's own list, so sorting leaves the caller's list in
     * its order. A null argument makes addAll throw NullPointerException.
     */
    public void setCoupons(List<NTFCouponRef> couponRefs) {
        coupons.clear();
        coupons.addAll(couponRefs);
        Collections.sort(coupons, new CouponComparator());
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

        SelectCouponViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coupon, null);
            holder = new SelectCouponViewHolder(this);

            holder.textName = (TextView) convertView.findViewById(R.id.text_name);
            holder.textDesc = (TextView) convertView.findViewById(R.id.text_desc);
            holder.textValidDate = (TextView) convertView.findViewById(R.id.text_valid_date);
            holder.textPrice = (TextView) convertView.findViewById(R.id.text_price);
            holder.textStatus = (TextView) convertView.findViewById(R.id.text_status);
            holder.imageCheck = (ImageView) convertView.findViewById(R.id.image_check);
            holder.textCategory = (TextView) convertView.findViewById(R.id.text_category);
            holder.lyCoupon = convertView.findViewById(R.id.ly_coupon);
            convertView.setTag(holder);
        } else {
            holder = (SelectCouponViewHolder) convertView.getTag();
        }

        //background
        if (available) {
            // The background follows the adapter-wide flag, not the coupon's own availability.
            holder.lyCoupon.setBackgroundResource(R.drawable.coupon_bg_available);
        } else
            holder.lyCoupon.setBackgroundResource(R.drawable.jipiao_coupon);

        // The check mark is drawn as the image's background and is shown on every row.
        holder.imageCheck.setVisibility(View.VISIBLE);
        // Reports a one-based position: a chosen coupon in row 2 calls setSelectedPosition(3).
        // This runs each time that row is bound, not only when the choice changes.
        if (couponRef.isChosen()) {
            this.activity.setSelectedPosition(position + 1);
            holder.imageCheck.setBackgroundResource(R.drawable.check);
        } else {
            holder.imageCheck.setBackgroundResource(R.drawable.uncheck);
        }


        //基本信息
        holder.textName.setText(coupon.getCodeName());
        holder.textDesc.setText(coupon.getCouponDesc());
        String s1 = dateFormat.format(new Date(coupon.getInvalidTime()));
        String s0 = dateFormat.format(new Date(coupon.getAssignTime()));
        holder.textValidDate.setText("有效期:" + s0 + "至" + s1);
        // The shared row layout has a category header, and this list always hides it.
        holder.textCategory.setVisibility(View.GONE);

        if (couponRef.isAvailable()) {
            holder.textStatus.setText("");
        } else {
            // Only codes 3 and 4 get their own labels here; every other unusable status shows the
            // generic label.
            if (coupon.getStatus() == 3) {
                holder.textStatus.setText("已使用");
            } else if (coupon.getStatus() == 4) {
                holder.textStatus.setText("已锁定");
            } else {
                holder.textStatus.setText("不可用");
            }
        }

        holder.textPrice.setText("" + coupon.getCodeAmount());

        return convertView;
    }

}
