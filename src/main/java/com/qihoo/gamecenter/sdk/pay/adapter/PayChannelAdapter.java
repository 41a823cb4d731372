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
  private List items;


  public PayChannelAdapter(Context paramContext, List paramList)
  {
    this.items = paramList;
    this.context = paramContext;
  }

  private void bindView(ChannelViewHolder paramChannelViewHolder, PayChannelInfo paramPayChannelInfo){
    if ((paramChannelViewHolder == null) || (paramPayChannelInfo == null)){
      PayLog.logInfo("PayChannelAdapter", "空指针异常：" + PayUtils.getStackInfo(3));
      return;
    }
    ImageLoader imageLoader = ImageLoader.getInstance(this.context);
    ImageView localImageView = paramChannelViewHolder.logo;
    String str1 = paramPayChannelInfo.getIconUrl();
    imageLoader.loadImage(localImageView, str1);
    TextView localTextView1 = paramChannelViewHolder.name;
    String str2 = paramPayChannelInfo.getName();
    localTextView1.setText(str2);
    if(paramPayChannelInfo.getChannelType().equalsIgnoreCase("ZFB_DAIKOU")) {
      paramChannelViewHolder.badgeText.setText(paramPayChannelInfo.getBadgeText());
      paramChannelViewHolder.badgeText.setVisibility(View.VISIBLE);
    }else{
      paramChannelViewHolder.badgeText.setVisibility(View.GONE);
    }
  }

  public PayChannelInfo getPayChannel(final int paramInt){
    if (this.items != null)
    {
      PayChannelInfo localPayChannelInfo = (PayChannelInfo)this.items.get(paramInt);
      return localPayChannelInfo;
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

  public Object getItem(final int paramInt)
  {
    return getPayChannel(paramInt);
  }

  public long getItemId(int paramInt){
    return paramInt;
  }

  public View getView(final int position, View convertView, ViewGroup parent){
    if(this.items==null){
        return null;
    }
    ChannelViewHolder localChannelViewHolder;
    if(convertView == null){
        localChannelViewHolder = new ChannelViewHolder();
        PayChannelItemView itemView = new PayChannelItemView(this.context);
        convertView = itemView;
        localChannelViewHolder.logo = itemView.getIconView();
        localChannelViewHolder.name = itemView.getTitleView();
        localChannelViewHolder.badgeText = itemView.getSubtitleView();
        localChannelViewHolder.badgeIcon = itemView.getArrowView();
        convertView.setTag(localChannelViewHolder);
    }else{
        localChannelViewHolder = (ChannelViewHolder)convertView.getTag();
    }
    PayChannelInfo localPayChannelInfo = getPayChannel(position);
    bindView(localChannelViewHolder, localPayChannelInfo);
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
