/*
 * Handles the cancel button of the forced-update dialog: declining finishes the host activity
 * instead of letting it go on with the outdated version.
 */
package com.common.util;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final VersionUpdater updater;

    ExitClickListener(VersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.activity.finish();
    }
}
