package com.qihoo.gamecenter.sdk.login.plugin.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.sdk.callback.SdkCallback;

import java.util.LinkedList;

/**
 * 手机助手(360 Mobile Assistant)的帐号服务，以及本机保存的登录状态
 */
public class LoginService {
	private static final String ASSISTANT_PACKAGE = "com.qihoo.appstore";
	private static final String ACCOUNT_SERVICE_ACTION = "com.qihoo.appstore.ACCOUNT_SERVICE";

	private final Context context;
	private SdkCallback service;
	private ServiceConnection connection;
	private LinkedList userList = new LinkedList();

	public LoginService(Context context, Intent intent) {
		this.context = context;
	}

	/** 网络请求不信任所有证书 */
	public static boolean getTrustAllCer() {
		return false;
	}

	/** 连接手机助手的帐号服务；未安装或连接失败时也回调，服务接口为null */
	public void bindAccountService(final AccountServiceListener listener) {
		Intent intent = new Intent(ACCOUNT_SERVICE_ACTION).setPackage(ASSISTANT_PACKAGE);
		if (context.getPackageManager().resolveService(intent, 0) != null) {
			connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder) {
					IInterface iface = binder == null ? null : binder.queryLocalInterface(SdkCallback.class.getName());
					service = iface instanceof SdkCallback ? (SdkCallback) iface : null;
					listener.onAccountServiceConnected(false);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					service = null;
					listener.onAccountServiceDisconnected();
				}
			};
			if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
				return;
			}
			connection = null;
		}
		listener.onAccountServiceConnected(false);
	}

	public Object getServiceInterface() {
		return service;
	}

	public void fetchUserList(UserListListener listener) {
		listener.onGotUserList(service == null ? null : service.getUserList());
	}

	public LinkedList parseUserList(String[] users) {
		LinkedList list = new LinkedList();
		if (users != null) {
			for (String user : users) {
				if (!TextUtils.isEmpty(user)) {
					list.add(user);
				}
			}
		}
		return list;
	}

	public void setUserList(LinkedList list) {
		userList = list == null ? new LinkedList() : list;
	}

	/** 上次登录的用户已退出：有qid而QT已清除 */
	public boolean isLogoutLastTime() {
		return !TextUtils.isEmpty(PrefUtils.getString(context, SessionInfo.KEY_QID))
				&& TextUtils.isEmpty(PrefUtils.getString(context, SessionInfo.KEY_QT));
	}

	public boolean canAutoLoginByService(boolean autoLogin) {
		return service != null && !userList.isEmpty();
	}

	/** 本机保存有上次登录的QT */
	public boolean canAutoLoginByLocal(boolean autoLogin) {
		return !TextUtils.isEmpty(PrefUtils.getString(context, SessionInfo.KEY_QT));
	}

	public void release() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
	}
}
