/*
 * Sends GET and form-encoded POST requests with HttpURLConnection and returns the response body as
 * UTF-8 text. Both get and post go through send. send moves the request to the host in the
 * giveaway.server system property when that is set, adds SecurityHeaders, writes any form body,
 * and reads the body of success and error responses alike. HTTP error codes therefore come back as
 * text rather than as exceptions.
 */
package app.giveaway.security;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * Plain HTTP calls for GiveawayApi. Every request carries SecurityHeaders. When the system
 * property "giveaway.server" is set (e.g. http://127.0.0.1:8080), requests go there, keeping
 * the URL's path and query.
 */
public class HttpHelper {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported by every Java runtime, so this branch is not expected to run and
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String get(String url) throws Exception {
        return send(url, null);
    }

    public static String post(String url, Hashtable form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come out in Hashtable iteration order, so their order in the body is not fixed;
        // e.g. a=1 and b="x y" encode as a=1&b=x+y, with the two fields in either order.
        for (Object entry : form.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            if (body.length() > 0) body.append('&');
            body.append(encode(String.valueOf(field.getKey()))).append('=').append(encode(String.valueOf(field.getValue())));
        }
        return send(url, body.toString());
    }

    private static String send(String url, String form) throws Exception {
        String server = System.getProperty("giveaway.server");
        URL target = new URL(url);
        if (server != null && !server.isEmpty()) {
            // getFile keeps the path and the query, while the scheme, host and port come from
            // server.
            target = new URL(new URL(server), target.getFile());
        }
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        SecurityHeaders.addSecurityHeaders(conn);
        if (form != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        try {
            // Codes of 400 and above read the error stream, which can be null; the null check in
            // the loop then gives an empty string.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
