/*
 * Routes a tap on an award row's action button by the award's type and app URL. Type 4 opens the
 * wallet screen. Type 5 opens the in-app web view on a fixed page address with the award's group
 * order id appended. An app URL starting with "http" opens in the same web view. Any other
 * non-null app URL goes to the adapter's movie, lottery or general open method, which may first
 * offer an app download.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.airticket.model.NTFAward;
import com.netease.railwayticket.activity.MyWalletActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;

class AwardButtonClickListener implements View.OnClickListener {
    final NTFAward award;
    final AwardListAdapter adapter;
    final String actionUrl;
    final String downloadUrl;

    AwardButtonClickListener(final AwardListAdapter adapter1, final NTFAward award, final String actionUrl,
            final String url) {
        adapter = adapter1;
        this.award = award;
        this.actionUrl = actionUrl;
        downloadUrl = url;
    }

    @Override
    public void onClick(View view) {

        if (this.award.getType() == 4) {
            Intent myWalletIntent = new Intent(adapter.context, MyWalletActivity.class);
            adapter.context.startActivity(myWalletIntent);
        } else if (this.award.getType() == 5) {
            String url = "http://trip.example/huoche/activity/scratchCard.do?gorderId=" + this.award.getGorderId();
            Intent intent = new Intent(url);
            intent.setClass(adapter.context, SubTabWebViewActivity.class);
            adapter.context.startActivity(intent);
        } else if (actionUrl != null && actionUrl.startsWith("http")) {
            Intent i = new Intent(adapter.context, SubTabWebViewActivity.class);
            try {
                i.setAction(actionUrl);
                adapter.context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionUrl != null) {
            if (this.award.getType() == 1) {
                adapter.openMovieUrl(actionUrl, downloadUrl);
            } else if (this.award.getType() == 2) {
                adapter.openLotteryUrl(actionUrl, downloadUrl);
            } else {
                adapter.openUrl(actionUrl, downloadUrl);
            }
        }
    }
}
