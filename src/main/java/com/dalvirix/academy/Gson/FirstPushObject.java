/*
 * Carries a two-key JSON response, "resultCode" and "pushYn", as Strings bound by Gson
 * SerializedName annotations, with a getter and setter for each; neither value is parsed or
 * checked.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

public class FirstPushObject {

    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("pushYn")
    private String pushYn;

    public FirstPushObject(String resultCode, String pushYN) {
        this.resultCode = resultCode;
        this.pushYn = pushYN;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getPushYn() {
        return pushYn;
    }

    public void setPushYn(String pushYn) {
        this.pushYn = pushYn;
    }

}
