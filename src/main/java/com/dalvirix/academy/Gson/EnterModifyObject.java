/*
 * Holds one parsed JSON response as plain String fields, each bound to its JSON key by a Gson
 * SerializedName annotation, with a constructor for building it by hand and a getter and setter
 * per field. Nothing is validated or converted, so callers get values exactly as sent, or null
 * where a key was missing from the JSON.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

public class EnterModifyObject {
    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("resultMsg")
    private String resultMsg;
    @SerializedName("seq")
    private String seq;
    @SerializedName("userId")
    private String userId;
    /**
     * The JSON key "imgFile01" differs in case from the field name, so only the annotation links
     * them; renaming the field is harmless, but editing this string breaks the mapping, and the
     * same holds for the next two image fields.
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
     * All eight parameters are Strings in field declaration order, so passing two of them swapped
     * still compiles without warning.
     */
    public EnterModifyObject(String resultCode, String resultMsg, String seq, String userId, String imgfile01, String imgfile02, String imgfile03, String content) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.seq = seq;
        this.userId = userId;
        this.imgfile01 = imgfile01;
        this.imgfile02 = imgfile02;
        this.imgfile03 = imgfile03;
        this.content = content;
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
}
