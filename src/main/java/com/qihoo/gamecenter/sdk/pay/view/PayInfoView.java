/*
 * Builds a transaction-record screen in code: a title bar with a back button, a two-tab segment
 * for successful and failed orders, and a FrameLayout holding one page per tab. Each page stacks
 * its ListView (with a loading footer), an empty view and a loading view. The public set, show and
 * hide methods let a caller switch which of these is visible as data arrives. Tab taps swap the
 * visible page and the tab styling. A tap on an empty view calls NoDataListener.onRetry, with true
 * for the success page and false for the fail page.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.error.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.res.ImageLoader;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;

public class PayInfoView extends LinearLayout {

    /**
     * Uptime in milliseconds of the last three title taps, oldest first; it starts as zeros.
     */
    private long[] clickTimes = new long[3];

    /**
     * Read only by onTitleClick, through PayUtils.shouldShowChannel, to decide whether the toast
     * includes the channel.
     */
    private Intent intent;

    private Activity activity;
    private ListView successList;
    private ListView failList;
    private PayInfoAdapter successAdapter;
    private PayInfoAdapter failAdapter;
    private View successFooter;
    private View successEmpty;
    private View failEmpty;
    private View successLoading;
    private View failLoading;

    private View successPage;
    private View failPage;
    private TextView successTab;
    private TextView failTab;
    private View successIndicator;
    private View failIndicator;
    private View failFooter;

    /**
     * Null until setNoneDataListener is called. The empty-view handlers check for null, so taps
     * before then do nothing.
     */
    private NoDataListener noDataListener;

    public PayInfoView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        init();
    }

    private void init() {
        // The title bar is added first so it sits above the pages in this vertical layout.
        // Building it also fills the tab fields that showSuccessTab and showFailTab use.
        this.setOrientation(LinearLayout.VERTICAL);
        // Add the title bar
        this.addView(buildTitleBar());

        // Add list view container
        FrameLayout listViewContainer = new FrameLayout(activity);
        listViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Add ListView
        successPage = this.buildSuccessPage();
        listViewContainer.addView(successPage);
        failPage = buildFailPage();
        listViewContainer.addView(failPage);
        // The fail page starts hidden to match the success tab, which createTab builds as
        // selected.
        failPage.setVisibility(View.GONE);
        this.addView(listViewContainer);
    }
    
    private View buildSuccessPage() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(buildSuccessList());
        // The empty view sits over the list in the FrameLayout and stays hidden until
        // showSuccessEmpty. Tapping it asks the listener to reload successful orders.
        successEmpty = createEmptyView();
        final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noDataListener != null) {
					noDataListener.onRetry(true);
				}
			}
		};
		successEmpty.setOnClickListener(listener);
        // The loading view is added last, so it draws on top. It is created visible, so the page
        // shows the loading text until a hide or show method hides it.
        successLoading=this.createLoadingView();
        container.addView(successEmpty);
        container.addView(successLoading);
        return container;
    }

    private View buildFailPage() {
    	FrameLayout container = new FrameLayout(activity);
    	container.addView(buildFailList());
    	failEmpty = createEmptyView();
    	final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noDataListener != null) {
					noDataListener.onRetry(false);
				}
			}
		};
    	failEmpty.setOnClickListener(listener);
    	failLoading=this.createLoadingView();
    	container.addView(failEmpty);
    	container.addView(failLoading);
    	return container;
    }

    @SuppressLint("RtlHardcoded")
	private View buildTitleBar() {
        LinearLayout wrap = new LinearLayout(activity);
        wrap.setOrientation(LinearLayout.VERTICAL);
        FrameLayout titleBar = new FrameLayout(activity);
        int padding = DisplayUtils.dip2px(activity, 15f);
        titleBar.setPadding(padding, padding, padding, padding);
        ImageView backButton = new ImageView(activity);
        ImageLoader.getInstance(activity).setImageSelector(backButton, 1073741874, 1073741875, 1073741874);
        backButton.setContentDescription("返回");
        FrameLayout.LayoutParams backLP = new FrameLayout.LayoutParams(DisplayUtils.dip2px(activity, 10f), DisplayUtils.dip2px(activity, 20f));
        backLP.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backButton.setLayoutParams(backLP);
        titleBar.addView(backButton);
        // The back arrow finishes the hosting activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView titleTextView = new TextView(activity);
        titleTextView.setText("交易记录");
        titleTextView.setTextSize(20);
        titleTextView.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams titleLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLP.gravity = Gravity.CENTER;
        titleTextView.setLayoutParams(titleLP);
        titleBar.addView(titleTextView);
        titleBar.setBackgroundColor(0xff383736);
        wrap.addView(titleBar);
        
        // Taps in the title area that no child consumes, such as on the title text, reach
        // onTitleClick.
        wrap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onTitleClick(v);
			}
		});

        FrameLayout segmentLayout = new FrameLayout(activity);
        LinearLayout segmentContainer = new LinearLayout(activity);
        // createTab with true fills successTab and successIndicator, and with false fills failTab
        // and failIndicator. Both calls must happen before either show*Tab method runs.
        final View successSegment = this.createTab("成功订单", true);
        final View failSegment = this.createTab("失败订单", false);
        segmentContainer.addView(successSegment);
        segmentContainer.addView(failSegment);

        successSegment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuccessTab();
            }
        });
        failSegment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFailTab();
            }
        });

        segmentContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 48f)));
        segmentLayout.addView(segmentContainer);

        // A 1dp by 20dp vertical line, centred between the two equal-width tabs.
        View segmentSeparator = new View(activity);
        segmentSeparator.setBackgroundColor(Color.LTGRAY);
        FrameLayout.LayoutParams lineLP = new FrameLayout.LayoutParams(DisplayUtils.dip2px(activity, 1f), DisplayUtils.dip2px(activity, 20f));
        lineLP.gravity = Gravity.CENTER;
        segmentSeparator.setLayoutParams(lineLP);
        segmentLayout.addView(segmentSeparator);

        // A 3dp orange strip along the bottom of the whole segment row. Each tab also has its own
        // 5dp indicator, and the tab methods keep only the selected one visible.
        View tabIndicator = new View(activity);
        tabIndicator.setBackgroundColor(0xfffb6a00);
        FrameLayout.LayoutParams indicatorLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 3f));
        indicatorLP.gravity = Gravity.BOTTOM;
        tabIndicator.setLayoutParams(indicatorLP);
        segmentLayout.addView(tabIndicator);

        segmentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 48f)));
        wrap.addView(segmentLayout);
        segmentLayout.setBackgroundColor(0xFFFFFFFF);

        // An 8dp light-grey gap between the tabs and the list pages.
        View listSeparateBetweenSpace = new View(activity);
        listSeparateBetweenSpace.setBackgroundColor(0xFFF4F4F4);
        LinearLayout.LayoutParams spaceLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 8f));
        listSeparateBetweenSpace.setLayoutParams(spaceLP);
        wrap.addView(listSeparateBetweenSpace);

        return wrap;
    }

    private ListView buildSuccessList() {
        // Add ListView
        FrameLayout.LayoutParams listLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        successList = new ListView(activity);
        successList.setLayoutParams(listLP);
        // The third argument marks this adapter as the success list; the fail list's adapter gets
        // false.
        successAdapter = new PayInfoAdapter(activity, successList,true);
        successList.setAdapter(successAdapter);
        successList.setDivider(null);
        successList.setCacheColorHint(0xFFF8F8F8);
        // An empty drawable as the selector, so tapped rows show no highlight. The cache colour
        // hint matches the light grey used by expanded rows.
        successList.setSelector(new BitmapDrawable());
        successList.setVerticalScrollBarEnabled(false);
        // The footer shows the loading tip at the end of the list. setSuccessLoading(false) shows
        // it and hideSuccessLoading hides it.
        successFooter= this.createListFooter();
        successList.addFooterView(successFooter);
        return successList;
    }
    
    private ListView buildFailList() {
		failList = new ListView(activity);
		failAdapter = new PayInfoAdapter(activity, failList, false);
		failList.setAdapter(failAdapter);
		failList.setDivider(null);
		failList.setCacheColorHint(0xFFF8F8F8);
		failList.setSelector(new BitmapDrawable());
		failList.setVerticalScrollBarEnabled(false);
		failFooter = createListFooter();
		failList.addFooterView(failFooter);
		return failList;
	}

    /**
     * Builds a tab of equal weight with a centred label and a 5dp bottom indicator. The selected
     * flag decides both the starting style and which pair of fields receives the views.
     */
    private View createTab(String text, boolean selected) {
        FrameLayout tabLayout = new FrameLayout(activity);
        TextView titleTextView = new TextView(activity);
        titleTextView.setText(text);
        titleTextView.setTextSize(18);
        FrameLayout.LayoutParams titleLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLP.gravity = Gravity.CENTER;
        titleTextView.setLayoutParams(titleLP);
        tabLayout.addView(titleTextView);
        View indicator = new View(activity);
        FrameLayout.LayoutParams indicatorLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 5f));
        indicatorLP.gravity = Gravity.BOTTOM;
        indicator.setBackgroundColor(0xfffb6a00);
        indicator.setLayoutParams(indicatorLP);
        tabLayout.addView(indicator);
        LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutLP.weight = 1f;
        tabLayout.setLayoutParams(layoutLP);
        if (selected) {
            this.successTab = titleTextView;
            this.successIndicator = indicator;
            successIndicator.setVisibility(View.VISIBLE);
            titleTextView.setTextColor(0xfffb6a00);
        } else {
            this.failTab = titleTextView;
            this.failIndicator = indicator;
            failIndicator.setVisibility(View.GONE);
            titleTextView.setTextColor(0xff666666);
        }
        return tabLayout;
    }

    private View createListFooter() {
    	// A fixed 35dp row with the loading tip, appended to each list as its footer.
    	LinearLayout footer=new LinearLayout(mContext);
    	TextView footerText=new TextView(mContext);
    	footerText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 35)));
		footerText.setGravity(Gravity.CENTER);
		footerText.setText(ErrorMessages.getMessage(ErrorMessages.ErrorCode.loading_tip));
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		footerText.setTextColor(0xFF4B4B47);
    	footer.addView(footerText);
    	return footer;
    }
    
    // 创建加载中显示界面
	private View createLoadingView()
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 35));
		params.gravity = Gravity.CENTER;
		TextView viewLoading = new TextView(mContext);
		viewLoading.setLayoutParams(params);
		viewLoading.setGravity(Gravity.CENTER);
		viewLoading.setText(ErrorMessages.getMessage(ErrorMessages.ErrorCode.loading_tip));
		// Text size goes through DisplayUtils.scaleTextSize, unlike the footer's fixed 14dp.
		viewLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(mContext, 14));
		viewLoading.setTextColor(0xFF4B4B47);
		return viewLoading;
	}
    
    // 创建零数据显示界面
	private View createEmptyView()
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		TextView viewEmpty = new TextView(mContext);
		viewEmpty.setLayoutParams(params);
		viewEmpty.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 15));
		viewEmpty.setText("暂无数据");
		ImageLoader.getInstance(activity).setCompoundDrawables(viewEmpty, 0,
				1073742026, 0, 0);
		viewEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
		viewEmpty.setTextColor(0xFFCBAD55);
		viewEmpty.setGravity(Gravity.CENTER);
		// Starts hidden; only showSuccessEmpty and showFailEmpty reveal it.
		viewEmpty.setVisibility(View.GONE);
		return viewEmpty;
	}
    
    /**
     * Switches only the visible page and the tab styling. Each page keeps its own list, empty and
     * loading state while hidden.
     */
    private void showSuccessTab() {
        successPage.setVisibility(View.VISIBLE);
        failPage.setVisibility(View.GONE);
        failIndicator.setVisibility(View.GONE);
        successIndicator.setVisibility(View.VISIBLE);
        successTab.setTextColor(0xfffb6a00);
        failTab.setTextColor(0xff666666);
    }

    private void showFailTab() {
        failPage.setVisibility(View.VISIBLE);
        successPage.setVisibility(View.GONE);
        failIndicator.setVisibility(View.VISIBLE);
        successIndicator.setVisibility(View.GONE);
        successTab.setTextColor(0xff666666);
        failTab.setTextColor(0xfffb6a00);
    }

    public ListView getSuccessList() {
        return successList;
    }

    // three taps within 500 ms show a toast with diagnostic info
    public void onTitleClick(View v) {
        // Shifts the window left, dropping the oldest tap, then records this tap at the end. Taps
        // at 1000, 1200 and 1400 ms give {1000, 1200, 1400}; since 1000 >= 1400 - 500 = 900, the
        // toast shows. A fourth tap at 1450 gives {1200, 1400, 1450} and shows it again.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (clickTimes[clickTimes.length - 1] - 500L)) {
            // The channel is prefixed with a "+" only when the launch intent calls for it.
            String message = PayUtils.shouldShowChannel(intent) ? DisplayUtils.getChannel(activity) + "+" + DisplayUtils.getDebugInfo(activity) : DisplayUtils.getDebugInfo(activity);
            ToastUtil.show(activity, message);
        }
    }

    /**
     * true hides the list and the empty view behind the page-wide loading view. false leaves that
     * view as it is and reveals the footer instead.
     */
    public void setSuccessLoading(boolean isLoading) {
        if (isLoading) {
            successLoading.setVisibility(View.VISIBLE);
            successList.setVisibility(View.GONE);
            successEmpty.setVisibility(View.GONE);
        } else {
            successFooter.setVisibility(View.VISIBLE);
            // getCount includes the footer row, so selecting that position brings the end of the
            // list into view.
            successList.setSelection(successList.getCount());
        }
    }
    
    public ListView getFailList() {
		return failList;
	}
    
    public void setFailLoading(boolean isLoading) {
		if (isLoading) {
			failLoading.setVisibility(View.VISIBLE);
			failList.setVisibility(View.GONE);
			failEmpty.setVisibility(View.GONE);
		} else {
			failFooter.setVisibility(View.VISIBLE);
			failList.setSelection(failList.getCount());
		}
	}
    
    public PayInfoAdapter getSuccessAdapter() {
		return successAdapter;
	}
    
    public PayInfoAdapter getFailAdapter() {
		return failAdapter;
	}

    /**
     * Hides both loading indicators but not the list. Pair it with showSuccessList or
     * showSuccessEmpty to choose what appears.
     */
    public void hideSuccessLoading(){
    	successFooter.setVisibility(View.GONE);
    	successLoading.setVisibility(View.GONE);
    }
    
    public void hideFailLoading(){
        failFooter.setVisibility(View.GONE);
        failLoading.setVisibility(View.GONE);
    }
    
    /**
     * Each show method leaves exactly one of the page's list, empty view and loading view visible.
     * The footer is not touched.
     */
    public void showSuccessEmpty(){
    	successEmpty.setVisibility(View.VISIBLE);
    	successList.setVisibility(View.GONE);
    	successLoading.setVisibility(View.GONE);
    }
    
    public void showFailEmpty(){
    	failEmpty.setVisibility(View.VISIBLE);
    	failList.setVisibility(View.GONE);
    	failLoading.setVisibility(View.GONE);
    }
    
    public void showSuccessList(){
    	successEmpty.setVisibility(View.GONE);
    	successList.setVisibility(View.VISIBLE);
    	successLoading.setVisibility(View.GONE);
    }
    
    public void showFailList(){
    	failEmpty.setVisibility(View.GONE);
    	failList.setVisibility(View.VISIBLE);
    	failLoading.setVisibility(View.GONE);
    }
    
    public interface NoDataListener {
		/**
		 * 重新获取
		 * 
		 * @param isSuccess
		 *            true表示重新获取成功订单，否则获取失败订单
		 */
		public void onRetry(boolean isSuccess);
	}
    
    /**
     * Replaces any earlier listener. Passing null makes empty-view taps do nothing.
     */
    public void setNoneDataListener(NoDataListener listener) {
		this.noDataListener = listener;
	}


}
