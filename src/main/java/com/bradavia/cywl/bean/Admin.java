/*
 * LitePal-stored record of a user name, token and two branch numbers. There are no setters, so the
 * fields can only be filled reflectively, for example by LitePal reads.
 */
package com.bradavia.cywl.bean;

import org.litepal.crud.DataSupport;

public class Admin extends DataSupport {
    private String username;
    private String token;
    private String branchNo;
    private String dbBranchNo;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getDbBranchNo() {
        return dbBranchNo;
    }
}
