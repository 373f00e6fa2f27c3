/*
 * Holds fixed values for launching a companion app and exchanging data with it: action strings,
 * data and result keys, target package names, three state values, and numeric error codes, each
 * paired with a message. Every field is final and set in the single constructor, so each instance
 * carries the same values and none of them changes after construction. The class only supplies
 * values; reading and comparing them is left to its callers.
 */
package app.config2;

public class LauncherConfig {
    /**
     * Tag for log output; since it is assigned only in the constructor, every instance carries the
     * same tag.
     */
    public final String logTag;
    public final String actionAddTerminal;
    public final String actionPerformTransaction;
    public final String actionAdjustTip;
    public final String actionSettle;
    public final String actionErrorResult;
    public final String actionGetTpn;
    public final String actionGetDevice;
    public final String addTerminalDataKey;
    public final String settleBatchKey;
    public final String transDataKey;
    public final String getTpnDataKey;
    public final String adjustTipDataKey;
    public final String getDeviceDataKey;
    public final String addTerminalResultKey;
    public final String tipAdjustResultKey;
    public final String settleResultKey;
    public final String transResultKey;
    public final String errorResultKey;
    public final String addGetTpnResultKey;
    public final String addGetDeviceResultKey;
    public final String targetPackageMain;
    public final String targetPackageTop;
    public final String launcherName;
    public final String liteAppName;
    public final String catcherActivityClass;
    /**
     * These are plain ints rather than an enum, so any int can be passed where a state is
     * expected; only the three values set in the constructor are defined.
     */
    public final int stateNone;
    public final int stateOne;
    public final int stateTwo;
    public final int errorAppNotInstalled;
    public final String appNotInstalledMessage;
    public final int errorAppNotEnabled;
    public final String appNotEnabledMessage;
    public final int errorLaunchFailed;
    public final String launchFailedMessage;
    public final int errorAppNotSupported;
    public final String appNotSupportedMessage;
    public final int errorNullTransaction;
    public final String nullTransactionMessage;
    public final int errorNullAddTerminal;
    public final String nullAddTerminalMessage;
    public final int errorNullLauncherCallback;
    public final String nullLauncherCallbackMessage;
    public final int errorNullResult;
    public final String nullResultMessage;
    public final int errorResultKeyMismatch;
    public final String resultKeyMismatchMessage;
    public final int errorResultCodeMismatch;
    public final String resultCodeMismatchMessage;
    public final int errorCallbackMismatch;
    public final String callbackMismatchMessage;
    public final int errorNullCallbackData;
    public final String nullCallbackDataMessage;
    public final int errorCallbackUnhandled;
    public final String callbackUnhandledMessage;
    public final int errorCallbackActionMissing;
    public final String callbackActionMissingMessage;
    public final int errorInvalidActionData;
    public final String invalidActionDataMessage;
    public final int errorNullCatcher;
    public final String nullCatcherMessage;
    public final int errorNullTransactionData;
    public final String nullTransactionDataMessage;
    public final int errorTransactionKeyMismatch;
    public final String transactionKeyMismatchMessage;
    public final int errorCatcherActionMismatch;
    public final String catcherActionMismatchMessage;
    public final int errorCatcherNullIntent;
    public final String catcherNullIntentMessage;
    public final int errorCatchIntentFailed;
    public final String catchIntentFailedMessage;
    public final int errorAddTerminalKeyMismatch;
    public final String addTerminalKeyMismatchMessage;
    public final int errorCatcherActionNotFound;
    public final String catcherActionNotFoundMessage;
    public final int errorTpnNotFound;
    public final String tpnNotFoundMessage;
    public final int errorNullSettleData;
    public final String nullSettleDataMessage;
    public final int errorNoSettleTag;
    public final String noSettleTagMessage;

