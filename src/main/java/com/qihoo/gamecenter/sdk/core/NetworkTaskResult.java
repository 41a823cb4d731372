package com.qihoo.gamecenter.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.register.LogHelper;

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
        JSONObject content = null;
        try {
            //判断指定键是否有指定类型的结果
            content = json.getJSONObject("content");
        } catch (JSONException e) {
            LogHelper.error("BaseTaskTermination", "", e);
        }
        return content;
    }

    private void parseJson(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                LogHelper.error("BaseTaskTermination", "", e);
            }
        }
    }

    /**
     * 返回网络返回的json结果中content部分的字符串
     */
    public String getContent() {
        String content = null;
        if (json != null) {
            JSONObject obj = extractContent(json);
            if (obj != null) {
                LogHelper.debug("BaseTaskTermination", "network content = ", obj);
                content = obj.toString();
            }
        }
        return content;
    }

    @Override
    public void onResult(String result, Context context) {
        reset();
        this.rawResponse = result;
        parseJson(result);
        LogHelper.debug("BaseTaskTermination", "networkResult = ", result);
        LogHelper.debug("BaseTaskTermination", "json = ", json);
    }

    // 在处理结果前调用，供子类重置状态
    public void reset() {

    }
}
