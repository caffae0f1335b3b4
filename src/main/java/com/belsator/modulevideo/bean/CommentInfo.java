/*
 * Holds one comment as twenty-two string fields, each filled through its setter. Only id, content,
 * ding, created_at, nickname, isSelf, userCommentStatus and cover_path can be read back; the other
 * fourteen fields are written by their setters and read nowhere in this class. Nothing is checked
 * or converted, so each field keeps whatever string was last set, null included, and stays null
 * until then.
 */
package com.belsator.modulevideo.bean;

/**
 * One comment of a video, as the server sends it.
 */
public class CommentInfo {

    private String id;
    private String pid;
    private String uid;
    private String object_id;
    private String title;
    private String cover_ids;
    private String type;
    private String content;
    /**
     * A count kept as text, e.g. "1"; taking it to "0" or back means parsing and formatting it
     * outside this class, since only the string is stored.
     */
    private String ding;
    private String cai;
    private String ipaddress;
    private String phone_area;
    private String report;
    private String status;
    private String rate;
    /**
     * A timestamp kept as the server's text; no date parsing happens here, so its format is
     * whatever was set.
     */
    private String created_at;
    private String updated_at;
    private String nickname;
    private String cover_id;
    /**
     * Kept as a string rather than a boolean, as is userCommentStatus; neither has a default, so
     * each is null until its setter runs.
     */
    private String isSelf;
    private String userCommentStatus;
    private String cover_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover_ids(String cover_ids) {
        this.cover_ids = cover_ids;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDing() {
        return ding;
    }

    public void setDing(String ding) {
        this.ding = ding;
    }

    public void setCai(String cai) {
        this.cai = cai;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setPhone_area(String phone_area) {
        this.phone_area = phone_area;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCreated_at() {
        return created_at;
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

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public String getUserCommentStatus() {
        return userCommentStatus;
    }

    public void setUserCommentStatus(String userCommentStatus) {
        this.userCommentStatus = userCommentStatus;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }
}
