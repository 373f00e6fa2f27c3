/*
 * Sends a raw byte body with HTTP POST and reads back the status code, body and status message as
 * an HttpPostResponse. postToUrl opens the connection, writes and closes the request stream, and
 * returns the connection unread. readResponse must then be called on that same connection to fetch
 * the reply. Error statuses are read from the error stream, so their bodies are returned instead
 * of the IOException that getInputStream raises for them.
 */
package com.braberix.api;

import com.braberix.api.shared.LogLevel;
import com.braberix.api.shared.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionHandler {

    /**
     * Together these mark the half-open range [400, 600) that readResponse treats as an error
     * status.
     */
    public static final int    ERROR_CODE_400          = 400;
    public static final int    ERROR_CODE_600          = 600;

    public static HttpURLConnection postToUrl(String url, byte[] urlParameters) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Content-Type", "application/octet-stream");


        // Send post request
        con.setDoOutput(true);


        Logger.INSTANCE.log(LogLevel.Debug, "Sending 'POST' request to URL : " + requestUrl);
        // try-with-resources closes the output stream, which ends the request body; the connection
        // itself stays open for readResponse.
        try (DataOutputStream wr = new DataOutputStream(con.getOutputStream());) {
            wr.write(urlParameters);
            wr.flush();
        }
        return con;
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1 and returns every byte; an empty
     * or null stream gives an empty array.
     */
    private static byte[] readFully(InputStream stream) throws IOException {
        if (stream == null) {
            return new byte[0];
        }
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int bytesRead;
        while ((bytesRead = stream.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
        }
        return bos.toByteArray();

    }

    public static HttpPostResponse readResponse(HttpURLConnection connection) throws IOException {
        Logger.INSTANCE.log(LogLevel.Debug, "Reading response");
        int responseCode = connection.getResponseCode();
        Logger.INSTANCE.log(LogLevel.Debug, "Response Code : " + responseCode);

        
        // Codes 400 through 599, such as 404 or 503, read the error stream; all others, such as
        // 200 or 302, read the normal input stream.
        byte[] responseData= responseCode >= ERROR_CODE_400 && responseCode < ERROR_CODE_600?
                readFully(connection.getErrorStream()):
                readFully(connection.getInputStream());

        return new HttpPostResponse(responseCode, responseData, connection.getResponseMessage());
    }

}
