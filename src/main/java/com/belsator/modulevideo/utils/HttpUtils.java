/*
 * Builds and sends the authorized GET requests for video lists, comments, likes, favourites and
 * view records. Each public method builds its URL with a private helper from the shared base url
 * plus a fixed path. It then adds the shared token as an Authorization header, attaches the
 * caller's callback and queues the request on the APICloud client. Because url and token are read
 * on every call, both must be set before the first request.
 */
package com.belsator.modulevideo.utils;

import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpGet;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUtils {

    /**
     * Header name under which token is sent on every request.
     */
    private static final String key = "Authorization";
    /**
     * 根据视频id获取视频评论
     */
    private static final String videoComment = "comment/comments";
    /**
     * 视频点赞
     */
    private static final String videoZan = "zan/zan";
    /**
     * 评论点赞
     */
    private static final String commentZan = "comment/zan";
    /**
     * 视频收藏
     */
    private static final String videoCollect = "video/collect";
    /**
     * 评论
     */
    private static final String commentAdd = "comment/add";
    /**
     * 删除评论
     */
    private static final String commentDelete = "comment/myCommentsDelete";
    /**
     * 获取下一个视频
     */
    private static final String nextVideo = "video/getNextVideos";
    private static final String recordView = "video/view";
    /**
     * Base prefix joined directly to each path, so it must end with the path separator itself.
     */
    public static String url = "";
    /**
     * Sent unchanged as the Authorization header value; an empty token still sends the header.
     */
    public static String token = "";


    /**
     * 加载视频列表
     * @param page
     * @param id
     * @param videoListUrl 连接
     * @param mCallback
     */
    public static void getVideoList(int page, String id,String videoListUrl, RequestCallback mCallback) {
        // videoListUrl is appended directly after url as the request path, not looked up among
        // the constants above.
        HttpGet httpGet = new HttpGet(getUrl(page,id,videoListUrl));
        // The header is added before the callback is set and the request is queued, so every
        // request carries the token.
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 获取推荐视频
     * @param id
     * @param updownStatus
     * @param mCallback
     */
    public static void getRecommendVideoList(String id,String updownStatus, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getNextVideoUrl(id,updownStatus));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 视频收藏
     */
    public static void setVideoCollect(String video_id, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getVideoCollectUrl(video_id));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 视频点赞
     */
    public static void setVideoZan(String objectId, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getVideoZanUrl(objectId));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 视频评论
     */
    public static void setVideoComment(String  objectId, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getVideoComment(objectId));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 添加评论
     */
    public static void setCommentAdd(String objectId,String content, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getCommentAdd(objectId,content));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 评论点赞
     */
    public static void setCommentZan(String  id, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getCommentZan(id));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 删除评论
     */
    public static void setCommentDelete(String  comment_id, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getCommentDelete(comment_id));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    /**
     * 视频播放记录
     */
    public static void setRecordView(String  id, RequestCallback mCallback) {
        HttpGet httpGet = new HttpGet(getRecordUrl(id));
        httpGet.addHeader(key, token);
        httpGet.setCallback(mCallback);
        APICloudHttpClient.instance().request(httpGet);
    }
    //获取列表连接

    private static String getUrl(int page, String id,String videoListUrl) {
        // For example, with page 2, id "7" and videoListUrl "video/list", this gives url +
        // "video/list?page=2&id=7".
        return url + videoListUrl + "?page=" + page + "&id=" + id;
    }
    //下一个视频

    private static String getNextVideoUrl(String id, String upDownStatus) {
        // id and upDownStatus are appended as given, with no URL encoding.
        return url + nextVideo + "?id=" + id + "&upDownStatus=" + upDownStatus;
    }
    //视频收藏

    private static String getVideoCollectUrl(String video_id) {
        return url + videoCollect + "?video_id=" + video_id;
    }
    //视频点赞

    private static String getVideoZanUrl(String objectId) {
        // The type value 2 is fixed here; only objectId varies between calls.
        return url + videoZan + "?type=" + 2 + "&objectId=" + objectId;
    }
    //获取视频评论

    private static String getVideoComment(String  objectId) {
        // The comment list is always requested for type VIDEO.
        return url + videoComment + "?type=VIDEO&objectId=" + objectId;
    }
    //评论

    private static String getCommentAdd(String  objectId,String content) {
        // Only content is URL-encoded, since free text can hold spaces, '&' or '='; objectId is
        // appended raw.
        return url + commentAdd + "?type=VIDEO&objectId=" + objectId + "&content=" + encodeParam(content);
    }

    /**
     * Encodes a query value as UTF-8 form data, so "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            // A null content becomes the literal text "null" in the query.
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this exception is wrapped as
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
    //评论点赞

    private static String getCommentZan(String  id) {
        // Uses the same fixed type 2 as a video like, but sends the id as comment_id.
        return url + commentZan + "?type=" + 2 + "&comment_id=" + id;
    }
    //删除评论

    private static String getCommentDelete(String  comment_id) {
        return url + commentDelete + "?id=" + comment_id;
    }
    //视频播放记录
    private static String getRecordUrl(String  id) {
        return url + recordView + "?id=" + id;
    }
}
