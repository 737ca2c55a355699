/*
 * Turns a list of promotion entries into image rows stacked in a LinearLayout. fillLayout calls
 * getView for each entry; getView inflates a new row, starts its image load and attaches an
 * IndexActivityClickListener. loadImage first shows a rotating placeholder sized to a 672 by 237
 * ratio, then lets Picasso fetch the real image. ImageFitTransformation then calls resizeImage
 * again with the real dimensions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFIndexActivity;
import com.netease.railwayticket.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IndexActivityAdapter extends BaseAdapter {

    private List<NTFIndexActivity> activities;
    Context context;
    /**
     * Placeholders rotate by position: row 4 uses index 4 % 3 = 1, the second drawable.
     */
    private int placeholders[] = new int[]{R.drawable.banner_pic_holder_1, R.drawable.banner_pic_holder_2, R.drawable.banner_pic_holder_3};

    public IndexActivityAdapter(Context context, List<NTFIndexActivity> data) {
        this.context = context;
        setActivities(data);
    }

    /**
     * Null becomes an empty list. A non-null list is kept by reference, and no change notification
     * is sent.
     */
    public void setActivities(List<NTFIndexActivity> activities) {
        if (activities != null) {
            this.activities = activities;
        } else {
            this.activities = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is always replaced by a new inflation, which lets addItemViews call this
        // with a null convertView and a null parent.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.view_index_activity, null);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_activity);

        final NTFIndexActivity activity = activities.get(position);

        // A failure while starting the image load is printed, and the row is still returned with
        // its click listener.
        try {
            loadImage(imageView, activity.getImgUrl(), position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setOnClickListener(new IndexActivityClickListener(this, activity, position));

        return convertView;
    }

    private void loadImage(ImageView view, String imgUrl, int position) {
        int defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.index_padding_default);
        int imagePadding = context.getResources().getDimensionPixelSize(R.dimen.index_activity_padding_image);
        view.setImageResource(placeholders[position % placeholders.length]); //占位图
        // Reserves space at the placeholder ratio so the row already has its height before the
        // real image arrives.
        resizeImage(view, defaultPadding, imagePadding, 672, 237); //占位大小
        // A null or empty URL leaves only the placeholder.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(context)
                    .load(imgUrl)
                    .transform(new ImageFitTransformation(this, view, defaultPadding, imagePadding))
                    .placeholder(placeholders[position % placeholders.length])
                    .into(view);
        }
    }

    /**
     * Sizes the view from the screen width less the default padding on both sides. Example: screen
     * width 1080, defaultPadding 30 and imagePadding 6 with a 672 by 237 image give a content
     * width of 1020, so width = 1032 and height = (int)(1020 / 672 * 237) + 12 = 359 + 12 = 371.
     * Any exception is printed and the size is left unchanged.
     */
    final void resizeImage(ImageView view,
                           int defaultPadding, int imagePadding,
                           int imageWidth, int imageHeight) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int marginDepanding = width - defaultPadding * 2;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = marginDepanding + imagePadding * 2;
            params.height = (int) (((float) marginDepanding) / imageWidth * imageHeight) + imagePadding * 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillLayout(LinearLayout layout) {
        // With no entries the layout is left as it is.
        if (activities.size() > 0) {
            layout.removeAllViews();
            addItemViews(layout);
        }
    }

    private void addItemViews(LinearLayout layout) {
        for (int i = 0; i < activities.size(); i++) {
            View view = getView(i, null, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The last row gets a 5 dp bottom margin and every other row a 1 dp gap.
            if (activities.size() >= 1 && i == activities.size() - 1) {
                lp.setMargins(0, 0, 0, CommonUtil.dipToPx(context, 5));
            } else {
                lp.setMargins(0, 0, 0, CommonUtil.dipToPx(context, 1));
            }
            layout.addView(view, lp);
        }
    }

    /**
     * Returns false for a null context or when no network is active; otherwise it returns whether
     * the active network is available.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = connectMgr.getActiveNetworkInfo();
            if (nwInfo != null) {
                return nwInfo.isAvailable();
            }
        }
        return false;
    }

}
