/*
 * Builds and sends one HTTP call. The constructor fixes path, method, security flag, parameters
 * and response class. StartRequest turns these into a request data object and hands it to a
 * RequestSender along with the listener and any retry policy. The nested parser maps the reply
 * body onto the response class. The sender is kept so that cancel can reach it, which means cancel
 * only acts after StartRequest has run.
 */
package com.netease.airticket.service.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.RequestListener;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.request.NTESTrainRequestData;

import java.util.Map;

import unnamed.JsonMapper;
import unnamed.RequestSender;

public class NTFBaseRequest extends HttpRequestTask {

    private boolean isSecurity;
    private boolean isGet;
    private String path;
    private Map<String, Object> params;
    private Class<?> response;
    /**
     * Null until StartRequest runs; each StartRequest call replaces it, so cancel reaches only the
     * latest sender.
     */
    private RequestSender<?> mHttpClient;
    /**
     * Read only when StartRequest builds the sender, so a setter must be called before
     * StartRequest to take effect; it stays null if neither setter is called.
     */
    private RetryPolicy retryPolicy ;
    
    public NTFBaseRequest(String path, boolean isGet, boolean isSecurity,
        Map<String, Object> p, Class<?> clz) {
        this.path = path;
        this.isGet = isGet;
        this.isSecurity=isSecurity;
        params = p;
        response = clz;
    }
    
    @Override
    protected HttpRequest createSendData() {

        // path is appended directly after a base address that already ends in a slash, so a path
        // with a leading slash would produce two slashes.
        String url = "http://airticket.example/"+path;
        NTESTrainRequestData data = new NTESTrainRequestData(url);
        data.setGet(isGet);
        data.setSecurity(isSecurity);
        // params must be non-null because it is iterated directly; each entry goes to the GET or
        // POST side following the same isGet choice that StartRequest uses.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (isGet) {
                data.addGetParam(entry.getKey(), entry.getValue());
            } else {
                data.addPostParam(entry.getKey(), entry.getValue());
            }
        }
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new AirRequestParser(this , response);
    }

    /**
     *  使用指定的重连策略作为请求的策略
     *
     * @param retryPolicy  指定的重连策略
     *
     */
    public void setRetryPolicy ( RetryPolicy retryPolicy ){
        this.retryPolicy = retryPolicy;
    }


    /**
     *  按给定的超时、重试次数和倍数生成默认策略作为请求的策略
     *
     */
    public void setRetryPolicy ( int time_out , int maxRetryCount, float multiple ){
        this.retryPolicy = new DefaultRetryPolicy( time_out , maxRetryCount , multiple );
    }
    /**
     * 请求实现：StartRequest-->createSendData-->生成request data对象，
     * 再按GET或POST发起异步请求，结果交给callback处理
     */
    @Override
    public void StartRequest(RequestListener callback) {
        HttpRequest request_data = this.createSendData();
        // The createSendData shown here always returns this type, so the check only fails if a
        // subclass overrides it; in that case nothing is sent and callback is never called.
        if (request_data instanceof NTESTrainRequestData) {
            NTESTrainRequestData data = (NTESTrainRequestData) request_data;
            
            // Both branches build the same sender; only the call differs, send for GET and resend
            // for POST.
            if (isGet) {
                mHttpClient = new RequestSender<>(this.response, data, callback , retryPolicy);
                mHttpClient.send();
            } else {
                mHttpClient = new RequestSender<>(this.response , data, callback , retryPolicy);
                mHttpClient.resend();
            }
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The sender is cancelled only when the argument is true and StartRequest has already
        // built one; the method returns true either way.
        if (mayInterruptIfRunning){
            if ( mHttpClient != null )
                mHttpClient.cancel();
        }
        return true;
    }
    
    public void breakHttpTask(){
        this.cancel(true);
    }

    /**
     * Maps the response JSON onto the response class given to NTFBaseRequest.
     */
    static class AirRequestParser extends ByteStreamParser {

        private Class<?> responseClz;
        final NTFBaseRequest outer;

        public AirRequestParser(NTFBaseRequest airbaserequest, Class response) {
            super();
            this.outer = airbaserequest;
            responseClz = response;
        }

        protected ResponseParser createParser() {
            return null;
        }

        protected BaseResponse parser(String json) {
            BaseResponse responseBase = (BaseResponse)JsonMapper.getInstance().fromJson(json, responseClz);
            // A null mapping becomes an empty BaseResponse with retcode -3, so callers never receive
            // null.
            if(responseBase == null)
            {
                responseBase = new BaseResponse();
                responseBase.setRetcode(-3);
            }
            return responseBase;
        }
    }
}
