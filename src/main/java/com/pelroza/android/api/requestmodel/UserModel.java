/*
 * Returned by LoginAction.drugLogin and UploadImageAction.uploadfile: a user record plus
 * session_name and sessid strings.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;

public class UserModel extends BaseModel{
    public User user;
    public String session_name;
    public String sessid;

    /**
     * uid has no default and is null when absent; the other strings default to empty, and the ints
     * to 0.
     */
    public static class User implements Serializable{
    	public String uid;

        public String name = "";

        public String mail = "";
        
        public String userimg = "";
        
        public int increaseIntegral;
        
        public int newIntegral;
    }
}
