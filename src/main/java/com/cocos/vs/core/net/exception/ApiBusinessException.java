/*
 * Carries the platform's result code and description out of ResponseTransformer.
 */
package com.cocos.vs.core.net.exception;

/**
 * A platform answer whose result code is not success.
 */
public class ApiBusinessException extends RuntimeException {
    private final int code;
    private final String errorMessage;

    public ApiBusinessException(int code, String errorMessage) {
        // The message joins both: code 1002 with "token expired" gives "1002:token expired".
        super(code + ":" + errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
