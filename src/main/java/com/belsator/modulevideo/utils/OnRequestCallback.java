/*
 * Reduces a finished response to its status alone: "success" calls onSuccess with no payload, and
 * anything else passes "msg" to onFailure.
 */
package com.belsator.modulevideo.utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnRequestCallback extends RequestCallback {
    @Override
    public void onFinish(HttpResult httpResult) {
        String data = httpResult.data;
        Log.e("HttpResult", "测试数据：" + data);
        if (data!=null){
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.optString("status").equals("success")){
                    onSuccess();
                }else {
                    onFailure(jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                // Non-JSON bodies, and responses whose data is null, invoke no callback at all.
                e.printStackTrace();
            }
        }
    }

    public abstract void onSuccess();
    public abstract void onFailure(String err);
}
