// Stand-in for the pay-app launcher SDK's get-device listener: the vendor SDK is not served; the calls CalsaRioLauncher makes.
package callbacks;

import org.json.JSONObject;

public interface ResultCallback {
    void onRequestSent(JSONObject request);

    void onResponse(JSONObject response);

    void onError(JSONObject error);
}
