/*
 * Holds one video as twenty-one string fields, set one by one through setters. Only id, title,
 * nickname, cover_path, video_path, zanStatus and collectStatus have getters; the rest are read
 * back only through toJSON, which copies every field into a new JSONObject keyed by the field's
 * own name. That object is how the whole video, fields with no getter included, can be handed on
 * in one piece.
 */
package com.belsator.modulevideo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of the list, as the server sends it.
 */
public class VideoListInfo {

    private String id;
    private String uid;
    private String title;
    private String cover_id;
    private String video_id;
    private String level;
    private String position;
    private String duration;
    private String comment;
    private String view;
    private String video_status;
    private String status;
    private String created_at;
    private String updated_at;
    private String nickname;
    private String path;
    private String cover_path;
    private String video_path;
    private String zanStatus;
    private String collectStatus;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(String zanStatus) {
        this.zanStatus = zanStatus;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The video under the same names that it was read from.
     */
    public JSONObject toJSON() {
        // A fresh object on each call, so later changes to it and to these fields do not reach
        // each other.
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null instead of storing a JSON
            // null, so a field that was never set is simply missing from the result; a reader
            // expecting every key must allow for that.
            object.put("id", id);
            object.put("uid", uid);
            object.put("title", title);
            object.put("cover_id", cover_id);
            object.put("video_id", video_id);
            object.put("level", level);
            object.put("position", position);
            object.put("duration", duration);
            object.put("comment", comment);
            // Counts go out as they are stored, as strings: a view count of one is "1", not the
            // number 1.
            object.put("view", view);
            object.put("video_status", video_status);
            object.put("status", status);
            object.put("created_at", created_at);
            object.put("updated_at", updated_at);
            object.put("nickname", nickname);
            object.put("path", path);
            object.put("cover_path", cover_path);
            object.put("video_path", video_path);
            // zanStatus and collectStatus pass through as the same strings the setters received;
            // no mapping to booleans happens here.
            object.put("zanStatus", zanStatus);
            object.put("collectStatus", collectStatus);
            object.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even if put threw partway, in which case only the keys before the failing one
        // are present.
        return object;
    }
}
