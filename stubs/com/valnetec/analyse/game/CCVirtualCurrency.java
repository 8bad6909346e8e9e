/* Stand-in for the analytics SDK (a small working replacement): see com.valnetec.CCAnalyse. */
package com.valnetec.analyse.game;

import com.valnetec.CCAnalyse;

public class CCVirtualCurrency {
    public static void onReward(double amount, String reason, String currency) {
        CCAnalyse.record("reward", amount, reason, currency);
    }
}
