/*
 * Runs the welcome module's startup flow on a Robolectric activity against a local backend: the
 * first start opens the guide, a later one fetches the ad answer and downloads its file into the
 * files directory, and a start after that opens the splash. Tests then build the guide or splash
 * activity from the captured intent and check paging, countdown, skip, tap and fallbacks.
 * cuttingOffServer takes the backend's port to hold the ad answer back or break a download
 * partway.
 */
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

import com.belsator.modulewelcome.utils.SharedPreferencesUtils;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class APIModuleWelcomeTest {

    /**
     * A success answer whose ad file is cut.gif, with type "1" and time "3"; cuttingOffServer
     * returns it verbatim, so the saved-answer check can compare strings exactly.
     */
    private static final String GIF_AD = "{\"status\":\"success\",\"data\":{\"openAds\":"
            + "{\"src\":\"http://127.0.0.1:8686/files/cut.gif\",\"type\":\"1\",\"time\":\"3\"}}}";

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
        // Drained so that a start the module posted is recorded before the intent is read; null
        // means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * First start (guide), second (the ad is fetched and downloaded), third (the splash opens).
     */
    private Intent launchesUntilTheSplash(String adFile) throws Exception {
        assertEquals(GuideActivity.class.getName(), startWelcome().getComponent().getClassName());
        // The second start opens nothing but begins caching the ad file.
        assertNull(startWelcome());
        File cached = new File(activity.getFilesDir(), adFile);
        File served = new File(BackendServer.DATA_DIR, adFile);
        // Equal lengths mean the download finished; a partial file would be shorter.
        TestBackend.await(() -> cached.length() == served.length());
        module.jsmethod_startWelcome(new UZModuleContext("{}", webView, null));
        // The third start opens the splash only after an asynchronous step, so the start is
        // awaited rather than read after one idle.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        return splash;
    }

    private WelcomeActivity openSplash(Intent intent) throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Either outcome ends the wait, a splash that plays its video or one that closes itself,
        // and callers then tell them apart.
        TestBackend.await(() -> splash.isFinishing() || splash.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        return splash;
    }

    /**
     * In the backend's place: it answers the ad request with GIF_AD once answer is open, and cuts
     * off the GIF's download after its first bytes, once the app has begun to save it.
     */
    private static ServerSocket cuttingOffServer(File cached, AtomicInteger cutOffs, CountDownLatch answer) throws Exception {
        // Binds the backend's port on loopback, so it can only start after TestBackend.stop, and
        // the app's usual URLs reach it.
        ServerSocket server = new ServerSocket(TestBackend.PORT, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                // Connections are served one at a time, reading only the request line.
                try (Socket client = server.accept()) {
                    OutputStream out = client.getOutputStream();
                    if (new BufferedReader(new InputStreamReader(client.getInputStream())).readLine().contains("openAd/index")) {
                        // The ad answer waits for the latch, up to 10 s; a latch of 0 answers at
                        // once.
                        answer.await(10, TimeUnit.SECONDS);
                        byte[] body = GIF_AD.getBytes(StandardCharsets.UTF_8);
                        out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        out.write(body);
                    } else {
                        // Any other request gets a chunked reply with one five-byte chunk and no
                        // final zero-length chunk, so the body never completes.
                        out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nGIF89\r\n".getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        // Waits up to 500 × 10 ms = 5 s for the app to create the file; closing
                        // the socket afterwards cuts the download off.
                        for (int i = 0; i < 500 && !cached.exists(); i++) {
                            Thread.sleep(10);
                        }
                        // Counted only after the wait, so tests can await the count before
                        // checking that the file was removed.
                        cutOffs.incrementAndGet();
                    }
                } catch (Exception e) {
                    // the server was closed
                }
            }
        }).start();
        return server;
    }

    @Test
    public void theFirstStartOpensTheGuideWhoseLastPageCloses() throws Exception {
        Intent intent = startWelcome();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        RecyclerView pages = guide.findViewById(R.id.recycler_view);
        // Four guide pages, and the start button on page one doesn't close the guide.
        assertEquals(4, pages.getAdapter().getItemCount());
        pages.getChildAt(0).findViewById(R.id.tv_start).performClick();
        assertFalse(guide.isFinishing());

        pages.scrollToPosition(3);
        TestBackend.await(() -> pages.findViewHolderForAdapterPosition(3) != null);
        View last = pages.findViewHolderForAdapterPosition(3).itemView;
        // The last page shows guide_4, and its start button closes the guide.
        assertEquals(R.mipmap.guide_4, shadowOf(((ImageView) last.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());
        last.findViewById(R.id.tv_start).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theSplashPlaysTheCachedVideoAdWithItsCountdownAndClosesAfterItsTime() throws Exception {
        WelcomeActivity splash = openSplash(launchesUntilTheSplash("ad.mp4"));
        CustomVideoView video = splash.findViewById(R.id.videoView);
        // The video plays from the cached copy in the files directory, not from the server URL.
        assertEquals(new File(activity.getFilesDir(), "ad.mp4").getPath(), shadowOf(video).getVideoPath());
        TextView time = splash.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("3s", time.getText().toString());
        // At 2.5 s the text reads 1s and the splash is still open; by 3.1 s it has closed, so the
        // close falls between these two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(splash.isFinishing());
        assertEquals("1s", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipClosesAndATapOnTheAdSendsItToThePage() throws Exception {
        Intent intent = launchesUntilTheSplash("ad.mp4");
        // The same intent opens two splashes, one per action.
        WelcomeActivity skipped = openSplash(intent);
        skipped.findViewById(R.id.tv_t_g).performClick();
        assertTrue(skipped.isFinishing());

        WelcomeActivity tapped = openSplash(intent);
        tapped.findViewById(R.id.id_view).performClick();
        assertTrue(tapped.isFinishing());
        // The tap sends the whole ad answer as WelcomeInfo, its src being the ad file's server
        // URL.
        JSONObject info = new JSONObject(events.get(events.size() - 1).substring("WelcomeInfo ".length()));
        assertEquals("http://127.0.0.1:8686/files/ad.mp4", info.getJSONObject("data").getJSONObject("openAds").getString("src"));
    }

    @Test
    public void anAnswerAfterSkipIsSavedAndShowsNothing() throws Exception {
        startWelcome();
        // The guide start ran on the backend; cuttingOffServer then answers the ad request only
        // once the latch opens.
        TestBackend.stop();
        CountDownLatch answer = new CountDownLatch(1);
        try (ServerSocket server = cuttingOffServer(new File(activity.getFilesDir(), "cut.gif"), new AtomicInteger(), answer)) {
            WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Skip comes before the answer arrives.
            splash.findViewById(R.id.tv_t_g).performClick();
            answer.countDown();
            // The late answer is still saved under "data", byte for byte, yet the closed splash
            // shows no GIF.
            TestBackend.await(() -> GIF_AD.equals(SharedPreferencesUtils.getInstance().getValue("data", "")));
            assertTrue(splash.isFinishing());
            assertEquals(View.GONE, splash.findViewById(R.id.gifImageView).getVisibility());
        }
    }

    @Test
    public void aNonSuccessOrUnreadableAnswerFallsBackToTheSavedAdAndNoAnswerCloses() throws Exception {
        Intent intent = launchesUntilTheSplash("ad.mp4");
        openSplash(intent);
        JSONObject seed = TestBackend.seed();
        // An answer missing time still shows the video.
        seed.getJSONObject("openAds").remove("time");
        TestBackend.restart(seed);
        assertEquals(View.VISIBLE, openSplash(intent).findViewById(R.id.videoView).getVisibility());

        // With no openAds at all, the splash plays the saved ad instead of closing.
        seed.remove("openAds");
        TestBackend.restart(seed);
        WelcomeActivity fallback = openSplash(intent);
        assertFalse(fallback.isFinishing());
        assertEquals(View.VISIBLE, fallback.findViewById(R.id.videoView).getVisibility());

        // No answer at all closes the splash.
        TestBackend.stop();
        WelcomeActivity unanswered = openSplash(intent);
        assertTrue(unanswered.isFinishing());
    }

    @Test
    public void anImageAdIsDownloadedForALaterStartThatOpensTheSplash() throws Exception {
        JSONObject seed = TestBackend.seed();
        // A relative src with type "1" still yields a cover.png in the files directory, which the
        // third start uses.
        seed.getJSONObject("openAds").put("src", "cover.png").put("type", "1");
        TestBackend.restart(seed);
        launchesUntilTheSplash("cover.png");
    }

    @Test
    public void aCutOffAdDownloadLeavesNoFileThatLaterStartsTakeForTheAd() throws Exception {
        File cached = new File(activity.getFilesDir(), "cut.gif");
        AtomicInteger cutOffs = new AtomicInteger();
        TestBackend.stop();
        try (ServerSocket server = cuttingOffServer(cached, cutOffs, new CountDownLatch(0))) {
            startWelcome();
            // The second start still opens nothing, since the ad file was never completed.
            assertNull(startWelcome());
            // The file existed when the server cut it off, so its absence afterwards shows the
            // partial file was removed.
            TestBackend.await(() -> cutOffs.get() == 1 && !cached.exists());

            // A splash with no intent and no cached file downloads again, is cut off again, and
            // closes.
            WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            TestBackend.await(() -> cutOffs.get() == 2 && !cached.exists());
            assertTrue(splash.isFinishing());
        }
    }
}
