package com.qihoo.gamecenter.sdk.pay.alipay;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.callback.ResultCallback;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

public class StringFetchTask extends AsyncTask
{
  private ResultCallback callback;
  private Context context;

  public StringFetchTask(Context paramContext, ResultCallback paramResultCallback)
  {
    this.context = paramContext;
    this.callback = paramResultCallback;
  }

  protected String queryString(String[] paramArrayOfString)
  {
    return HttpRequester.getInstance(this.context).get(paramArrayOfString[0]);
  }

  protected void deliverResult(String result){
    this.callback.handleResponse(result, this.context);
  }

  protected Object doInBackground(Object[] paramArrayOfObject){
    return queryString((String[])paramArrayOfObject);
  }

  protected void onPostExecute(Object paramObject){
    String str = (String)paramObject;
    deliverResult(str);
  }
}
