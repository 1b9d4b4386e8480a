/*
 * Splits the query part of a URL into a map from name to value.
 */
package cn.pelbeto.shop.utils;

import java.util.HashMap;
import java.util.Map;

public class URLParams {

    /**
     * 取 url 中 ? 之后的参数，a=1&b=2 得到 {a=1, b=2}
     */
    public static Map<String, String> getURLParameters(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int equals = pair.indexOf('=');
            // Pairs with no = or with an empty name are dropped, a repeated name keeps its last
            // value, and nothing is percent-decoded. For example, ?a=1&=2&b&a=3 gives {a=3}.
            if (equals > 0) {
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return params;
    }
}
