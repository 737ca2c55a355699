/*
 * Turns each air-ticket operation into a parameter map and a server path and sends it through
 * requestPath of the base class, which starts the request and reports the parsed response to the
 * given listener. Paths starting with "encrypt" set the request's third constructor flag; the
 * general rules, city list and special ticket paths do not. One shared instance is used, so
 * timeout and retry values set on it apply to every call that follows.
 */
package com.netease.airticket.service;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.param.NTFCouponDeleteParam;
import com.netease.airticket.service.param.NTFMatchPolicyParam;
import com.netease.airticket.service.param.NTFOrderParam;
import com.netease.airticket.service.param.NTFPayParam;
import com.netease.airticket.service.param.NTFQueryOrderParam;
import com.netease.airticket.service.param.NTFQuerySpecialTicketParam;
import com.netease.airticket.service.param.NTFReschduleParam;
import com.netease.airticket.service.param.NTFReturnTicketParam;
import com.netease.airticket.service.param.NTFUpgradeParam;
import com.netease.airticket.service.param.NTFVerifyAlipayParam;
import com.netease.airticket.service.request.NTFBaseRequest;
import com.netease.airticket.service.response.NTFCouponDeleteResponse;
import com.netease.airticket.service.response.NTFDailyLowestPriceResponse;
import com.netease.airticket.service.response.NTFGeneralRulesResponse;
import com.netease.airticket.service.response.NTFGetReturnReasonResponse;
import com.netease.airticket.service.response.NTFOrderResponse;
import com.netease.airticket.service.response.NTFPayResponse;
import com.netease.airticket.service.response.NTFQueryAirOrderListResponse;
import com.netease.airticket.service.response.NTFQueryCityInfoResponse;
import com.netease.airticket.service.response.NTFQuerySpecialTicketResponse;
import com.netease.airticket.service.response.NTFQueryTicketsResponse;

import java.util.HashMap;

public class NTFOrderTicketService extends NTBaseService
{
  private static NTFOrderTicketService instance = null;

  /**
   * Created on the first call and returned unchanged afterwards.
   */
  public static NTFOrderTicketService getInstance()
  {
    if (instance == null)
      instance = new NTFOrderTicketService();
    return instance;
  }

  /**
   * Sends an empty map; the reply is parsed as NTFGeneralRulesResponse.
   */
  public NTFBaseRequest getRules(NTBaseService.AirServiceListener<NTFGeneralRulesResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    return requestPath("query/generalRules.do", map, NTFGeneralRulesResponse.class, listener);
  }

  /**
   * Uses the keys departureCity and arrivalCity, while queryTickets uses arriveCity for the
   * arrival city, so the key names are not interchangeable.
   */
  public NTFBaseRequest queryLowestPrice(String departureCity, String arrivalCity, NTBaseService.AirServiceListener<NTFDailyLowestPriceResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("departureCity", departureCity);
    map.put("arrivalCity", arrivalCity);
    return requestPath("encrypt/m/dailyLowestPrice.do", map, NTFDailyLowestPriceResponse.class, listener);
  }

  /**
   * The version string is sent as given; nothing here checks it.
   */
  public NTFBaseRequest queryAirportCity(String version, NTBaseService.AirServiceListener<NTFQueryCityInfoResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("version", version);
    return requestPath("query/listAllCityInfo.do", map, NTFQueryCityInfoResponse.class, listener);
  }

  /**
   * All four values go into the map even when null, since HashMap accepts null values.
   */
  public NTFBaseRequest queryTickets(String departureCity, String arriveCity, String departureDate, String merchant, NTBaseService.AirServiceListener<NTFQueryTicketsResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("departureCity", departureCity);
    map.put("arriveCity", arriveCity);
    map.put("departureDate", departureDate);
    map.put("merchant", merchant);
    return requestPath("encrypt/queryFlight.do", map, NTFQueryTicketsResponse.class, listener);
  }

  /**
   * Shares NTFQueryTicketsResponse with queryTickets, so one listener type serves both calls.
   */
  public NTFBaseRequest matchPolicy(NTFMatchPolicyParam param, NTBaseService.AirServiceListener<NTFQueryTicketsResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/matchFlightPolicy.do", map, NTFQueryTicketsResponse.class, listener);
  }

