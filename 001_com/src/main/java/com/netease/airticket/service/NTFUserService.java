/*
 * Sends each user-account request of the air-ticket client (device registration, login check,
 * passenger contacts, mailing addresses, account binding, home-page activity, coupons and awards)
 * through the inherited requestPath. Each method first gathers its request fields into a fresh
 * HashMap, either key by key from its arguments or by copying a param object's toMap() output. It
 * then passes a relative endpoint path, that map, a response class and the caller's listener, and
 * returns the NTFBaseRequest that requestPath gives back. The response class always matches the
 * listener's type parameter. The only state kept here is the lazily created shared instance
 * returned by getInstance.
 */
package com.netease.airticket.service;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.param.NTFAddAddrParam;
import com.netease.airticket.service.param.NTFAddContactParam;
import com.netease.airticket.service.param.NTFQueryCouponParam;
import com.netease.airticket.service.param.NTFUpdateAddrParam;
import com.netease.airticket.service.param.NTFUpdateContactParam;
import com.netease.airticket.service.request.NTFBaseRequest;
import com.netease.airticket.service.response.NTFAirLoginResponse;
import com.netease.airticket.service.response.NTFAssignCouponResponse;
import com.netease.airticket.service.response.NTFGetContactResponse;
import com.netease.airticket.service.response.NTFQueryAddrResponse;
import com.netease.airticket.service.response.NTFQueryAvailableCouponResponse;
import com.netease.airticket.service.response.NTFQueryAwardResponse;
import com.netease.airticket.service.response.NTFQueryCouponResponse;
import com.netease.airticket.service.response.NTFQueryIndexActivityResponse;

import java.util.HashMap;
import java.util.Map;

public class NTFUserService extends NTBaseService {

    /**
     * Single shared service object; it stays null until the first getInstance call creates it and
     * is never reset in this class.
     */
    private static NTFUserService instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one NTFUserService.
     */
    public static NTFUserService getInstance() {
        if (instance == null) {
            instance = new NTFUserService();
        }
        return instance;
    }

    /**
     * 注册设备信息，用于推送消息
     *
     * @param push_token  消息群组id
     * @param clientVersion 客户端版本
     * @param mobileOsType 设备系统，Android IOS
     * @return NTFBaseRequest
     */
    public NTFBaseRequest regDevice(String push_token,
                                    String clientVersion,
                                    String mobileOsType,
                                    AirServiceListener<BaseResponse> listener) {
        // The Java arguments are camelCase but the keys sent are snake_case, e.g. clientVersion
        // goes out as "client_version"; no login_id or login_token is part of this request.
        Map<String, Object> param = new HashMap<>();
        param.put("push_token", push_token);
        param.put("client_version", clientVersion);
        param.put("mobile_os_type", mobileOsType);

        return requestPath("encrypt/m/reg.do", param, BaseResponse.class, listener);
    }

    /**
     * 登陆权限验证
     *
     * @param login_id  登陆帐号
     * @param login_token 登陆口令
     * @return NTFBaseRequest
     */
    public NTFBaseRequest loginAirTicket(String login_id,
                                         String login_token,
                                         AirServiceListener<NTFAirLoginResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("login_id", login_id);
        param.put("login_token", login_token);
        // The class stores no credential, so each method below that sends login_id and login_token
        // gets them again from its caller.
        return requestPath("encrypt/login/init.do", param, NTFAirLoginResponse.class, listener);
    }


    /**
     * 获取最近使用的联系人列表
     *
     * @param login_id  登陆帐号
     * @param login_token 登陆口令
     * @return NTFBaseRequest
     */
    public NTFBaseRequest getContacts(String login_id,
                                      String login_token,
                                      AirServiceListener<NTFGetContactResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("login_id", login_id);
        param.put("login_token", login_token);
        return requestPath("encrypt/login/m/passengerinfo/get.do", param, NTFGetContactResponse.class, listener);
    }

    /**
     * 添加联系人
     *
     * @param addContactParam 联系人信息
     * @return NTFBaseRequest
     */
    public NTFBaseRequest addContact(NTFAddContactParam addContactParam,
                                     AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        // putAll copies every entry of the param object's toMap() into this method's own map,
        // credentials included; fields never set are copied as null values rather than left out,
        // e.g. phone and nationality after the eight-argument NTFAddContactParam constructor.
        param.putAll(addContactParam.toMap());
        return requestPath("encrypt/login/m/passengerinfo/add.do", param, BaseResponse.class, listener);
    }

