/*
 * LitePal-stored pair of a user name and pass, both settable and saved as String columns.
 */
package com.bradavia.cywl.bean;

import org.litepal.crud.DataSupport;

public class UserMsg extends DataSupport {
    private String username;
    private String pass;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
