/*
 * Drives the video feed through UIVideoView's JS methods on a Robolectric activity, against a
 * local test backend restarted for each test. Events the module sends to the app land in events as
 * name plus JSON, which tests match exactly, and server state is read back over HTTP with the same
 * token to confirm that clicks reached it. Most checks go through TestBackend.await because loads
 * and server calls complete asynchronously.
 */
package com.belsator.modulevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsator.modulevideo.utils.HttpUtils;
import com.oblarel.backend.TestBackend;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import cn.jzvd.Jzvd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIVideoViewTest {

    /**
     * A logged-in user's token; passing "" instead puts the module on its not-logged-in path.
     */
    private static final String TOKEN = "token-user-1";
    /**
     * Each entry is the event name, a space, and its extra as JSON text, so assertions depend on
     * the exact key order the module writes.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private UZWebView webView;
    private UIVideoView module;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
        // HttpUtils.token is static and outlives a test; clearing it means the later check that
        // open() set it proves something.
        HttpUtils.token = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity, (name, extra) -> events.add(name + " " + extra));
        module = new UIVideoView(webView);
    }

    @After
    public void tearDown() {
        // Jzvd.CURRENT_JZVD is static, so releasing here keeps one test's player from being seen
        // as current in the next.
        Jzvd.releaseAllVideos();
        TestBackend.stop();
    }

    /**
     * Opens the feed on the first page of the server's videos, as the app's JS does.
     */
    private void open(String token, String currentId) throws Exception {
        // The module gets page 1 and videoListUrl, and tests expect it to fetch page 2 by itself.
        JSONArray videos = TestBackend.get("video/lists?page=1&id=", token).getJSONObject("data").getJSONArray("video");
        JSONObject params = new JSONObject().put("page", 1).put("token", token).put("fixedOn", "main")
                .put("videos", videos).put("videoListUrl", "video/lists").put("currentPlayVideoId", currentId);
        module.jsmethod_openVideoView(new UZModuleContext(params.toString(), webView, null));
        list = activity.findViewById(R.id.rv_video_view);
        // The list lays out after the call returns, so the test waits for its first child.
        TestBackend.await(() -> list.getChildCount() > 0);
    }

    private View page() {
        // Tests use the first attached child as the page on screen, which holds right after open;
        // after a scroll they look pages up by adapter position instead.
        return list.getChildAt(0);
    }

    private JSONObject serverVideo(String id) throws Exception {
        // Scans the server's list for the id; a missing id fails the test.
        JSONArray videos = TestBackend.get("video/lists?id=", TOKEN).getJSONObject("data").getJSONArray("video");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("id").equals(id)) {
                return videos.getJSONObject(i);
            }
        }
        throw new AssertionError("no video " + id);
    }

    private JSONArray serverComments(String videoId) throws Exception {
        return TestBackend.get("comment/comments?type=VIDEO&objectId=" + videoId, TOKEN).getJSONArray("data");
    }

    private int iconOf(View view) {
        // The drawable's source resource id via its Robolectric shadow, so icons are compared as
        // mipmap ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private RecyclerView openComments() throws Exception {
        page().findViewById(R.id.iv_comment).performClick();
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        // Waits for the panel's list to show at least one row; a video with no comments never
        // meets this, so openComments suits only videos that have some.
        TestBackend.await(() -> comments.getVisibility() == View.VISIBLE && comments.getChildCount() > 0);
        return comments;
    }

    private View commentRow(RecyclerView comments, String content) {
        // Searches only rows currently attached, so a comment scrolled out of the list is not
        // found.
        for (int i = 0; i < comments.getChildCount(); i++) {
            View row = comments.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_content)).getText().toString().equals(content)) {
                return row;
            }
        }
        throw new AssertionError("no comment " + content);
    }

    @Test
    public void openVideoViewShowsTheCurrentVideoPlaysItAndRecordsAView() throws Exception {
        open(TOKEN, "102");
        // Besides showing the page, open() sets HttpUtils' static base URL and token.
        assertEquals("http://127.0.0.1:8686/", HttpUtils.url);
        assertEquals(TOKEN, HttpUtils.token);
        // tv_content shows the video's title, the same text the share test finds under "title",
        // and tv_title the nickname.
        assertEquals("街角咖啡", ((TextView) page().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("阿伟", ((TextView) page().findViewById(R.id.tv_title)).getText().toString());
        // The page's own player being CURRENT_JZVD shows playback began on the opened video, not
        // on the first in the list.
        assertSame(page().findViewById(R.id.tikTok), Jzvd.CURRENT_JZVD);
        // The view is recorded in the background, so the count is awaited; the expected "1"
        // follows from the backend being restarted with its seed data.
        TestBackend.await(() -> serverVideo("102").getString("view").equals("1"));
        // Page one holds three videos, 101 to 103 at positions 0 to 2, and opening on 102 loads no
        // more.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aSettledScrollRecordsAViewAndTheLastVideoLoadsTheNextPage() throws Exception {
        open(TOKEN, "102");
        list.smoothScrollToPosition(2);
        // The user's scroll: animation frames until it settles.
        for (int i = 0; i < 100; i++) {
            // 100 frames of 16 ms give 1.6 s of looper time, enough for the smooth scroll to
            // finish before the idle check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        // Settling on the last video, 103, both records its view and appends the next page, 3
        // items becoming 5.
        TestBackend.await(() -> serverVideo("103").getString("view").equals("1") && list.getAdapter().getItemCount() == 5);
        assertSame(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tikTok), Jzvd.CURRENT_JZVD);
    }

    @Test
    public void openingOnTheLastVideoAppendsTheNextPage() throws Exception {
        open(TOKEN, "103");
        // Opening directly on the last video, with no scroll, is enough to fetch page two.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(4);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals("猫的午睡", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void resetReleasesThePlayersAndDestroyRemovesTheFeed() throws Exception {
        open(TOKEN, "101");
        View finish = activity.findViewById(R.id.iv_finish);
        // destroy "0" only releases the players; the feed's views stay attached.
        module.jsmethod_reset(new UZModuleContext("{\"destroy\":\"0\"}", webView, null));
        assertNull(Jzvd.CURRENT_JZVD);
        assertTrue(finish.isAttachedToWindow());
        // destroy "1" removes the list, the finish icon and both panels from the activity.
        module.jsmethod_reset(new UZModuleContext("{\"destroy\":\"1\"}", webView, null));
        assertFalse(finish.isAttachedToWindow());
        assertNull(activity.findViewById(R.id.rv_video_view));
        assertNull(activity.findViewById(R.id.iv_finish));
        assertNull(activity.findViewById(R.id.rl_comment));
        assertNull(activity.findViewById(R.id.rl_share));
    }

    @Test
    public void likeTogglesOnScreenOnTheServerAndTellsTheApp() throws Exception {
        open(TOKEN, "102");
        // Video 102 starts liked; the like event reports the new state under the key
        // collectStatus, "2" for not liked and "1" for liked, the same values the server stores as
        // zanStatus.
        assertEquals(R.mipmap.fabulous_selected, iconOf(page().findViewById(R.id.iv_fabulous)));
        page().findViewById(R.id.iv_fabulous).performClick();
        TestBackend.await(() -> events.contains("VideoFabulous {\"videoId\":\"102\",\"collectStatus\":\"2\"}"));
        assertEquals(R.mipmap.fabulous_normal, iconOf(page().findViewById(R.id.iv_fabulous)));
        assertEquals("2", serverVideo("102").getString("zanStatus"));
        page().findViewById(R.id.iv_fabulous).performClick();
        TestBackend.await(() -> events.contains("VideoFabulous {\"videoId\":\"102\",\"collectStatus\":\"1\"}"));
        assertEquals("1", serverVideo("102").getString("zanStatus"));
    }

    @Test
    public void collectTogglesOnScreenOnTheServerAndTellsTheApp() throws Exception {
        open(TOKEN, "101");
        // Video 101 starts uncollected; one click sends "1" and switches to the selected icon.
        assertEquals(R.mipmap.collection_normal, iconOf(page().findViewById(R.id.iv_collect)));
        page().findViewById(R.id.iv_collect).performClick();
        TestBackend.await(() -> events.contains("VideoCollect {\"videoId\":\"101\",\"collectStatus\":\"1\"}"));
        assertEquals(R.mipmap.collection_selected, iconOf(page().findViewById(R.id.iv_collect)));
        assertEquals("1", serverVideo("101").getString("collectStatus"));
    }

    @Test
    public void withoutATokenTheActionsAskTheAppToLogIn() throws Exception {
        open("", "101");
        page().findViewById(R.id.iv_fabulous).performClick();
        page().findViewById(R.id.iv_collect).performClick();
        // With no server call to await, the main looper is drained so any work the clicks posted
        // runs before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // One notLoggedIn per click, while the server's states for 101 stay at "2".
        assertEquals(2, events.stream().filter(e -> e.equals("notLoggedIn {\"token\":\"\"}")).count());
        assertEquals("2", serverVideo("101").getString("zanStatus"));
        assertEquals("2", serverVideo("101").getString("collectStatus"));
    }

    @Test
    public void commentsOpenAListOrThePlaceholderAndClose() throws Exception {
        open(TOKEN, "101");
        RecyclerView comments = openComments();
        View panel = activity.findViewById(R.id.rl_comment);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Video 101 has two comments, one by this user, and only that one shows the delete button.
        assertEquals(2, comments.getChildCount());
        assertEquals(View.VISIBLE, commentRow(comments, "谢谢").findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, commentRow(comments, "好美的湖").findViewById(R.id.tv_delete).getVisibility());
        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Video 102, at position 1, has none: the placeholder shows and the list is hidden, which
        // is why openComments isn't used here.
        list.scrollToPosition(1);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_comment).performClick();
        View placeholder = activity.findViewById(R.id.rl_not_comment);
        TestBackend.await(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, comments.getVisibility());
    }

    @Test
    public void addingACommentReloadsTheListAndClearsTheInput() throws Exception {
        open(TOKEN, "101");
        RecyclerView comments = openComments();
        EditText input = activity.findViewById(R.id.edit_comment);
        // An empty input brings up a toast.
        activity.findViewById(R.id.add_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Spaces, an ampersand and non-Latin text check that the content reaches the server
        // unchanged; it is stored as the third comment.
        input.setText("a b&c 好");
        activity.findViewById(R.id.add_comment).performClick();
        TestBackend.await(() -> comments.getAdapter().getItemCount() == 3 && input.getText().length() == 0);
        assertEquals("a b&c 好", serverComments("101").getJSONObject(2).getString("content"));
    }

    @Test
    public void onlyOwnCommentsAreDeleted() throws Exception {
        open(TOKEN, "101");
        RecyclerView comments = openComments();
        // Another user's comment: the refusal toast shows and the server still has both.
        commentRow(comments, "好美的湖").findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无删除此评论权限", ShadowToast.getTextOfLatestToast());
        assertEquals(2, serverComments("101").length());

        // The user's own comment: the list drops to one and the server agrees.
        commentRow(comments, "谢谢").findViewById(R.id.tv_delete).performClick();
        TestBackend.await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverComments("101").length());
    }

    @Test
    public void likingACommentTogglesItsCountAndIcon() throws Exception {
        open(TOKEN, "101");
        RecyclerView comments = openComments();
        View row = commentRow(comments, "好美的湖");
        TextView number = row.findViewById(R.id.tv_number);
        // The count starts at 1, and each click flips it, 1 to 0 to 1, with the icon switching
        // between comment_fabulous_normal and fabulous_selected.
        assertEquals("1", number.getText().toString());
        row.findViewById(R.id.iv_fabulous).performClick();
        TestBackend.await(() -> number.getText().toString().equals("0"));
        assertEquals(R.mipmap.comment_fabulous_normal, iconOf(row.findViewById(R.id.iv_fabulous)));
        // Index 0 of the server's list is this comment.
        assertEquals("0", serverComments("101").getJSONObject(0).getString("ding"));
        row.findViewById(R.id.iv_fabulous).performClick();
        TestBackend.await(() -> number.getText().toString().equals("1"));
        assertEquals(R.mipmap.fabulous_selected, iconOf(row.findViewById(R.id.iv_fabulous)));
    }

    @Test
    public void shareSendsThePlatformAndTheVideoAndTheBackdropHidesThePanel() throws Exception {
        open(TOKEN, "102");
        View panel = activity.findViewById(R.id.rl_share);
        // The platform sent is the button's index here: "0" for ll_wx, "1" for ll_pyq and "2" for
        // ll_qq.
        int[] platforms = {R.id.ll_wx, R.id.ll_pyq, R.id.ll_qq};
        for (int i = 0; i < platforms.length; i++) {
            page().findViewById(R.id.iv_share).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            activity.findViewById(platforms[i]).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            // The last event's extra, after the "videoShare " prefix, is the share as JSON: the
            // platform plus the whole video.
            JSONObject share = new JSONObject(events.get(events.size() - 1).substring("videoShare ".length()));
            assertEquals(String.valueOf(i), share.getString("platform"));
            assertEquals("102", share.getJSONObject("video").getString("id"));
            assertEquals("街角咖啡", share.getJSONObject("video").getString("title"));
        }
        page().findViewById(R.id.iv_share).performClick();
        int sent = events.size();
        // A tap on the panel itself hides it without adding an event.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(sent, events.size());
    }

    @Test
    public void theFinishIconTellsTheApp() throws Exception {
        open(TOKEN, "101");
        activity.findViewById(R.id.iv_finish).performClick();
        // The extra is an empty JSON object.
        assertEquals("sendFinish {}", events.get(events.size() - 1));
    }
}
