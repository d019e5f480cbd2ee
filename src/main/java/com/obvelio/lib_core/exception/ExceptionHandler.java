/*
 * Maps any Throwable from network or parsing work into a ResponseException that carries a numeric
 * code and a message. HTTP failures get a status-specific message with the exception's own message
 * appended. Parse, connect and SSL failures get fixed messages. Anything else falls to UNKNOWN.
 * The switch matches against the private status ints at the bottom of the outer class, not against
 * ERROR's members.
 */
package com.obvelio.lib_core.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {


    public static ResponseException handleException(Throwable e) {
        ResponseException ex;
        //HTTP错误
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The code starts as HTTP_ERROR, and only the 401 branch overwrites it with the raw
            // status, so a 401 yields code 401 while a 404 keeps 1003.
            ex = new ResponseException(e, ERROR.HTTP_ERROR);
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.msg = "无授权";
                    ex.code = UNAUTHORIZED;
                    break;
                case FORBIDDEN:
                    ex.msg = "服务禁止访问";
                    break;
                case NOT_FOUND:
                    ex.msg = "服务不存在";
                    break;
                case REQUEST_TIMEOUT:
                    ex.msg = "请求超时";
                    break;
                case GATEWAY_TIMEOUT:
                    ex.msg = "网关超时";
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.msg = "服务器内部错误";
                    break;
                // 502, 503 and any unlisted status all share the generic network message.
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.msg = "网络错误";  //均视为网络错误
                    break;
            }
            // This applies to every HTTP branch; if getMessage() is null, the text "null" is
            // appended after the colon.
            ex.msg = ex.msg + ":" + e.getMessage();

            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and java.text parse failures all map to PARSE_ERROR with no detail
            // appended.
            ex = new ResponseException(e, ERROR.PARSE_ERROR);
            ex.msg = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {
            // Only ConnectException lands here; other IO failures, such as socket timeouts, fall
            // through to UNKNOWN.
            ex = new ResponseException(e, ERROR.NETWORD_ERROR);
            ex.msg = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseException(e, ERROR.SSL_ERROR);
            ex.msg = "证书验证失败";
            return ex;
        } else {
            ex = new ResponseException(e, ERROR.UNKNOWN);
            // String concatenation turns a null message into the text "null".
            ex.msg = "未知错误:" + e.getMessage();
            return ex;
        }
    }


    /**
     * Category codes start at 1000, above any HTTP status value.
     */
    public static class ERROR {
        private static final int UNAUTHORIZED = 401;
        private static final int UNREQUEST = 403;

        private static final int UNFINDSOURCE = 404;
        private static final int SEVERERROR = 500;

        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;
    }


    /**
     * code holds an ERROR category, or 401 for unauthorized HTTP; msg stays null until
     * handleException assigns it after construction.
     */
    public static class ResponseException extends Exception {
        public int code;
        public String msg;

        public ResponseException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * These are the HTTP statuses matched by the switch in handleException.
     */
    private static final int NOT_FOUND = 404;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int FORBIDDEN = 403;
    private static final int UNAUTHORIZED = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;
}
