package com.alsatra.othersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ed.utils.QihooUserInfo;
import com.ed.utils.QihooUserInfoTask;
import com.ed.utils.SdkHttpListener;
import com.ed.utils.SdkHttpTask;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_qihoo {
	protected static boolean isLandScape = true;  
	protected static Context mContext = null;
	protected static String GAME_NAME = "猪猪侠之百变星战";
	protected static String GAME_ENG_NAME = "zzxzbbxz";
	protected static String NOTIFY_URI = "http://203.0.113.10:9448/pay/qihoopay.php";
	protected static SdkHttpTask sSdkHttpTask = null;
	protected static String QIHOO_USER_ID = null;
	protected static String TOKEN = null;
	protected static final String APP_SERVER_URL_GET_USER = "https://openapi.360.cn/user/me.json?access_token=";
	protected static QihooUserInfo mUserInfo;
	protected static final QihooUserInfoTask mUserInfoTask = QihooUserInfoTask.newInstance();
	protected static void init(Context context, Activity activity) {
		mContext = context;
		GAME_NAME = TelephoneUtils.getStrValue(mContext, "gameName");
		GAME_ENG_NAME = TelephoneUtils.getStrValue(mContext, "GAME_ENG_NAME");
		if(TelephoneUtils.getStrValue(mContext, "ishengshu").equals("1")){
			isLandScape = false;
		}
		Log.i("jill", "game="+GAME_NAME+"/"+GAME_ENG_NAME+"/"+isLandScape);
		Matrix.init(activity, matrixCallBack);
	}
	protected static void doSdkLogin(final Activity activity) {
		if(TOKEN == null || QIHOO_USER_ID == null)
		{
			Intent intent = new Intent(activity, ContainerActivity.class);
			intent.putExtra("screen_orientation", isLandScape);
			intent.putExtra("function_code", 257);	//代表调用登录界面
			intent.putExtra("login_show_close_icon", true);
			intent.putExtra("support_offline", false);
			intent.putExtra("show_autologin_switch", true);
			intent.putExtra("hide_wellcom", false);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Matrix.execute(activity, intent, new IDispatcherCallback() {
						@Override
						public void onFinished(final String data) {
							Log.i("EDLOG", "360登录 ");
							JSONObject jsonRes = null;
							try {
								jsonRes = new JSONObject(data);
								JSONObject dataObj = jsonRes.getJSONObject("data");
								TOKEN = dataObj.getString("access_token");
								Log.i("EDLOG", "TOKEN = "+(TOKEN == null ? null : "***"));
								String access_token = TOKEN;
								String fields = "id";
								String url = APP_SERVER_URL_GET_USER + access_token + "&fields=" + fields;
								if (sSdkHttpTask != null) {
									sSdkHttpTask.cancel(true);
								}
								sSdkHttpTask = new SdkHttpTask(activity);
								sSdkHttpTask.doGet(new SdkHttpListener() {
									@Override
									public void onResponse(String response) {
										Log.i("EDLOG", "response = "+response);
										if (TextUtils.isEmpty(response)) {
											return;
										}
										JSONObject jsonRes = null;
										try {
											jsonRes = new JSONObject(response);
											QIHOO_USER_ID = jsonRes.getString("id");
											Log.i("EDLOG", "QIHOO_USER_ID = "+QIHOO_USER_ID);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onCancelled() {	
									}
								}, url);

							} catch (JSONException e) {
								e.printStackTrace();
							} 
						}
					});
				}
			});
		}
	}
	protected interface QihooCallback {
		void buySuccess();
		void buyFaid(String error_msg);
		void exit();
	}
	protected static void doSdkQuit(final Activity activity, final QihooCallback callBack) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2050);	//代表调用退出界面
		bundle.putString("ui_background_pictrue", "");
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.i("EDLOG", "360退出 "+data);

				JSONObject jsonRes = null;
				try {
					jsonRes = new JSONObject(data);
					int which = jsonRes.optInt("which", -1);
					jsonRes.optString("label");
					switch (which) {
					case 0:
						break;
					default:
						callBack.exit();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected static void destroy(Activity activity){
		Matrix.destroy(activity);
	}

	protected static void doSdkPay(final Activity activity, String goodsName,
			String prices, final QihooCallback callBack) {
		Log.i("EDLOG", "TOKEN = "+(TOKEN == null ? null : "***"));
		Log.i("EDLOG", "QIHOO_USER_ID = "+QIHOO_USER_ID);
		if(TOKEN !=null && !"".equals(TOKEN) && QIHOO_USER_ID !=null && !"".equals(QIHOO_USER_ID)){
			TelephonyManager telphonyManager =  (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String machineUser_nerver_changed = GAME_ENG_NAME+telphonyManager.getDeviceId() ;
			Log.i("machineUser", machineUser_nerver_changed);

			String sPrice = transformPrice(prices);
			
			Bundle bundle = new Bundle();
			bundle.putBoolean("screen_orientation", isLandScape);
			bundle.putString("access_token", TOKEN);	
			bundle.putString("qihoo_user_id",QIHOO_USER_ID);
			bundle.putString("amount", sPrice);
			bundle.putString("product_name", goodsName);
			bundle.putString("product_id", sPrice + "");
			bundle.putString("notify_uri", NOTIFY_URI);
			bundle.putString("app_name", GAME_NAME);
			bundle.putString("app_user_name", machineUser_nerver_changed);
			bundle.putString("app_user_id", machineUser_nerver_changed); 
			bundle.putString("app_order_id", machineUser_nerver_changed + System.currentTimeMillis()); 
			bundle.putString("app_ext_1", null);
			bundle.putString("app_ext_2", null);
			Intent intent = new Intent(activity, ContainerActivity.class);
			intent.putExtras(bundle);

			intent.putExtra("function_code", 1025);	//代表调用支付界面
			Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					Log.i("EDLOG", "360支付 "+data);
					JSONObject jsonRes = null;
					if (TextUtils.isEmpty(data)) {
						return;
					}
					try {
						jsonRes = new JSONObject(data);
						int errorCode = jsonRes.optInt("error_code");
						String error_msg = jsonRes.optString("error_msg");
						switch (errorCode) {
						case -1:
							callBack.buyFaid(error_msg);
							Log.i("EDLOG", "360支付取消");
							break;
						case 0:
							callBack.buySuccess();
							//用户在sdk界面支付成功			
							Log.i("EDLOG", "360支付成功");
							break;
						case 1:
							//用户在sdk支付失败			
							callBack.buyFaid(error_msg);
							Log.i("EDLOG", "360支付失败");
							break;
						case -2:
							Log.i("EDLOG", "360支付进行中");
							break;
						case 4009911:
						case 4010201:
							// 清除token并重新登录
							Log.i("EDLOG", "360支付"+errorCode);
							callBack.buyFaid(error_msg);
							TOKEN=null;
							doSdkLogin(activity);
							break;
						default:
							callBack.buyFaid(error_msg);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			//没有获取到token
			doSdkLogin(activity);
			callBack.buyFaid("重新登录");
		}
	}
	private static String transformPrice(String prices) {
		String sPrice;
		if(prices.contains("."))
		{
			Double douPrice = 0.0;
			int iPrice = 0;
			douPrice = Double.valueOf(prices)*100;
			iPrice = (int) Math.round(douPrice);
			sPrice = String.valueOf(iPrice);
		}else
		{
			sPrice = prices;
		}
		return sPrice;
	}
	protected static CPCallBackMgr.MatrixCallBack matrixCallBack = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context arg0, int arg1, String arg2) {
		}
	};
}
