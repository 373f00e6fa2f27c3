/*
 * Launches activities in a separate payment app by explicit Intent and turns what comes back into
 * JSON callbacks. Each launch method parses its JSON argument with Gson to read an application
 * type and maps that type to a package and a fixed activity class. It then checks that the package
 * is installed, enabled and resolves that activity, and starts it through the caller's
 * ActivityResultLauncher. onActivityResult takes the returned ActivityResult and picks a handler
 * by the Intent action; each handler requires result code 2, a named extra, and JSON that passes
 * JsonValidator before it calls its callback. The public callback fields are the shared state:
 * most send...Error methods report only through their own field and do nothing when it is null,
 * while sendError tries several fields in turn.
 */
package app.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.bellera.app.invokeiposgo.models.ErrorResult;
import com.bellera.app.invokeiposgo.models.GetTerminal;
import com.bellera.app.invokeiposgo.models.TransactionData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import callback.DeviceResultCallback;
import callback.SettleResultCallback;
import callback.TerminalResultCallback;
import callback.TpnResultCallback;
import callback.TransactionResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppConstants;
import util.JsonValidator;

public class ExternalAppBridge {

    /**
     * Used only to reach the PackageManager in the three availability checks. The constructor
     * stores it as given, and a null context surfaces later as an exception inside a launch
     * method.
     */
    public Context context = null;
    /**
     * The terminal, settle and TPN callbacks have no setter in this class and are assigned
     * directly through these public fields. Any of them may stay null, and results or errors meant
     * for a null callback are never delivered.
     */
    public TerminalResultCallback terminalCallback = null;
    public TransactionResultCallback transactionCallback = null;
    public SettleResultCallback settleCallback = null;
    public TpnResultCallback tpnCallback = null;
    /**
     * Receives launch and result notifications for the get-device flow. Launch errors of that flow
     * go to tpnCallback instead, and sendError's fallback chain never reaches this field; only
     * handleGetDeviceResult and sendDeviceError use it for errors.
     */
    public DeviceResultCallback deviceCallback = null;
    public final AppConstants constants = new AppConstants();

    public ExternalAppBridge(Context context) {

        this.context = context;

    }

    /**
     * Maps the type string to the name used in error messages. The match is exact and
     * case-sensitive, so "iposgo" falls to the default branch, and a null argument makes the
     * string switch throw NullPointerException.
     */
    public final String getAppDisplayName(String applicationType) {
        switch (applicationType) {
            case "IPOSGO":
                return "iPOSGo";
            case "DVPAYLITE":
                return "CalsaRioLite";
            default:
                return "CalsaRioLite";
        }
    }

    /**
     * Returns the package the explicit Intents target, using the same branches as
     * getAppDisplayName. Any type other than "IPOSGO", including "DVPAYLITE" and unknown strings,
     * maps to the default package. A null type throws NullPointerException from the switch, which
     * is how a missing application type ends up as error 103 in the launch methods.
     */
    public final String getPackageName(String applicationType) {
        switch (applicationType) {
            case "IPOSGO":
                return "com.bellera.app.top";
            case "DVPAYLITE":
                return "com.bellera.app.denovopay";
            default:
                return "com.bellera.app.denovopay";
        }
    }

    /**
     * Builds the explicit target by appending a fixed activity path to the package, so every type
     * resolves to a class of the same name inside its own package. isAppSupported and both launch
     * methods rely on this one component.
     */
    public final ComponentName getComponentName(String applicationType) {

        String packageName = getPackageName(applicationType);

        String className = packageName + ".uilayer.intent_catcher.UIIntentCatcherActivity";

        return new ComponentName(packageName, className);
    }

    public void setTransactionCallback(TransactionResultCallback callback) {

        this.transactionCallback = callback;
    }

    public void setDeviceCallback(DeviceResultCallback callback) {
        this.deviceCallback = callback;
    }