    /**
     * 批量添加联系人
     *
     * @param login_id  登陆帐号
     * @param login_token 登陆口令
     * @param passengerJsonStr 联系人
     * @return NTFBaseRequest
     */
    public NTFBaseRequest batchAddContact(String login_id,
                                          String login_token,
                                          String passengerJsonStr,
                                          AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("login_id", login_id);
        param.put("login_token", login_token);
        // passengerJsonStr is forwarded as one opaque string; no JSON is built or checked here, so
        // the caller has to serialize the passenger list itself.
        param.put("passengerJsonStr", passengerJsonStr);
        return requestPath("encrypt/login/m/passengerinfo/batchAdd.do", param, BaseResponse.class, listener);
    }

    /**
     * 删除联系人
     *
     * @param login_id  登陆帐号
     * @param login_token 登陆口令
     * @param pId  联系人主键
     * @param idNo 证件号
     * @return NTFBaseRequest
     */
    public NTFBaseRequest deleteContact(String login_id,
                                        String login_token,
                                        long pId,
                                        String idNo,
                                        AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("login_id", login_id);
        param.put("login_token", login_token);
        // pId is autoboxed to a Long in the map, whereas deleteAddress below takes an int and
        // boxes an Integer.
        param.put("pId", pId);
        param.put("idNo", idNo);
        return requestPath("encrypt/login/m/passengerinfo/delete.do", param, BaseResponse.class, listener);
    }

    /**
     * 更新联系人(一次只能更新一个联系人)
     *
     * @param updateContactParam 联系人信息
     * @return NTFBaseRequest
     */
    public NTFBaseRequest updateContact(NTFUpdateContactParam updateContactParam, AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        // Unlike addContact, the map from NTFUpdateContactParam also carries pId and oldId, so the
        // entry to change is named by the param object; a pId never set arrives as 0.
        param.putAll(updateContactParam.toMap());
        return requestPath("encrypt/login/m/passengerinfo/modify.do", param, BaseResponse.class, listener);
    }


    /**
     * 校验手机号是否一网通用户
     *
     * @param mobile 手机号码
     * @return NTFBaseRequest
     */
    public NTFBaseRequest verifyMobile(String mobile, AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", mobile);
        // The only key is "mobile"; unlike the encrypt/login/... paths, no login_id or login_token
        // is attached.
        return requestPath("encrypt/m/verifyMobile.do", param, BaseResponse.class, listener);
    }

    /**
     * 添加邮寄地址
     *
     * @param addAddrParam 地址信息
     * @return NTFBaseRequest
     */
    public NTFBaseRequest addAddress(NTFAddAddrParam addAddrParam, AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.putAll(addAddrParam.toMap());
        return requestPath("encrypt/login/m/contactAddr/add.do", param, BaseResponse.class, listener);
    }

    /**
     * 删除邮寄地址
     * @param login_id     登陆帐号
     * @param login_token    登陆口令
     * @param pId   邮寄id
     * @return NTFBaseRequest
     */
    public NTFBaseRequest deleteAddress(String login_id,
                                        String login_token,
                                        int pId,
                                        AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("login_id", login_id);
        param.put("login_token", login_token);
        // pId is an int here and goes into the map as an Integer.
        param.put("pId", pId);
        return requestPath("encrypt/login/m/contactAddr/delete.do", param, BaseResponse.class, listener);
    }

    /**
     * 更新邮寄地址（只能更新一个地址）
     * @param updateAddrParam 地址信息
     * @return NTFBaseRequest
     */
    public NTFBaseRequest updateAddress(NTFUpdateAddrParam updateAddrParam, AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        // NTFUpdateAddrParam.toMap() always includes province, city and district; after its
        // seven-argument constructor those three are null, and pId is 0 if the no-argument
        // constructor was used and the field never set.
        param.putAll(updateAddrParam.toMap());
        return requestPath("encrypt/login/m/contactAddr/modify.do", param, BaseResponse.class, listener);
    }


