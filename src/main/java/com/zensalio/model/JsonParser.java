/*
 * Pulls two parts out of one JSON object text: the "pager" object becomes a PagerModel and the
 * "nodes" array becomes a list of DrugModel. Both parsers return null for null or empty input, and
 * also when the key is missing, since the JSONException is caught while the result is still null.
 */
package com.zensalio.model;

import com.pelroza.android.api.GsonUtil;
import com.pelroza.android.api.requestmodel.DrugModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
    // 解析pager
    public static PagerModel parsePagerInfo(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        PagerModel pagerModel = null;
        JSONTokener tokener = new JSONTokener(json);
        try {
            JSONObject jsonMain = (JSONObject) tokener.nextValue();
            // For text such as {"pager":{"current":2,"total":9}} the inner object is written back
            // to a string and parsed again, giving current 2 and total 9.
            JSONObject pagerJson = jsonMain.getJSONObject("pager");
            pagerModel = PagerModel.getPagerInfoFromJson(pagerJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pagerModel;
    }


    // 解析列表json
    public static ArrayList<DrugModel> parseDrugItem(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        ArrayList<DrugModel> drugListItems = null;
        JSONTokener tokener = new JSONTokener(json);
        try {
            JSONObject jsonMain = (JSONObject) tokener.nextValue();
            // getJSONArray also throws when "nodes" exists but is not an array, which lands in the
            // same catch and returns null.
            JSONArray nodeJson = jsonMain.getJSONArray("nodes");
            drugListItems = DrugModel.getModelsFromJsonArray(nodeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return drugListItems;
    }


    //pager类
    public static class PagerModel implements Serializable {
        public int current = 0;
        public int total = 0;

        /**
         * json转dataModel
         */
        public static PagerModel getPagerInfoFromJson(String json) {
            return GsonUtil.parseJson(json, PagerModel.class);
        }

    }
}