    /**
     * Starts the get-device activity for the JSON in getTerminal, and every failure goes through
     * sendTpnLaunchError, so it reaches only a registered tpnCallback. Null input, input failing
     * JsonValidator, or Gson returning null gives 308. After that the order of checks decides the
     * code: installed (101), then enabled (102), then the activity resolves (104). Any exception
     * along the way, such as a Gson syntax error or a null context, becomes 103.
     */
    public void launchGetDevice(JSONObject getTerminal, ActivityResultLauncher<Intent> resultLauncher) {
        try {
            Gson gson = new Gson();

            if ((getTerminal != null) && JsonValidator.isValid(getTerminal.toString())) {
                String terminalJSON = getTerminal.toString();

                // Gson maps the JSON onto GetTerminal only to read the application type; the
                // original string, not this object, is what gets sent in the Intent.
                GetTerminal getTerminalObject = gson.fromJson(terminalJSON, GetTerminal.class);

                if (getTerminalObject != null) {
                    String applicationType = getTerminalObject.getApplicationType();

                    // isAppInstalled comes first, because isAppEnabled also returns false when the
                    // package is absent (it catches NameNotFoundException), so only an installed
                    // app reaches isAppEnabled and a disabled one gets 102.
                    if (isAppInstalled(applicationType)) {
                        if (isAppEnabled(applicationType)) {
                            if (isAppSupported(applicationType)) {
                                Intent intent = new Intent("ACTION_GET_DEVICE");
                                intent.setComponent(getComponentName(applicationType));
                                intent.putExtra("GET_DEVICE_DATA", terminalJSON);
                                // launch only hands the Intent to the Activity Result API and
                                // returns. The result arrives later through onActivityResult, so
                                // onDeviceLaunched means the request was sent, not that it
                                // finished.
                                resultLauncher.launch(intent);

                                if (deviceCallback != null) {
                                    // The callback gets a new JSONObject parsed from the same
                                    // string, so changes it makes do not touch getTerminal.
                                    deviceCallback.onDeviceLaunched(new JSONObject(terminalJSON));
                                }
                            } else {
                                sendTpnLaunchError(104, getAppDisplayName(applicationType) + " App is not Supported,Get latest version");
                            }
                        } else {
                            sendTpnLaunchError(102, getAppDisplayName(applicationType) + " App is not Enabled");
                        }
                    } else {
                        // A null application type never lands here: getPackageName(null) throws
                        // NullPointerException in isAppInstalled, so the outer catch reports 103.
                        sendTpnLaunchError(101, getAppDisplayName(applicationType) + " App is not Installed");
                    }
                } else {
                    sendTpnLaunchError(308, "TPN not found");
                }
            } else {
                sendTpnLaunchError(308, "TPN not found");
            }
        } catch (Exception e) {
            Log.e("DPLOG", "Exception:" + e.getMessage());
            sendTpnLaunchError(103, "Unable to Launch Application");
        }
    }

