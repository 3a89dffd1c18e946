package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of menuList.do: the study menu rows under the "list" key.
 */
public class Study2DepthListObject {

    @SerializedName("list")
    private ArrayList<Study2DepthItemObject> list;

    public Study2DepthListObject(ArrayList<Study2DepthItemObject> list) {
        this.list = list;
    }

    public ArrayList<Study2DepthItemObject> getList() {
        return list;
    }

    public void setList(ArrayList<Study2DepthItemObject> list) {
        this.list = list;
    }

}
