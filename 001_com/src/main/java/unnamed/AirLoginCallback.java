/*
 * Receives the air-ticket login result started by AppHelper.autoLogin. On success the returned
 * login data goes into AppContext; otherwise the shared AccountSession's stored account is
 * cleared.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFAirLoginResponse;
import com.netease.railwayticket.context.AppContext;

final class AirLoginCallback implements NTBaseService.AirServiceListener {

    @Override
    public void onRequestComplete(BaseResponse result){
        // The cast expects an NTFAirLoginResponse; any other response type throws
        // ClassCastException.
        NTFAirLoginResponse response = (NTFAirLoginResponse) result;
        this.handleLoginResponse(response);
    }


    public void handleLoginResponse(NTFAirLoginResponse response) {
        if (response.isSuccess()) {
            AppContext.getInstance().setLogin(response.getData());
        } else {

            AccountSession.getInstance().clearAccount();

        }

    }
}