    /**
     * Routes an ActivityResult from the target app to one handler per action, matching the
     * returned Intent's action case-insensitively; for example, an action "action_settle" still
     * reaches handleSettleResult. The result code is passed through here and each handler checks
     * it. Errors found at this level (206 for no Intent, 208 for an action failing JsonValidator,
     * 207 for any exception a handler lets escape) go through sendError, so they reach only the
     * first non-null callback in its fixed order.
     */
    public void onActivityResult(ActivityResult result) {
        try {
            int resultCode;
            Intent data;
            String action;

            resultCode = result.getResultCode();
            data = result.getData();

            if (data != null) {
                action = data.getAction();
                Log.e("E", "calsario-Lib- action: " + action);
                if (JsonValidator.isValid(action)) {
                    if (action.equalsIgnoreCase("ACTION_PERFORM_TRANSACTION")) {
                        handleTransactionResult(resultCode, data);
                    } else if (action.equalsIgnoreCase("ACTION_ADD_TERMINAL")) {
                        handleAddTerminalResult(resultCode, data);
                    } else if (action.equalsIgnoreCase("ACTION_SETTLE")) {
                        handleSettleResult(resultCode, data);
                    } else if (action.equalsIgnoreCase("ACTION_GET_TPN")) {
                        handleGetTpnResult(resultCode, data);
                    } else if (action.equalsIgnoreCase("ACTION_ADJUST_TIP")) {
                        handleAdjustTipResult(resultCode, data);
                    } else if(action.equalsIgnoreCase("ACTION_ERROR_RESULT")){
                        handleErrorResult(data);
                    } else if(action.equalsIgnoreCase("ACTION_GET_DEVICE")){
                        handleGetDeviceResult(resultCode, data);
                    } else {
                        // An action that passes validation but matches none of the seven names
                        // ends here as 209.
                        sendError(209, "Invalid Action Data");
                    }
                } else {
                    sendError(208, "Callback Action data not found");
                }
            } else {
                sendError(206, "Null Transaction Callback Data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendError(207, "Unable to handle Callback data");
        }
    }

    /**
     * Forwards an error reported by the target app. The ERROR_RESULT string is mapped onto
     * ErrorResult, and its own code and message are passed to sendError, so the caller sees the
     * target's code rather than one from this class. Gson returns null for a null string, which
     * gives 201. Malformed JSON throws out of this method and, when called from onActivityResult,
     * becomes 207. The result code is not checked here.
     */
    public final void handleErrorResult(Intent data) {
        Gson gson = new Gson();
        if (data.hasExtra("ERROR_RESULT")) {
            Bundle transResultBundle = data.getExtras();
            String errorDataJson = transResultBundle.getString("ERROR_RESULT");

            ErrorResult errorObject = gson.fromJson(errorDataJson, ErrorResult.class);

            if (errorObject != null) {
                sendError(errorObject.getError_code(), errorObject.getError_message());
            } else {
                sendError(201, "Null launcher callback");
            }

        } else {
            sendError(203, "Transaction Result KEY Mismatch");
        }
    }

    /**
     * Delivers a finished transaction, and only result code 2 counts as success:
     * Activity.RESULT_OK (-1) or RESULT_CANCELED (0) from the target gives 204. With code 2, a
     * missing TRANS_RESULT extra gives 205 and a value failing JsonValidator gives 202. These
     * errors go only to transactionCallback through sendTransactionResultError.
     */
    public final void handleTransactionResult(int resultCode, Intent data) {
        try {
            Gson gson = new Gson();
            if (resultCode == 2) {
                if (data.hasExtra("TRANS_RESULT")) {
                    Bundle transResultBundle = data.getExtras();
                    String transResultJson = transResultBundle.getString("TRANS_RESULT");

                    if (JsonValidator.isValid(transResultJson)) {
                        if (transactionCallback != null) {
                            transactionCallback.onTransactionResult(new JSONObject(transResultJson));
                        } else {
                            sendTransactionResultError(201, "Null launcher callback");
                        }
                    } else {
                        sendTransactionResultError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    sendTransactionResultError(205, "Transaction Callback Mismatch");
                }
            } else {
                sendTransactionResultError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException e) {
            // A JSONException from building the JSONObject is only printed and no error reaches
            // the caller. The device and TPN handlers report 204 in the same case.
            e.printStackTrace();
        }
    }

    /**
     * Runs the same checks with the same error codes as handleTransactionResult, but reads the
     * ADJUST_TIP_DATA extra, the key launchAdjustTip also uses for its request. The result goes to
     * onTransactionResult, so a tip adjustment and a transaction arrive at the same callback
     * method and are told apart only by their JSON.
     */
    public final void handleAdjustTipResult(int resultCode, Intent data) {
        try {
            Gson gson = new Gson();

            if (resultCode == 2) {
                if (data.hasExtra("ADJUST_TIP_DATA")) {
                    Bundle transResultBundle = data.getExtras();
                    String adjustTipResultJson = transResultBundle.getString("ADJUST_TIP_DATA");

                    if (JsonValidator.isValid(adjustTipResultJson)) {
                        if (transactionCallback != null) {
                            transactionCallback.onTransactionResult(new JSONObject(adjustTipResultJson));
                        } else {
                            sendTransactionResultError(201, "Null launcher callback");
                        }
                    } else {
                        sendTransactionResultError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    sendTransactionResultError(205, "Transaction Callback Mismatch");
                }
            } else {
                sendTransactionResultError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Reports the error to the first registered callback
    public final void sendError(int errorCode, String error) {
        try {
            Gson gson = new Gson();
            ErrorResult errorResult = new ErrorResult(errorCode, error);
            String json = gson.toJson(errorResult);

            // The order is transaction, terminal, settle, TPN. With both a transaction and a
            // settle callback set, a 209 raised while handling a settle result still lands on
            // onTransactionError. The TPN branch goes through sendTpnResultError and hence
            // onTpnError. deviceCallback is never tried, and with all four fields null the error
            // is dropped.
            if (null != transactionCallback) {
                transactionCallback.onTransactionError(new JSONObject(json));
            } else if (terminalCallback != null) {
                terminalCallback.onTerminalError(new JSONObject(json));
            } else if (settleCallback != null) {
                settleCallback.onSettleError(new JSONObject(json));
            } else if (tpnCallback != null) {
                sendTpnResultError(errorCode, error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports through deviceCallback.onDeviceError only, and with no device callback set the error
     * is discarded. The ErrorResult is serialised with Gson and reparsed into a JSONObject, the
     * same pattern as the other send...Error methods.
     */
    public final void sendDeviceError(int errorCode, String error) {
        try {
            if (deviceCallback != null) {
                Gson gson = new Gson();
                ErrorResult errorResult = new ErrorResult(errorCode, error);
                String json = gson.toJson(errorResult);
                deviceCallback.onDeviceError(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of launchGetDevice. It needs code 2 and the ADD_GET_DEVICE_RESULT extra,
     * a different key from the GET_DEVICE_DATA used on launch, and passes the JSON to
     * onDeviceResult. Failures use the same codes as handleTransactionResult but go to
     * deviceCallback.
     */
    public final void handleGetDeviceResult(int resultCode, Intent data) {
        try {
            Gson gson = new Gson();

            if (resultCode == 2) {
                if (data.hasExtra("ADD_GET_DEVICE_RESULT")) {
                    Bundle transResultBundle = data.getExtras();
                    String transResultJson = transResultBundle.getString("ADD_GET_DEVICE_RESULT");

                    if (JsonValidator.isValid(transResultJson)) {
                        if (deviceCallback != null) {
                            deviceCallback.onDeviceResult(new JSONObject(transResultJson));
                        } else {
                            sendDeviceError(201, "Null launcher callback");
                        }
                    } else {
                        sendDeviceError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    sendDeviceError(205, "Transaction Callback Mismatch");
                }
            } else {
                sendDeviceError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException here is reported by reusing code 204, so a caller cannot tell a
            // parse failure from a wrong result code by the code alone.
            sendDeviceError(204, "Transaction Result Code Mismatch");
        }
    }

    /**
     * Asks PackageManager for the mapped package, and only NameNotFoundException is turned into
     * false. Other exceptions, such as the NullPointerException from a null type or a null
     * context, propagate to the launch method's catch and become 103.
     */
    public final boolean isAppInstalled(String applicationType) {
        PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo(getPackageName(applicationType), PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns ApplicationInfo.enabled for the mapped package, so a disabled application gives
     * false. Every exception is caught and logged, so a missing package or a null type also gives
     * false; the launch methods reach this only after isAppInstalled.
     */
    public boolean isAppEnabled(String applicationType) {
        boolean isApplicationEnabled = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(applicationType), 0);
            if (null != applicationInfo) {
                isApplicationEnabled = applicationInfo.enabled;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DPLOG", "isAppEnabledException:" + e.getMessage());
        }
        return isApplicationEnabled;
    }

    // Checks whether the target app has the intent catcher activity
    public boolean isAppSupported(String applicationType) {
        boolean isApplicationSupported = false;

        try {
            List<ResolveInfo> resolveInfoArrayList = new ArrayList<>();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(getComponentName(applicationType));

            // With an explicit component the query can match only that exact activity class, so a
            // package lacking it yields an empty list and false, which the launch methods report
            // as 104. Any exception is logged and also gives false.
            resolveInfoArrayList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Log.e("DPLOG", "ResolveInfoArrayList:" + resolveInfoArrayList.size());

            if (resolveInfoArrayList.size() > 0) {
                isApplicationSupported = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DPLOG", "Exception:" + e.getMessage());
        }
        return isApplicationSupported;
    }

    /**
     * Handles the add-terminal result. It needs code 2 and the ADD_TERMINAL_RESULT extra, passes
     * the JSON to onTerminalResult, and reports failures with the shared 201, 202, 204 and 205
     * codes only through sendTerminalError. A JSONException is printed without a report.
     */
    public final void handleAddTerminalResult(int resultCode, Intent data) {
        try {
            Gson gson = new Gson();

            if (resultCode == 2) {
                if (data.hasExtra("ADD_TERMINAL_RESULT")) {

                    Bundle terminalResultBundle = data.getExtras();
                    String terminalResultJSON = terminalResultBundle.getString("ADD_TERMINAL_RESULT");

                    if (JsonValidator.isValid(terminalResultJSON)) {
                        if (terminalCallback != null) {
                            terminalCallback.onTerminalResult(new JSONObject(terminalResultJSON));
                        } else {
                            sendTerminalError(201, "Null launcher callback");
                        }
                    } else {
                        sendTerminalError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    sendTerminalError(205, "Transaction Callback Mismatch");
                }
            } else {
                sendTerminalError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only to terminalCallback.onTerminalError; nothing happens when that field is null.
     */
    public final void sendTerminalError(int errorCode, String error) {
        try {
            if (terminalCallback != null) {
                Gson gson = new Gson();
                ErrorResult errorResult = new ErrorResult(errorCode, error);
                String json = gson.toJson(errorResult);
                terminalCallback.onTerminalError(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the settlement result with the same result-code, extra and validation checks, keyed
     * on SETTLE_RESULT. Success goes to onSettleResult and failures only to settleCallback, and a
     * JSONException is printed without a report.
     */
    public final void handleSettleResult(int resultCode, Intent data) {
        try {
            Gson gson = new Gson();

            if (resultCode == 2) {
                if (data.hasExtra("SETTLE_RESULT")) {

                    Bundle settleResultBundle = data.getExtras();
                    String settleResultJSON = settleResultBundle.getString("SETTLE_RESULT");

                    if (JsonValidator.isValid(settleResultJSON)) {
                        if (settleCallback != null) {
                            settleCallback.onSettleResult(new JSONObject(settleResultJSON));
                        } else {
                            sendSettleError(201, "Null launcher callback");
                        }
                    } else {
                        sendSettleError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    sendSettleError(205, "Transaction Callback Mismatch");
                }
            } else {
                sendSettleError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only to settleCallback.onSettleError and drops the error when that field is null.
     */
    public final void sendSettleError(int errorCode, String error) {
        try {
            if (settleCallback != null) {
                Gson gson = new Gson();
                ErrorResult errorResult = new ErrorResult(errorCode, error);
                String json = gson.toJson(errorResult);
                settleCallback.onSettleError(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the get-TPN result. It reads the ADD_GET_TPN_RESULT extra and delivers it to
     * onTpnResult. Failures go to onTpnError, not onTpnLaunchError, and a JSONException is
     * reported as 204 as in the device handler.
     */
    public final void handleGetTpnResult(int resultCode, Intent data) {
        try {
            Gson gson = new Gson();

            if (resultCode == 2) {
                if (data.hasExtra("ADD_GET_TPN_RESULT")) {

                    Bundle getTpnResultBundle = data.getExtras();
                    String getTpnResultJSON = getTpnResultBundle.getString("ADD_GET_TPN_RESULT");

                    if (JsonValidator.isValid(getTpnResultJSON)) {
                        if (tpnCallback != null) {
                            tpnCallback.onTpnResult(new JSONObject(getTpnResultJSON));
                        } else {
                            sendTpnResultError(201, "Null launcher callback");
                        }
                    } else {
                        sendTpnResultError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    sendTpnResultError(205, "Transaction Callback Mismatch");
                }
            } else {
                sendTpnResultError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendTpnResultError(204, "Transaction Result Code Mismatch");
        }
    }

    /**
     * Reports launch-time failures to onTpnLaunchError. launchGetDevice uses it for all its
     * errors, so tpnCallback must be set for a caller to learn why a get-device launch failed.
     */
    public final void sendTpnLaunchError(int errorCode, String error) {
        try {
            if (tpnCallback != null) {
                Gson gson = new Gson();
                ErrorResult errorResult = new ErrorResult(errorCode, error);
                String json = gson.toJson(errorResult);
                tpnCallback.onTpnLaunchError(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports result-handling failures to onTransactionError, while the launch path uses
     * sendTransactionLaunchError. One callback thus gets both kinds of error on separate methods.
     */
    public final void sendTransactionResultError(int errorCode, String error) {
        try {
            if (transactionCallback != null) {
                Gson gson = new Gson();
                ErrorResult errorResult = new ErrorResult(errorCode, error);
                String json = gson.toJson(errorResult);
                transactionCallback.onTransactionError(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports result-handling failures to the TPN callback and is also the last step of
     * sendError's chain. It does nothing when tpnCallback is null.
     */
    public final void sendTpnResultError(int errorCode, String error) {
        try {
            if (tpnCallback != null) {
                Gson gson = new Gson();
                ErrorResult errorResult = new ErrorResult(errorCode, error);
                String json = gson.toJson(errorResult);
                tpnCallback.onTpnError(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used in this class only by launchAdjustTip for its launch failures, and the error is dropped
     * when transactionCallback is null.
     */
    public final void sendTransactionLaunchError(int errorCode, String error) {
        try {
            if (transactionCallback != null) {
                Gson gson = new Gson();
                ErrorResult errorResult = new ErrorResult(errorCode, error);
                String json = gson.toJson(errorResult);
                transactionCallback.onTransactionLaunchError(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the tip-adjust activity with the JSON in adjustTip. The JSON is parsed as
     * TransactionData only to read the application type, then the installed (101), enabled (102)
     * and supported (104) checks run in the same order as in launchGetDevice. Null or invalid
     * input, or Gson returning null, gives 105 rather than 308, and any exception gives 103. All
     * of these go to onTransactionLaunchError.
     */
    public void launchAdjustTip(JSONObject adjustTip, ActivityResultLauncher<Intent> adjustTipLauncher) {
        try {
            Gson gson = new Gson();

            if ((adjustTip != null) && JsonValidator.isValid(adjustTip.toString())) {
                String adjustTipJSON = adjustTip.toString();
                TransactionData adjustTipObj = gson.fromJson(adjustTipJSON, TransactionData.class);

                if (adjustTipObj != null) {
                    String applicationType = adjustTipObj.getApplicationType();

                    if (isAppInstalled(applicationType)) {
                        if (isAppEnabled(applicationType)) {
                            if (isAppSupported(applicationType)) {
                                Intent intent = new Intent("ACTION_ADJUST_TIP");
                                intent.setComponent(getComponentName(applicationType));
                                intent.putExtra("ADJUST_TIP_DATA", adjustTipJSON);
                                adjustTipLauncher.launch(intent);

                                if (transactionCallback != null) {
                                    // Called after launch returns, so it signals only that the
                                    // request was handed off. The callback gets a copy parsed from
                                    // the same string that was sent as ADJUST_TIP_DATA.
                                    transactionCallback.onTransactionLaunched(new JSONObject(adjustTipJSON));
                                }
                            } else {
                                sendTransactionLaunchError(104, getAppDisplayName(applicationType) + " App is not Supported,Get latest version");
                            }
                        } else {
                            sendTransactionLaunchError(102, getAppDisplayName(applicationType) + " App is not Enabled");
                        }
                    } else {
                        // As in launchGetDevice, a null application type throws before this, in
                        // isAppInstalled, and ends as 103 in the catch below.
                        sendTransactionLaunchError(101, getAppDisplayName(applicationType) + " App is not Installed");
                    }
                } else {
                    sendTransactionLaunchError(105, "Null Transaction data object");
                }

            } else {
                sendTransactionLaunchError(105, "Null Transaction data object");
            }

        } catch (Exception e) {
            Log.e("DPLOG", "Exception:" + e.getMessage());
            sendTransactionLaunchError(103, "Unable to Launch Application");

        }
    }


}
