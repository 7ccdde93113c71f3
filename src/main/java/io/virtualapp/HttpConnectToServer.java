/*
 * Sends a JSON string as a UTF-8 POST body and returns the whole response body as one string.
 */
package io.virtualapp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpConnectToServer {
    public static String sendPost(String url, String json) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = con.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        // The "\\A" delimiter matches only the start of input, so next() returns the entire
        // stream, and an empty body gives "". A non-success status makes getInputStream throw,
        // which reaches the caller as IOException.
        try (Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
