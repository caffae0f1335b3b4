/*
 * Runs the video module end to end against the local backend and prints what happens, with no
 * assertions. It fetches the first page of videos, hands them to openVideoView and waits on the
 * main looper until the list shows a page. It then taps the like, collect, comment and share
 * controls, scrolls to the end of the list to make it load more, closes the view and resets the
 * module. Every wait is TestBackend.await, which idles the main looper until a condition holds or
 * fails after ten seconds.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsator.modulevideo.R;
import com.belsator.modulevideo.UIVideoView;
import com.oblarel.backend.TestBackend;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import cn.jzvd.Jzvd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the video module. It does the APICloud engine's part and no more: a host Activity under
 * Robolectric, the page's UZWebView, UIVideoView and the JS call openVideoView; then a user's taps.
 * It prints what the page receives. The backend replacement must be running (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every event the module sends to the page is printed with its name and extra.
        UZWebView webView = new UZWebView(activity, (name, extra) -> System.out.println("page event: " + name + " " + extra));
        UIVideoView module = new UIVideoView(webView);
        String token = "token-user-1";
        // The token goes out as the Authorization header; the videos are read from data.video of
        // the answer.
        JSONArray videos = TestBackend.get("video/lists?page=1&id=", token).getJSONObject("data").getJSONArray("video");
        JSONObject params = new JSONObject().put("page", 1).put("token", token).put("fixedOn", "main")
                .put("videos", videos).put("videoListUrl", "video/lists").put("currentPlayVideoId", "101");
        System.out.println("openVideoView " + params);
        // The null callback means the module's answers to this call are not observed.
        module.jsmethod_openVideoView(new UZModuleContext(params.toString(), webView, null));
        // The list is looked up on the host activity, where the module has placed its views.
        RecyclerView list = activity.findViewById(R.id.rv_video_view);
        TestBackend.await(() -> list.getChildCount() > 0);
        View page = list.getChildAt(0);
        // The page counts as playing when the player view on it is the one Jzvd holds as current.
        System.out.println("showing: " + ((TextView) page.findViewById(R.id.tv_content)).getText()
                + ", playing: " + (Jzvd.CURRENT_JZVD == page.findViewById(R.id.tikTok)));

        tap(page.findViewById(R.id.iv_fabulous));
        tap(page.findViewById(R.id.iv_collect));
        tap(page.findViewById(R.id.iv_comment));
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        // The comment panel settles either into the list or into the no-comment view; the wait
        // accepts whichever becomes visible.
        TestBackend.await(() -> comments.getVisibility() == View.VISIBLE || activity.findViewById(R.id.rl_not_comment).getVisibility() == View.VISIBLE);
        System.out.println("comments shown: " + comments.getAdapter().getItemCount());
        tap(activity.findViewById(R.id.iv_close));
        tap(page.findViewById(R.id.iv_share));
        tap(activity.findViewById(R.id.ll_wx));

        list.scrollToPosition(2);
        // After jumping to the third video, a one-pixel smooth scroll adds real scroll movement;
        // the wait then expects the adapter to grow past three videos.
        list.smoothScrollBy(0, 1);
        TestBackend.await(() -> list.getAdapter().getItemCount() > 3);
        System.out.println("after the last video the list holds " + list.getAdapter().getItemCount() + " videos");
        tap(activity.findViewById(R.id.iv_finish));
        // destroy set to "1" asks reset to tear the view down; the print checks the list's parent
        // and Jzvd's current player.
        module.jsmethod_reset(new UZModuleContext("{\"destroy\":\"1\"}", webView, null));
        System.out.println("after reset: list on window " + (list.getParent() != null) + ", playing " + (Jzvd.CURRENT_JZVD != null));
    }

    /**
     * Each tap idles the main looper thirty times with 10 ms sleeps, about 300 ms, so answers from
     * request threads can post their results before the next tap.
     */
    private static void tap(View view) throws Exception {
        view.performClick();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
