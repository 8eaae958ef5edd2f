/*
 * Two helpers: random strings drawn from one SecureRandom, and an order pay-status request that
 * sends token, order number and pay type and yields the response body as text.
 */
package base.net.api.helper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import http.client.request.HttpRequest;
import http.client.request.RequestFactory;
import io.reactivex.rxjava3.core.Observable;

public class LayoutUtils {

    /**
     * One generator shared by every randomString call.
     */
    public static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 随机字符串
     *
     * @param numbersOnly true 只含数字，false 含字母和数字
     * @param length      长度
     */
    public static String randomString(boolean numbersOnly, int length) {
        // Each character is drawn uniformly from 10 digits or from 62 digits and letters; length 0
        // gives an empty string, and a negative length throws when the builder is sized.
        String chars = numbersOnly ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /**
     * 查询订单支付状态，响应 code 为 1 表示已支付
     */
    public static Observable<String> queryPayStatus(String token, String orderNo, int payTypeNum) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("token", token);
        params.put("out_trade_no", orderNo);
        params.put("pay_type", payTypeNum);
        HttpRequest request = RequestFactory.create("https://api.example/api/v4/pay/query", new Object[0]);
        // The three entries are added to the request's parameters after it is created for the
        // query address.
        request.param.addAll(params);
        return request.asString();
    }
}
