/*
 * Handles the cancel button of the optional update dialog; it takes no action and leaves the
 * updater untouched.
 */
package com.common.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final VersionUpdater updater;

    CancelClickListener(VersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
