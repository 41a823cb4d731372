package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.pay.PayRecord;
import com.qihoo.gamecenter.sdk.pay.view.PayRecordListItemView;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter
{
  private Context context;
  private long displayFlags = 0L;
  private View lastClickedView = null;
  private Intent mIntent;
  private ArrayList records;
  private int selectedPosition = -1;

  public PayRecordAdapter(Context paramContext, Intent paramIntent_)
  {
    this.context = paramContext;
    this.records = new ArrayList();
    this.mIntent = paramIntent_;
  }

  public View getLastClickedView()
  {
    return this.lastClickedView;
  }

  public PayRecord getRecord(int paramInt)
  {
    int i = getCount();
    return (i > 0) && (paramInt >= 0) && (paramInt < i) ? (PayRecord)this.records.get(paramInt) : null;
  }

  public void setDisplayFlags(long paramLong)
  {
    this.displayFlags = paramLong;
  }

  public void collapseItem(View paramView)
  {
    if ((paramView instanceof PayRecordListItemView))
      ((PayRecordListItemView)paramView).collapse();
  }

  public void expandItem(View paramView, int paramInt)
  {
    DebugLog.log("PayRecordAdapter", "-----------> showExpendview, pos = ", paramInt);
    if ((paramView instanceof PayRecordListItemView))
    {
      ((PayRecordListItemView)paramView).expand(getRecord(paramInt));
      this.lastClickedView = paramView;
    }
  }

  public void setRecords(ArrayList paramArrayList)
  {
    if ((paramArrayList == null) || (paramArrayList.isEmpty()))
    {
      this.selectedPosition = -1;
      this.lastClickedView = null;
    }
    this.records = paramArrayList;
    notifyDataSetChanged();
    DebugLog.log("PayRecordAdapter", "setData: records size=", getCount());
  }

  public void selectPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
    if ((paramInt >= 0) && (paramInt < getCount()))
      getRecord(paramInt).setSelected(true);
  }

  public boolean isItemExpanded(View paramView)
  {
    return (paramView instanceof PayRecordListItemView) ? ((PayRecordListItemView)paramView).isExpanded() : false;
  }

  public int getCount()
  {
    return this.records != null ? this.records.size() : 0;
  }

  public Object getItem(int paramInt)
  {
    return getRecord(paramInt);
  }

  public long getItemId(int paramInt)
  {
    long l = -1L;
    if ((paramInt >= 0) && (paramInt >= 0) && (paramInt < getCount()))
      l = paramInt;
    return l;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    RecordHolder localRecordHolder;
    if (paramView == null)
    {
      localRecordHolder = new RecordHolder();
      PayRecordListItemView localPayRecordListItemView_ = new PayRecordListItemView(this.context, this.mIntent);
      localRecordHolder.itemView = localPayRecordListItemView_;
      localView = localPayRecordListItemView_;
      localView.setTag(localRecordHolder);
    }
    else
    {
      localRecordHolder = (RecordHolder)paramView.getTag();
      localView = paramView;
    }
    if (this.selectedPosition == paramInt)
    {
      localRecordHolder.itemView.expand(getRecord(paramInt));
      this.lastClickedView = localRecordHolder.itemView;
      DebugLog.log("PayRecordAdapter", new Object[] { "mLastClickedView=", this.lastClickedView, " pos=", Integer.valueOf(paramInt) });
    }
    else
    {
      localRecordHolder.itemView.collapse();
    }
    localRecordHolder.itemView.setData(getRecord(paramInt), this.displayFlags);
    return localView;
  }

  static class RecordHolder
  {
    PayRecordListItemView itemView;
  }
}
