/* Stand-in for the analytics SDK (a small working replacement): see com.valnetec.CCAnalyse. */
package com.valnetec.analyse.game;

import com.valnetec.CCAnalyse;

public class CCPayment {
    public static void onChargeRequest(String orderId, String product, double currencyAmount,
            String currencyType, double virtualCurrencyAmount, String paymentType) {
        CCAnalyse.record("chargeRequest", orderId, product, currencyAmount, currencyType,
                virtualCurrencyAmount, paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        CCAnalyse.record("chargeSuccess", orderId);
    }

    public static void onChargeFailed(String orderId, String cause) {
        CCAnalyse.record("chargeFailed", orderId, cause);
    }
}
