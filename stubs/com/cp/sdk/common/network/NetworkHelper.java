// Stand-in for the outside network SDK (com.cp.sdk.common.network): real HTTP POSTs over HttpURLConnection.
package com.cp.sdk.common.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Both posts share one blocking request on the calling thread: a 2xx status calls success with the
 * UTF-8 body, any other status calls fail with that code, and an IOException calls fail with code
 * 0.
 */
public class NetworkHelper {
    public static class NetworkTimeOut {
        public int connectionTimeout;
        public int readTimout;
    }

    public void rawPost(String url, List<KVPair<String>> headers, byte[] body, HttpResponse response,
                        NetworkTimeOut timeOut) {
        post(url, headers, body, timeOut, response);
    }

    public void jsonPost(String url, byte[] body, List<KVPair<String>> headers, NetworkTimeOut timeOut,
                         HttpResponse response) {
        post(url, headers, body, timeOut, response);
    }

    private void post(String url, List<KVPair<String>> headers, byte[] body, NetworkTimeOut timeOut,
                      HttpResponse response) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeOut.connectionTimeout);
            connection.setReadTimeout(timeOut.readTimout);
            for (KVPair<String> header : headers) {
                connection.setRequestProperty(header.key, header.value);
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                if (body != null) out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                response.fail(code, connection.getResponseMessage());
                return;
            }
            response.success(read(connection.getInputStream()));
        } catch (IOException e) {
            response.fail(0, e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
