/*
 * Plain holder that pairs a password with a name.
 */
package com.zensalio.user;

public class UserBean {
    public String pass;
    public String name;

    public UserBean(String pass, String name) {
        this.pass = pass;
        this.name = name;
    }

    public UserBean() {
    }
}
