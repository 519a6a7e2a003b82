/*
 * Maps one row of the ActiveAndroid table DrugRedDot, with four columns set together by the
 * four-argument constructor; the empty constructor leaves every column null.
 */
package com.zensalio.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DrugRedDot")
public class DrugRedDot extends Model {
    @Column(name = "drugId")
    public String drugId;
    @Column(name = "isNew")
    public Boolean isNew;
    @Column(name = "isHstype")
    public String isHstype;
    @Column(name = "type")
    public String type;

    public DrugRedDot(String drugId, Boolean isNew, String isHstype, String type) {
        this.drugId = drugId;
        this.isNew = isNew;
        this.isHstype = isHstype;
        this.type = type;
    }

    public DrugRedDot() {
    }
}
