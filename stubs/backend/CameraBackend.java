// Stand-in for the app's backend (the camera API server): a small JDK HttpServer on 127.0.0.1 with a
// free port. GetHomePage answers from a JSON data file (system property camera.backend.data, default
// stubs/home_data.json); the AI endpoints run no AI and answer from the request itself.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each request under PREFIX is recorded in received before it is answered, so a test can check
 * paths, headers and bodies afterwards. Each response is a JSON object of code, msg and data. An
 * exception while answering gives code 1 with HTTP status 200, and an unknown endpoint gives code
 * 1 with status 404. Job ids from SubmitVideoFaceFusionJob live only in this instance's set, so
 * QueryVideoFaceFusionJob knows only jobs submitted here and reports each one as done.
 */
public class CameraBackend {
    public static final String PREFIX = "/video/camera/";

    /** One request as it arrived. */
    public static class Received {
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Received(String path, Map<String, List<String>> headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final Set<String> jobs = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    /** Listens on the given port, 0 for a free one. */
    public CameraBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    /** The base address, e.g. http://127.0.0.1:PORT, for CameraApiImpl.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        received.add(new Received(path, exchange.getRequestHeaders(), body));
        String answer;
        try {
            answer = answer(path.substring(PREFIX.length()), body);
        } catch (Exception e) {
            answer = reply(1, e.toString(), new JSONObject());
        }
        int status = answer == null ? 404 : 200;
        if (answer == null) answer = reply(1, "no such endpoint", new JSONObject());
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a request, or null for an endpoint the backend does not have. */
    private String answer(String endpoint, String body) throws Exception {
        JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        JSONObject data = new JSONObject();
        switch (endpoint) {
            case "GetHomePage":
                String file = System.getProperty("camera.backend.data", "stubs/home_data.json");
                String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                return reply(0, "ok", new JSONObject(json));
            case "ChangeAgePic":
            case "SegmentPortraitPic":
                data.put("base64_img", request.getString("base64_img"));
                return reply(0, "ok", data);
            case "FaceFusionImage":
                String image = request.getString("base64_img");
                data.put("image", "url".equals(request.optString("rsp_img_type"))
                        ? "data:image/jpeg;base64," + image : image);
                return reply(0, "ok", data);
            case "SubmitVideoFaceFusionJob":
                request.getString("base64_img");
                String jobId = UUID.randomUUID().toString();
                jobs.add(jobId);
                data.put("job_id", jobId);
                return reply(0, "ok", data);
            case "QueryVideoFaceFusionJob":
                String queried = request.getString("job_id");
                if (!jobs.contains(queried)) return reply(1, "no such job", data);
                data.put("job_id", queried);
                data.put("status", "done");
                return reply(0, "ok", data);
            default:
                return null;
        }
    }

    private static String reply(int code, String msg, JSONObject data) throws IOException {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
