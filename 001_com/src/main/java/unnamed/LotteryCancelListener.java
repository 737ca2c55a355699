/*
 * Negative-button listener for the lottery download dialog in openUrl; its onClick takes no
 * action.
 */
package unnamed;

import android.content.DialogInterface;

class LotteryCancelListener implements DialogInterface.OnClickListener {
    final AwardListAdapter adapter;

    LotteryCancelListener(final AwardListAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
