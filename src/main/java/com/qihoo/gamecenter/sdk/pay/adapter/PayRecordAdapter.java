/*
 * List adapter for PayRecord rows that can expand to show details, with one remembered selected
 * position. selectPosition records the index. getView then expands the recycled
 * PayRecordListItemView for that index, collapses the others, and keeps the expanded view in
 * lastClickedView. expandItem and collapseItem act on a given row view directly. setDisplayFlags
 * supplies a value passed to every row's setData.
 */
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
  /**
   * Passed unchanged to each row's setData. setDisplayFlags does not refresh the list, so new
   * flags apply when rows are next bound.
   */
  private long displayFlags = 0L;
  /**
   * The last row view that was expanded, either by expandItem or by getView for the selected
   * position. It is cleared when the records become null or empty.
   */
  private View lastClickedView = null;
  private Intent mIntent;
  private ArrayList records;
  /**
   * -1 means no row is selected, so no position matches it in getView.
   */
  private int selectedPosition = -1;

  public PayRecordAdapter(Context context, Intent intent)
  {
    this.context = context;
    this.records = new ArrayList();
    this.mIntent = intent;
  }

  public View getLastClickedView()
  {
    return this.lastClickedView;
  }

  /**
   * Bounds-checked lookup: returns null instead of throwing for a negative position, a position
   * past the end, or an empty list. For example, with 3 records, position 3 gives null.
   */
  public PayRecord getRecord(int position)
  {
    int i = getCount();
    return (i > 0) && (position >= 0) && (position < i) ? (PayRecord)this.records.get(position) : null;
  }

  public void setDisplayFlags(long flags)
  {
    this.displayFlags = flags;
  }

  public void collapseItem(View view)
  {
    if ((view instanceof PayRecordListItemView))
      ((PayRecordListItemView)view).collapse();
  }

  public void expandItem(View view, int position)
  {
    DebugLog.log("PayRecordAdapter", "-----------> showExpendview, pos = ", position);
    // Views that are not PayRecordListItemView are ignored, and lastClickedView stays as it was.
    if ((view instanceof PayRecordListItemView))
    {
      ((PayRecordListItemView)view).expand(getRecord(position));
      this.lastClickedView = view;
    }
  }

  public void setRecords(ArrayList records)
  {
    // The selection state is reset only when the new list is null or empty. A non-empty
    // replacement keeps the previous selectedPosition index.
    if ((records == null) || (records.isEmpty()))
    {
      this.selectedPosition = -1;
      this.lastClickedView = null;
    }
    this.records = records;
    notifyDataSetChanged();
    DebugLog.log("PayRecordAdapter", "setData: records size=", getCount());
  }

  public void selectPosition(int position)
  {
    // The index is stored even when it is out of range, but a record is marked selected only when
    // one exists at that position.
    this.selectedPosition = position;
    if ((position >= 0) && (position < getCount()))
      getRecord(position).setSelected(true);
  }

  public boolean isItemExpanded(View view)
  {
    return (view instanceof PayRecordListItemView) ? ((PayRecordListItemView)view).isExpanded() : false;
  }

  public int getCount()
  {
    return this.records != null ? this.records.size() : 0;
  }

  public Object getItem(int position)
  {
    return getRecord(position);
  }

  public long getItemId(int position)
  {
    // Ids are the positions themselves, or -1 for a position outside the list.
    long l = -1L;
    if ((position >= 0) && (position < getCount()))
      l = position;
    return l;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    RecordHolder holder;
    if (convertView == null)
    {
      holder = new RecordHolder();
      PayRecordListItemView itemView = new PayRecordListItemView(this.context, this.mIntent);
      holder.itemView = itemView;
      view = itemView;
      view.setTag(holder);
    }
    else
    {
      holder = (RecordHolder)convertView.getTag();
      view = convertView;
    }
    // The expand state is reapplied on every bind because row views are recycled. The collapse
    // branch keeps a reused view from carrying over the expansion of another position.
    if (this.selectedPosition == position)
    {
      holder.itemView.expand(getRecord(position));
      this.lastClickedView = holder.itemView;
      DebugLog.log("PayRecordAdapter", new Object[] { "mLastClickedView=", this.lastClickedView, " pos=", Integer.valueOf(position) });
    }
    else
    {
      holder.itemView.collapse();
    }
    // Data and display flags are applied after the expand or collapse call.
    holder.itemView.setData(getRecord(position), this.displayFlags);
    return view;
  }

  static class RecordHolder
  {
    PayRecordListItemView itemView;
  }
}
