/*
 * Starts an external payment app's intent-catcher activity through an ActivityResultLauncher and
 * turns the ActivityResult it returns into JSON callbacks. The launch methods parse the request
 * JSON with Gson to read its application type, then check that the target package is installed,
 * enabled and has a resolvable catcher activity before sending the intent and echoing the
 * request to a listener. onActivityResult must be fed results from the same launcher; it
 * dispatches on the result intent's action to one handler per action. Two listeners are held,
 * callback for transaction, tip and error results and getDeviceCallback for the get-device flow,
 * and both are read only when a report happens.
 */
package calsario.launcher;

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

import app.config2.LauncherConfig;
import app.config2.TextChecks;

import callbacks.ClientListener;
import callbacks.ResultCallback;

import com.bellera.app.invokeiposgo.models.ErrorResult;
import com.bellera.app.invokeiposgo.models.GetTerminal;
import com.bellera.app.invokeiposgo.models.TransactionData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launches the payment app's UIIntentCatcherActivity and handles the results it returns
 * for these actions:
 *
 * ACTION_PERFORM_TRANSACTION
 * ACTION_ADD_TERMINAL
 * ACTION_SETTLE
 * ACTION_GET_TPN
 * ACTION_ADJUST_TIP
 * ACTION_ERROR_RESULT
 * ACTION_GET_DEVICE
 * */

public class CalsaRioLauncher {

    /**
     * Used only for PackageManager lookups in the three availability checks.
     */
    public Context context=null;
    /**
     * Listener for transaction, tip and error results; every report aimed at it does nothing while
     * it is null.
     */
    public ClientListener callback=null;
    /**
     * Listener for the get-device flow only: it receives the echoed request, the response and
     * errors from reportErrorToCaller.
     */
    public ResultCallback getDeviceCallback=null;
    public final LauncherConfig util =new LauncherConfig();

    public CalsaRioLauncher(Context context) {
        this.context = context;
    }




    /**
     * Sends ACTION_GET_DEVICE with the request JSON under the GET_DEVICE_DATA extra. The input is
     * turned into a string once, and that same string is both parsed into GetTerminal to read the
     * application type and forwarded unchanged, so fields GetTerminal does not declare still reach
     * the payment app. Any exception, including a JSONException while rebuilding the echo object,
     * ends in code 103.
     */
    public void launchGetTerminal(JSONObject inputJson, ActivityResultLauncher activityResultLauncher) {
        try {
            Gson gson = new Gson();

            if (inputJson != null && TextChecks.hasText(inputJson.toString())) {
                String inputData = inputJson.toString();

                GetTerminal td = gson.fromJson(inputData, GetTerminal.class);
                if (td != null) {
                    String applicationType = td.getApplicationType();
                    // The checks run in the order installed, enabled, supported, so an
                    // uninstalled app takes the 101 branch and a disabled one the 102 branch.
                    // A null type lands on 103, because packageFor(null) throws in isAppInstalled.
                    if (isAppInstalled(applicationType)) {
                        if (isAppEnabled(applicationType)) {
                            if (isAppSupported(applicationType)) {
                                Intent i = new Intent("ACTION_GET_DEVICE");
                                ComponentName componentName = buildComponent(applicationType);
                                i.setComponent(componentName);
                                i.putExtra("GET_DEVICE_DATA", inputData);
                                // The listener is told only after launch returns, and gets a new
                                // JSONObject parsed from the same string, so it sees exactly the
                                // data that was sent.
                                activityResultLauncher.launch(i);

                                if (getDeviceCallback != null) {
                                    JSONObject j = new JSONObject(inputData);
                                    getDeviceCallback.onRequestSent(j);
                                }
                            } else {
                                onLaunchError(104, getDisplayName(applicationType) + " App is not Supported,Get latest version");

                            }
                        } else {
                            onLaunchError(102, getDisplayName(applicationType) + " App is not Enabled");

                        }
                    } else {
                        onLaunchError(101, getDisplayName(applicationType) + " App is not Installed");
                    }
                } else {
                    onLaunchError(308, "TPN not found");
                }
            } else {
                onLaunchError(308, "TPN not found");
            }
        } catch (Exception ex) {
            Log.e("DPLOG", "Exception:" + ex.getMessage());
            onLaunchError(103, "Unable to Launch Application");
        }
    }

