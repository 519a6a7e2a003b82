/*
 * Holds a set of filter values as twelve string fields, each starting as an empty string rather
 * than null, and builds one from JSON text through GsonUtil.parseJson. It is Serializable, so a
 * whole filter set can be stored or passed as one object.
 */
package com.zensalio.model;

import com.pelroza.android.api.GsonUtil;

import java.io.Serializable;

public class FliterModel implements Serializable {
    public String approvalAlls = "";
    public String biologytypes = "";
    public String chemistrytypes = "";
    public String countrys = "";
    public String drugTypes = "";
    public String highestStatus = "";
    public String indications = "";
    public String indicationoneall = "";
    public String indicationoneallcn = "";
    public String indicationtwoall = "";
    public String indicationtwoallcn = "";
    public String researchTypes = "";

    /**
     * json转存
     */
    public static FliterModel getFilterModel(String json) {
        return GsonUtil.parseJson(json, FliterModel.class);
    }


    @Override
    public String toString() {
        // Prints eight fields; indicationoneall, indicationoneallcn, indicationtwoall and
        // indicationtwoallcn are left out of this text.
        return "FliterModel{" +
                "approvalAlls='" + approvalAlls + '\'' +
                ", drugTypes='" + drugTypes + '\'' +
                ", researchTypes='" + researchTypes + '\'' +
                ", indications='" + indications + '\'' +
                ", countrys='" + countrys + '\'' +
                ", biologytypes='" + biologytypes + '\'' +
                ", chemistrytypes='" + chemistrytypes + '\'' +
                ", highestStatus='" + highestStatus + '\'' +
                '}';
    }

}
