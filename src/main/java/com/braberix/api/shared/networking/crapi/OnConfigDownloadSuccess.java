/*
 * Told when the terminal configuration was downloaded, and asked for the response timeout (in
 * seconds, as text) that host calls use.
 */
package com.braberix.api.shared.networking.crapi;

public interface OnConfigDownloadSuccess {
    void onConfigDownloadSuccess(String response);

    String getResponseTimeout();
}
