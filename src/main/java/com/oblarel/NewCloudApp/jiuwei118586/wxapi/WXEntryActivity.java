/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent hand each incoming intent
 * to IWXAPI, which calls back onReq or onResp. onReq forwards a mini program's custom parameter to
 * UzWx.miniToApp as "app_params". onResp repackages the result into a broadcast with errCode, type
 * and msg, plus extras chosen by the response type. Both close the activity, so it shows no screen
 * of its own.
 */
package com.oblarel.NewCloudApp.jiuwei118586.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Tim", "=========onCreate============");
		String appId = Util.getAppId(getApplicationContext());
		// The third argument, false, turns off the SDK's signature check.
		api = WXAPIFactory.createWXAPI(this,appId, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("Tim", "=========onNewIntent============");
		// setIntent keeps getIntent in step with the newest intent when this instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("Tim", "=========onReq============");
		if (req != null) {
            try {
                // Any request that is not a ShowMessageFromWX.Req throws ClassCastException here
                // and the catch drops it; a media object of another class is dropped the same way.
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                if (showReq != null) {
                    WXMediaMessage wxMsg = showReq.message;
                    WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                    String extInfo = obj.extInfo;//获取自定义参数
                    JSONObject result = new JSONObject();
                    result.put("app_params", extInfo);
                    // With no listener registered, the parameter is discarded.
                    if (UzWx.miniToApp != null) {
                    	UzWx.miniToApp.success(result, false);
                    }
                }
            } catch (Exception e) {
                // 非小程序消息，忽略
            }

        }
		// Finishes whether or not the request was handled.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("Tim", "=========onResp============");
		Intent intent= new Intent();
		intent.putExtra("errCode",resp.errCode);
		intent.putExtra("type", resp.getType());
		intent.putExtra("msg", resp.errStr);
		// Login adds the authorization code, a mini program launch adds its extMsg, and a
		// subscription adds its template, action, openId, reserved and scene fields; other types
		// send only the common extras.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//登录
			intent.putExtra("code",((SendAuth.Resp)resp).code);
		}else if (resp.getType()== ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {//拉起小程序
			String extraData =((WXLaunchMiniProgram.Resp)resp).extMsg;
			intent.putExtra("extMsg", extraData);
		}else if (resp.getType() ==ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE ) {//订阅
			SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
			intent.putExtra("templateId", subscribeMsgResp.templateID);
			intent.putExtra("action", subscribeMsgResp.action);
			intent.putExtra("openId", subscribeMsgResp.openId);
			intent.putExtra("reserved", subscribeMsgResp.reserved);
			intent.putExtra("scene", subscribeMsgResp.scene);
		}
		// Receivers must listen for the package name plus ".weixinshare". Only this app's own
		// receivers get it, since it may carry the login code.
		intent.setAction(getPackageName() + ".weixinshare");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		// The switch only logs; the broadcast above already carries errCode.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.v(TAG, "发送成功");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.v(TAG, "发送取消");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.v(TAG, "发送被拒绝");
			break;
		default:
			Log.v(TAG, "发送返回");
			break;
		}
		finish();
	}

}
