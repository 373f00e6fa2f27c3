/*
 * Holds fixed connection settings for the gateway and the HTTP services around it: host names,
 * ports, the context root, timeouts and service base addresses. Most services have a staging value
 * and a production value, and a public constant picks one of them by plain assignment, currently
 * the production one. No method runs here; the class only supplies constants.
 */
package com.braberix.api.shared.networking;

public class HostDefaults {

    public static final String SINGLE_MESSAGE_FOR_EMV_FLAG = "1";
    public static final String GATEWAY_PRIMARY_URL = "gw1.production.example";
    public static final String GATEWAY_SECONDARY_URL = "gw2.production.example";
    public static final String GATEWAY_PRIMARY_MAINTENANCE_URL = "tm.production.example";
    public static final String GATEWAY_SECONDARY_MAINTENANCE_URL = "tm.production.example";
    public final static String GATEWAY_PRIMARY_URL_NO_ENCRYPTION = "gw-no-dukpt.staging.example";
    /**
     * Ports are Strings, so code that opens a connection must parse them. A non-numeric edit would
     * fail only at that parse, not at compile time.
     */
    public static final String GATEWAY_PRIMARY_PORT = "443";
    public static final String GATEWAY_SECONDARY_PORT = "443";
    public static final String GATEWAY_PRIMARY_MAINTENANCE_PORT = "443";
    public static final String GATEWAY_SECONDARY_MAINTENANCE_PORT = "443";
    public static final String GATEWAY_CONTEXT_ROOT = "viscus";
    public static final String GATEWAY_HTTP_PORT = "80";

    public static final String GATEWAY_SEND_TIMEOUT = "35";
    public static final String GATEWAY_RESPONSE_TIMEOUT = "60";
    public static final String GATEWAY_RECEIVE_TIMEOUT = "60";
    public static final String GATEWAY_CONNECT_TIMEOUT = "35";
    public static final String GATEWAY_DISCONNECT_TIMEOUT = "35";
    public static final String GATEWAY_SOFTWARE_DOWNLOAD_TIMEOUT = "1000";

    /**
     * The production entries are aliases of the public values above, so editing a public host or
     * port also changes the production set.
     */
    private static final String GATEWAY_PRODUCTION_PRIMARY_URL = GATEWAY_PRIMARY_URL;
    private static final String GATEWAY_PRODUCTION_SECONDARY_URL = GATEWAY_SECONDARY_URL;
    private static final String GATEWAY_PRODUCTION_PRIMARY_MAINTENANCE_URL = GATEWAY_PRIMARY_MAINTENANCE_URL;
    private static final String GATEWAY_PRODUCTION_SECONDARY_MAINTENANCE_URL = GATEWAY_SECONDARY_MAINTENANCE_URL;
    private static final String GATEWAY_PRODUCTION_PRIMARY_PORT = GATEWAY_PRIMARY_PORT;
    private static final String GATEWAY_PRODUCTION_SECONDARY_PORT = GATEWAY_SECONDARY_PORT;
    private static final String GATEWAY_PRODUCTION_PRIMARY_MAINTENANCE_PORT = GATEWAY_PRIMARY_MAINTENANCE_PORT;
    private static final String GATEWAY_PRODUCTION_SECONDARY_MAINTENANCE_PORT = GATEWAY_SECONDARY_MAINTENANCE_PORT;

    private static final String GATEWAY_STAGING_PRIMARY_URL = "gw1.staging.example";
    private static final String GATEWAY_STAGING_SECONDARY_URL = "gw4.staging.example";
    private static final String GATEWAY_STAGING_PRIMARY_MAINTENANCE_URL = "tm.staging.example";
    private static final String GATEWAY_STAGING_SECONDARY_MAINTENANCE_URL = "tm.staging.example";
    /**
     * Staging reuses the same public port values, so the two environments differ only in their
     * host names.
     */
    private static final String GATEWAY_STAGING_PRIMARY_PORT = GATEWAY_PRIMARY_PORT;
    private static final String GATEWAY_STAGING_SECONDARY_PORT = GATEWAY_SECONDARY_PORT;
    private static final String GATEWAY_STAGING_PRIMARY_MAINTENANCE_PORT = GATEWAY_PRIMARY_MAINTENANCE_PORT;
    private static final String GATEWAY_STAGING_SECONDARY_MAINTENANCE_PORT = GATEWAY_SECONDARY_MAINTENANCE_PORT;

    private static final String GATEWAY_SDK_API_STAGING_URL = "https://api.staging.example";
    private static final String GATEWAY_SDK_API_PRODUCTION_URL = "https://api.production.example";
    /**
     * A static final String set from a constant is a compile-time constant, and Java inlines it
     * into callers in other classes. Switching it to the staging value takes effect only once
     * those callers are recompiled.
     */
    public static final String GATEWAY_SDK_API_URL = GATEWAY_SDK_API_PRODUCTION_URL;

    /**
     * Unlike the gateway hosts, each ecomm address carries its own scheme, port and path, so it is
     * not combined with the port constants or the context root above.
     */
    private static final String GATEWAY_ECOMM_PRODUCTION_URL = "https://cnp.production.example:444/viscus/ecomm/v1/";
    private static final String GATEWAY_ECOMM_STAGING_URL = "https://cnp.staging.example:444/viscus/ecomm/v1/";
    public static final String GATEWAY_ECOMM_URL = GATEWAY_ECOMM_PRODUCTION_URL;

    public static final String PORTAL_STAGING_URL = "https://config.staging.example";
    public static final String PORTAL_PRODUCTION_URL = "https://config.production.example";
    public static final String PORTAL_URL = PORTAL_PRODUCTION_URL;

    public static final String RECEIPTS_STAGING_URL = "https://receipts.staging.example";
    public static final String RECEIPTS_PRODUCTION_URL = "https://receipts.production.example";
    public static final String RECEIPTS_URL = RECEIPTS_PRODUCTION_URL;

    /**
     * These addresses end with a slash, while the SDK API, portal and receipts addresses don't, so
     * any path appended to them must allow for that difference.
     */
    private static final String MICROSERVICES_API_STAGING_URL = "https://cloud.staging.example/";
    private static final String MICROSERVICES_API_PRODUCTION_URL = "https://cloud.production.example/";
    public static final String MICROSERVICES_API_URL = MICROSERVICES_API_PRODUCTION_URL;

    /**
     * These are boxed Long objects, not constant expressions, so they are read when the class
     * initialises rather than inlined into callers.
     */
    public static final Long HTTP_CLIENTS_READ_TIMEOUT = 15L;
    public static final Long HTTP_CLIENTS_WRITE_TIMEOUT = 5L;
    /**
     * The connect timeout is tied to the write timeout, so changing the write value to 10 also
     * makes connect 10.
     */
    public static final Long HTTP_CLIENTS_CONNECT_TIMEOUT = HTTP_CLIENTS_WRITE_TIMEOUT;
    public static final Long HTTP_CLIENTS_CALL_TIMEOUT = 30L;
    public static final Long HTTP_FILE_CLIENT_CALL_TIMEOUT = 60L;
    public static final Long HTTP_ECOMM_CLIENT_CALL_TIMEOUT = 90L;
    public static final Long HTTP_SDK_CLIENT_CALL_TIMEOUT = HTTP_ECOMM_CLIENT_CALL_TIMEOUT;
    public static final Long MAXIMUM_TRANSACTION_TIME_SECONDS = 25L;

    private HostDefaults() {}
}
