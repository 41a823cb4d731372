/*
 * Base network callback that parses a task's string reply into JSON and exposes its nested content
 * object. onResult calls reset, stores the raw reply, parses it, then hands the json field to
 * onJsonResult. Subclasses override those hooks, or call super.onResult and then read getContent.
 * The json field is the state that onResult and getContent share.
 */
package com.qihoo.gamecenter.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTaskResult implements NetworkResultCallback {

    /*网络返回的原始结果*/
    @SuppressWarnings("unused")
    private String rawResponse;

    /*网络返回的json结果*/
    private JSONObject json = null;

    /*返回规则为：data = {"content":result}  -->返回result*/
    private JSONObject extractContent(JSONObject json) {
        // Returns null, after logging, when json has no content key or its value is not a JSON
        // object.
        JSONObject content = null;
        try {
            //判断指定键是否有指定类型的结果
            content = json.getJSONObject("content");
        } catch (JSONException e) {
            DebugLog.error("BaseTaskTermination", "", e);
        }
        return content;
    }

    private void parseJson(String data) {
        // Empty or null data leaves json as it was. Invalid JSON is logged and also leaves json
        // unchanged.
        if (!TextUtils.isEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                DebugLog.error("BaseTaskTermination", "", e);
            }
        }
    }

    /**
     * 返回网络返回的json结果中content部分的字符串
     */
    public String getContent() {
        // Example: a reply of {"content":{"a":1}} yields the string {"a":1}. A reply without an
        // object-valued content yields null.
        String content = null;
        if (json != null) {
            JSONObject obj = extractContent(json);
            if (obj != null) {
                DebugLog.debug("BaseTaskTermination", "network content = ", obj);
                content = obj.toString();
            }
        }
        return content;
    }

    @Override
    public void onResult(String result, Context context) {
        // reset runs first so that a subclass can clear its own state before the new reply is
        // parsed.
        reset();
        this.rawResponse = result;
        parseJson(result);
        onJsonResult(json, context);
        DebugLog.debug("BaseTaskTermination", "networkResult = ", result);
        DebugLog.debug("BaseTaskTermination", "json = ", json);
    }

    // 在处理结果前调用，供子类重置状态
    public void reset() {

    }

    // 解析出原始json后调用，供子类处理
    public void onJsonResult(JSONObject rawJson, Context context) {
    }

    /**
     * errno is not used. The toast is centered, and longTime picks the long or short duration.
     */
    public void showCenterToast(Context context, int errno, String msg, boolean longTime) {
        Toast toast = Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
