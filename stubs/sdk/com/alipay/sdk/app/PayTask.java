/** Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment answers "cancelled by the user" (resultStatus 6001) unless a test sets the next result; a paid order is recorded in the system property pay.alipay.paid.<out_trade_no>, where the merchant's server (the backend replacement) queries it. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static String nextResultStatus = CANCELLED;

    /**
     * Only tests call this: the resultStatus the next pay() answers ("9000" paid, "8000" being
     * confirmed, anything else failed). It applies once; after it payments are cancelled again.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String resultStatus = nextResultStatus;
        nextResultStatus = CANCELLED;
        return resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Blocks until the payment ends (here at once) and returns
     * resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Nothing is shown and isShowPayLoading is ignored; the real task opens Alipay's payment
        // pages.
        String resultStatus = takeResultStatus();
        String memo = CANCELLED.equals(resultStatus) ? "用户取消" : "";
        String result = "9000".equals(resultStatus) ? orderInfo : "";
        int start = orderInfo.indexOf("out_trade_no=\"");
        if ("9000".equals(resultStatus) && start >= 0) {
            start += "out_trade_no=\"".length();
            // Alipay's record of the paid order, which the merchant's server queries
            System.setProperty("pay.alipay.paid." + orderInfo.substring(start, orderInfo.indexOf('"', start)), "true");
        }
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
