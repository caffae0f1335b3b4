/*
 * Turns a finished APICloud HTTP response into a JSON array result for subclasses. onFinish parses
 * the body and calls onSuccess only with a non-empty "data" array, or onFailure with a message.
 */
package com.belsator.modulevideo.utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ArrayRequestCallback extends RequestCallback {
    @Override
    public void onFinish(HttpResult httpResult) {
        String data = httpResult.data;
        Log.e("HttpResult", "测试数据：" + data);
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Any status other than "success", including a missing one, goes to onFailure with
                // the "msg" field, or an empty string when it is absent.
                if (jsonObject.optString("status").equals("success")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null || jsonArray.equals("")||jsonArray.length()<=0) {
                        onFailure("暂无数据");
                        return;
                    }
                    onSuccess(jsonArray);
                } else {
                    onFailure(jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                // A body that is not a JSON object reaches neither callback, and a null body skips
                // parsing entirely.
                e.printStackTrace();
            }
        }

    }

    public abstract void onSuccess(JSONArray jsonArray);

    public abstract void onFailure(String err);
}
