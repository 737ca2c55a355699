/*
 * Base for air-ticket services: requestPath builds an NTFBaseRequest, starts it and hands the
 * typed response to a listener. Timeout and retry values set once apply to every later request
 * from the same instance.
 */
package com.netease.airticket.service;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.airticket.service.request.NTFBaseRequest;

import java.util.Map;

public class NTBaseService
{
  private int mInitialTimeoutMs;
  private int mMaxNumRetries;

  public void setTimeoutRetry(int initialTimeoutMs, int maxNumRetries)
  {
    this.mInitialTimeoutMs = initialTimeoutMs;
    this.mMaxNumRetries = maxNumRetries;
  }

  public interface AirServiceListener<T extends BaseResponse>
  {
    public abstract void onRequestComplete(T response);
  }

  public <T extends BaseResponse> NTFBaseRequest requestPath(String path, Map<String, Object> params, final Class<?> responseClass, final AirServiceListener<T> listener)
  {
    final NTFBaseRequest  request = new NTFBaseRequest(path, false, path.startsWith("encrypt"), params, responseClass);

    // Applied only when both values are positive; the default zeros leave the request's own
    // policy.
    if ((this.mInitialTimeoutMs > 0) && (this.mMaxNumRetries > 0))
      request.setRetryPolicy(this.mInitialTimeoutMs, this.mMaxNumRetries, 1.0F);

    request.StartRequest(new RequestListener()
    {
      public void onRequestComplete(BaseResponse response)
      {
        if (listener != null) {
          if (responseClass.isInstance(response)) {
            //response is instanceof responseClass.
            listener.onRequestComplete((T) response);
            return; 
          } else {
            // A response of another class is rebuilt as responseClass through its no-argument
            // constructor, with only retcode and retdesc copied; if that throws, the listener is
            // never called.
            try {
              BaseResponse converted = (BaseResponse) responseClass.newInstance();
              converted.setRetcode(response.getRetcode());
              converted.setRetdesc(response.getRetdesc());
              listener.onRequestComplete((T) converted);
              return;
            } catch (Exception e) {
                //ignore.
            }
          }
        }
      }
    });



    return request;
  }
}
