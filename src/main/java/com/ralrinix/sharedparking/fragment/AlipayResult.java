/*
 * Splits the pay result text on ';' and keeps the resultStatus and result values with their
 * surrounding braces removed. Each value stays null when the text is empty or lacks that part.
 */
package com.ralrinix.sharedparking.fragment;

import android.text.TextUtils;

/**
 * The text PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", split into its
 * parts. "9000" is a completed payment.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) resultStatus = valueOf(part, "resultStatus");
            // Tests "result=" with the equals sign because "resultStatus" also starts with
            // "result". Without it, resultStatus={9000} would overwrite result.
            if (part.startsWith("result=")) result = valueOf(part, "result");
        }
    }

    private static String valueOf(String part, String key) {
        // Skips the key and the '='. For part "result={ok}" and key "result", substring(7) gives
        // "{ok}", and then the braces come off, giving "ok".
        String value = part.substring(key.length() + 1);
        if (value.startsWith("{") && value.endsWith("}")) value = value.substring(1, value.length() - 1);
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
