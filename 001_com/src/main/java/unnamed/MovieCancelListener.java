/*
 * Negative-button listener for the download dialog in openMovieUrl; its onClick takes no action.
 */
package unnamed;

import android.content.DialogInterface;

class MovieCancelListener implements DialogInterface.OnClickListener {
    final AwardListAdapter adapter;

    MovieCancelListener(AwardListAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
