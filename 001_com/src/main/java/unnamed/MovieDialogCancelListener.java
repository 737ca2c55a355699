/*
 * Negative-button listener for the movie download dialog in openUrl; its onClick takes no action.
 */
package unnamed;

import android.content.DialogInterface;

class MovieDialogCancelListener implements DialogInterface.OnClickListener {
    final AwardListAdapter adapter;

    MovieDialogCancelListener(AwardListAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
