/*
 * Checked exception carrying either a wrapped cause or a plain message.
 */
package com.ixvevel.colombia.android.internal;

public class ColombiaException extends Exception{

    public ColombiaException(Exception e){
        super(e);
    }

    public ColombiaException(String message){
        super(message);
    }
}
