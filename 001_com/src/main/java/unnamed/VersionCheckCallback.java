/*
 * Handles the reply to the version check started by AppHelper.checkAppVersion. A successful
 * VersionCheckResponse goes, with the silent flag, to VersionUpdater. A failed or null reply
 * becomes an error toast unless silent is set.
 */
package unnamed;

import android.app.Activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.common.util.VersionUpdater;
import com.netease.railwayticket.request.CheckVersionRequest;

final class VersionCheckCallback implements RequestListener {
    final Activity activity;
    final boolean silent;

    VersionCheckCallback(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public void onRequestComplete(BaseResponse result) {
        if(result != null && result.isSuccess()) {
            // A successful reply of any other type is ignored.
            if(result instanceof CheckVersionRequest.VersionCheckResponse) {
                CheckVersionRequest.VersionCheckResponse checkResponse = (CheckVersionRequest.VersionCheckResponse)result;
                VersionUpdater versionUpdater = new VersionUpdater(this.activity);
                versionUpdater.checkVersionWithListener(checkResponse, this.silent);
            }
        } else {
            String errorMsg = this.activity.getString(com.netease.railwayticket.R.string.error_fail_to_get_version);
            if(result != null) {
                // The response's debug info is appended right after the localized message, with no
                // separator.
                errorMsg = errorMsg + result.getDebugInfo();
            }

            if(!this.silent) {
                ToastUtil.showToast(this.activity, errorMsg);
            }
        }

    }
}
