/*
 * Routes a game's analytics calls into the CCAnalyse SDK and its account, payment, purchase and
 * virtual-currency helpers. The constructor starts the SDK with the Activity it is given.
 * startSession and stopSession then forward resume and pause, and the event methods forward event
 * ids and parameters. The JSON-taking methods read fixed string keys, parse the numeric ones and
 * pass the values on. A missing key or an unparsable number throws inside a try and is only
 * printed, so that single report is dropped. Debug logging is a static flag shared by every
 * instance.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valnetec.CCAnalyse;
import com.valnetec.analyse.game.CCAccount;
import com.valnetec.analyse.game.CCPayment;
import com.valnetec.analyse.game.CCPurchase;
import com.valnetec.analyse.game.CCVirtualCurrency;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsBI implements InterfaceAnalytics {

	private static final String SDK_VERSION = "0.1.7";
	private static final String PLUGIN_VERSION = "2.0.7";
	protected static String TAG = "AnalyticsDataEye";
	/**
	 * Static, so setDebugMode on any instance turns debug output on or off for all of them; LogE
	 * ignores it and always logs.
	 */
	private static boolean isDebug = false;
	private Context mContext = null;
	
	public AnalyticsBI(Context context) {
		mContext = context;
		// The context must be an Activity, because configDeveloperInfo and both session methods
		// cast it.
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	
	protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
	
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		try{
			// A failing init, including a ClassCastException from a non-Activity context, is
			// printed and swallowed, so construction still completes.
			CCAnalyse.init((Activity)mContext);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startSession() {
		LogD("startSession invoked!");
		// Session start maps onto the SDK's onResume with the stored Activity, and stopSession
		// maps onto onPause.
		CCAnalyse.onResume((Activity)mContext);
	}

	@Override
	public void stopSession() {
		LogD("stopSession invoked!");
		CCAnalyse.onPause((Activity)mContext);
	}

	@Override
	public void setSessionContinueMillis(int millis) {
		LogD("DataEye no support setSessionContinueMillis");
	}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {
		LogD("DataEye no support setCaptureUncaughtException");
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		isDebug = isDebugMode;
		// Sets both the local log flag and the SDK's own debug mode.
		CCAnalyse.setDebugMode(isDebugMode);
	}

	@Override
	public void logError(String errorId, String message) {
		LogD("logError(" + errorId.toString() + ","+message.toString()+")invoked!");
	}

	@Override
	public void logEvent(String eventId) {
		LogD("logEvent(" + eventId.toString() + ") invoked!");
		CCAnalyse.onEvent(eventId, false);
	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		LogD("logEvent(" + eventId.toString() + paramMap.toString()+" )invoked!");
		// A Hashtable<String, String> cannot be passed where Map<String, Object> is expected, so
		// the entries are copied one by one into a new HashMap.
		Map<String, Object> params = new HashMap<String, Object>();
		for (String key : paramMap.keySet()) {
			params.put(key, paramMap.get(key));
		}
		CCAnalyse.onEvent(eventId, params, false);
	}

	@Override
	public void logTimedEventBegin(String eventId) {
		LogD("logTimedEventBegin " + eventId.toString() + "invoked!");
		CCAnalyse.onEventBegin(eventId, false);
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		LogD("logTimedEventEnd  " + eventId.toString() + "invoked!");
		CCAnalyse.onEventEnd(eventId);
	}

	@Override
	public String getSDKVersion() {
		return SDK_VERSION;
	}

	@Override
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}
	
	public boolean isFunctionSupported(String functionName) {
        // getMethods lists public methods, including inherited ones, and the match is by name
        // only. So "logEvent" is found whatever the overload, and an Object method name such as
        // "toString" also returns true.
        Method[] methods = AnalyticsBI.class.getMethods();
        boolean isSupport = false;
        for (int i = 0; i < methods.length; i++) {
            String name = methods[i].getName();
            if (name.equals(functionName)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
		
	}
	
	public void setAccount(JSONObject info) {
		LogD("setAccount  " + info.toString() + "invoked!");
		try {
			// getString throws JSONException for a missing key, and the catch below handles it.
			// All eight keys must therefore be present, even though only some of them reach
			// CCAccount.
			String id = info.getString("Account_Id");
			String name = info.getString("Account_Name");
			String type = info.getString("Account_Type");
			String level = info.getString("Account_Level");
			String age = info.getString("Account_Age");
			String operate = info.getString("Account_Operate");
			String gender = info.getString("Account_Gender");
			String serverId = info.getString("Server_Id");

			if (id == null || name == null || type == null || level == null
					|| age == null || operate == null || gender == null
					|| serverId == null) {
				Log.e(TAG, "something is null ");
			}
			
			CCAccount account = CCAccount.createAccount(id);
			// 属性设置
			account.setName(name);
			// The level text must be an integer: "12" gives 12, while "12.0" throws
			// NumberFormatException and nothing is reported.
			account.setLevel(Integer.valueOf(level));
			account.setGameServer(serverId);
			account.setAccountType(type);
			
			// Operate "0" logs the account in and "1" logs out. Any other integer builds the
			// account but reports nothing.
			switch (Integer.valueOf(operate)) {
			case 0: // LOGIN
				CCAccount.accountLogin(account);
				break;
			case 1: // LOGOUT
				CCAccount.accountLogout();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onChargeRequest(JSONObject info) {
		LogD("onChargeRequest  " + info.toString() + "invoked!");
		// Reports only the request; onChargeSuccess with the same order id can confirm it later.
		charge(info, false);
	}
	
	public void onChargeOnlySuccess(JSONObject info) {
		LogD("pay  " + info.toString() + "invoked!");
		charge(info, true);
	}
	
	/**
	 * Both charge entry points end here and report a charge request; the success-only one also
	 * marks the charge successful. Amounts go through
	 * Double.valueOf, so "6" and "6.00" parse, while "6 CNY" throws and is only printed.
	 */
	private void charge(JSONObject info, boolean isSuccess) {
		try {
			String orderId = info.getString("Order_Id");
			String productName = info.getString("Product_Name");
			String currencyAmount = info.getString("Currency_Amount");
			String currencyType = info.getString("Currency_Type");
			String paymentType = info.getString("Payment_Type"); 

			String virtualCurrencyAmount = info
					.getString("Virtual_Currency_Amount");
			if (orderId == null || productName == null
					|| currencyAmount == null || virtualCurrencyAmount == null
					|| currencyType == null || paymentType == null) {
				Log.e(TAG, "something is null ");
			}else {
				// Both amounts are parsed before the request is sent, so a bad
				// Virtual_Currency_Amount means no request is reported at all.
				CCPayment.onChargeRequest(orderId, productName,
						Double.valueOf(currencyAmount), currencyType,
						Double.valueOf(virtualCurrencyAmount), paymentType);
				if (isSuccess) {
					// Success is reported with the same order id right after the request.
					CCPayment.onChargeSuccess(orderId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onChargeSuccess(String orderId) {
		LogD("onChargeSuccess(" + orderId.toString() + ")invoked!");
		CCPayment.onChargeSuccess(orderId);
	}

	public void onPurchase(JSONObject info) {
		LogD("onPurchase(" + info.toString() + ")invoked!");
		try {
			// Item_Type and Currency_Type must exist for getString to succeed, but they are not
			// passed on. Only the id, count and virtual currency reach CCPurchase.
			String itemId = info.getString("Item_Id");
			String itemType = info.getString("Item_Type");
			String itemCnt = info.getString("Item_Count");
			String virtualCurrency = info.getString("Vitural_Currency");
			String currencyType = info.getString("Currency_Type");
			if (itemId == null || itemType == null || itemCnt == null
					|| virtualCurrency == null || currencyType == null) {
				Log.e(TAG, "something is null ");
			}else {
				// The count goes through Integer.valueOf and the currency through Double.valueOf.
				// So "3" and "30.5" work, while a count of "3.0" throws and the purchase is
				// dropped.
				CCPurchase.onPurchase(itemId, Integer.valueOf(itemCnt), Double.valueOf(virtualCurrency));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void onUse(JSONObject info) {
		LogD("onUse(" + info.toString() + ")invoked!");
		try {
			String itemId = info.getString("Item_Id");
			String itemType = info.getString("Item_Type");
			String itemCnt = info.getString("Item_Count");
			// Use_Reason is required by getString, but only the item id and count reach
			// CCPurchase.onUse.
			String reason = info.getString("Use_Reason");
			if (itemId == null || itemType == null || itemCnt == null
					|| reason == null) {
				Log.e(TAG, "something is null ");
			}else {
				CCPurchase.onUse(itemId, Integer.valueOf(itemCnt));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onReward(JSONObject info) {
		LogD("onReward(" + info.toString() + ")invoked!");
		try {
			String itemId = info.getString("Item_Id");
			String itemType = info.getString("Item_Type");
			String itemCnt = info.getString("Item_Count");
			String reason = info.getString("Use_Reason");
			if (itemId == null || itemType == null || itemCnt == null
					|| reason == null) {
				Log.e(TAG, "something is null ");
			}else {
				// Item_Count becomes the reward amount as a Double here, so "2.5" is accepted,
				// unlike the integer counts in onPurchase and onUse.
				CCVirtualCurrency.onReward(Double.valueOf(itemCnt), reason, itemType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
