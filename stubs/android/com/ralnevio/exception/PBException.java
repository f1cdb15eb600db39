/*
 * Stand-in for the Chance ad SDK's error (com.ralnevio.exception.PBException), part of an ad service
 * this program cannot have.
 */
package com.ralnevio.exception;

public class PBException extends Exception {
    private final int errorCode;

    public PBException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
