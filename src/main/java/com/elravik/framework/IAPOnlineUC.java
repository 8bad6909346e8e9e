/*
 * Runs an online in-app payment through UCWrapper and UCGameSDK, and reports each outcome as a
 * numeric code through IAPWrapper.onPayResult. Construction starts SDK init on the main thread.
 * payForProduct then checks init, network and login, and asks a server for an order id via
 * IAPWrapper.getPayOrderId. Only after that reply does it open the SDK pay screen with the order
 * id attached. Context, adapter, order id and the pay flag are static, so results are reported for
 * the most recently constructed instance and state carries across payments.
 */
package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineUC implements InterfaceIAP {
	private static final String LOG_TAG = "IAPOnlineUc";
	private static final String ORDER_TYPE = "98";

	private static Context mContext = null;
	private static InterfaceIAP mAdapter = null;
	private static boolean mDebug = false;
	/**
	 * Set from the order server's reply, sent to the SDK as the payment's custom info, and
	 * returned by getOrderId. It keeps its last value until the next "ok" reply.
	 */
	private static String mOrderId = "";
	/**
	 * Set by a success callback and read later when the user leaves the pay screen, because
	 * success and exit arrive as separate callbacks.
	 */
	private static boolean paySuccess = false;
	
	
	private static String notifyUrl = "http://pay.service.example/v5/UcPayNotice/ucPayNotice/";

	public IAPOnlineUC(Context context) {
		mContext = context;
		mAdapter = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ILoginCallback listener = new ILoginCallback() {
					@Override
					public void onFailed(int code, String msg) {
						// 6: init failed
						payResult(6, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						// 5: init succeeded
						payResult(5, msg);
					}

				};
				// A false return from initSDK reports the same code 6 as the listener's failure
				// path.
				if (!UCWrapper.initSDK(mContext, cpInfo,listener)) {
					IAPOnlineUC.payResult(6,
							"UCWrapper.initSDK return false");
				}
			}
		});
	}

	/* 用户充值, for developer */
	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {

		LogD("payForProduct(" + cpInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

				// An uninitialized SDK and an unreachable network both report code 1 with the same
				// message.
				if (!UCWrapper.isInited()) {
					payResult(1, "Network not available!");
					return;
				}
				
				if (!Wrapper.networkReachable(mContext)) {
					payResult(1, "Network not available!");
					return;
				}

				// A user who is not logged in goes through login first. addPayment then runs only
				// from the login success callback, and a failed login reports code 1.
				if (UCWrapper.isLogined()) {
					addPayment(cpInfo);
				} else {
					UCWrapper.userLogin(mContext, new ILoginCallback() {
						@Override
						public void onSuccessed(int code, String msg) {
							addPayment(cpInfo);
						}
						@Override
						public void onFailed(int code, String msg) {
							payResult(1, "Login failed");
						}
					});
				}
			}
		});
	}

	private void addPayment(final Hashtable<String, String> info) {
		try {
			Hashtable<String, String> orderInfo = IAPWrapper.getOrderInfo(
					info, UCWrapper.getUserID());
			// A null order info ends the payment with code 4 before any network call.
			if (orderInfo == null) {
				// 4: incomplete product info
				payResult(4, "something is null");
				return;
			}
			// Adds the fixed order type to the request sent to the order server.
			orderInfo.put("order_type", ORDER_TYPE);
			LogD("orderInfo:" + orderInfo.toString());
			IAPWrapper.getPayOrderId(mContext, orderInfo,
					new SdkHttpListener() {
						@Override
						public void onResponse(String response) {
							LogD("getOrderIdResponse:" + response);
							try {
								JSONObject jsonObj = new JSONObject(response);
								// Only a reply shaped like {"status":"ok","data":{"order_id":...}}
								// continues. Any other status reports code 1, and malformed JSON
								// or a missing field reaches the JSONException branch, which also
								// reports code 1.
								if (jsonObj.getString("status").equals(
										"ok")) {													
									mOrderId = jsonObj.getJSONObject("data")
											.getString("order_id");
									
									// The pay screen is opened from a main-thread runnable, like
									// the other SDK calls in this class.
									PluginWrapper.runOnMainThread(new Runnable() {
										@Override
										public void run() {
											payOnline(info);
										}
									});
									
								} else
									payResult(1,
											"getPayOrderId faild");
							} catch (JSONException e) {
								LogE("getPayOrderId response error", e);
								payResult(1,
										"getPayOrderId faild" + e.toString());
							}
						}

						@Override
						public void onError() {
							payResult(1,
									"getPayOrderId->onError");
						}
					});
		} catch (Exception e) {
			LogE("Error during payment", e);
			payResult(1,
					"getPayOrderId faild " + e.toString());
		}
	}

	private static void payOnline(Hashtable<String, String> info) {
		String productPrice = info.get("Product_Price");
		String productCount = info.get("Product_Count");
		String roleId = info.get("Role_Id");
		String roleName = info.get("Role_Name");
		String roleGrade = info.get("Role_Grade");

		// Price and count arrive as text and are multiplied, so "1.5" and "4" give an amount of
		// 6.0.
		float price = Float.parseFloat(productPrice);
		int count = Integer.parseInt(productCount);
		float money = price * count;

		PaymentInfo payInfo = new PaymentInfo();
		payInfo.setCustomInfo(mOrderId);
		payInfo.setRoleId(roleId);
		payInfo.setRoleName(roleName);
		payInfo.setServerId(0);
		payInfo.setAmount(money);
		payInfo.setGrade(roleGrade);
		// The replaced URL is stored back into the static field, so later payments start from the
		// already-replaced value.
		notifyUrl = Wrapper.replaceNotifyURL(mAdapter.getClass(), notifyUrl);
		payInfo.setNotifyUrl(notifyUrl);
		LogD("PaymentInfo:" + payInfo.toString());
		// Cleared before each payment so that an earlier success cannot make this payment's exit
		// report success.
		paySuccess = false;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().pay(mContext, payInfo,
							new UCCallbackListener<OrderInfo>() {
								@Override
								public void callback(int code, OrderInfo orderInfo) {
									String strOrderInfo = "";
									if (orderInfo != null) {
										strOrderInfo = orderInfo.toString();
									}
									LogD("pay callback( " + code
											+ ", " + strOrderInfo + " )");
									switch (code) {
									// Success only records the flag; the result is reported when
									// code -500 arrives.
									case 0:		// success
										paySuccess = true;
										break;
									case -500:	// user left the pay screen
										// An exit after a success (0, then -500) reports code 0
										// with the success message. An exit without a success also
										// reports code 0, but with the exit message.
										if (paySuccess)
											payResult(0,
													"UCGameSDKStatusCode.SUCCESS");
										else
											payResult(0,
													"UCGameSDKStatusCode.PAY_USER_EXIT");
										break;
									default: 	// fail & error
										// Any other code clears the flag and reports code 1.
										paySuccess = false;
										payResult(1,
												"UCGameSDKStatusCode.PAY_USER_EXIT");
										break;
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					payResult(1, "Unknown Error");
				}
			}
		});
	
	}

	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;
		UCWrapper.setIsDebug(mDebug);
	}

	@Override
	public String getSDKVersion() {
		return UCWrapper.getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return UCWrapper.getPluginVersion();
	}

	@Override
	public String getPluginId() {
		return UCWrapper.getPluginId();
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	private void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    private static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * Static so that the SDK callbacks and the init listener can report without an instance. Codes
     * go out for mAdapter: 0 means finished or exited, 1 failed, 4 incomplete product info, 5 init
     * succeeded and 6 init failed.
     */
    public static void payResult(int ret, String msg) {
    	LogD("payResult( "+ret+", "+msg+") invoked!");
		IAPWrapper.onPayResult(mAdapter, ret, msg);
	}
}