    // Errors from the get-device launch go to the caller's get-device listener.
    public final void onLaunchError(int errorCode, String message) {
        reportErrorToCaller(errorCode, message);
    }

    // Errors from the add-terminal result are not reported.
    public final void onAddTerminalError(int errorCode, String message) {
    }

    // Errors from the settle result are not reported.
    public final void onSettleError(int errorCode, String message) {
    }

    // Errors from the get-TPN result are not reported.
    public final void onGetTpnError(int errorCode, String message) {
    }

    /**
     * Wraps the code and message in ErrorResult, serialises it with Gson and parses it back as a
     * JSONObject, so the listener gets the field names ErrorResult declares. The object is built
     * even when no listener is set, and a JSONException from the parse is only printed.
     */
    public final void reportError(int errorCode, String errorMessage) {
        try {
            Gson gson = new Gson();
            ErrorResult e = new ErrorResult(errorCode, errorMessage);
            String json = gson.toJson(e);
            if (callback != null) {
                callback.onError(new JSONObject(json));
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Same ErrorResult-to-JSON conversion as reportError, but delivered to getDeviceCallback and
     * built only when that listener exists.
     */
    public final void reportErrorToCaller(int errorCode, String errorMessage) {
        try {
            Gson gson = new Gson();
            if (getDeviceCallback != null){
                ErrorResult e = new ErrorResult(errorCode, errorMessage);
                String json = gson.toJson(e);
                getDeviceCallback.onError(new JSONObject(json));
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Same effect as reportError; the transaction and tip result handlers use it so that their
     * failures reach callback.onError.
     */
    public final void reportTransactionError(int errorCode, String errorMessage) {
        try {
            Gson gson = new Gson();
            ErrorResult e = new ErrorResult(errorCode, errorMessage);
            String json = gson.toJson(e);
            if (callback != null) {
                callback.onError(new JSONObject(json));
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Delivers to callback.onLaunchError rather than onError, which keeps failures before an
     * intent is sent (launchAdjustTip) apart from failures in returned results.
     */
    public final void reportErrorToListener(int errorCode, String errorMessage) {
        try {
            Gson gson = new Gson();
            ErrorResult e = new ErrorResult(errorCode, errorMessage);
            String json = gson.toJson(e);
            if (callback != null) {
                callback.onLaunchError(new JSONObject(json));
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Maps an application type to the name used in error messages; any unrecognised type gets the
     * same name as DVPAYLITE. A null type makes the string switch throw NullPointerException.
     */
    public final String getDisplayName(String applicationType) {
        switch (applicationType) {
            case "DVPAYLITE":
                return "CalsaRioLite";
            case "IPOSGO":
                return "iPOSGo";
            default:
                return "CalsaRioLite";
        }
    }

    /**
     * Like getDisplayName, any unrecognised type falls back to the DVPAYLITE package, so a
     * misspelled type still targets that app instead of failing.
     */
    public final String packageFor(String applicationType) {
        String iposgoPackage = "com.bellera.app.top";
        String calsarioPackage = "com.bellera.app.denovopay";
        switch (applicationType) {
            case "DVPAYLITE":
                return calsarioPackage;
            case "IPOSGO":
                return iposgoPackage;
            default:
                return calsarioPackage;
        }
    }

    /**
     * The activity class is the package name plus the fixed suffix
     * ".uilayer.intent_catcher.UIIntentCatcherActivity", so the package name appears in both
     * halves of the component.
     */
    public final ComponentName buildComponent(String applicationType) {
        String liteCatchPackageName = packageFor(applicationType) + ".uilayer.intent_catcher.UIIntentCatcherActivity";
        return new ComponentName(packageFor(applicationType), liteCatchPackageName);
    }

    /**
     * Presence is judged only by whether getPackageInfo throws NameNotFoundException; the returned
     * info is discarded.
     */
    public final boolean isAppInstalled(String applicationType) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageFor(applicationType), PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the enabled flag from ApplicationInfo; any exception, including
     * NameNotFoundException for a missing package or a null type, is logged and yields false.
     */
    public boolean isAppEnabled(String applicationType) {

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageFor(applicationType), 0);
            return info != null ? info.enabled : false;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DPLOG", "isAppEnabledException:" + e.getMessage());
        }
        return false;
    }

    /**
     * Asks PackageManager whether the explicit catcher component resolves with MATCH_DEFAULT_ONLY.
     * An empty list means the installed app has no such activity, which the launch methods report
     * as code 104.
     */
    public boolean isAppSupported(String applicationType) {
        try {
            List<ResolveInfo> ResolveInfoArrayList = new ArrayList();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();

            intent.setComponent(buildComponent(applicationType));
            ResolveInfoArrayList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Log.e("DPLOG", "ResolveInfoArrayList:" + ResolveInfoArrayList.size());
            return ResolveInfoArrayList.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DPLOG", "Exception:" + e.getMessage());

        }
        return false;
    }

    /**
     * Entry point for every result from the launcher. The result code is passed through unchanged
     * and each handler decides what it accepts.
     */
    public void onActivityResult(ActivityResult result) {
        try {
            int resultCode = result.getResultCode();
            Intent intent = result.getData();

            if (intent != null) {
                String transactionAction = intent.getAction();
                Log.e("E", "calsario-Lib- action: " + transactionAction);
                // The action is matched case-insensitively against the same action strings the
                // launch methods send.
                if (TextChecks.hasText(transactionAction)) {
                    if (transactionAction.equalsIgnoreCase("ACTION_PERFORM_TRANSACTION")) {
                        handleTransactionResult(resultCode, intent);
                    } else if (transactionAction.equalsIgnoreCase("ACTION_ADD_TERMINAL")) {
                        handleAddTerminalResult(resultCode, intent);
                    } else if (transactionAction.equalsIgnoreCase("ACTION_SETTLE")) {
                        handleSettleResult(resultCode, intent);
                    } else if (transactionAction.equalsIgnoreCase("ACTION_GET_TPN")) {
                        handleGetTpnResult(resultCode, intent);
                    } else if (transactionAction.equalsIgnoreCase("ACTION_ADJUST_TIP")) {
                        handleAdjustTipResult(resultCode, intent);
                    } else if (transactionAction.equalsIgnoreCase("ACTION_ERROR_RESULT")) {
                        handleErrorResult(intent);
                    } else if (transactionAction.equalsIgnoreCase("ACTION_GET_DEVICE")) {
                        handleGetDeviceResult(resultCode, intent);
                    } else {
                        // The 209, 208 and 206 codes here, and 207 for any exception a handler
                        // lets escape, all go through reportError to callback and never to
                        // getDeviceCallback.
                        reportError(209, "Invalid Action Data");
                    }
                } else {
                    reportError(208, "Callback Action data not found");
                }
            } else {
                reportError(206, "Null Transaction Callback Data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(207, "Unable to handle Callback data");
        }
    }

    /**
     * Follows the same validation chain as launchGetTerminal, but parses the request as
     * TransactionData, sends it as ACTION_ADJUST_TIP under ADJUST_TIP_DATA and echoes it to
     * callback. Failures go to reportErrorToListener: 105 for a null request, 101, 102 or 104 from
     * the checks, and 103 for any exception.
     */
    public void launchAdjustTip(JSONObject jsonTransactionData, ActivityResultLauncher activityResultLauncher) {

        try {
            Gson gson = new Gson();

            if (jsonTransactionData != null && TextChecks.hasText(jsonTransactionData.toString())) {
                String transactionData = jsonTransactionData.toString();
                TransactionData td = gson.fromJson(transactionData, TransactionData.class);
                if (td != null) {
                    String applicationType = td.getApplicationType();
                    if (isAppInstalled(applicationType)) {
                        if (isAppEnabled(applicationType)) {
                            if (isAppSupported(applicationType)) {
                                Intent i = new Intent("ACTION_ADJUST_TIP");
                                ComponentName componentName = buildComponent(applicationType);
                                i.setComponent(componentName);
                                i.putExtra("ADJUST_TIP_DATA", transactionData);
                                activityResultLauncher.launch(i);

                                if (callback != null) {
                                    JSONObject j = new JSONObject(transactionData);
                                    callback.onRequestSent(j);
                                }
                            } else {
                                reportErrorToListener(104, getDisplayName(applicationType) + " App is not Supported,Get latest version");
                            }
                        } else {
                            reportErrorToListener(102, getDisplayName(applicationType) + " App is not Enabled");
                        }
                    } else {
                        reportErrorToListener(101, getDisplayName(applicationType) + " App is not Installed");
                    }
                } else {
                    reportErrorToListener(105, "Null Transaction data object");
                }
            } else {
                reportErrorToListener(105, "Null Transaction data object");
            }

        } catch (Exception ex) {
            Log.e("DPLOG", "Exception:" + ex.getMessage());
            reportErrorToListener(103, "Unable to Launch Application");
        }

    }

    /**
     * Accepts only result code 2 and passes the ADJUST_TIP_DATA string, parsed as a JSONObject, to
     * callback.onResponse. Failure codes are 204 for another result code, 205 for a missing extra,
     * 202 for an empty payload and 201 when no listener is set. A payload that is not valid JSON
     * throws JSONException, which is only printed, so the listener hears nothing.
     */
    public final void handleAdjustTipResult(int resultCode, Intent intent) {
        try {
            if (resultCode == 2) {
                Gson gson = new Gson();
                // hasExtra has been checked, so getExtras returns a bundle here.
                if (intent.hasExtra("ADJUST_TIP_DATA")) {
                    Bundle resultData = intent.getExtras();
                    String result = resultData.getString("ADJUST_TIP_DATA");

                    if (TextChecks.hasText(result)) {
                        if (callback != null) {
                            callback.onResponse(new JSONObject(result));
                        } else {
                            reportTransactionError(201, "Null launcher callback");
                        }
                    } else {
                        reportTransactionError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    reportTransactionError(205, "Transaction Callback Mismatch");

                }
            } else {
                reportTransactionError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Mirrors handleAdjustTipResult for the get-device flow: with result code 2 it reads
     * ADD_GET_DEVICE_RESULT and delivers it to getDeviceCallback. Here a malformed JSON payload is
     * also reported, as code 204 through reportErrorToCaller.
     */
    public final void handleGetDeviceResult(int resultCode, Intent intent) {
        try {
            if (resultCode == 2) {
                Gson gson = new Gson();
                if (intent.hasExtra("ADD_GET_DEVICE_RESULT")) {
                    Bundle resultData = intent.getExtras();
                    String result = resultData.getString("ADD_GET_DEVICE_RESULT");

                    if (TextChecks.hasText(result)) {
                        if (getDeviceCallback != null) {
                            getDeviceCallback.onResponse(new JSONObject(result));
                        } else {
                            reportErrorToCaller(201, "Null launcher callback");
                        }
                    } else {
                        reportErrorToCaller(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    reportErrorToCaller(205, "Transaction Callback Mismatch");
                }
            } else {
                reportErrorToCaller(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException je) {
            je.printStackTrace();
            reportErrorToCaller(204, "Transaction Result Code Mismatch");
        }
    }

    /**
     * Passes on an error the payment app sent back. The ERROR_RESULT string is parsed into
     * ErrorResult and its code and message go to callback.onError, whatever the result code. Gson
     * returns null for a null or empty string, which gives 201; malformed JSON throws back to
     * onActivityResult, which reports 207.
     */
    public final void handleErrorResult(Intent intent) {
        Gson gson = new Gson();
        if (intent.hasExtra("ERROR_RESULT")) {
            Bundle resultData = intent.getExtras();
            String result = resultData.getString("ERROR_RESULT");
            ErrorResult e = gson.fromJson(result, ErrorResult.class);
            if (e != null) {
                reportError(e.getError_code(), e.getError_message());
            } else {
                reportError(201, "Null launcher callback");
            }
        } else {
            reportError(203, "Transaction Result KEY Mismatch");

        }
    }

    /**
     * Uses the same code scheme as the transaction handler: 204 for a result code other than 2,
     * 205 for a missing SETTLE_RESULT extra, 202 for an empty payload, and 201 for a non-empty
     * one. Each outcome goes to onSettleError, and with no try block any exception rises to
     * onActivityResult as 207.
     */
    public final void handleSettleResult(int resultCode, Intent intent) {
        if (resultCode == 2) {
            Gson gson = new Gson();
            if (intent.hasExtra("SETTLE_RESULT")) {
                Bundle resultData = intent.getExtras();
                String result = resultData.getString("SETTLE_RESULT");

                if (TextChecks.hasText(result)) {
                    onSettleError(201, "Null launcher callback");
                } else {
                    onSettleError(202, "Null Transaction Result from the Client App");
                }
            } else {
                onSettleError(205, "Transaction Callback Mismatch");
            }
        } else {
            onSettleError(204, "Transaction Result Code Mismatch");
        }
    }

    /**
     * Handles ACTION_PERFORM_TRANSACTION: with result code 2 the TRANS_RESULT string goes to
     * callback.onResponse as a JSONObject. Failure codes match handleAdjustTipResult, and a
     * malformed payload is only printed.
     */
    public final void handleTransactionResult(int resultCode, Intent intent) {
        try {
            if (resultCode == 2) {

                Gson gson = new Gson();
                if (intent.hasExtra("TRANS_RESULT")) {
                    Bundle resultData = intent.getExtras();
                    String result = resultData.getString("TRANS_RESULT");

                    if (TextChecks.hasText(result)) {
                        if (callback != null) {
                            callback.onResponse(new JSONObject(result));
                        } else {
                            reportTransactionError(201, "Null launcher callback");
                        }
                    } else {
                        reportTransactionError(202, "Null Transaction Result from the Client App");
                    }
                } else {
                    reportTransactionError(205, "Transaction Callback Mismatch");
                }
            } else {
                reportTransactionError(204, "Transaction Result Code Mismatch");
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Same structure and codes as handleSettleResult, reading ADD_GET_TPN_RESULT and routing every
     * outcome to onGetTpnError.
     */
    public final void handleGetTpnResult(int resultCode, Intent intent) {
        if (resultCode == 2) {
            Gson gson = new Gson();
            if (intent.hasExtra("ADD_GET_TPN_RESULT")) {
                Bundle resultData = intent.getExtras();
                String result = resultData.getString("ADD_GET_TPN_RESULT");

                if (TextChecks.hasText(result)) {
                    onGetTpnError(201, "Null launcher callback");
                } else {
                    onGetTpnError(202, "Null Transaction Result from the Client App");
                }
            } else {
                onGetTpnError(205, "Transaction Callback Mismatch");
            }
        } else {
            onGetTpnError(204, "Transaction Result Code Mismatch");
        }
    }

    /**
     * Same structure and codes as handleSettleResult, reading ADD_TERMINAL_RESULT and routing
     * every outcome to onAddTerminalError.
     */
    public final void handleAddTerminalResult(int resultCode, Intent intent) {
        if (resultCode == 2) {

            Gson gson = new Gson();
            if (intent.hasExtra("ADD_TERMINAL_RESULT")) {
                Bundle resultData = intent.getExtras();
                String result = resultData.getString("ADD_TERMINAL_RESULT");

                if (TextChecks.hasText(result)) {
                    onAddTerminalError(201, "Null launcher callback");
                } else {
                    onAddTerminalError(202, "Null Transaction Result from the Client App");
                }
            } else {
                onAddTerminalError(205, "Transaction Callback Mismatch");
            }
        } else {
            onAddTerminalError(204, "Transaction Result Code Mismatch");
        }
    }

    /**
     * A result that arrives after this call goes to the new listener, even if its request was sent
     * while another listener was set.
     */
    public void setCallback(ClientListener callback) {
        this.callback = callback;
    }


    /**
     * Replaces the get-device listener; the launch echo and later results use whichever listener
     * is set at that moment.
     */
    public void setGetDeviceCallback(ResultCallback getDeviceCallback) {
        this.getDeviceCallback = getDeviceCallback;
    }
}
