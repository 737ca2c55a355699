/*
 * Holds the status every API response shares, plus an optional failure cause kept for debugging.
 * Subclasses add the payload; isSuccess checks retcode against 200 alone, so every other code, the
 * negative local ones included, counts as a failure.
 */
package com.common.async_http;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 接口返回的公共部分：{retcode, retdesc}，业务数据由子类增加。
 * retcode 200 为成功；-1 网络错误，-2 取消，-3 解析失败，-5 服务器错误。
 */
public class BaseResponse {

    private int retcode;

    private String retdesc;

    private Exception exception;

    private long size;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public boolean isSuccess() {
        return retcode == 200;
    }

    @JsonIgnore
    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * 出错时附加在提示后面的调试信息
     */
    public String getDebugInfo() {
        // No exception gives an empty string; one whose message is "timeout" gives "\ntimeout".
        return exception == null ? "" : "\n" + exception.getMessage();
    }

    public void setSize(long size) {
        this.size = size;
    }
}
