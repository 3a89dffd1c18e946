/*
 * Holds three JSON keys, "existYN", "goUrl" and "popType", as Strings bound by Gson SerializedName
 * annotations, with a getter and setter for each.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

public class PopupObject {

    /**
     * These fields have package access, so code in the same package can read or change them
     * without the accessors.
     */
    @SerializedName("existYN")
    String existYN;
    @SerializedName("goUrl")
    String goUrl;
    @SerializedName("popType")
    String popType;

    public PopupObject(String existYN, String goUrl, String popType) {
        this.existYN = existYN;
        this.goUrl = goUrl;
        this.popType = popType;
    }


    public void setExistYN(String exist_yn) {
        this.existYN = exist_yn;
    }
    public String getExistYN() {
        return existYN;
    }
    public void setGoUrl(String go_url) {
        this.goUrl = go_url;
    }
    public String getGoUrl() {
        return goUrl;
    }
    public void setPopType(String pop_type) {
        this.popType = pop_type;
    }
    public String getPopType() {
        return popType;
    }

}
