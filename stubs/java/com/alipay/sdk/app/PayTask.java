// Stand-in for the Alipay SDK (billing, not rebuilt): every payment answers unpaid, as the user cancelling
// (resultStatus 6001), in the SDK's "resultStatus={..};memo={..};result={..}" form. Only a test may set
// another status (e.g. "9000", paid) with setStandInResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    /** For tests only; null goes back to unpaid. */
    public static void setStandInResultStatus(String status) {
        resultStatus = status != null ? status : UNPAID;
    }
}
