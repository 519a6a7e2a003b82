/*
 * Serializable drug record whose string fields default to empty, with helpers that turn org.json
 * objects and arrays into DrugModel instances through GsonUtil. Other models embed it as node or
 * detail, and DrugBeanAction emits it.
 */
package com.pelroza.android.api.requestmodel;

import com.pelroza.android.api.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugModel implements Serializable {

  /**
   * A fixed serialVersionUID keeps instances serialized earlier readable after compatible changes,
   * such as adding fields.
   */
  private static final long serialVersionUID = -994172020061913825L;
  /**
   * When Gson builds a DrugModel through its implicit no-argument constructor, keys missing from
   * the JSON keep these initial values; for example, flagcounter stays "0".
   */
  public String nid = "";
  public String title = "";
  public String titleCn = "";
  public String brand = "";
  public String smiles = "";
  public String profile = "";
  public String logo = "";
  public String favorite = "";
  public String drugType = "";
  public String researchType = "";
  public Integer higheststatusId = 5;
  public String higheststatusName = "";
  public String basicDescription = "";
  public String indicationTag = "";
  public String indication = "";
  public String targets = "";
  public String researchCode = "";
  public String flagcounter = "0";
  public String approvedYearAll = "";
  public String approvedYear = "";
  public String patentExpirationDate = "";
  public String patentExpirationDateCN = "";
  public String dosageFormCn = "";
  public String approvedCountry = "";
  public String routinDosage = "";
  public String routinDosageCn = "";
  public String dosageForm = "";
  public String patentType = "";
  public String strength = "";
  public String dosageRoute = "";
  public String globalSales = "";
  public String approvedCountryCn = "";
  public String dosageRouteCn = "";
  public String orphanDrug = "";
  public String pediatricDrug = "";
  public String basicDescriptionCn = "";
  public String indicationTagCn = "";
  public String source = "";
  public String casNo = "";
  public Integer phoneimpurity = 0;
  public Integer phoneroute = 0;
  /**
   * These fields have no initializer, so they are null when absent, or 0 in the case of
   * phonesuppliers.
   */
  public String highestState;
  public String highestStage;
  public String minPrice;
  public String isFreeSample = "";
  public int phonesuppliers;
  public String smilesNow;

  public static DrugModel getModelFromJson(JSONObject jsonObj) {
    try {

      // Accepts both a bare drug object and one wrapped as {"node": {...}}; the wrapped form is
      // unwrapped first.
      if (jsonObj.has("node")) {
        jsonObj = jsonObj.getJSONObject("node");

      }

      // Re-serializes the org.json object to text and passes that text, with DrugModel.class, to
      // GsonUtil.parseJson.
      return GsonUtil.parseJson(jsonObj.toString(), DrugModel.class);

    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Reached when node exists but is not a JSON object, since getJSONObject then throws
    // JSONException.
    return null;
  }

  /**
   * Converts the array elements in order. A null returned by getModelFromJson is added as it is,
   * so the list can contain nulls.
   */
  public static ArrayList<DrugModel> getModelsFromJsonArray(JSONArray jsonArray) {
    ArrayList<DrugModel> result = new ArrayList<DrugModel>();
    try {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObj = jsonArray.getJSONObject(i);
        DrugModel drugModel = getModelFromJson(jsonObj);
        result.add(drugModel);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }
}
