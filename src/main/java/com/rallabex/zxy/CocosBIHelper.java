/*
 * Forwards game analytics events to the valnetec CC* tracking classes through static methods.
 * Account events go through one shared CCAccount held in sAccount: newAccount creates it, the
 * setters and accountLogin act on it only while it is non-null, and accountLogout reports the
 * logout and clears it. Mission, payment, purchase and currency events are passed straight through
 * and do not depend on sAccount.
 */
package com.rallabex.zxy;

import com.valnetec.CCAnalyse;
import com.valnetec.analyse.game.CCAccount;
import com.valnetec.analyse.game.CCMission;
import com.valnetec.analyse.game.CCPayment;
import com.valnetec.analyse.game.CCPurchase;
import com.valnetec.analyse.game.CCVirtualCurrency;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CocosBIHelper {
	private final static String TAG = Cocos2dxActivity.class.getSimpleName();
	
	/**
	 * Null until newAccount runs and again after accountLogout; every account method checks it
	 * before use.
	 */
	private static CCAccount sAccount = null;
    
    /**
     * Package-private; constructing an instance clears the shared account without reporting a
     * logout.
     */
    CocosBIHelper()
    {
        sAccount = null;
    }
    
    // 账号登录
    public static void accountLogin()
    {
        // Calling this before newAccount is silently ignored.
        if(sAccount != null)
        {
            CCAccount.accountLogin(sAccount);
        }
    }
    
    // 账号登出
    public static void accountLogout()
    {
        if(sAccount != null)
        {
            CCAccount.accountLogout();
            // Once cleared, the setters and accountLogin do nothing until newAccount is called
            // again.
            sAccount = null;
        }
    }
    
    // 账号注册
    public static void newAccount(String uuid)
    {
        // An existing account is logged out first, so two calls in a row report one logout before
        // the second account is created.
        if(sAccount != null)
        {
            CCAccount.accountLogout();
            sAccount = null;
        }
        
        // Debug mode is switched on again at every account creation.
        CCAnalyse.setDebugMode(true);
        sAccount = CCAccount.createAccount(uuid);        
    }
    
    
    public static void onMissionBegin(String missionID)
    {
        CCMission.onMissionBegin(missionID);
    }
    
    
    public static void onMissionCompleted(String missionID)
    {
        CCMission.onMissionCompleted(missionID);
    }
    
    
    public static void onMissionFailed(String missionID, String cause)
    {
        CCMission.onMissionFailed(missionID, cause);
    }
    
   
    public static void onPaymentFailed(String orderID, String cause)
    {
        CCPayment.onChargeFailed(orderID, cause);
    }
   
    public static void onPaymentRequest(String orderID, String product, double amount, String type, double virtualCurrencyAmount, String channel)
    {
        CCPayment.onChargeRequest(orderID, product, amount, type, virtualCurrencyAmount, channel);
    }
    
    
    public static void onPaymentSuccess(String orderID)
    {
        CCPayment.onChargeSuccess(orderID);
    }
    
   
    public static void onPurchase(String item, int number, double priceInVirtualCurrency)
    {
        CCPurchase.onPurchase(item, number, priceInVirtualCurrency);
    }
    
    
    public static void onReward(double amount, String reason, String currency)
    {
        CCVirtualCurrency.onReward(amount, reason, currency);
    }
    
   
    public static void onUse(String item, int number)
    {
        CCPurchase.onUse(item, number);
    }
    
   
    public static void setAccountGameServer(String server)
    {
        if(sAccount != null){
            // Like the other setters, this only updates the current account object, and the value
            // is dropped when no account exists.
            sAccount.setGameServer(server);
        }
    }
    
   
    public static void setAccountLevel(int level)
    {
        if(sAccount != null)
        {
            sAccount.setLevel(level);
        }
    }

    public static void setAccountName(String name)
    {
        if(sAccount != null)
        {
            sAccount.setName(name);
        }
    }
    
    public static void setAccountType(String type)
    {
        if(sAccount != null)
        {
            sAccount.setAccountType(type);
        }
    }
}
