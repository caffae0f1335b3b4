/*
 * Shows a full-screen, vertically paged video feed with comment and share panels laid over it, as
 * a native module that JavaScript opens. jsmethod_openVideoView reads the call's parameters into
 * videoList, inflates the layout, inserts it into the current window, and then wires up the paging
 * RecyclerView and the comment list. jsmethod_reset stops playback and can also remove the layout.
 * Collect, like and comment actions go through HttpUtils; their callbacks change videoList or
 * commentList and post a numbered message to a main-looper Handler, which refreshes an adapter or
 * shows a toast. Results the page must react to (login needed, share, collect, like, finish) are
 * sent back as HTML5 events, and the position field marks the video that the comment and share
 * actions work on.
 */
package com.belsator.modulevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.belsator.modulevideo.adapter.CommentAdapter;
import com.belsator.modulevideo.adapter.VideoAdapter;
import com.belsator.modulevideo.bean.CommentInfo;
import com.belsator.modulevideo.bean.VideoListInfo;
import com.belsator.modulevideo.utils.ArrayRequestCallback;
import com.belsator.modulevideo.utils.HttpUtils;
import com.belsator.modulevideo.utils.ObjectRequestCallback;
import com.belsator.modulevideo.utils.OnRequestCallback;
import com.belsator.modulevideo.widget.OnViewPagerListener;
import com.belsator.modulevideo.widget.VideoStdTikTok;
import com.belsator.modulevideo.widget.ViewPagerLayoutManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js参数：
 * 1：page：页码
 * 2：token：登录成功信息
 * 3：fixedOn
 * 4：videos：视频列表数据
 * 5：videoListUrl：视频列表地址
 * 6：currentPlayVideoId：当前播放的视频id
 **/

public class UIVideoView extends UZModule implements View.OnClickListener, VideoAdapter.RecyclerItemClickListener, CommentAdapter.RecyclerItemClickListener {

    private RecyclerView rvVideoView, rvComment;
    private EditText editComment;
    private RelativeLayout rlComment, rlShare, rlNotComment;
    private int page;
    private String videoListUrl;
    private String fixedOn;
    private ImageView  iv_finish;
    private VideoLayout videoLayout;
    /**
     * UI updates from request callbacks are posted here so that they run on the main looper; each
     * what code matches the setHandler calls that send it.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Code 1000 follows each successful batch from getVideoList or
                // getRecommendVideoList, so page goes up by one for each batch and the next
                // end-of-list request asks for the following page.
                page++;
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1001) {
                // Codes 1001 and 1002 carry the row index in arg1, and pass the icon's view id as
                // the change payload for that row only.
                videoAdapter.notifyItemChanged(msg.arg1, R.id.iv_collect);
            } else if (msg.what == 1002) {
                videoAdapter.notifyItemChanged(msg.arg1, R.id.iv_fabulous);

            } else if (msg.what == 1003) {
                // Code 1003 arrives after comments have loaded: the list is shown, the empty panel
                // is hidden, and every row is rebound.
                rvComment.setVisibility(View.VISIBLE);
                rlNotComment.setVisibility(View.GONE);
                commentAdapter.notifyDataSetChanged();
            } else if (msg.what == 1004) {
                // Code 1004 means the server returned its no-data failure, so the empty panel
                // replaces the list.
                rvComment.setVisibility(View.GONE);
                rlNotComment.setVisibility(View.VISIBLE);
            } else if (msg.what == 1005) {
                // Code 1005 removes the deleted comment at index arg1 and then picks the list or
                // the empty panel from what remains; for example, deleting the only comment leaves
                // size 0 and shows the empty panel.
                commentList.remove(msg.arg1);
                commentAdapter.notifyItemRemoved(msg.arg1);
                if (commentList.size() == 0) {
                    rvComment.setVisibility(View.GONE);
                    rlNotComment.setVisibility(View.VISIBLE);
                } else {
                    rvComment.setVisibility(View.VISIBLE);
                    rlNotComment.setVisibility(View.GONE);
                }
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_LONG).show();
            } else if (msg.what == 1006) {
                commentAdapter.notifyItemChanged(msg.arg1, R.id.iv_fabulous);
            } else if (msg.what == 1007) {
                // Code 1007 carries text in obj, sent by setHandler(String) for request errors and
                // input prompts.
                Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Index into videoList of the video that comment, share and scroll-idle logic refer to. It is
     * set from currentPlayVideoId, when scrolling settles, and by comment or share taps.
     */
    private int position = 0;
    private final List<VideoListInfo> videoList = new ArrayList<>();
    private final List<CommentInfo> commentList = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Index of the page whose player was last started. onPageSelected compares against it so the
     * same page is not restarted, and onPageRelease uses it to stop only the active page.
     */
    private int currentPosition;
    private UZModuleContext uzModuleContext;

