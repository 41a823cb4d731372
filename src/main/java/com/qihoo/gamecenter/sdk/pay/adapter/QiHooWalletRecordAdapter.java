/*
 * List adapter for CouponInfo records, each shown in a QiHooWalletRecordListItemView reused
 * through a holder tag. The selectable flag is fixed at construction. It enables or disables every
 * row for clicks and is also passed to each row's setData. setRecords swaps the whole backing list
 * and refreshes.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.pay.CouponInfo;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.gamecenter.sdk.pay.view.QiHooWalletRecordListItemView;

import java.util.ArrayList;

public class QiHooWalletRecordAdapter extends BaseAdapter
{
  private Context context;
  private ArrayList records;
  private boolean selectable = false;

  public QiHooWalletRecordAdapter(Context context, boolean selectable)
  {
    this.context = context;
    this.records = new ArrayList();
    this.selectable = selectable;
  }

  /**
   * Returns null for an out-of-range position or an empty or null list. For example, with 2
   * records, position -1 or 2 gives null.
   */
  public CouponInfo getRecord(final int position){
    int k = getCount();
    CouponInfo coupon;
    if((k>0)&&(position>= 0)&&(position<k)){
      coupon = (CouponInfo)this.records.get(position);
    }else{
      coupon = null;
    }
    return coupon;
  }

  /**
   * Returns the backing list itself, so edits made through it change what the adapter shows after
   * the next refresh.
   */
  public ArrayList getRecords() {
    return this.records;
  }

  public void setRecords(ArrayList records){
    // A null list is accepted and makes the count zero.
    this.records = records;
    notifyDataSetChanged();
    PayLog.logInfo("QiHooWalletRecordAdapter", new Object[]{"setData: records size=", Integer.valueOf(getCount())});
  }

  public int getCount(){
    int size;
    if (this.records != null){
      size = this.records.size();
    }else{
      size = 0;
    }
    return size;
  }

  public Object getItem(final int position){
    return getRecord(position);
  }

  public long getItemId(final int position)
  {
    long longValue;
    longValue = -1L;
    if ((position >= 0) && (position < getCount())) {
      longValue = position;
    }
    return longValue;
  }

  public boolean isEnabled(int position)
  {
    // Gives the same answer for every position, so either all rows are clickable or none are.
    return this.selectable;
  }

  public View getView(final int position, View convertView, ViewGroup parent){
    final WalletRecordHolder holder;
    if (convertView == null)
    {
      holder = new WalletRecordHolder();
      convertView = new QiHooWalletRecordListItemView(this.context);
      holder.itemView = ((QiHooWalletRecordListItemView)convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (WalletRecordHolder)convertView.getTag();
    }
    // getRecord can yield null for an out-of-range position, and that null is handed to the row as
    // is.
    holder.itemView.setData(getRecord(position),this.selectable);
    return convertView;
  }

  static class WalletRecordHolder {
    QiHooWalletRecordListItemView itemView;
  }
}
