/*
 * Accumulating list adapter for OrderInfo rows. addItems appends batches and refreshes the list.
 * getView reuses one PayInfoItemView per row through an ItemHolder tag and pushes the order at
 * that position into it. Each row view is built with a reference back to this adapter.
 */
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
  /**
   * Fixed at construction and exposed through isSuccessList; nothing in this class branches on it.
   */
  private boolean successList;
  private ListView listView;

  public OrderInfo payInfo;

  private List items = new ArrayList();

  public PayInfoAdapter(Context context, ListView listView, boolean successList)
  {
    this.context = context;
    this.listView = listView;
    this.successList = successList;
  }

  /**
   * A null or empty batch is ignored, so no refresh is triggered. Otherwise the items are appended
   * after the existing ones, never replacing them.
   */
  public void addItems(List list)
  {
    if (list != null)
    {
      int i = list.size();
      if (i > 0)
      {
        this.items.addAll(list);
        notifyDataSetChanged();
      }
    }
  }

  public boolean isSuccessList()
  {
    return this.successList;
  }

  public int getCount()
  {
    return this.items.size();
  }

  /**
   * getItem returns null and getItemId returns 0 for every position, so row data is reached only
   * inside getView.
   */
  public Object getItem(int position)
  {
    return null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    ItemHolder holder;
    if (convertView == null)
    {
      holder = new ItemHolder();
      PayInfoItemView itemView = new PayInfoItemView(this.context, this);
      holder.itemView = itemView;
      view = itemView;
      view.setTag(holder);
    }
    else
    {
      holder = (ItemHolder)convertView.getTag();
      view = convertView;
    }
    // The position indexes the backing list directly, with no bounds check.
    holder.itemView.setData((OrderInfo)this.items.get(position));
    return view;
  }

  static class ItemHolder
  {
    public PayInfoItemView itemView;
  }
}
