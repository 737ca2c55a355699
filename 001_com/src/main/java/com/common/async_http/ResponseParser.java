package com.common.async_http;

import java.io.InputStream;

/**
 * 返回数据解析类，用于实现业务对象的解析

 */

public abstract class ResponseParser {


    /**
     * 该方法实现对返回的输入流进行解析，返回ApiResponse的实例
     */
    public abstract BaseResponse parse(InputStream entity);

    /**
     * Turns the decoded response text into a BaseResponse.
     */
    protected abstract BaseResponse parser(String result);

    protected abstract ResponseParser createParser();
}
