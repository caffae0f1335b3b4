/*
 * Plays WeChat's side for the callback activities and prints what they do. It sends three
 * deliveries in turn: a login answer to WXEntryActivity, a pay answer to WXPayEntryActivity, and a
 * mini-program message to WXEntryActivity once UzWx.miniToApp has a printing callback. launch()
 * runs each one through the SDK channel, builds the activity from the recorded intent, prints the
 * broadcasts that have been recorded so far and then empties that list. Nothing is asserted; the
 * output is read by hand.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.oblarel.NewCloudApp.jiuwei118586.wxapi.WXEntryActivity;
import com.oblarel.NewCloudApp.jiuwei118586.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Start of the WeChat callback activities. It does WeChat's part and no more: it sends each
 * activity an answer through the SDK's own channel, as WeChat does, launches the activity with it
 * under Robolectric and prints the broadcast that the activity sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatExample {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "auth-code-1";
        Bundle bundle = new Bundle();
        login.toBundle(bundle);
        launch(WXEntryActivity.class, bundle);

        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        bundle = new Bundle();
        pay.toBundle(bundle);
        launch(WXPayEntryActivity.class, bundle);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // miniToApp must be set before the message arrives, because the activity reports the
        // mini-program's extInfo through it; this example leaves it set afterwards.
        UzWx.miniToApp = new UZModuleContext("{}", new UZWebView(host, null), (ret, delete) -> System.out.println("miniToApp receives " + ret));
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "page=goods&id=7";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(extend);
        bundle = new Bundle();
        req.toBundle(bundle);
        launch(WXEntryActivity.class, bundle);
    }

    private void launch(Class<? extends Activity> target, Bundle bundle) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package comes from the running application, so the intent reaches this app's
        // activities whatever its package is.
        args.targetPkgName = application.getPackageName();
        args.targetClassName = target.getName();
        args.bundle = bundle;
        // The bundle carries the SDK's token pair, as a message sent by WeChat does.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The result of send() is ignored here; if nothing was sent, getNextStartedActivity
        // returns null and the build below gets no intent.
        MMessageActV2.send(application, args);
        Activity activity = Robolectric.buildActivity(target, shadowOf(application).getNextStartedActivity()).setup().get();
        // Each launch prints the broadcasts the list holds and empties it afterwards, so the next
        // launch's output starts from an empty list.
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        for (Intent broadcast : broadcasts) {
            System.out.println(target.getSimpleName() + " broadcast " + broadcast.getAction() + " " + broadcast.getExtras());
        }
        broadcasts.clear();
        // The finishing flag shows whether the activity closed itself after handling the delivery.
        System.out.println(target.getSimpleName() + " finished " + activity.isFinishing());
    }
}
