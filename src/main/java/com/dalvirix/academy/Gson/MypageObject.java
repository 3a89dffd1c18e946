/*
 * Maps a twelve-key JSON response onto String fields through Gson SerializedName annotations and
 * exposes each with a getter and setter. No field is converted, so count-like values such as
 * myScrapCnt, alarmCnt and mypoint arrive as text, and callers must parse them and handle null or
 * non-numeric input themselves.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

public class MypageObject {
    @SerializedName("groupCd")
    private String groupCd;
    @SerializedName("jobSecondCd")
    private String jobSecondCd;
    @SerializedName("myScrapCnt")
    private String myScrapCnt;
    /**
     * The field and its accessors are spelled jobFirtstCd while the JSON key is "jobFirstCd"; the
     * annotation alone connects them, so keep this string equal to the server's key even if the
     * field is renamed.
     */
    @SerializedName("jobFirstCd")
    private String jobFirtstCd;
    @SerializedName("mypoint")
    private String mypoint;
    @SerializedName("resultMsg")
    private String resultMsg;
    /**
     * Gson matches the key by exact spelling, so "alarmYN" must keep this capitalisation; the same
     * applies to "myScrapYN" below.
     */
    @SerializedName("alarmYN")
    private String alarmYN;
    @SerializedName("alarmCnt")
    private String alarmCnt;
    @SerializedName("myScrapYN")
    private String myScrapYN;
    @SerializedName("profileImg")
    private String profileImg;
    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("name")
    private String name;

    /**
     * The twelve String parameters follow field declaration order, not any grouping by meaning,
     * and because every one is a String a swapped argument compiles silently.
     */
    public MypageObject(String groupCd, String jobSecondCd, String myScrapCnt, String jobFirtstCd, String mypoint, String resultMsg, String alarmYN, String alarmCnt, String myScrapYN, String profileImg, String resultCode, String name) {
        this.groupCd = groupCd;
        this.jobSecondCd = jobSecondCd;
        this.myScrapCnt = myScrapCnt;
        this.jobFirtstCd = jobFirtstCd;
        this.mypoint = mypoint;
        this.resultMsg = resultMsg;
        this.alarmYN = alarmYN;
        this.alarmCnt = alarmCnt;
        this.myScrapYN = myScrapYN;
        this.profileImg = profileImg;
        this.resultCode = resultCode;
        this.name = name;
    }

    /**
     * Each getter returns the stored value as is, which is null for any key absent from the parsed
     * response.
     */
    public String getGroupCd() {
        return groupCd;
    }

    public void setGroupCd(String groupCd) {
        this.groupCd = groupCd;
    }

    public String getJobSecondCd() {
        return jobSecondCd;
    }

    public void setJobSecondCd(String jobSecondCd) {
        this.jobSecondCd = jobSecondCd;
    }

    public String getMyScrapCnt() {
        return myScrapCnt;
    }

    public void setMyScrapCnt(String myScrapCnt) {
        this.myScrapCnt = myScrapCnt;
    }

    public String getJobFirtstCd() {
        return jobFirtstCd;
    }

    public void setJobFirtstCd(String jobFirtstCd) {
        this.jobFirtstCd = jobFirtstCd;
    }

    public String getMypoint() {
        return mypoint;
    }

    public void setMypoint(String mypoint) {
        this.mypoint = mypoint;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getAlarmYN() {
        return alarmYN;
    }

    public void setAlarmYN(String alarmYN) {
        this.alarmYN = alarmYN;
    }

    public String getAlarmCnt() {
        return alarmCnt;
    }

    public void setAlarmCnt(String alarmCnt) {
        this.alarmCnt = alarmCnt;
    }

    public String getMyScrapYN() {
        return myScrapYN;
    }

    public void setMyScrapYN(String myScrapYN) {
        this.myScrapYN = myScrapYN;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
