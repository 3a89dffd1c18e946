/*
 * Bundles five String values keyed "cont_seq", "curs_seq", "reply_content", "starPoint" and
 * "userId" for Gson, with a constructor and a getter and setter per field.
 */
package com.dalvirix.academy;

import com.google.gson.annotations.SerializedName;

public class ReplyObject {
    /**
     * The JSON keys mix snake_case and camelCase and each must match the server's spelling
     * exactly; the fields are package-private, so same-package code can bypass the accessors.
     */
    @SerializedName("cont_seq")
    String cont_seq;
    @SerializedName("curs_seq")
    String curs_seq;
    @SerializedName("reply_content")
    String reply_content;
    /**
     * starPoint stays a String, so any numeric use needs parsing and a guard for null.
     */
    @SerializedName("starPoint")
    String starPoint;
    @SerializedName("userId")
    String userId;

    public ReplyObject(String cont_seq, String curs_seq, String reply_content, String starPoint, String userId) {
        this.cont_seq = cont_seq;
        this.curs_seq = curs_seq;
        this.reply_content = reply_content;
        this.starPoint = starPoint;
        this.userId = userId;
    }

    public String getCont_seq() {
        return cont_seq;
    }

    public void setCont_seq(String cont_seq) {
        this.cont_seq = cont_seq;
    }

    public String getCurs_seq() {
        return curs_seq;
    }

    public void setCurs_seq(String curs_seq) {
        this.curs_seq = curs_seq;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String replyContent) {
        this.reply_content = replyContent;
    }

    public String getStarPoint() {
        return starPoint;
    }

    public void setStarPoint(String star_point) {
        this.starPoint = star_point;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }
}
