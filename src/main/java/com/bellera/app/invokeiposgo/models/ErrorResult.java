package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

/**
 * An error reported across the app boundary; Gson writes and reads it by its field names.
 */
public class ErrorResult implements Serializable {

    public int error_code;
    public String error_message;

    public ErrorResult(int error_code, String error_message) {
        this.error_code = error_code;
        this.error_message = error_message;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }
}
