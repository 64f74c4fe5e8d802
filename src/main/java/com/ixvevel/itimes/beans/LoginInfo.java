/*
 * Holds the signed-in user's id and token in one lazily created shared object; both start as empty
 * strings until set.
 */
package com.ixvevel.itimes.beans;

public class LoginInfo {

    public static LoginInfo instance;

    private String loginId = "";

    private String loginToken = "";

    public static LoginInfo getInstance() {
        if (instance == null)
            instance = new LoginInfo();
        return instance;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginId() {
        return this.loginId;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getLoginToken() {
        return this.loginToken;
    }
}
