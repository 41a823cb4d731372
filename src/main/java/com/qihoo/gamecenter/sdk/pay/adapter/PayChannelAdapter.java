/*
 * Feeds a list of payment channel entries to an Android list widget, one PayChannelItemView row
 * per entry. On first use, getView builds a row and a ChannelViewHolder and stores the holder as
 * the view's tag, so recycled rows skip the child lookups. bindView then fills the icon, name and
 * badge from the PayChannelInfo at that position. A null list gives a count of zero.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.res.ImageLoader;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.channel.PayChannelItemView;

import java.util.List;

public class PayChannelAdapter extends BaseAdapter
{
  private Context context;
  /**
   * A raw list: each element is cast to PayChannelInfo when it is read. The constructor stores the
   * reference it is given as is.
   */
  private List items;


  public PayChannelAdapter(Context context, List items)
  {
    this.items = items;
    this.context = context;
  }

  /**
   * When either argument is null, it logs the call stack and returns without binding, so the row
   * keeps whatever a recycled view last showed.
   */
  private void bindView(ChannelViewHolder holder, PayChannelInfo channel){
    if ((holder == null) || (channel == null)){
      PayLog.logInfo("PayChannelAdapter", "空指针异常：" + PayUtils.getStackInfo(3));
      return;
    }
    ImageLoader imageLoader = ImageLoader.getInstance(this.context);
    imageLoader.loadImage(holder.logo, channel.getIconUrl());
    holder.name.setText(channel.getName());
    // Only the ZFB_DAIKOU channel type, matched without regard to case, shows the badge text.
    // Every other type sets the badge to GONE so it takes no space, which also clears a badge left
    // on a recycled row.
    if(channel.getChannelType().equalsIgnoreCase("ZFB_DAIKOU")) {
      holder.badgeText.setText(channel.getBadgeText());
      holder.badgeText.setVisibility(View.VISIBLE);
    }else{
      holder.badgeText.setVisibility(View.GONE);
    }
  }

  /**
   * Returns null only when the list itself is null. An out-of-range position is passed straight to
   * List.get.
   */
  public PayChannelInfo getPayChannel(final int position){
    if (this.items != null)
    {
      return (PayChannelInfo)this.items.get(position);
    }
    return null;
  }

  public int getCount()
  {
    int i;
    if (this.items != null){
      i = this.items.size();
    }else{
      i = 0;
    }
    return i;
  }

  public Object getItem(final int position)
  {
    return getPayChannel(position);
  }

  public long getItemId(int position){
    return position;
  }

  public View getView(final int position, View convertView, ViewGroup parent){
    // While the list is null, getCount reports zero rows.
    if(this.items==null){
        return null;
    }
    ChannelViewHolder holder;
    if(convertView == null){
        holder = new ChannelViewHolder();
        PayChannelItemView itemView = new PayChannelItemView(this.context);
        convertView = itemView;
        holder.logo = itemView.getIconView();
        holder.name = itemView.getTitleView();
        // The item view's subtitle slot serves as the badge text and its arrow slot is kept as
        // badgeIcon.
        holder.badgeText = itemView.getSubtitleView();
        holder.badgeIcon = itemView.getArrowView();
        convertView.setTag(holder);
    }else{
        holder = (ChannelViewHolder)convertView.getTag();
    }
    PayChannelInfo channel = getPayChannel(position);
    bindView(holder, channel);
    return convertView;
  }

  public static class ChannelViewHolder
  {
    ImageView badgeIcon;
    TextView badgeText;
    ImageView logo;
    TextView name;
  }
}
