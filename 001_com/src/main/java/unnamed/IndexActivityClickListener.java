/*
 * Click handler for one promotion row. With an active network it opens the entry's link in
 * SubTabWebViewActivity and logs a one-based event. Without a network it only shows a short toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.netease.airticket.model.NTFIndexActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.tech.analysis.MobileAnalysis;

class IndexActivityClickListener implements View.OnClickListener {

    final IndexActivityAdapter adapter;
    final NTFIndexActivity activity;
    final int position;

    IndexActivityClickListener(IndexActivityAdapter adapter, NTFIndexActivity activity, int position) {
        this.adapter = adapter;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isNetworkAvailable(adapter.context)) {
            // The link URL is carried as the intent's action string, and setClass names the target
            // activity explicitly.
            Intent intent = new Intent(activity.getLinkUrl());
            intent.setClass(adapter.context, SubTabWebViewActivity.class);
            adapter.context.startActivity(intent);
            // position 0 logs "HuoDong-1". The event is logged only when the page is actually
            // started.
            MobileAnalysis.getInstance().addEvent("HuoDong-" + (position + 1), "");
        } else {
            Toast.makeText(adapter.context, "网络不给力，查看一下网络状况哈~", Toast.LENGTH_SHORT).show();
        }
    }
}
