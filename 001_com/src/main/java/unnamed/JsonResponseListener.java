/*
 * Turns a successful string response into a BaseResponse of the given class through JsonMapper and
 * hands it to the callback. Parsing happens even when there is no callback.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.NTESTrainRequestData;

public class JsonResponseListener implements com.android.volley.Response.Listener<String> {
	
	private Class<?> responseClass;
	private NTESTrainRequestData requestData;
	private RequestListener callback;

	public JsonResponseListener( 
			Class<?> responseClass, NTESTrainRequestData requestData, RequestListener callback){
		
		this.responseClass = responseClass;
		this.requestData = requestData;		
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String s) {
		
		BaseResponse retData = parseResponse(s);
		if(callback != null) {
			callback.onRequestComplete(retData);
		}
	}

	/**
	 * Protected so a subclass can change the parsing; when the mapper returns null the caller
	 * still gets a BaseResponse, marked with retcode -3.
	 */
	protected BaseResponse parseResponse(String s){
				
		BaseResponse retData = (BaseResponse) JsonMapper.getInstance().fromJson(s, responseClass);
		
		if(retData == null) {
			retData = new BaseResponse();
			retData.setRetcode(-3);
		}
		return retData;
	}
}
