/*
 * Abstract ClientListener whose onRequestSent does nothing with its JSONObject, so subclasses override
 * only what they need.
 */
package app.json;

import org.json.JSONObject;

import callbacks.ClientListener;

public abstract class BaseJsonConsumer implements ClientListener {
    @Override
    public void onRequestSent(JSONObject obj) {
    }
}