    /**
     * Java requires every final field to be assigned exactly once here, so a newly added field
     * needs a matching assignment or the class will not compile.
     */
    public LauncherConfig() {

        logTag = "DPLOG";
        // Each action string equals its field name in upper case with underscores, so code that
        // compares an incoming action against these fields matches on exact text.
        actionAddTerminal = "ACTION_ADD_TERMINAL";
        actionPerformTransaction = "ACTION_PERFORM_TRANSACTION";
        actionAdjustTip = "ACTION_ADJUST_TIP";
        actionSettle = "ACTION_SETTLE";
        actionErrorResult = "ACTION_ERROR_RESULT";
        actionGetTpn = "ACTION_GET_TPN";
        actionGetDevice = "ACTION_GET_DEVICE";
        // Several data keys pair with an action above by name, but settleBatchKey and transDataKey
        // break the _DATA suffix pattern, so don't derive key strings from action names.
        addTerminalDataKey = "ADD_TERMINAL_DATA";
        settleBatchKey = "SETTLE_BATCH";
        transDataKey = "TRANS_DATA";
        getTpnDataKey = "GET_TPN_DATA";
        adjustTipDataKey = "ADJUST_TIP_DATA";
        getDeviceDataKey = "GET_DEVICE_DATA";
        // Result keys are separate from the data keys above; errorResultKey is the one that pairs
        // with actionErrorResult.
        addTerminalResultKey = "ADD_TERMINAL_RESULT";
        tipAdjustResultKey = "TIP_ADJUST_RESULT";
        settleResultKey = "SETTLE_RESULT";
        transResultKey = "TRANS_RESULT";
        errorResultKey = "ERROR_RESULT";
        addGetTpnResultKey = "ADD_GET_TPN_RESULT";
        addGetDeviceResultKey = "ADD_GET_DEVICE_RESULT";
        // Two alternative target package names; nothing here chooses between them, so selecting
        // one is up to the caller.
        targetPackageMain = "com.bellera.app.denovopay";
        targetPackageTop = "com.bellera.app.top";
        launcherName = "iPOSGo";
        liteAppName = "CalsaRioLite";
        // Starts with a dot, so it is not a complete class name on its own and needs a package
        // name in front of it.
        catcherActivityClass = ".uilayer.intent_catcher.UIIntentCatcherActivity";

        // The states are the consecutive values 0, 1 and 2, written in hex like the error codes
        // below.
        stateNone = 0x00;
        stateOne = 0x01;
        stateTwo = 0x02;

        // Error codes come in three blocks, each code followed by its message: 0x65 to 0x6A (101
        // to 106) for install, launch and null request objects; 0xC9 to 0xD1 (201 to 209) for
        // result and callback checks; and 0x12D to 0x137 (301 to 311) for catcher and intent
        // checks.
        errorAppNotInstalled = 0x65;
        // This message and the two others that begin with a space keep that leading space wherever
        // the text is printed as is.
        appNotInstalledMessage = " App is not Installed";

        errorAppNotEnabled = 0x66;
        appNotEnabledMessage = " App is not Enabled";

        errorLaunchFailed = 0x67;
        launchFailedMessage = "Unable to Launch Application";

        errorAppNotSupported = 0x68;
        appNotSupportedMessage = " App is not Supported,Get latest version";

        errorNullTransaction = 0x69;
        nullTransactionMessage = "Null Transaction data object";

        errorNullAddTerminal = 0x6A;
        nullAddTerminalMessage = "Null Add Terminal data object";

        errorNullLauncherCallback = 0xC9;
        nullLauncherCallbackMessage = "Null launcher callback";

        errorNullResult = 0xCA;
        nullResultMessage = "Null Transaction Result from the Client App";

        errorResultKeyMismatch = 0xCB;
        resultKeyMismatchMessage = "Transaction Result KEY Mismatch";

        errorResultCodeMismatch = 0xCC;
        resultCodeMismatchMessage = "Transaction Result Code Mismatch";

        errorCallbackMismatch = 0xCD;
        callbackMismatchMessage = "Transaction Callback Mismatch";

        errorNullCallbackData = 0xCE;
        nullCallbackDataMessage = "Null Transaction Callback Data";

        errorCallbackUnhandled = 0xCF;
        callbackUnhandledMessage = "Unable to handle Callback data";

        errorCallbackActionMissing = 0xD0;
        callbackActionMissingMessage = "Callback Action data not found";

        errorInvalidActionData = 0xD1;
        invalidActionDataMessage = "Invalid Action Data";

        errorNullCatcher = 0x12D;
        nullCatcherMessage = "Null Catcher Interface";

        errorNullTransactionData = 0x12E;
        nullTransactionDataMessage = "Null Transaction Data";

        errorTransactionKeyMismatch = 0x12F;
        transactionKeyMismatchMessage = "Transaction Data KEY Mismatch";

        errorCatcherActionMismatch = 0x130;
        catcherActionMismatchMessage = "Catcher Action Mismatch";

        errorCatcherNullIntent = 0x131;
        catcherNullIntentMessage = "Catcher Null Intent";

        errorCatchIntentFailed = 0x132;
        catchIntentFailedMessage = "Unable to Catch Intent data";

        errorAddTerminalKeyMismatch = 0x133;
        addTerminalKeyMismatchMessage = "Add Terminal Data KEY Mismatch";

        errorCatcherActionNotFound = 0x137;
        catcherActionNotFoundMessage = "Catcher Action not found";

        errorTpnNotFound = 0x134;
        tpnNotFoundMessage = "TPN not found";

        errorNullSettleData = 0x135;
        nullSettleDataMessage = "Null Settle Data";

        // 0x137 (311) is errorCatcherActionNotFound's, so a code appended would take 0x138 (312).
        errorNoSettleTag =  0x136;
        noSettleTagMessage = "No Settle Data tag";
    }
}
