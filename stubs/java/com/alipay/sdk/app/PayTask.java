// Stand-in for the Alipay SDK (billing, not rebuilt): every payment answers unpaid, as the user cancelling
// (resultStatus 6001), in the SDK's "resultStatus={..};memo={..};result={..}" form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + UNPAID + "};memo={};result={}";
    }
}
