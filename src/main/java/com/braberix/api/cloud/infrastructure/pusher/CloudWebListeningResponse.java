/*
 * The client-event-WebListening answer: the web UUID of the page that listens for the pending
 * end-of-transaction result. Read with Jackson, so it keeps a no-argument constructor and setter.
 */
package com.braberix.api.cloud.infrastructure.pusher;

public class CloudWebListeningResponse {
    private String webUuid;

    public String getWebUuid() { return webUuid; }

    public void setWebUuid(String webUuid) { this.webUuid = webUuid; }
}
