// Stand-in for the PAX POSLink call result: the vendor SDK is not served; either a response or a failure message.
package com.pax.poslinkadmin;

public final class ExecutionResult<T> {
    private final T response;
    private final String message;

    private ExecutionResult(T response, String message) {
        this.response = response;
        this.message = message;
    }

    public static <T> ExecutionResult<T> failure(String message) {
        return new ExecutionResult<>(null, message);
    }

    public boolean isSuccessful() {
        return response != null;
    }

    public T response() {
        return response;
    }

    public String message() {
        return message;
    }
}