    /**
     * 查询邮寄地址
     * @param login_id     登陆帐号
     * @param login_token    登陆口令
     * @return NTFBaseRequest
     */
    public NTFBaseRequest queryAddress(String login_id, String login_token, AirServiceListener<NTFQueryAddrResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("login_id", login_id);
        param.put("login_token", login_token);
        return requestPath("encrypt/login/m/contactAddr/query.do", param, NTFQueryAddrResponse.class, listener);
    }

    /**
     * 绑定一网通帐号
     *
     * @param login_id     登陆帐号
     * @param login_token  登陆口令
     * @param tripAccount  要绑定的帐号
     * @return NTFBaseRequest
     */
    public NTFBaseRequest bindAccount(String login_id,
                                      String login_token,
                                      String tripAccount,
                                      AirServiceListener<BaseResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("login_id", login_id);
        param.put("login_token", login_token);
        // The argument is named tripAccount, but the endpoint receives it under the key
        // "trip163Account".
        param.put("trip163Account", tripAccount);
        return requestPath("encrypt/login/m/bindAccount.do", param, BaseResponse.class, listener);
    }

    /**
     * 查询首页活动
     * @return NTFBaseRequest
     */
    public NTFBaseRequest queryIndexActivity(AirServiceListener<NTFQueryIndexActivityResponse> listener) {
        // No parameters: an empty map is passed, and this path has neither the encrypt/ prefix nor
        // a .do suffix, unlike every other endpoint in this class.
        return requestPath("m/flight/indexPage", new HashMap<>(), NTFQueryIndexActivityResponse.class, listener);
    }

    /**
     * 领取折扣券
     * @param loginId 登陆帐号
     * @param loginToken 登陆口令
     * @param discountCode 折扣券码
     * @return NTFBaseRequest
     */
    public NTFBaseRequest assignCode(String loginId, String loginToken, String discountCode, AirServiceListener<NTFAssignCouponResponse> listener) {
    	Map<String, Object> param = new HashMap<>();
    	param.put("login_id", loginId);
    	param.put("login_token", loginToken);
    	// The coupon code goes out under the key "code", and the credentials use snake_case keys
    	// even though the arguments are camelCase loginId and loginToken.
    	param.put("code", discountCode);
        return requestPath("encrypt/login/coupon/assign_code.do", param, NTFAssignCouponResponse.class, listener);
    }

    /**
     * 查询可用的折扣券
     * @param loginId 登陆帐号
     * @param loginToken 登陆口令
     * @return NTFBaseRequest
     */
    public NTFBaseRequest queryAvailableCoupon(String loginId, String loginToken, AirServiceListener<NTFQueryAvailableCouponResponse> listener) {
    	Map<String, Object> param = new HashMap<>();
    	param.put("login_id", loginId);
    	// Only the credentials are sent; unlike queryAllCoupon there is no status or paging field.
    	param.put("login_token", loginToken);
        return requestPath("encrypt/login/coupon/available_code.do", param, NTFQueryAvailableCouponResponse.class, listener);
    }

    /**
     * 查询自己拥有所有的折扣券
     * @param queryCouponParam 查询信息
     * @return NTFBaseRequest
     */
    public NTFBaseRequest queryAllCoupon(NTFQueryCouponParam queryCouponParam, AirServiceListener<NTFQueryCouponResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        // NTFQueryCouponParam.toMap() always adds status, page_size and page_no; built with its
        // two-argument constructor they are null, which that class's field comments describe as
        // all coupons, 20 per page, page 1.
        param.putAll(queryCouponParam.toMap());
        return requestPath("encrypt/login/coupon/code_list.do", param, NTFQueryCouponResponse.class, listener);
    }

    /**
     * 查询自己拥有的非折扣券
     * @param loginId 登陆帐号
     * @param loginToken 登陆口令
     * @param pageSize 每页数量
     * @param pageNo 页码
     * @return NTFBaseRequest
     */
    public NTFBaseRequest queryAward(String loginId, String loginToken, String pageSize, String pageNo, AirServiceListener<NTFQueryAwardResponse> listener) {
    	Map<String, Object> param = new HashMap<>();
    	param.put("login_id", loginId);
    	param.put("login_token", loginToken);
    	// pageSize and pageNo are passed on as the strings given, e.g. "20" and "1", with no
    	// parsing or range check.
    	param.put("page_size", pageSize);
    	param.put("page_no", pageNo);
        return requestPath("encrypt/login/m/coupon/other/query.do", param, NTFQueryAwardResponse.class, listener);
    }
}
