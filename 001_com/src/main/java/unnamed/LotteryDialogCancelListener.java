/*
 * Negative-button listener for the download dialog in openLotteryUrl; its onClick takes no action.
 */
package unnamed;

import android.content.DialogInterface;

class LotteryDialogCancelListener implements DialogInterface.OnClickListener {
    final AwardListAdapter adapter;

    LotteryDialogCancelListener(AwardListAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
