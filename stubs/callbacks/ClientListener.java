// Stand-in for the pay-app launcher SDK's transaction listener: the vendor SDK is not served; the calls CalsaRioLauncher makes.
package callbacks;

import org.json.JSONObject;

public interface ClientListener {
    void onRequestSent(JSONObject request);

    void onResponse(JSONObject response);

    void onError(JSONObject error);

    void onLaunchError(JSONObject error);
}
