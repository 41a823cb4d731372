package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.pay.modules.OrderInfo;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoItemView;

import java.util.ArrayList;
import java.util.List;

public class PayInfoAdapter extends BaseAdapter
{
  private Context context;
  private boolean interactive;
  private ListView listView;

  public OrderInfo payInfo;

  private List items = new ArrayList();

  public PayInfoAdapter(Context paramContext, ListView paramListView, boolean paramBoolean)
  {
    this.context = paramContext;
    this.listView = paramListView;
    this.interactive = paramBoolean;
  }

  public void addItems(List paramList)
  {
    if (paramList != null)
    {
      int i = paramList.size();
      if (i > 0)
      {
        this.items.addAll(paramList);
        notifyDataSetChanged();
      }
    }
  }

  public boolean isInteractive()
  {
    return this.interactive;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int paramInt)
  {
    return null;
  }

  public long getItemId(int paramInt)
  {
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    ItemHolder localItemHolder;
    if (paramView == null)
    {
      localItemHolder = new ItemHolder();
      PayInfoItemView localPayInfoItemView = new PayInfoItemView(this.context, this);
      localItemHolder.itemView = localPayInfoItemView;
      localView = localPayInfoItemView;
      localView.setTag(localItemHolder);
    }
    else
    {
      localItemHolder = (ItemHolder)paramView.getTag();
      localView = paramView;
    }
    localItemHolder.itemView.setData((OrderInfo)this.items.get(paramInt));
    return localView;
  }

  static class ItemHolder
  {
    public PayInfoItemView itemView;
  }
}
