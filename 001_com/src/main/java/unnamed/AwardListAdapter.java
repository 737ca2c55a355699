/*
 * Backs a list of award rows. setAwards replaces the held list, and getView binds each award into
 * a recycled row, then changes that layout by type and by status. Each row's button gets an
 * AwardButtonClickListener and the code text gets a CopyCodeLongClickListener; both reach back
 * into this adapter for its context. The three open methods parse an app URL. If the matching app
 * is not installed, they show a download dialog; otherwise they start an activity with the URI as
 * intent data.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.airticket.model.NTFAward;
import com.netease.railwayticket.R;
import com.netease.railwayticket.view.AlertDialog;
import com.common.util.CommonUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AwardListAdapter extends BaseAdapter {
    final Context context;
    /**
     * The pattern is fixed with a China locale, so expiry dates look the same on any device
     * locale. The one shared instance is used only from getView.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Owned copy: setAwards copies into it, so later changes to the caller's list do not alter the
     * rows.
     */
    private final ArrayList<NTFAward> awards = new ArrayList<NTFAward>();

    public AwardListAdapter(Context context) {
        this.context = context;
    }

    public void setAwards(List<NTFAward> awards) {
        // The old awards are cleared before the copy. A null argument therefore leaves the list
        // empty and then throws from addAll.
        this.awards.clear();
        this.awards.addAll(awards);
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return awards.size();
    }

    @Override
    public Object getItem(int position) {
        return awards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NTFAward award = (NTFAward) getItem(position);

        // A reused convertView still carries the previous award's texts, visibilities and enabled
        // state. That is why every field is reset below before the type and status overrides.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_award, parent, false);
        }

        ImageView iconImage = (ImageView) ViewFinder.findViewCached(convertView, R.id.image_icon);
        TextView nameText = (TextView) ViewFinder.findViewCached(convertView, R.id.text_name);
        TextView validDateText = (TextView) ViewFinder.findViewCached(convertView, R.id.text_valid_date);
        TextView descText = (TextView) ViewFinder.findViewCached(convertView, R.id.text_desc);
        View layoutExchange = ViewFinder.findViewCached(convertView, R.id.layout_exchange);
        TextView textExchange = (TextView) ViewFinder.findViewCached(convertView, R.id.text_exchange);
        Button button = (Button) ViewFinder.findViewCached(convertView, R.id.btn_action);

        iconImage.setBackgroundResource(R.drawable.award_trip);
        // loadImage skips an empty picture URL, so the fixed background set just before stays as
        // the visible fallback.
        loadImage(award.getPictureUrl(), iconImage);

        nameText.setText(award.getTypeName());

        // The invalid time is read as milliseconds since the epoch and shown in the device's
        // default time zone.
        Date date = new Date(award.getInvalidTime());
        validDateText.setText("有效期至:" + dateFormat.format(date));
        descText.setText(award.getCouponDesc());
        layoutExchange.setVisibility(View.VISIBLE);
        textExchange.setText(award.getCode());
        textExchange.setOnLongClickListener(new CopyCodeLongClickListener(this, award));

        button.setText("去兑换");
        button.setVisibility(View.VISIBLE);

        validDateText.setVisibility(View.VISIBLE);

        // The type overrides only change what differs from the defaults. Type 4 replaces the name,
        // hides expiry and code, and builds its text from the group order id. Type 5 relabels the
        // button and hides the code. Type 7 hides expiry, code and button. All other types keep
        // the defaults.
        if (award.getType() == 4) {
            nameText.setText(award.getCouponDesc());
            validDateText.setVisibility(View.GONE);
            layoutExchange.setVisibility(View.GONE);
            descText.setText("订单" + award.getGorderId() + "获得免单！我们将在出票成功后3个工作日内将票款金额打入您的悦途宝中，请注意查看。如有问题请联系客服。");
            button.setText("查看悦途宝");
        } else if (award.getType() == 5) {
            button.setText("去刮奖");
            layoutExchange.setVisibility(View.GONE);
            descText.setText(award.getCouponDesc());
        } else if (award.getType() == 7) {
            validDateText.setVisibility(View.GONE);
            layoutExchange.setVisibility(View.GONE);
            descText.setText(award.getCouponDesc());
            button.setVisibility(View.GONE);
        }

        // Status is applied last, so it wins over type. Status 5 hides the code and forces the
        // button visible but disabled, even for type 7. Any other status re-enables a button that
        // a recycled row left disabled.
        if (award.getStatus() == 5) {
            layoutExchange.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setText("已过期");
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }

        final String url = award.getAndroidAppDownloadUrl();
        final String androidAppUrl = award.getAndroidAppUrl();
        // A new listener is attached on every bind, so a recycled row never acts on its previous
        // award.
        button.setOnClickListener(new AwardButtonClickListener(this, award, androidAppUrl, url));

        return convertView;
    }

    private void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(imageView);
        }
    }

    /**
     * Callers pass a non-null app URL, because AwardButtonClickListener checks for null first. For
     * the lottery scheme, either of two packages counts as installed; the movie scheme needs one.
     * A missing app gives a dialog and an early return. Otherwise, and for any other scheme,
     * control falls through to the URI intent, and failures are printed and ignored.
     */
    void openUrl(String androidAppUrl, String url) {
        Uri parse = Uri.parse(androidAppUrl);
        if ("ntescaipiao".equals(parse.getScheme())) {
            if (!CommonUtil.isPackageInstalled(context, "com.netease.caipiao")
                    && !CommonUtil.isPackageInstalled(context, "com.netease.caipiaolede")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("下载悦途彩票，立即赢取1000万大奖！")
                        .setNegativeButton("取消", new LotteryCancelListener(this))
                        .setPositiveButton("立即下载", new LotteryDownloadListener(this, url)).create().show();
                return;
            }

        } else if ("movieticket163.appinterface".equals(parse.getScheme())) {
            if (!CommonUtil.isPackageInstalled(context, "com.netease.movie")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("下载悦途电影票，周周有特价！").setNegativeButton("取消", new MovieDialogCancelListener(this))
                        .setPositiveButton("立即下载", new MovieDownloadListener(this, url)).create().show();
                return;
            }
        }

        Intent intent = new Intent();

        try {
            intent.setData(parse);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the lottery scheme is checked here. Any other scheme, or an installed app, goes
     * straight to the URI intent.
     */
    final void openLotteryUrl(String androidAppUrl, String url) {
        Uri parse = Uri.parse(androidAppUrl);
        if ("ntescaipiao".equals(parse.getScheme())
                && (!CommonUtil.isPackageInstalled(context, "com.netease.caipiao") && !CommonUtil.isPackageInstalled(
                        context, "com.netease.caipiaolede"))) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("下载悦途彩票，立即赢取1000万大奖！")
                    .setNegativeButton("取消", new LotteryDialogCancelListener(this))
                    .setPositiveButton("立即下载", new LotteryFallbackDownloadListener(this, url)).create().show();
        } else {
            Intent intent = new Intent();
            try {
                intent.setData(parse);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The movie counterpart: the download dialog appears only for the movie scheme with the app
     * missing. Every other case goes to the URI intent.
     */
    final void openMovieUrl(String androidAppUrl, String url) {
        Uri parse = Uri.parse(androidAppUrl);
        if ("movieticket163.appinterface".equals(parse.getScheme())
                && !CommonUtil.isPackageInstalled(context, "com.netease.movie")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("下载悦途电影票，周周有特价！").setNegativeButton("取消", new MovieCancelListener(this))
                    .setPositiveButton("立即下载", new MovieFallbackDownloadListener(this, url)).create().show();
        } else {
            Intent intent = new Intent();
            try {
                intent.setData(parse);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