    /**
     * Posts a numbered message with a row index in arg1 so the handler can update that row.
     */
    private void setHandler(int what, int position) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Sends a text for the handler to toast, always with code 1007.
     */
    private void setHandler(String msg) {
        Message message = Message.obtain();
        message.what = 1007;
        message.obj = msg;
        handler.sendMessage(message);
    }

    public UIVideoView(UZWebView webView) {
        super(webView);
        // Sets the static HttpUtils.url, which all instances share, from the uiVideoUrl feature's
        // url value.
        HttpUtils.url = getFeatureValue("uiVideoUrl", "url");
    }

    /**
     * 打开视频模块
     */
    public void jsmethod_openVideoView(UZModuleContext moduleContext) {
        // Order matters here. initVideoData fills videoList, position and fixedOn; initVideoView
        // then uses fixedOn to insert the layout; initVideoList and initCommentView need the views
        // that initVideoView binds.
        uzModuleContext = moduleContext;
        initVideoData();
        initVideoView();
        initVideoList();
        initCommentView();
    }

    /**
     * 视频销毁
     */
    public void jsmethod_reset(UZModuleContext moduleContext) {
        // Every Jzvd player is released first, whatever value destroy has.
        Jzvd.releaseAllVideos();
        // Only "1" also removes the whole feed from the window. Any other value just stops
        // playback.
        if (moduleContext.optString("destroy").equals("1")) {
            if (videoLayout != null) {
                removeViewFromCurWindow(videoLayout);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initVideoView() {
        // The layout is inflated with a null parent because it is added to videoLayout below; the
        // lookups that follow bind the fields that the click and handler code use.
        View videoView = mContext.getLayoutInflater().inflate(R.layout.ui_video_view, null);
        rvVideoView = videoView.findViewById(R.id.rv_video_view);
        iv_finish = videoView.findViewById(R.id.iv_finish);
        rlComment = videoView.findViewById(R.id.rl_comment);
        rvComment = videoView.findViewById(R.id.rv_comment);
        editComment = videoView.findViewById(R.id.edit_comment);
        ImageView ivClose = videoView.findViewById(R.id.iv_close);
        rlNotComment = videoView.findViewById(R.id.rl_not_comment);
        TextView addComment = videoView.findViewById(R.id.add_comment);
        ivClose.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        addComment.setOnClickListener(this);
        rlShare = videoView.findViewById(R.id.rl_share);
        LinearLayout llWx = videoView.findViewById(R.id.ll_wx);
        LinearLayout llQq = videoView.findViewById(R.id.ll_qq);
        LinearLayout llPyq = videoView.findViewById(R.id.ll_pyq);
        llWx.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llPyq.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        videoLayout = new VideoLayout(context());
        videoLayout.setBackgroundColor(Color.TRANSPARENT);
        // Clears the new container before adding the inflated tree, so that tree is its only
        // child.
        videoLayout.removeAllViewsInLayout();
        videoLayout.addView(videoView);
        // fixedOn comes from the JS parameters read in initVideoData, so that method must run
        // before this one.
        insertViewToCurWindow(videoLayout, params, fixedOn, false, false);
    }

    /**
     * 初始化视频列表
     */
    private void initVideoList() {
        // The adapter shares videoList, so later additions need only a notify call through the
        // handler.
        videoAdapter = new VideoAdapter(getContext(), videoList);
        final ViewPagerLayoutManager manager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        rvVideoView.setLayoutManager(manager);
        // Jumps to the video that matched currentPlayVideoId. The size check stops an empty or
        // short list from scrolling past its end.
        if (videoList.size() > position) {
            rvVideoView.scrollToPosition(position);
        }
        rvVideoView.setAdapter(videoAdapter);
        videoAdapter.setClickListener(this);
        // Pager callbacks drive playback: the first page starts on init, a newly selected page
        // starts only when its index differs from currentPosition, and a released page stops all
        // players only if it is the current one.
        manager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                if (rvVideoView != null) {
                    // If no child is attached yet, there is no player to start.
                    if (rvVideoView.getChildAt(0) == null) {
                        return;
                    }
                    VideoStdTikTok player = rvVideoView.getChildAt(0).findViewById(R.id.tikTok);
                    if (player != null) {
                        player.startPreloading();
                        player.startVideoAfterPreloading();
                    }
                }

            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releasing only when the released index equals currentPosition keeps a
                // neighbouring page's release from stopping the video that is playing.
                if (currentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (currentPosition != position) {
                    if (rvVideoView != null) {
                        if (rvVideoView.getChildAt(0) == null) {
                            return;
                        }
                        VideoStdTikTok player = rvVideoView.getChildAt(0).findViewById(R.id.tikTok);
                        if (player != null) {
                            player.startPreloading();
                            player.startVideoAfterPreloading();
                        }
                        // Updated only after a child view was found, so a selection that returns
                        // early, because no child is attached yet, is tried again the next time
                        // that index is selected.
                        currentPosition = position;
                    }
                }
            }
        });

        rvVideoView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, a view is recorded for the settled video, and a further
                // page is requested if that video is the last one loaded; for example, with 5
                // videos, settling on index 4 calls getVideoList(page, id of item 4,
                // videoListUrl).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    position = manager.findFirstVisibleItemPosition();
                    startRecord(videoList.get(position).getId());
                    if (videoList.size() == position + 1) {
                        getVideoList(page, videoList.get(position).getId(), videoListUrl);
                    }
                }
            }
        });
        // The same end-of-list check runs at setup, so if the opening video is already the last
        // item, more are loaded at once.
        if (videoList.size() == position + 1) {
            getVideoList(page, videoList.get(position).getId(), videoListUrl);
        }
    }

    /**
     * 初始化数据
     */
    private void initVideoData() {
        // page holds the JS page number plus one, which is the next page to fetch; for example, a
        // page of 1 from JS makes the first getVideoList call ask for page 2.
        page = uzModuleContext.optInt("page") + 1;
        fixedOn = uzModuleContext.optString("fixedOn");
        String token = uzModuleContext.optString("token");
        String videos = uzModuleContext.optString("videos");
        videoListUrl = uzModuleContext.optString("videoListUrl");
        String videoId = uzModuleContext.optString("currentPlayVideoId");
        // Only a real token replaces the static one. An empty value or the text undefined keeps
        // whatever HttpUtils.token already held, which isLoggedIn checks later.
        if (token != null && !token.equals("") && !token.equals("undefined")) {
            HttpUtils.token = token;
        }
        // An empty videos string leaves videoList as it was.
        if (!videos.equals("")) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(videos);
                // Cleared before the refill so that repeated openVideoView calls do not duplicate
                // videos.
                videoList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // The item whose id equals currentPlayVideoId becomes both the scroll target
                    // and the current page. If none match, both keep their earlier values (0 on
                    // the first call).
                    if (object.optString("id").equals(videoId)) {
                        position = i;
                        currentPosition = i;
                    }
                    setVideoInfo(object);
                }
                // A view is recorded for the requested id after parsing, even if no item matched
                // it.
                startRecord(videoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies each field of one video object into a VideoListInfo and appends it. optString returns
     * an empty string for a missing key, so absent fields become "" rather than null.
     */
    private void setVideoInfo(JSONObject object) {
        VideoListInfo videoInfo = new VideoListInfo();
        videoInfo.setId(object.optString("id"));
        videoInfo.setUid(object.optString("uid"));
        videoInfo.setTitle(object.optString("title"));
        videoInfo.setCover_id(object.optString("cover_id"));
        videoInfo.setVideo_id(object.optString("video_id"));
        videoInfo.setLevel(object.optString("level"));
        videoInfo.setPosition(object.optString("position"));
        videoInfo.setDuration(object.optString("duration"));
        videoInfo.setComment(object.optString("comment"));
        videoInfo.setView(object.optString("view"));
        videoInfo.setVideo_status(object.optString("video_status"));
        videoInfo.setStatus(object.optString("status"));
        videoInfo.setCreated_at(object.optString("created_at"));
        videoInfo.setUpdated_at(object.optString("updated_at"));
        videoInfo.setNickname(object.optString("nickname"));
        videoInfo.setPath(object.optString("path"));
        videoInfo.setCover_path(object.optString("cover_path"));
        videoInfo.setVideo_path(object.optString("video_path"));
        videoInfo.setZanStatus(object.optString("zanStatus"));
        videoInfo.setCollectStatus(object.optString("collectStatus"));
        videoInfo.setDescription(object.optString("description"));
        videoList.add(videoInfo);
    }

    /**
     * The same mapping as above, but upDownStatus "1" appends at the end, while any other value
     * inserts at index 0; for example, a batch [A, B] with another value leaves the list starting
     * B, A.
     */
    private void setVideoInfo(JSONObject object, String upDownStatus) {
        VideoListInfo videoInfo = new VideoListInfo();
        videoInfo.setId(object.optString("id"));
        videoInfo.setUid(object.optString("uid"));
        videoInfo.setTitle(object.optString("title"));
        videoInfo.setCover_id(object.optString("cover_id"));
        videoInfo.setVideo_id(object.optString("video_id"));
        videoInfo.setLevel(object.optString("level"));
        videoInfo.setPosition(object.optString("position"));
        videoInfo.setDuration(object.optString("duration"));
        videoInfo.setComment(object.optString("comment"));
        videoInfo.setView(object.optString("view"));
        videoInfo.setVideo_status(object.optString("video_status"));
        videoInfo.setStatus(object.optString("status"));
        videoInfo.setCreated_at(object.optString("created_at"));
        videoInfo.setUpdated_at(object.optString("updated_at"));
        videoInfo.setNickname(object.optString("nickname"));
        videoInfo.setPath(object.optString("path"));
        videoInfo.setCover_path(object.optString("cover_path"));
        videoInfo.setVideo_path(object.optString("video_path"));
        videoInfo.setZanStatus(object.optString("zanStatus"));
        videoInfo.setCollectStatus(object.optString("collectStatus"));
        videoInfo.setDescription(object.optString("description"));
        if (upDownStatus.equals("1")) {
            videoList.add(videoInfo);
        } else {
            videoList.add(0, videoInfo);
        }
    }

    private void initCommentView() {
        // The comment adapter shares commentList, so the handler only needs to notify it after the
        // list changes.
        commentAdapter = new CommentAdapter(getContext(), commentList);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvComment.setLayoutManager(manager);
        rvComment.setAdapter(commentAdapter);
        commentAdapter.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One click handler serves every control registered in initVideoView, dispatched by view
        // id.
        if (v.getId() == R.id.iv_close) {
            rlComment.setVisibility(View.GONE);
        } else if (v.getId() == R.id.add_comment) {
            // Adding a comment needs a token and non-empty text; an empty field gives a prompt
            // toast instead of a request.
            if (isLoggedIn()) {
                if (!editComment.getText().toString().equals("")) {
                    pushComment();
                } else {
                    setHandler("请输入评论内容");
                }
            }
        } else if (v.getId() == R.id.rl_share) {
            // Tapping the share overlay itself closes it.
            rlShare.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_wx) {
            // Each share target closes the panel and sends the video at position to the page with
            // a platform code: ll_wx sends "0", ll_pyq "1" and ll_qq "2".
            rlShare.setVisibility(View.GONE);
            setVideoShare("0", videoList.get(position).toJSON());
        } else if (v.getId() == R.id.ll_qq) {
            rlShare.setVisibility(View.GONE);
            setVideoShare("2", videoList.get(position).toJSON());
        } else if (v.getId() == R.id.ll_pyq) {
            rlShare.setVisibility(View.GONE);
            setVideoShare("1", videoList.get(position).toJSON());
        } else if(v.getId() == R.id.iv_finish){
            // Finish only sends the page an empty object; this branch does not remove the view.
            JSONObject jsonObject = new JSONObject();
            sendEventToHtml5("sendFinish",jsonObject);
        }
    }

    @Override
    public void onCollectClick(View view, final int position) {
        // The position parameter shadows the field, so the callback acts on the tapped row. The
        // status flips only after the server accepts the request: "2" becomes "1", any other value
        // becomes "2", the page is told the new value, and code 1001 refreshes the row.
        if (isLoggedIn()) {
            HttpUtils.setVideoCollect(videoList.get(position).getId(), new OnRequestCallback() {
                @Override
                public void onSuccess() {
                    if (videoList.get(position).getCollectStatus().equals("2")) {
                        videoList.get(position).setCollectStatus("1");
                        setVideoCollect(videoList.get(position).getId(), "1");
                    } else {
                        videoList.get(position).setCollectStatus("2");
                        setVideoCollect(videoList.get(position).getId(), "2");
                    }
                    setHandler(1001, position);
                }

                @Override
                public void onFailure(String e) {
                    setHandler(e);
                }
            });
        }

    }

    @Override
    public void onFabulousClick(View view, final int position) {
        if (isLoggedIn()) {
            HttpUtils.setVideoZan(videoList.get(position).getId(), new OnRequestCallback() {
                @Override
                public void onSuccess() {
                    // Uses the same toggle as collect: "2" becomes "1", anything else becomes "2",
                    // and code 1002 refreshes only the like icon.
                    if (videoList.get(position).getZanStatus().equals("2")) {
                        videoList.get(position).setZanStatus("1");
                        setVideoFabulous(videoList.get(position).getId(), "1");
                    } else {
                        videoList.get(position).setZanStatus("2");
                        setVideoFabulous(videoList.get(position).getId(), "2");
                    }
                    setHandler(1002, position);
                }

                @Override
                public void onFailure(String e) {
                    setHandler(e);
                }
            });
        }
    }

    @Override
    public void onCommentClick(View view, int position) {
        // Stores the tapped row as position so that getCommentList and pushComment target that
        // video.
        this.position = position;
        rlComment.setVisibility(View.VISIBLE);
        getCommentList();
    }

    @Override
    public void onShareClick(View view, int position) {
        // Remembered so the share target chosen later in onClick sends this video.
        this.position = position;
        rlShare.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentDeleteClick(View view, final int position) {
        if (isLoggedIn()) {
            // A delete request is sent only for comments whose isSelf is "1"; other comments get a
            // prompt toast and no request.
            if (commentList.get(position).getIsSelf().equals("1")) {
                HttpUtils.setCommentDelete(commentList.get(position).getId(), new OnRequestCallback() {
                    @Override
                    public void onSuccess() {
                        // The comment is removed in the handler for code 1005, not in this
                        // callback.
                        setHandler(1005, position);
                    }

                    @Override
                    public void onFailure(String e) {
                        setHandler(e);
                    }
                });
            } else {
                setHandler("暂无删除此评论权限");
            }
        }
    }

    @Override
    public void onCommentFabulousClick(View view, final int position) {
        if (isLoggedIn()) {
            HttpUtils.setCommentZan(commentList.get(position).getId(), new OnRequestCallback() {
                @Override
                public void onSuccess() {
                    // Status "2" adds one to the like count and sets the status to "1"; otherwise
                    // the count drops by one and the status becomes "2". For example, ding "7"
                    // with status "2" becomes "8" and "1". Integer.parseInt throws if ding is not
                    // a whole number.
                    if (commentList.get(position).getUserCommentStatus().equals("2")) {
                        int dingNumber = Integer.parseInt(commentList.get(position).getDing()) + 1;
                        commentList.get(position).setDing(String.valueOf(dingNumber));
                        commentList.get(position).setUserCommentStatus("1");
                    } else {
                        int dingNumber = Integer.parseInt(commentList.get(position).getDing()) - 1;
                        commentList.get(position).setDing(String.valueOf(dingNumber));
                        commentList.get(position).setUserCommentStatus("2");
                    }
                    setHandler(1006, position);
                }

                @Override
                public void onFailure(String e) {
                    setHandler(e);
                }
            });
        }
    }

    /**
     * Requests a further page of the feed after the given video id, appends the items from the
     * video array, and lets code 1000 increment page and refresh the list.
     */
    private void getVideoList(int page, String videoId, String videoListUrl) {
        HttpUtils.getVideoList(page, videoId, videoListUrl, new ObjectRequestCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = jsonObject.optJSONArray("video");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    setVideoInfo(object);
                }
                setHandler(1000, 0);
            }

            @Override
            public void onFailure(String e) {
                setHandler(e);
            }
        });
    }

    /**
     * Loads items from the nextVideos array around a video id. upDownStatus "1" appends them and
     * any other value prepends them, followed by the same code 1000.
     */
    private void getRecommendVideoList(String id, final String upDownStatus) {
        HttpUtils.getRecommendVideoList(id, upDownStatus, new ObjectRequestCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = jsonObject.optJSONArray("nextVideos");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    setVideoInfo(object, upDownStatus);
                }
                setHandler(1000, 0);
            }

            @Override
            public void onFailure(String e) {
                setHandler(e);
            }
        });
    }

    /**
     * Loads comments for the video at position and replaces commentList. A failure whose text
     * equals the server's no-data message shows the empty panel through code 1004; any other
     * failure is toasted.
     */
    private void getCommentList() {
        HttpUtils.setVideoComment(videoList.get(position).getId(), new ArrayRequestCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                commentList.clear();
                for (int i = 0; i < array.length(); i++) {
                    CommentInfo commentInfo = new CommentInfo();
                    JSONObject object = array.optJSONObject(i);
                    commentInfo.setId(object.optString("id"));
                    commentInfo.setPid(object.optString("pid"));
                    commentInfo.setUid(object.optString("uid"));
                    commentInfo.setObject_id(object.optString("object_id"));
                    commentInfo.setTitle(object.optString("title"));
                    commentInfo.setCover_ids(object.optString("cover_ids"));
                    commentInfo.setType(object.optString("type"));
                    commentInfo.setContent(object.optString("content"));
                    commentInfo.setDing(object.optString("ding"));
                    commentInfo.setCai(object.optString("cai"));
                    commentInfo.setIpaddress(object.optString("ipaddress"));
                    commentInfo.setPhone_area(object.optString("phone_area"));
                    commentInfo.setReport(object.optString("report"));
                    commentInfo.setStatus(object.optString("status"));
                    commentInfo.setRate(object.optString("rate"));
                    commentInfo.setCreated_at(object.optString("created_at"));
                    commentInfo.setUpdated_at(object.optString("updated_at"));
                    commentInfo.setNickname(object.optString("nickname"));
                    commentInfo.setCover_id(object.optString("cover_id"));
                    commentInfo.setIsSelf(object.optString("isSelf"));
                    commentInfo.setUserCommentStatus(object.optString("userCommentStatus"));
                    commentInfo.setCover_path(object.optString("cover_path"));
                    commentList.add(commentInfo);
                }

                setHandler(1003, 0);
            }

            @Override
            public void onFailure(String e) {
                if (e.equals("暂无数据")) {
                    setHandler(1004, 0);
                } else {
                    setHandler(e);
                }
            }
        });
    }

    /**
     * Posts the field's text for the video at position. On success it hides the keyboard, reloads
     * the whole comment list, and clears the field.
     */
    private void pushComment() {
        HttpUtils.setCommentAdd(videoList.get(position).getId(), editComment.getText().toString(), new OnRequestCallback() {
            @Override
            public void onSuccess() {
                hideKeyboard();
                getCommentList();
                editComment.setText("");
            }

            @Override
            public void onFailure(String e) {
                setHandler(e);
            }
        });
    }

    /**
     * Reports a view of the given video id; the response is only logged.
     */
    private void startRecord(String id) {
        HttpUtils.setRecordView(id, new RequestCallback() {
            @Override
            public void onFinish(HttpResult httpResult) {
                String data = httpResult.data;
                Log.e("HttpResult", "测试数据：" + data);
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists, so no null token reaches hideSoftInputFromWindow.
        if (imm.isActive() && getContext().getCurrentFocus() != null) {
            if (getContext().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getContext().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns false, and sends a notLoggedIn event with an empty token, when HttpUtils.token is
     * empty; callers then skip their request.
     */
    public boolean isLoggedIn() {
        boolean b = true;
        if (HttpUtils.token.equals("")) {
            try {
                JSONObject object = new JSONObject();
                object.put("token", "");
                sendEventToHtml5("notLoggedIn", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            b = false;
        }
        return b;
    }

    /**
     * Wraps the platform code and the video's JSON into a videoShare event for the page.
     */
    public void setVideoShare(String platform, JSONObject video) {
        try {
            JSONObject object = new JSONObject();
            object.put("platform", platform);
            object.put("video", video);
            sendEventToHtml5("videoShare", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the page the new collect status for a video id.
     */
    public void setVideoCollect(String id, String collectStatus) {
        try {
            JSONObject object = new JSONObject();
            object.put("videoId", id);
            object.put("collectStatus", collectStatus);
            sendEventToHtml5("VideoCollect", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new like status as a VideoFabulous event, with the value stored under the key
     * collectStatus.
     */
    public void setVideoFabulous(String id, String zanStatus) {
        try {
            JSONObject object = new JSONObject();
            object.put("videoId", id);
            object.put("collectStatus", zanStatus);
            sendEventToHtml5("VideoFabulous", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
