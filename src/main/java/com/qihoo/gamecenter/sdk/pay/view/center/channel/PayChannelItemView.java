/*
 * Builds one tappable row for a list of payment channels: a fixed-height horizontal row holding a
 * square icon, a column with a title and an optional subtitle, and a right-aligned arrow, with a
 * thin divider line beneath it, all stacked in a vertical wrapper. The constructor builds the
 * whole tree once through the private create methods, each of which also stores its child view in
 * a field. Callers then fill in the content through the getters. The subtitle starts hidden, so a
 * caller must make it visible to show it.
 */
package com.qihoo.gamecenter.sdk.pay.view.center.channel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.res.ImageLoader;

public class PayChannelItemView extends LinearLayout {

    /**
     * Stored before initViews runs, because every create method builds its views and converts dp
     * sizes from this context.
     */
    private Context mContext;

    /**
     * Filled in by the create methods during construction, so after the constructor returns, the
     * getters hand back the live child views.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowView;
    private LinearLayout rowContainer;

    @SuppressWarnings("deprecation")
    public PayChannelItemView(Context context) {
        super(context);
        this.mContext = context;
        // Must come after mContext is assigned; otherwise every builder would receive a null
        // context.
        initViews();
    }

    /**
     * Returns a 1dp-tall line whose left and right margins both equal widthdp converted to pixels;
     * initViews passes 0, so the divider spans the full width.
     */
    private TextView createDivider(int widthdp, int heightdp) {
        TextView divider = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DisplayUtils.dip2px(mContext, 1));
        params.gravity = Gravity.CENTER;
        params.leftMargin = DisplayUtils.dip2px(mContext, widthdp);
        params.rightMargin = DisplayUtils.dip2px(mContext, widthdp);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(0xFFDDDDDD);
        return divider;
    }

    /**
     * The addView order fixes the row's left-to-right layout (icon, text column, arrow), and the
     * divider is added after the row so it sits below it in the vertical wrapper.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.VERTICAL);

        rowContainer = createRowLayout();
        rowContainer.addView(createIconView());
        rowContainer.addView(createTextLayout());
        rowContainer.addView(createArrowLayout());

        layout.addView(rowContainer);
        layout.addView(createDivider(0, 0));
        addView(layout);
    }

    /**
     * The RelativeLayout is given FILL_PARENT width after the wrap-content icon and text, so it
     * takes up the rest of the row; ALIGN_PARENT_RIGHT then pins the arrow to the row's right
     * edge.
     */
    @SuppressWarnings("deprecation")
    private RelativeLayout createArrowLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowView = new ImageView(mContext);
        ImageLoader.getInstance(mContext).setImageSelector(arrowView,
                1073741923,
                1073741924,
                1073741923);
        arrowView.setLayoutParams(arrowParams);
        relativeLayout.addView(arrowView);
        return relativeLayout;
    }

    @SuppressWarnings("deprecation")
    private LinearLayout createTextLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dip2px(mContext, 10);
        params.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout textParent = new LinearLayout(mContext);
        textParent.setLayoutParams(params);
        textParent.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(mContext);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(textParams);
        // Sizes pass through DisplayUtils.scaleTextSize, so 15 and 12 are base values rather than
        // final sizes.
        titleView.setTextSize(DisplayUtils.scaleTextSize(mContext, 15));
        titleView.setTextColor(0xFF333333);
        textParent.addView(titleView);

        subtitleView = new TextView(mContext);
        subtitleView.setSingleLine(true);
        subtitleView.setTextSize(DisplayUtils.scaleTextSize(mContext, 12));
        subtitleView.setTextColor(0xFF888888);
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleView.setLayoutParams(textParams2);
        // GONE takes up no space, so until a caller shows the subtitle, the title alone is
        // vertically centred.
        subtitleView.setVisibility(View.GONE);
        textParent.addView(subtitleView);
        return textParent;
    }

    /**
     * The icon has a fixed 30x30dp size; the caller supplies the image through getIconView.
     */
    private ImageView createIconView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils.dip2px(mContext, 30),
                DisplayUtils.dip2px(mContext, 30));
        iconView = new ImageView(mContext);
        iconView.setLayoutParams(params);

        return iconView;
    }

    @SuppressWarnings("deprecation")
    private LinearLayout createRowLayout() {
        LinearLayout.LayoutParams parentLpr = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DisplayUtils.dip2px(mContext, 55));

        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setLayoutParams(parentLpr);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageLoader.getInstance(mContext).setBackgroundSelector(
                rowLayout,
                new ColorDrawable(0x00000000),
                new ColorDrawable(0xFFEEEEEE),
                new ColorDrawable(0x00000000));
        return rowLayout;
    }

    /**
     * The getters return the views created in the constructor so callers can set images, text and
     * visibility; they build nothing themselves.
     */
    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

}
