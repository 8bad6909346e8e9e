/* Stand-in for the analytics SDK (a small working replacement): see com.valnetec.CCAnalyse. */
package com.valnetec.analyse.game;

import com.valnetec.CCAnalyse;

public class CCPurchase {
    public static void onPurchase(String item, int number, double priceInVirtualCurrency) {
        CCAnalyse.record("purchase", item, number, priceInVirtualCurrency);
    }

    public static void onUse(String item, int number) {
        CCAnalyse.record("use", item, number);
    }
}
