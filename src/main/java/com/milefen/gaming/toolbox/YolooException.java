/*
 * Carries an SDK failure. getError is set only when built from a YolooError, or from a wrapped
 * YolooException whose error is copied.
 */
package com.milefen.gaming.toolbox;

public class YolooException extends Exception {
    private YolooError error;

    public YolooException(Throwable cause) {
        super(cause.getMessage(), cause);
        if (cause instanceof YolooException) {
            error = ((YolooException) cause).error;
        }
    }

    public YolooException(String message) {
        super(message);
    }

    public YolooException(YolooError error) {
        super(error.getMessage());
        this.error = error;
    }

    public YolooException(ApiResult result) {
        // Backend failures read as code: msg and carry no YolooError.
        super(result.getCode() + ": " + result.getMsg());
    }

    /**
     * Null unless the failure is one of the SDK's own errors.
     */
    public YolooError getError() {
        return error;
    }
}
