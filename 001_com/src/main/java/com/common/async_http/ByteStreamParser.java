/*
 * Reads the whole response stream into memory in 512-byte chunks, decodes it, logs it and hands
 * the text to the subclass parser. Both streams are closed whatever happens. A read or parse
 * failure, or a null from parser, yields a BaseResponse with retcode -3.
 */
package com.common.async_http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import unnamed.AppLogger;

/**
 * bytestream解析实体类
 * 在完成stream->string转换后进行具体业务对象解析
 */
public abstract class ByteStreamParser extends ResponseParser {
    /**
     * 解析业务实体对象
     */
    @Override
    public BaseResponse parse(InputStream entity) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BaseResponse response = null;
        try {
            int len = 0;
            byte[] buf = new byte[512];
            while ((len = entity.read(buf)) > 0) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // The platform default charset decodes the bytes.
            String result = new String(bytes);
            AppLogger.log("http","response:"+result);
            try {
                // Parse errors are printed, while read errors are swallowed silently below; both
                // leave response null.
                response = parser(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
            try {
                entity.close();
            } catch (Exception e) {
            }
        }
        if (response == null) {
            response = new BaseResponse();
            response.setRetcode(-3);
        }
        return response;
    }

    @Override
    protected abstract BaseResponse parser(String result);

    @Override
    protected abstract ResponseParser createParser();
}
