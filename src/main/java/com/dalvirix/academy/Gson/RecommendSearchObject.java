/*
 * Wraps the JSON object under "searchRcm" as a String-to-String map; the getter returns that same
 * map, not a copy, and there is no setter.
 */
package com.dalvirix.academy.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RecommendSearchObject {
    @SerializedName("searchRcm")
    private Map<String, String> searchRcm;

    public RecommendSearchObject(Map<String, String> searchRcm) {
        this.searchRcm = searchRcm;
    }

    public Map<String, String> getSearchRcm() {
        return searchRcm;
    }
}
