/*
 * Read-only model of a response wrapper: an outer object holding one nested Response that carries
 * a code and a message.
 */
package io.virtualapp.home.models;

public class AliPay {
    private Response alipay_trade_app_pay_response;

    public Response getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class Response {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
