/*
 * Tests that the WeChat callback activities turn what the WeChat SDK delivers into an app
 * broadcast or a module callback. Each test fills an SDK answer or request and writes it into a
 * Bundle. It sends that Bundle through the SDK's own MMessageActV2 channel, so the intent carries
 * the extras a real WeChat reply would. It then launches the target activity from that recorded
 * intent under Robolectric and checks what the activity produced. respond() serves answers and
 * requires the activity to finish; request() serves messages that WeChat starts and returns the
 * activity.
 */
package com.oblarel.NewCloudApp.jiuwei118586.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Broadcast actions are checked as this package plus a suffix, and the SDK addresses the
     * intent to it, so this must match the app's package.
     */
    private static final String PACKAGE = "com.oblarel.NewCloudApp.jiuwei118586";
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * The intent that WeChat sends back, built by the SDK's own channel.
     */
    private Intent fromWeChat(Bundle bundle, Class<? extends Activity> target) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = PACKAGE;
        args.targetClassName = target.getName();
        args.bundle = bundle;
        // The SDK's token pair is added to the same bundle the answer was written into, as a
        // WeChat-sent message carries it.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // send() reports whether it could dispatch; a false here fails the test before any
        // activity is built.
        assertTrue(MMessageActV2.send(application, args));
        // Robolectric records started activities instead of launching them; this pops the newest
        // one, so each call consumes exactly one recorded intent.
        return shadowOf(application).getNextStartedActivity();
    }

    private Intent respond(BaseResp resp, Class<? extends Activity> target) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // setup() runs create, start and resume, so the activity has handled the intent by the
        // time it is returned.
        Activity activity = Robolectric.buildActivity(target, fromWeChat(bundle, target)).setup().get();
        assertTrue(activity.isFinishing());
        return lastBroadcast();
    }

    private Intent lastBroadcast() {
        // Broadcasts pile up in the application for the whole test, so the newest entry is the one
        // just sent; with none sent, get(-1) throws.
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1);
    }

    /**
     * Unlike respond(), finishing is not asserted here; callers decide, since a message may also
     * reach a module callback.
     */
    private WXEntryActivity request(BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle, WXEntryActivity.class)).setup().get();
    }

    @Test
    public void loginAnswerBecomesAShareBroadcastWithTheCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        Intent broadcast = respond(resp, WXEntryActivity.class);
        assertEquals(PACKAGE + ".weixinshare", broadcast.getAction());
        assertEquals(PACKAGE, broadcast.getPackage());
        // The default -99 keeps a missing extra from passing as ERR_OK, which is 0.
        assertEquals(0, broadcast.getIntExtra("errCode", -99));
        // The broadcast's type extra names which SDK command produced the answer.
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, broadcast.getIntExtra("type", -1));
        assertEquals("auth-code-1", broadcast.getStringExtra("code"));
    }

    @Test
    public void miniProgramAndSubscribeAnswersCarryTheirFields() {
        WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
        launch.extMsg = "{\"from\":\"mini\"}";
        // A launch answer with only extMsg set must pass that string through unchanged.
        assertEquals("{\"from\":\"mini\"}", respond(launch, WXEntryActivity.class).getStringExtra("extMsg"));

        // WeChat sends the subscribe answer as a message whose messageExt the SDK turns into a
        // SubscribeMessage.Resp.
        ShowMessageFromWX.Req subscribe = new ShowMessageFromWX.Req();
        subscribe.message = new WXMediaMessage(new WXTextObject(""));
        subscribe.message.messageExt = "weixin://subscribe?wx_internal_resptype=subscribemessage&ret=-2"
                + "&openid=open-1&template_id=template-7&scene=1000&action=confirm";
        assertTrue(request(subscribe).isFinishing());
        Intent broadcast = lastBroadcast();
        // ret=-2 in the messageExt must come out as errCode ERR_USER_CANCEL.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, broadcast.getIntExtra("errCode", 0));
        assertEquals("template-7", broadcast.getStringExtra("templateId"));
        assertEquals("confirm", broadcast.getStringExtra("action"));
        assertEquals("open-1", broadcast.getStringExtra("openId"));
        // The scene query value arrives as an int extra, not a string.
        assertEquals(1000, broadcast.getIntExtra("scene", 0));
        // A subscribe answer carries no auth code, so the code extra must be absent.
        assertNull(broadcast.getStringExtra("code"));
    }

    @Test
    public void payAnswerBecomesAPayBroadcast() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Pay answers go to the separate pay activity, whose broadcast uses the .weixinpay suffix.
        Intent broadcast = respond(resp, WXPayEntryActivity.class);
        assertEquals(PACKAGE + ".weixinpay", broadcast.getAction());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, broadcast.getIntExtra("errCode", 0));
    }

    @Test
    public void aMiniProgramMessageReachesMiniToAppAndOtherMessagesDoNot() throws Exception {
        List<String> results = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback records each result's JSON text, so the test can count how often miniToApp
        // was answered.
        UzWx.miniToApp = new UZModuleContext("{}", new UZWebView(host, null), (ret, delete) -> results.add(ret.toString()));
        ShowMessageFromWX.Req text = new ShowMessageFromWX.Req();
        text.message = new WXMediaMessage(new WXTextObject("hello"));
        request(text);
        // A plain text message must leave the callback untouched.
        assertTrue(results.isEmpty());

        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "page=goods&id=7";
        req.message = new WXMediaMessage(extend);
        request(req);
        assertEquals(1, results.size());
        // The app-extend object's extInfo must reach the page verbatim under app_params.
        assertEquals("page=goods&id=7", new JSONObject(results.get(0)).getString("app_params"));
        // miniToApp is static and shared by every test in the JVM, so it is cleared once this test
        // is done with it.
        UzWx.miniToApp = null;
    }
}
