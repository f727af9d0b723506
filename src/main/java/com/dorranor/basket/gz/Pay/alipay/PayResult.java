/*
 * Copies the keys resultStatus, result and memo out of the map returned by the pay call; a missing
 * key leaves that field null.
 */
package com.dorranor.basket.gz.Pay.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus 为 9000 表示支付成功，memo 是结果说明。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Meant for logging; absent fields print as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
