// Stand-in for the PAX POSLink response base: the vendor SDK is not served; the terminal's response code and message.
package com.pax.poslinkadmin;

public abstract class Response {
    private String responseCode;
    private String responseMessage;

    public String responseCode() {
        return responseCode;
    }

    public String responseMessage() {
        return responseMessage;
    }
}
