/*
 * Drives a screen with two paged record lists inside an activity container. The first list is
 * filled by queries made with a true flag, the second by queries made with a false flag.
 * onCreateControl builds the view, then bindListeners wires the scroll and retry handlers and
 * requests the first page of each list. Each later page starts at the adapter's current item
 * count. A RecordCallback per query parses the JSON reply into OrderInfo items and appends them,
 * shows an empty state, or forwards certain error codes to the container activity as an action
 * code, which onNewIntentControl then handles.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.net.JsonCallback;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.modules.OrderInfo;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;
import com.qihoo.gamecenter.sdk.pay.task.RecordQueryTask;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordControl extends BaseActivityControl {
	private Activity activity;

	private Intent intent;

	private ListView firstListView;

	private ListView secondListView;

	private PayInfoAdapter firstAdapter;

	private PayInfoAdapter secondAdapter;

	private PayInfoView payInfoView;

	private RecordQueryTask firstQueryTask;

	private RecordQueryTask secondQueryTask;

	private boolean firstLoading;

	private boolean secondLoading;

	/**
	 * The container is cast to Activity, so it must be one. The intent is kept and passed to the
	 * view and to every query task.
	 */
	public PayRecordControl(ActivityContainer container , Intent intent) {
		super(container);
		activity = (Activity) container;
		this.intent = intent;
	}  

	/**
	 * Must run before bindListeners, which uses the list views and adapters taken here from the
	 * view instead of creating its own.
	 */
	private void initView() {
		payInfoView = new PayInfoView(activity , intent);
		firstListView = payInfoView.getSuccessList();
		secondListView = payInfoView.getFailList();

		firstAdapter = payInfoView.getSuccessAdapter();
		secondAdapter = payInfoView.getFailAdapter();

		payInfoView.setBackgroundColor(Color.WHITE);
		activity.setContentView(payInfoView);
	}

	/**
	 * Each list asks for its next page only when scrolling stops with the last item visible. With
	 * 20 items already loaded, the next query starts at row 20.
	 */
	private void bindListeners() {
		firstListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if(view.getLastVisiblePosition() == view.getCount() - 1) {
						loadPayRecords(firstAdapter.getCount());
					}
				}
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

			}
		});
		secondListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if(view.getLastVisiblePosition() == view.getCount() - 1) {
						loadConsumeRecords(secondAdapter.getCount());
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// Both lists load at once from row zero, which also switches on the initial loading state
		// of each list.
		loadPayRecords(0);
		loadConsumeRecords(0);

		// A retry from the empty view resumes the list it belongs to at that list's current item
		// count, so a list with no records retries from row zero.
		payInfoView.setNoneDataListener(new PayInfoView.NoDataListener() {

			@Override
			public void onRetry(boolean isSuccess) {
				if(isSuccess) {
					loadPayRecords(firstAdapter.getCount());
				}else {
					loadConsumeRecords(secondAdapter.getCount());
				}
			}
		});
	}

	/**
	 * Row zero turns the initial loading state on, and any later row passes false instead.
	 */
	public void loadPayRecords(int row) {
		DebugLog.log("jw" , "row:"+row);
		if(firstLoading) {
			return;
		} 
		if(row == 0) {
			payInfoView.setSuccessLoading(true);
		} else {
			payInfoView.setSuccessLoading(false);
		}
		// A query still running for this list is cancelled and replaced, so only the newest
		// request is left for this list. The listener clears the field once the task reports that
		// it has finished.
		if(firstQueryTask != null) {
			firstQueryTask.cancel(true);
			firstQueryTask = null;
		}
		// The true flag goes both to the task and to the callback, so the reply is added to the
		// first list's adapter.
		firstQueryTask = new RecordQueryTask(activity , row , intent , true);
		firstQueryTask.setQueryListener(new RecordQueryTask.QueryListener(){
			@Override
			public void onQueryFinished(String result) {
				firstQueryTask = null;
			}
		});
		firstQueryTask.start(new RecordCallback(true));
	}

	/**
	 * Mirrors loadPayRecords for the second list, passing false to both the task and the callback.
	 */
	public void loadConsumeRecords(final int row) {
		DebugLog.log("jw" , "row1:"+row);
		if(secondLoading) {
			return;
		} 
		if(row == 0) {
			payInfoView.setFailLoading(true);
		}else {
			payInfoView.setFailLoading(false);
		}
		if(secondQueryTask != null) {
			secondQueryTask.cancel(true);
			secondQueryTask = null;
		}
		secondQueryTask = new RecordQueryTask(activity , row , intent , false);
		secondQueryTask.setQueryListener(new RecordQueryTask.QueryListener(){

			@Override
			public void onQueryFinished(String result) {
				secondQueryTask = null;
			}});
		secondQueryTask.start(new RecordCallback(false));
	}

	@Override
	public void onActivityResultControl(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressedControl() {
		super.onBackPressedControl();
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		initView();
		bindListeners();
	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();
	}

	@Override
	public void onNewIntentControl(Intent intent) {
		super.onNewIntentControl(intent);
		if (intent != null) {
			int actionCode = intent.getIntExtra("action_code", -1);
			// These are the two merged codes that RecordCallback sends to the container. Any open
			// loading or pay dialog is closed before PayUtils handles the code.
			if(actionCode == 4010201 || actionCode == 4009911) {
				LoadingDialogManager.INSTANCE.dismiss();
				if(PayDialog.getInstance() != null) {
					PayDialog.getInstance().dismiss();
				}
				PayUtils.handleActionCode(activity, false, actionCode, false);
			}
		}
	}

	@Override
	public void onPauseControl() {
		super.onPauseControl();
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
	}

	/**
	 * One instance per query. firstTab fixes which adapter, and which of the view's list and empty
	 * states, this callback updates.
	 */
	private class RecordCallback extends JsonCallback {

		private boolean firstTab;

		public RecordCallback(boolean firstTab) {
			this.firstTab = firstTab;
		}
		
		private void appendRecords(List<OrderInfo> infos) {
			if(firstTab) {
				firstAdapter.addItems(infos);
				payInfoView.showSuccessList();
			}else {
				secondAdapter.addItems(infos);
				payInfoView.showFailList();
			}
		}
		
		private void showEmpty() {
			if(firstTab) {
				payInfoView.showSuccessEmpty();
			}else {
				payInfoView.showFailEmpty();
			}
		}
		
		
		/**
		 * Lets an empty or failed page leave records from earlier pages on screen instead of
		 * replacing them with the empty view.
		 */
		private boolean hasRecords() {
			if(firstTab) {
				return firstAdapter.getCount() > 0;
			}else {
				return secondAdapter.getCount() > 0;
			}
		}

		/**
		 * Called directly at the start of onSuccess, so the list's loading state is hidden before
		 * the reply is handled.
		 */
		@Override
		public void onStart() {

			if(firstTab) {
				payInfoView.hideSuccessLoading();
			}else {
				payInfoView.hideFailLoading();
			}
		}

		@Override
		public void onSuccess(final String result, final Context context) {
			onStart();
			parseResponse(result);
			// onError only shows a toast for a nonzero top-level error_code with a message. JSON
			// that fails to parse is only logged, and handling continues.
			try {
				onError(new JSONObject(result) , context);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			final JSONObject data = getData();
			DebugLog.log("jw" , "data json:" +data);
			// With no data and no records shown yet, the empty view appears. With no data but
			// earlier records, the screen is left as it is.
			if(data == null && !hasRecords()) {
				if(!hasRecords()) {
					showEmpty();
				}
			} else if(data != null) {
				int errCode = data.optInt("error_code");
				if (errCode == 0) {
					// total only decides whether records are read. The number of items added comes
					// from the records array, which may be missing or empty.
					int total =  data.optInt("total");
					if (total > 0) {
						JSONArray ordersJson = data.optJSONArray("records");
						int lenght = ordersJson == null ? 0 : ordersJson.length();
						final List<OrderInfo> datas = new ArrayList<OrderInfo>(lenght);
						// A record that throws JSONException is logged and skipped, so the other
						// records on the page are still added.
						for(int i = 0 ; i < lenght ; i++) {
							JSONObject obj;
							try {
								obj = ordersJson.getJSONObject(i);
								DebugLog.log("jw" , "json:" +obj.toString());
								if(obj != null) {
									OrderInfo orderInfo = new OrderInfo();
									orderInfo.setId(obj.getString("id"));
									String status =DisplayUtils.toNumeric(obj.getString("status"));
									orderInfo.setStatus(Integer.parseInt(status));
									status = DisplayUtils.toNumeric(obj.getString("created_time"));
									// created_time is parsed as an int and then widened to long.
									long createTime = Integer.parseInt(status);
									orderInfo.setCreatedTime(createTime);
									status = DisplayUtils.toNumeric(obj.getString("amount"));
									int amount = Integer.parseInt(status);
									orderInfo.setAmount(amount);
									String statusText = obj.getString("status_text");
									orderInfo.setStatusText(statusText);
									orderInfo.setPayTypeName(obj.getString("pay_type_name"));
									orderInfo.setProductName(obj.getString("product_name"));
									status = DisplayUtils.toNumeric(obj.optString("amount"));
									int totalAmount = Integer.parseInt(status);
									orderInfo.setTotalAmount(totalAmount);
									status = DisplayUtils.toNumeric(obj.optString("coupon_amount"));
									orderInfo.setCouponAmount(Integer.parseInt(status));
									status = DisplayUtils.toNumeric(obj.optString("qcoin_amount"));
									orderInfo.setQcoinAmount(Integer.parseInt(status));
									datas.add(orderInfo);
								}
							} catch (JSONException e) {
								DebugLog.log("jw" , "parse json error:" +Log.getStackTraceString(e));
							}
						}

						DebugLog.log("jw" , "data size:" +datas.size());
						//仅在尚无记录时显示无数据界面
						if(datas.size() == 0 && !hasRecords()) {
							showEmpty();
						}else {
							appendRecords(datas);
						}
					} else {
						if(!hasRecords()) {
							showEmpty();
						}
					}
				} else if (errCode == 4010201 || errCode == 4010202
						|| errCode == 4009911 || errCode == 4009912
						|| errCode == 4009913 || errCode == 4009914) {
					// Each code group is reduced to one action code. For example, error_code
					// 4009913 is sent as 4009911, and 4010202 is sent as 4010201.
					int uiCode;
					//将错误码归并为两类，交由容器界面处理
					if(errCode == 4010201 || errCode == 4010202) {
						uiCode = 4010201;
					} else if(errCode == 4009911
							|| errCode == 4009912
							|| errCode == 4009913
							|| errCode == 4009914){
						uiCode = 4009911;
					}else {
						uiCode = errCode;
					}
					Intent intent = new Intent();
					intent.putExtra("action_code", uiCode);
					// With FLAG_ACTIVITY_SINGLE_TOP, a container instance already on top receives
					// the code through onNewIntent instead of a new instance being created.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClassName(PayRecordControl.this.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
					PayRecordControl.this.activity.startActivity(intent);
				}
			}
		}

		/**
		 * Returns quietly for a null response or context, a zero or missing error_code, or an
		 * empty message. Otherwise the server's message is shown as a toast.
		 */
		@Override
		protected void onError(JSONObject response, Context context) {
			if (response == null || context == null) {
				return;
			}
			int errorCode = response.optInt("error_code", 0);
			if(errorCode != 0) {
				String errorMsg = response.optString("error_msg");
				if (!TextUtils.isEmpty(errorMsg)) {
					ToastUtil.show(
							PayRecordControl.this.activity, errorMsg);
					return;
				}
			}
		}		
	}
}
