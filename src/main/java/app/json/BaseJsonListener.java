/*
 * Abstract ResultCallback whose onRequestSent does nothing with its JSONObject, so subclasses override
 * only what they need.
 */
package app.json;

import org.json.JSONObject;

import callbacks.ResultCallback;

public abstract class BaseJsonListener implements ResultCallback {
    @Override
    public void onRequestSent(JSONObject obj) {
    }
}
