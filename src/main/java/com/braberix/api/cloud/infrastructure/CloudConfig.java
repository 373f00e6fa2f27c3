/*
 * Collects the fixed names and timings for the cloud event channel: a channel prefix, the client
 * event names, and the delays, timeouts and retry counts used for acknowledgement checks, ping and
 * pong, and reconnection. All values are constant expressions, so any class that uses them copies
 * the values in when it is compiled, and a change here takes effect only after those classes are
 * rebuilt.
 */
package com.braberix.api.cloud.infrastructure;

public class CloudConfig {

    public static final String CHANNEL_PREFIX = "private-";
    public static final String CLIENT_EVENT_COMMANDS = "client-event-commands";
    public static final String CLIENT_EVENT_EOT_ACK = "client-event-EotAck-";
    public static final String CLIENT_EVENT_PENDING_EOT = "client-event-pendingEOT-";
    public static final String CLIENT_EVENT_CANCEL_OPERATION_NOT_ALLOWED = "client-event-cancelOperationNotAllowed";
    public static final String CLIENT_EVENT_OPERATION_STOPPED = "client-event-operationStopped-";
    public static final String CLIENT_EVENT_START_RECOVERY = "client-event-startRecovery";
    public static final String CLIENT_EVENT_CURRENT_TRANSACTION_STATUS = "client-event-currentTransactionStatus-";
    public static final String CLIENT_EVENT_FINANCIAL_REQUEST = "client-event-financialRequest";
    public static final String CLIENT_EVENT_API_ACK_REQUEST = "client-event-ApiFinancialRequestAck-";
    public static final String CLIENT_EVENT_API_DEVICE_IS_BUSY = "client-event-ApiDeviceIsBusy-";
    public static final String CLIENT_EVENT_TRANSACTION_RESULT_SUCCESS = "client-event-endOfTransactionResult-success-";
    public static final String CLIENT_EVENT_TRANSACTION_RESULT_ERROR = "client-event-endOfTransactionResult-error-";
    public static final String CLIENT_EVENT_CONFIGURATION_CHANGED = "client-event-configurationChanged";
    public static final String CLIENT_EVENT_ANY_DEVICE_LISTENING = "client-event-anyDeviceListening";
    public static final String CLIENT_EVENT_ANY_WEB_LISTENING = "client-event-AnyWebListening";
    public static final String CLIENT_EVENT_DEVICE_LISTENING = "client-event-deviceListening";
    public static final String CLIENT_EVENT_WEB_LISTENING = "client-event-WebListening";

    /**
     * Every CLIENT_EVENT_ value above starts with this string, so a startsWith test against it
     * matches any of them.
     */
    public static final String CLIENT_EVENT_PREFIX = "client-event-";

    //time delay between ack checks after sending EOT ack
    public static final long EOT_ACK_RETRY = 3000L;

    //Maximum number of retries while checking for an ack
    public static final int MAX_ACK_CHECKS_RETRIES = 6;

    //time to keep trying EOT ack
    public static final long EOT_ACK_TIMEOUT = 15000L;

    //PONG timeout after PING event is sent to subscription service.
    public static final long PUSHER_PONG_AWAIT_TIMEOUT = 5000L;

    //time to wait before a PING is triggered
    public static final long PUSHER_PING_TRIGGER_AWAIT = 10000L;

    //number of millis in a second
    public static final int SECONDS = 1000;

    public static final int PUSHER_MAX_GAP_BETWEEN_RECONNECTION_IN_S = 10; // maximum gap between reconnections, in seconds

    public static final int PUSHER_RECONNECTION_ATTEMPTS = 100;

    /**
     * 20 * SECONDS gives 20000, so this period is in milliseconds even though the name carries no
     * unit.
     */
    public static final int RECONN_LOOP_PERIOD = 20 * SECONDS;

    /**
     * 10 * SECONDS gives 10000 ms, so changing PUSHER_MAX_GAP_BETWEEN_RECONNECTION_IN_S changes
     * this delay with it.
     */
    public static final int RECONN_LOOP_DELAY = PUSHER_MAX_GAP_BETWEEN_RECONNECTION_IN_S * SECONDS;

    public static final String CLOUDAPI_BASE_URL = "https://cloud.vendor.example";

    /**
     * Package-private, so only classes in this package can read it.
     */
    static final boolean SDK_PRODUCTION_FLAG = true;

    private static final String CLOUDAPI_PRODUCTION_BASE_URL = "https://cloud.vendor.example";

    private static final String CLOUDAPI_STAGING_BASE_URL = "https://cloud-staging.vendor.example";
}
