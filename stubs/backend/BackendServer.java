package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the water platform's backend and its points server (not rebuilt: it would outgrow
 * all its callers). A small HTTP server on 127.0.0.1 that answers every request from a data folder:
 * the request's path names the file, "commonAction!commJsonLogin.action" answering with
 * "commonAction!commJsonLogin.action.json" and "ypt/phone/task/findDetailById" with
 * "ypt/phone/task/findDetailById.json"; a path that names a file itself (an uploaded image such as
 * "upload/images/task/a.png") is served as it is. A path with no file gets 404. Every request is
 * printed with its query, form fields and uploaded files, so a run shows what the app sent.
 *
 * Run: java backend.BackendServer DATA_FOLDER [PORT]   (port 0 or none: any free port)
 */
public class BackendServer {

    private final HttpServer server;
    private final File dataDir;
    private final PrintStream log;

    public BackendServer(File dataDir, int port, PrintStream log) throws IOException {
        this.dataDir = dataDir;
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's settings point at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        StringBuilder line = new StringBuilder(exchange.getRequestMethod()).append(' ').append(path);
        if (exchange.getRequestURI().getRawQuery() != null) {
            line.append(" query: ").append(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
        }
        line.append(describeBody(contentType, body));
        File file = resolve(path);
        line.append(file == null ? " -> 404" : " -> " + dataDir.toPath().relativize(file.toPath()));
        synchronized (log) {
            log.println("[backend] " + line);
        }
        if (file == null) {
            byte[] answer = "{\"success\":false,\"message\":\"no data for this path\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            return;
        }
        byte[] answer = Files.readAllBytes(file.toPath());
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".json") ? "application/json;charset=UTF-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html;charset=UTF-8"
                : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The data file for a request path, or null; never a file outside the data folder. */
    File resolve(String path) throws IOException {
        String relative = path.replaceAll("^/+", "");
        if (relative.isEmpty()) {
            return null;
        }
        String root = dataDir.getCanonicalPath() + File.separator;
        for (String candidate : new String[]{relative, relative + ".json"}) {
            File file = new File(dataDir, candidate);
            if (file.isFile() && file.getCanonicalPath().startsWith(root)) {
                return file;
            }
        }
        return null;
    }

    /** Form fields and uploaded files of a request body, as text. */
    static String describeBody(String contentType, byte[] body) {
        if (body.length == 0) {
            return "";
        }
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            try {
                return " form: " + URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8");
            } catch (Exception e) {
                return " form: " + new String(body, StandardCharsets.UTF_8);
            }
        }
        if (contentType != null && contentType.startsWith("multipart/form-data") && contentType.contains("boundary=")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            StringBuilder parts = new StringBuilder(" multipart:");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String value = part.substring(headerEnd + 4).replaceAll("\r\n$", "");
                String name = field(headers, "name");
                String fileName = field(headers, "filename");
                if (fileName != null) {
                    parts.append(' ').append(name).append("=<file ").append(fileName).append(", ")
                            .append(value.length()).append(" bytes>");
                } else {
                    parts.append(' ').append(name).append('=')
                            .append(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return parts.toString();
        }
        return " body: " + new String(body, StandardCharsets.UTF_8);
    }

    private static String field(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[; ])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: BackendServer DATA_FOLDER [PORT]");
            System.exit(2);
        }
        BackendServer server = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0, System.out).start();
        System.out.println("[backend] serving " + args[0] + " at " + server.baseUrl());
    }
}
