/*
 * Stores one search entry, a name and a type, as a row of the ActiveAndroid table
 * SearchHistoryModel, and defines equality on searchName alone. Two entries with the same name but
 * different types are therefore equal and hash alike, so a hash set or list lookup treats them as
 * one search.
 */
package com.zensalio.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SearchHistoryModel")
public class SearchHistoryModel extends Model {
    @Column(name = "searchName")
    public String searchName;

    @Column(name = "searchType")
    public String searchType;

    public SearchHistoryModel() {
    }

    public SearchHistoryModel(String searchName, String searchType) {
        this.searchName = searchName;
        this.searchType = searchType;
    }

    @Override
    public int hashCode() {
        // From searchName alone, as equals is. searchName must be non-null here, or this throws
        // NullPointerException.
        return searchName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null)
            return result;
        if (this == obj)
            return true;
        else {
            // Any object that is not a SearchHistoryModel, including other Model subclasses, falls
            // through to false.
            if (obj instanceof SearchHistoryModel) {
                SearchHistoryModel other = (SearchHistoryModel) obj;
                // other.searchName must be non-null, or this call throws.
                if (other.searchName.equals(this.searchName)) {
                    return true;
                }
            }
        }
        return result;
    }
}
