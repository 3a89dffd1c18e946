/*
 * Holds a parsed JSON response as ten String fields bound to their JSON keys by Gson
 * SerializedName annotations, with a constructor and a getter and setter per field. Besides the
 * result, seq, user, image and content keys it carries "questCate" and "detailCate"; nothing is
 * validated, so absent keys leave fields null.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

public class SudaModifyObject {
    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("resultMsg")
    private String resultMsg;
    @SerializedName("seq")
    private String seq;
    @SerializedName("userId")
    private String userId;
    /**
     * As with the two image keys below, the JSON name "imgFile01" differs in case from the field,
     * so this string, not the field name, decides which JSON value lands here.
     */
    @SerializedName("imgFile01")
    private String imgfile01;
    @SerializedName("imgFile02")
    private String imgfile02;
    @SerializedName("imgFile03")
    private String imgfile03;
    @SerializedName("content")
    private String content;
    /**
     * "questCate" and "detailCate" are kept as raw Strings; no code here checks that the two
     * values agree with each other.
     */
    @SerializedName("questCate")
    private String questCate;
    @SerializedName("detailCate")
    private String detailCate;

    /**
     * Ten String parameters in field declaration order; a swapped pair still compiles, so keep
     * call sites aligned with this order when adding fields.
     */
    public SudaModifyObject(String resultCode, String resultMsg, String seq, String userId, String imgfile01, String imgfile02, String imgfile03, String content, String questCate, String detailCate) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.seq = seq;
        this.userId = userId;
        this.imgfile01 = imgfile01;
        this.imgfile02 = imgfile02;
        this.imgfile03 = imgfile03;
        this.content = content;
        this.questCate = questCate;
        this.detailCate = detailCate;
    }

    public void setResultCode(String result_code) {
        this.resultCode = result_code;
    }

    public String getResultCode() {
        return resultCode;
    }
    public void setResultMsg(String result_msg) {
        this.resultMsg = result_msg;
    }

    public String getResultMsg() {
        return resultMsg;
    }
    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getSeq() {
        return seq;
    }
    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    public String getUserId() {
        return userId;
    }
    public void setImgfile01(String imgfile1) {
        this.imgfile01 = imgfile1;
    }

    public String getImgfile01() {
        return imgfile01;
    }
    public void setImgfile02(String imgfile2) {
        this.imgfile02 = imgfile2;
    }

    public String getImgfile02() {
        return imgfile02;
    }
    public void setImgfile03(String imgfile3) {
        this.imgfile03 = imgfile3;
    }

    public String getImgfile03() {
        return imgfile03;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
    public void setQuestCate(String questCate) {
        this.questCate = questCate;
    }

    public String getQuestCate() {
        return questCate;
    }
    public void setDetailCate(String detailCate) {
        this.detailCate = detailCate;
    }

    public String getDetailCate() {
        return detailCate;
    }
}
