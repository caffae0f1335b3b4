/*
 * Receives WeChat Pay results. The intent is passed to IWXAPI, which calls onResp, and the errCode
 * is rebroadcast under the package name plus ".weixinpay" before the activity closes. Requests are
 * ignored.
 */
package com.oblarel.NewCloudApp.jiuwei118586.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWxPay.Util;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mWxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String appId = Util.getAppId(getApplicationContext());
		mWxApi = WXAPIFactory.createWXAPI(this, appId);
		mWxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent on the latest intent when this instance is reused.
		setIntent(intent);
		mWxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("wxPay", String.valueOf(resp.errCode));
        Log.e("wxPay", String.valueOf(resp.errStr));
		Intent intent = new Intent();
		// Only errCode is forwarded; errStr is just logged.
		intent.putExtra("errCode", resp.errCode);
		intent.setAction(getPackageName() + ".weixinpay");
		sendBroadcast(intent);
		finish();
	}
}
