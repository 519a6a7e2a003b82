/*
 * Plain holder for a tap target: navto decides which of weburl, list, detail or pmpid
 * UrlListDetailClickListener reads.
 */
package com.zensalio.drug.floatwindow;

import com.pelroza.android.api.requestmodel.DrugModel;

public class UrlListDetailBean {
  public String navto;
  public String pmpid;
  public DrugModel detail;
  public String list;
  public String weburl;

  public UrlListDetailBean(String navto, String pmpid, DrugModel detail, String list,
      String weburl) {
    this.navto = navto;
    this.pmpid = pmpid;
    this.detail = detail;
    this.list = list;
    this.weburl = weburl;
  }

  public UrlListDetailBean() {
  }
}
