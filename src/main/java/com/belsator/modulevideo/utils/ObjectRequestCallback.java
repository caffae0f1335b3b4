/*
 * Turns a finished APICloud HTTP response into a single JSON object result. onFinish parses the
 * body and calls onSuccess with the "data" object when the status is "success", and onFailure
 * otherwise.
 */
package com.belsator.modulevideo.utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ObjectRequestCallback extends RequestCallback {
    @Override
    public void onFinish(HttpResult httpResult) {
        String data = httpResult.data;
        Log.e("HttpResult", "测试数据：" + data);
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.optString("status").equals("success")) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // A missing "data" field, or one that is not an object, makes optJSONObject
                    // return null, so the caller gets a fixed message through onFailure.
                    if (dataObject == null || dataObject.equals("")) {
                        onFailure("暂无更多数据");
                        return;
                    }
                    onSuccess(dataObject);
                } else {
                    onFailure(jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                // An unparseable body is only printed; neither callback runs, and a null body
                // skips parsing entirely.
                e.printStackTrace();
            }
        }

    }

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onFailure(String err);
}
