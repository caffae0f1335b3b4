package com.belsator.modulewelcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.backend.BackendServer;
import com.oblarel.backend.TestBackend;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APIModuleWelcomeTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private UZWebView webView;
    private APIModuleWelcome module;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity, (name, extra) -> events.add(name + " " + extra));
        module = new APIModuleWelcome(webView);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private Intent startWelcome() throws Exception {
        module.jsmethod_startWelcome(new UZModuleContext("{}", webView, null));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * First start (guide), second (the ad is fetched and downloaded), third (the splash opens).
     */
    private Intent launchesUntilTheSplash(String adFile) throws Exception {
        assertEquals(GuideActivity.class.getName(), startWelcome().getComponent().getClassName());
        assertNull(startWelcome());
        File cached = new File(activity.getFilesDir(), adFile);
        File served = new File(BackendServer.DATA_DIR, adFile);
        TestBackend.await(() -> cached.length() == served.length());
        module.jsmethod_startWelcome(new UZModuleContext("{}", webView, null));
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        return splash;
    }

    private WelcomeActivity openSplash(Intent intent) throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        TestBackend.await(() -> splash.isFinishing() || splash.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        return splash;
    }

    @Test
    public void theFirstStartOpensTheGuideWhoseLastPageCloses() throws Exception {
        Intent intent = startWelcome();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        RecyclerView pages = guide.findViewById(R.id.recycler_view);
        assertEquals(4, pages.getAdapter().getItemCount());
        pages.getChildAt(0).findViewById(R.id.tv_start).performClick();
        assertFalse(guide.isFinishing());

        pages.scrollToPosition(3);
        TestBackend.await(() -> pages.findViewHolderForAdapterPosition(3) != null);
        View last = pages.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(R.mipmap.guide_4, shadowOf(((ImageView) last.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());
        last.findViewById(R.id.tv_start).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theSplashPlaysTheCachedVideoAdWithItsCountdownAndClosesAfterItsTime() throws Exception {
        WelcomeActivity splash = openSplash(launchesUntilTheSplash("ad.mp4"));
        CustomVideoView video = splash.findViewById(R.id.videoView);
        assertEquals(new File(activity.getFilesDir(), "ad.mp4").getPath(), shadowOf(video).getVideoPath());
        TextView time = splash.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("3s", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(splash.isFinishing());
        assertEquals("1s", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipClosesAndATapOnTheAdSendsItToThePage() throws Exception {
        Intent intent = launchesUntilTheSplash("ad.mp4");
        WelcomeActivity skipped = openSplash(intent);
        skipped.findViewById(R.id.tv_t_g).performClick();
        assertTrue(skipped.isFinishing());

        WelcomeActivity tapped = openSplash(intent);
        tapped.findViewById(R.id.id_view).performClick();
        assertTrue(tapped.isFinishing());
        JSONObject info = new JSONObject(events.get(events.size() - 1).substring("WelcomeInfo ".length()));
        assertEquals("http://127.0.0.1:8686/files/ad.mp4", info.getJSONObject("data").getJSONObject("openAds").getString("src"));
    }

    @Test
    public void aNonSuccessAnswerFallsBackToTheSavedAdAndNoAnswerCloses() throws Exception {
        Intent intent = launchesUntilTheSplash("ad.mp4");
        openSplash(intent);
        JSONObject seed = TestBackend.seed();
        seed.remove("openAds");
        TestBackend.restart(seed);
        WelcomeActivity fallback = openSplash(intent);
        assertFalse(fallback.isFinishing());
        assertEquals(View.VISIBLE, fallback.findViewById(R.id.videoView).getVisibility());

        TestBackend.stop();
        WelcomeActivity unanswered = openSplash(intent);
        assertTrue(unanswered.isFinishing());
    }

    @Test
    public void anImageAdIsDownloadedForALaterStartThatOpensTheSplash() throws Exception {
        JSONObject seed = TestBackend.seed();
        seed.getJSONObject("openAds").put("src", "cover.png").put("type", "1");
        TestBackend.restart(seed);
        launchesUntilTheSplash("cover.png");
    }
}
