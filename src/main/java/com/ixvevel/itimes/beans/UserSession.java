/*
 * Holds the signed-in user's name, email, login type, status and level in one lazily created
 * shared object.
 */
package com.ixvevel.itimes.beans;

public class UserSession {

    public static UserSession instance;

    private String userName = "";
	private String userEmail = "";
	private int loginType = 0;
    private int status = 0;
    private int level = 0;
	
	public UserSession() {
		
	}

	public static UserSession getInstance() {
		if (instance == null)
			instance = new UserSession();
		return instance;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Resets only name, email and loginType to their starting values; status and level keep what
	 * was last set, so callers that need them cleared must set them separately.
	 */
	public void clear() {
		
		userName = "";
		userEmail = "";
		loginType = 0;
	}

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
		return userName;
	}

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLoginType() {
		return loginType;
	}
	
	public String getUserEmail() {
		return userEmail;
	}

    public int getStatus() {
        return status;
    }
	

	
}
