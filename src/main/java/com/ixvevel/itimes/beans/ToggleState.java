/*
 * Pairs an on/off flag with a message; both start as false and "" and change only through their
 * setters.
 */
package com.ixvevel.itimes.beans;

public class ToggleState {
    private String message = "";
    private boolean enabled = false;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
