/*
 * Holds two strings that pass through a Parcel, so the object can go into an Intent or a Bundle.
 */
package com.zensalio.drug.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One synthesis route: its image and its reference HTML (webUrl holds markup, not an address).
 */
public class DrugMakeData implements Parcelable {

    public String webUrl;

    public String imageUrl;

    public DrugMakeData() {
    }

    /**
     * Reads in the same order writeToParcel writes, webUrl then imageUrl; changing one order
     * without the other swaps the fields.
     */
    protected DrugMakeData(Parcel in) {
        webUrl = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webUrl);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<DrugMakeData> CREATOR = new Creator<DrugMakeData>() {
        @Override
        public DrugMakeData createFromParcel(Parcel in) {
            return new DrugMakeData(in);
        }

        @Override
        public DrugMakeData[] newArray(int size) {
            return new DrugMakeData[size];
        }
    };
}
