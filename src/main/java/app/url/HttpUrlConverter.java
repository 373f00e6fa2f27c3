/*
 * Converts an OkHttp HttpUrl passed in as an Object into its string form for the Converter
 * interface.
 */
package app.url;

import okhttp3.HttpUrl;

import ui.viewtarget.CallContext;

public final class HttpUrlConverter implements Converter {
    @Override
    public Object convert(final Object value, final CallContext callContext) {
        // The cast throws ClassCastException for any value that is not an HttpUrl.
        return asString((HttpUrl) value, callContext);
    }

    public String asString(final HttpUrl httpUrl, final CallContext callContext) {
        return httpUrl.toString();
    }
}
