/*
 * Gson model of the push-consent update answer: Gson fills resultCode from the JSON key of the
 * same name, and callers read it back through getResultCode.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of updatePuhsYn.json. MainActivity reads only resultCode ("200" on success).
 */
public class PushAgreeObject {

    @SerializedName("resultCode")
    private String resultCode;

    public PushAgreeObject(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

}
