/*
 * Sends one URL-encoded form POST and reads the whole reply as text. performPostCall opens the
 * connection, writes the body built by getPostDataString and checks the status. The connection is
 * disconnected in the finally block whether the call returns or throws. Network and stream
 * failures reach the caller as IOException.
 */
package com.telnedex.makemysms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to a gateway script and returns the reply's body. An error status or an empty
 * body gives null, which the callers report as a connection failure.
 */
public class ServiceHandler {

    public String performPostCall(String requestURL, HashMap<String, String> postDataParams) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
        try {
            // Each timeout is 15 seconds: one for connecting, and one for each wait while reading.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            os.close();

            // The status is checked only after the body is fully written and closed, because
            // getResponseCode sends the request and waits for the reply.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder response = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so a two-line reply "a" and "b" comes back as "ab".
                response.append(line);
            }
            br.close();
            return response.length() == 0 ? null : response.toString();
        } finally {
            conn.disconnect();
        }
    }

    private String getPostDataString(HashMap<String, String> params) throws IOException {
        StringBuilder result = new StringBuilder();
        // Field order follows HashMap iteration, not insertion order. Example: u_id "101" and
        // message "a b&c" give u_id=101&message=a+b%26c, in either order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
