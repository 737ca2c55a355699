/*
 * Requests one page of the user's coupons. The login id and token, the status and the paging
 * values all go out as query parameters, and the security flag is set on the request data. The
 * JSON reply is mapped onto GetMyCouponResponse, whose list defaults to an empty array.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.httpclient.HttpRequest;
import com.netease.airticket.model.NTFCoupon;

import unnamed.JsonMapper;

/**
 * Get my coupons (all states, one page)
 */
public class GetMyCouponsRequest extends HttpRequestTask {

    /**
     * 查询状态：空字符串为全部，1 可用，0 过期
     */
    String status;

    /**
     * The page number and page size are sent unchanged, with no range check here.
     */
    int page_no;

    int page_size;

    String login_id;

    String login_token;

    public GetMyCouponsRequest(String status, int page_no, int page_size, String login_id, String login_token) {
        this.status = status;
        this.page_no = page_no;
        this.page_size = page_size;
        this.login_id = login_id;
        this.login_token = login_token;
    }

    @Override
    protected HttpRequest createSendData() {
        String url = "http://service.example/m/order/code_list.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);
        reqData.setSecurity(true);
        reqData.addGetParam("login_id", login_id);
        reqData.addGetParam("login_token", login_token);
        // An empty status is sent as "status=" rather than left out, so the server still receives
        // the all-states value.
        reqData.addGetParam("status", status);
        reqData.addGetParam("page_no", page_no);
        reqData.addGetParam("page_size", page_size);
        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {

            @Override
            protected ResponseParser createParser() {
                return null;
            }

            @Override
            protected BaseResponse parser(String resultString) {
                return JsonMapper.getInstance().fromJson(resultString, GetMyCouponResponse.class);
            }
        };
    }

    /**
     * Response of getting my coupons
     */
    public static class GetMyCouponResponse extends BaseResponse {

        /**
         * List of coupons
         */
        private NTFCoupon[] list = new NTFCoupon[0];

        /**
         * A null array leaves the empty default in place, so a response filled this way returns a
         * non-null array from getList. MyCouponsCallback passes that array straight to
         * Arrays.asList.
         */
        public void setObject(NTFCoupon[] object) {
            if (object != null) {
                list = object;
            }
        }

        public NTFCoupon[] getList() {
            return list;
        }
    }
}
