/*
 * Positive-button listener for the dialog in openLotteryUrl. It opens the stored download URL with
 * ACTION_VIEW, and prints and ignores any exception from starting the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class LotteryFallbackDownloadListener implements DialogInterface.OnClickListener {
    final String url;
    final AwardListAdapter adapter;

    LotteryFallbackDownloadListener(final AwardListAdapter adapter1, final String url) {
        adapter = adapter1;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            adapter.context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
