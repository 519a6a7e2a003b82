/*
 * Shared keys and codes used across the app: event names, list-type and favourite-origin codes,
 * intent or bundle keys, and the indication category table. Interface fields are implicitly public
 * static final, so classes that implement it or import it read them directly.
 */
package com.zensalio.appconfig;

import com.zensalio.drug.en_pro.R;

public interface Constant {
  /**
   * Event name strings; senders and receivers must use the same constant, since matching is on the
   * exact string.
   */
  String EVENT_LOGIN_SUCCESS = "event_login_success";
  String EVENT_REGIST_SUCCESS = "event_regist_success";
  String EVENT_DETAIL_CHANGE = "event_detail_change";
  String EVENT_USER_CHANGE = "event_user_change";
  String EVENT_CANCEL_FAVORITE = "EVENT_CANCEL_FAVORITE";
  String EVENT_FAVICON_STATE_CHANGE = "event_favicon_state_change";

  /**
   * List type codes are not contiguous: 0, 1, 2, 3, 5, 6, 7, 8 and 9 are used, so do not iterate
   * over them as a range or reuse a free-looking number.
   */
  int typeNormal = 0;

  int typeAll = 1;

  int typeMabs = 2;

  int typeNces = 5;

  int typeMabsWithOutClinical = 7;

  int typeNcesWithOutClinical = 8;

  int typeSimilar = 9;

  int typeAll_Search = 3;

  int type_ZaiYan = 6;

  /**
   * Where a favourite action started: list 0, detail 1, favourite list 2.
   */
  int favoriteFromList = 0;

  int favoriteFromDetail = 1;

  int favoriteFromFavoriteList = 2;


  String OneApmToken = "ONEAPM_TOKEN_PLACEHOLDER";

  /**
   * Key names for extras or arguments; the value stored under listType is one of the type codes
   * above.
   */
  String listType = "listType";

  String NAME = "name";
  String TYPE = "type";
  String ORDER = "order";
  String ITEM_TYPE = "item_type";

  /**
   * Fourteen indication categories, index-aligned with indicationsIcon, so adding or reordering
   * one requires the same change in the other array.
   */
  String[] INDICATIONEN_SEARCH = {
          "Cardiovascular and Hematological System",
          "Respiratory System",
          "Genitourinary System",
          "Immune System",
          "Neoplasms",
          "Otolaryngology",
          "Nervous System",
          "Endocrine and Metabolic System",
          "Digestive System",
          "Anti-infectives",
          "Ophthalmic",
          "Musculoskeletal System",
          "Dermatologic",
          "Others"
  };

  /**
   * Drawable ids for the categories above: entry i is the icon for INDICATIONEN_SEARCH[i].
   */
  Integer[] indicationsIcon = {
          R.drawable.indicatiion01,
          R.drawable.indicatiion02,
          R.drawable.indicatiion03,
          R.drawable.indicatiion04,
          R.drawable.indicatiion05,
          R.drawable.indicatiion06,
          R.drawable.indicatiion07,
          R.drawable.indicatiion08,
          R.drawable.indicatiion09,
          R.drawable.indicatiion10,
          R.drawable.indicatiion11,
          R.drawable.indicatiion12,
          R.drawable.indicatiion13,
          R.drawable.indicatiion14
  };
}
