/*
 * Gson model of one study menu row. Gson fills menuNm and menuLink from the JSON keys of the same
 * names, and Study2DepthListObject holds a list of these rows under its "list" key.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

/**
 * One study menu row. menuLink is a path that MenuFragment appends to BASE_SEVER_URL.
 */
public class Study2DepthItemObject {

    @SerializedName("menuNm")
    private String menuNm;
    @SerializedName("menuLink")
    private String menuLink;

    public Study2DepthItemObject(String menuNm, String menuLink) {
        this.menuNm = menuNm;
        this.menuLink = menuLink;
    }

    public String getMenuNm() {
        return menuNm;
    }

    public void setMenuNm(String menuNm) {
        this.menuNm = menuNm;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }

}