  /**
   * The param object supplies its own keys through toMap; putAll copies them into a new map, so
   * the map sent is separate from the one toMap returned.
   */
  public NTFBaseRequest orderTicket(NTFOrderParam param, NTBaseService.AirServiceListener<NTFOrderResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/m/order/addOrder.do", map, NTFOrderResponse.class, listener);
  }

  /**
   * Answered with a plain BaseResponse, so the listener gets only what that class holds.
   */
  public NTFBaseRequest upgradeTicket(NTFUpgradeParam param, NTBaseService.AirServiceListener<BaseResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/m/order/upGradeTicket.do", map, BaseResponse.class, listener);
  }

  /**
   * Keys come from the param's toMap; the reply is a plain BaseResponse like upgradeTicket.
   */
  public NTFBaseRequest reschduleTicket(NTFReschduleParam param, NTBaseService.AirServiceListener<BaseResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/m/order/reschduleTicket.do", map, BaseResponse.class, listener);
  }

  /**
   * Login id and token go under login_id and login_token, the same keys cancelOrder and
   * deleteOrder use.
   */
  public NTFBaseRequest getReturnReason(String loginId, String loginToken, String cooperationName, String type, NTBaseService.AirServiceListener<NTFGetReturnReasonResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("login_id", loginId);
    map.put("login_token", loginToken);
    map.put("cooperationName", cooperationName);
    map.put("type", type);
    return requestPath("encrypt/login/m/order/returnReason.do", map, NTFGetReturnReasonResponse.class, listener);
  }

  /**
   * Keys come from the param's toMap; the reply is a plain BaseResponse.
   */
  public NTFBaseRequest returnTicket(NTFReturnTicketParam param, NTBaseService.AirServiceListener<BaseResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/m/order/returnTicket.do", map, BaseResponse.class, listener);
  }

  /**
   * The reply is parsed as NTFPayResponse, the same class cancelOrder uses.
   */
  public NTFBaseRequest pay(NTFPayParam param, NTBaseService.AirServiceListener<NTFPayResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/m/order/pay.do", map, NTFPayResponse.class, listener);
  }

  /**
   * Keys come from the param's toMap; the reply is parsed as NTFQueryAirOrderListResponse.
   */
  public NTFBaseRequest queryOrder(NTFQueryOrderParam param, NTBaseService.AirServiceListener<NTFQueryAirOrderListResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/m/order/listOrder.do", map, NTFQueryAirOrderListResponse.class, listener);
  }

  /**
   * Parsed as NTFPayResponse, the same class as pay, so one listener type can serve both.
   */
  public NTFBaseRequest cancelOrder(String loginId, String loginToken, String gorderId, NTBaseService.AirServiceListener<NTFPayResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("login_id", loginId);
    map.put("login_token", loginToken);
    map.put("gorderId", gorderId);
    return requestPath("encrypt/login/m/order/cancel.do", map, NTFPayResponse.class, listener);
  }

  /**
   * Same keys as cancelOrder, but the reply is a plain BaseResponse.
   */
  public NTFBaseRequest deleteOrder(String loginId, String loginToken, String gorderId, NTBaseService.AirServiceListener<BaseResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("login_id", loginId);
    map.put("login_token", loginToken);
    map.put("gorderId", gorderId);
    return requestPath("encrypt/login/m/order/delete.do", map, BaseResponse.class, listener);
  }

  /**
   * This path does not start with "encrypt", so the request's third constructor flag is false.
   */
  public NTFBaseRequest querySpecialTicket(NTFQuerySpecialTicketParam param, NTBaseService.AirServiceListener<NTFQuerySpecialTicketResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("m/querySpecialclassPriceByMonths.do", map, NTFQuerySpecialTicketResponse.class, listener);
  }

  /**
   * Keys come from the param's toMap; the reply is a plain BaseResponse.
   */
  public NTFBaseRequest verifyAlipay(NTFVerifyAlipayParam param, NTBaseService.AirServiceListener<BaseResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/validateAliPay.do", map, BaseResponse.class, listener);
  }

  /**
   * Keys come from the param's toMap; the reply is parsed as NTFCouponDeleteResponse.
   */
  public NTFBaseRequest deleteCoupon(NTFCouponDeleteParam param, NTBaseService.AirServiceListener<NTFCouponDeleteResponse> listener)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.putAll(param.toMap());
    return requestPath("encrypt/login/coupon/delete.do", map, NTFCouponDeleteResponse.class, listener);
  }
}
