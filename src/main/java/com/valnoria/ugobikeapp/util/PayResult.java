/*
 * Copies the status, result and memo out of a payment result map once. A key missing from the map
 * leaves its field null, and toString prints all three for logging.
 */
package com.valnoria.ugobikeapp.util;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 "9000" 时支付成功，memo 说明结果
 */
public class PayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
