/*
 * An AsyncTask that performs an HTTP GET of its first URL argument through HttpRequester on a
 * background thread. It then passes the response string and the context to the callback's
 * handleResponse on the UI thread.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.callback.ResultCallback;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

public class StringFetchTask extends AsyncTask
{
  private ResultCallback callback;
  private Context context;

  public StringFetchTask(Context context, ResultCallback callback)
  {
    this.context = context;
    this.callback = callback;
  }

  /**
   * Only urls[0] is fetched; any further arguments are ignored.
   */
  protected String queryString(String[] urls)
  {
    return HttpRequester.getInstance(this.context).get(urls[0]);
  }

  protected void deliverResult(String result){
    this.callback.handleResponse(result, this.context);
  }

  protected Object doInBackground(Object[] params){
    // The cast relies on execute being called with a String array, as AlipayHandler does.
    return queryString((String[])params);
  }

  protected void onPostExecute(Object result){
    deliverResult((String) result);
  }
}
