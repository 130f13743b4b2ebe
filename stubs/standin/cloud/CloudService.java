package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cloud project service (https://service.example): sign-in, the projects of an
 * organization and a project's cable IDs (setMaps), answered from a data file whose format is
 * described at the top of stubs/cloud-data.txt. It serves HTTPS with the key in the JVM's trust
 * store (javax.net.ssl.trustStore / trustStorePassword, e.g. stubs/cloud-cert.p12, password
 * changeit), so the certificate it shows is the one its clients trust; jdk.net.hosts.file
 * (stubs/cloud-hosts) makes service.example this machine.
 */
public class CloudService {

    private static final String APP_CREDENTIALS = "API_USERNAME_PLACEHOLDER:API_PASSWORD_PLACEHOLDER";
    private static final Pattern VALUE = Pattern.compile("\"value\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern SET_MAPS = Pattern.compile("/v1/projects/([^/]+)/setMaps/?");

    private final Map<String, String> passwords = new HashMap<>();
    // user -> {org id, remember token, name}
    private final Map<String, List<String[]>> organizations = new HashMap<>();
    private final Map<String, String> rememberTokens = new HashMap<>();
    // {org id, project id, status, name, customer}
    private final List<String[]> projects = new ArrayList<>();
    // project id -> "media|cable type" -> {media, cable type, updated at, cable IDs}
    private final Map<String, Map<String, List<String[]>>> labelSets = new HashMap<>();
    private HttpsServer server;

    /**
     * Reads the data file and serves it on the loopback address at port until stop().
     */
    public static CloudService start(File dataFile, int port) throws IOException, GeneralSecurityException {
        CloudService service = new CloudService();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            service.add(f);
        }

        char[] storePassword = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, storePassword);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, storePassword);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        service.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        service.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        service.server.createContext("/", service::handle);
        service.server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Usage: CloudService [data file, default stubs/cloud-data.txt] [port, default 443].
     */
    public static void main(String[] args) throws Exception {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/cloud-data.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        start(dataFile, port);
        System.out.println("cloud stand-in serving " + dataFile + " on port " + port);
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "user":
                passwords.put(f[1], f[2]);
                break;
            case "org":
                organizations.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[] {f[2], f[3], f[4]});
                rememberTokens.put(f[2], f[3]);
                break;
            case "project":
                projects.add(new String[] {f[1], f[2], f[3], f[4], f[5]});
                break;
            case "labelset":
                labelSets.computeIfAbsent(f[1], k -> new LinkedHashMap<>())
                        .computeIfAbsent(f[2] + "|" + f[3], k -> new ArrayList<>())
                        .add(new String[] {f[2], f[3], f[4], f[5]});
                break;
            default:
                throw new IllegalArgumentException("unknown record: " + f[0]);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] credentials = basicCredentials(exchange);
            Matcher setMaps = SET_MAPS.matcher(path);
            if (path.equals("/v1/users/login") && exchange.getRequestMethod().equals("POST")) {
                login(exchange, credentials);
            } else if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, error("method not allowed"));
            } else if (!path.startsWith("/v1/projects")) {
                send(exchange, 404, error("not found"));
            } else if (credentials == null || !credentials[0].startsWith("epson-")
                    || !credentials[1].equals(rememberTokens.get(credentials[0].substring(6)))) {
                send(exchange, 401, error("invalid credentials"));
            } else if (path.equals("/v1/projects") || path.equals("/v1/projects/")) {
                projects(exchange, credentials[0].substring(6));
            } else if (setMaps.matches()) {
                setMaps(exchange, credentials[0].substring(6), setMaps.group(1));
            } else {
                send(exchange, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad request"));
        }
    }

    private void login(HttpExchange exchange, String[] credentials) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher value = VALUE.matcher(body);
        if (credentials == null || !(credentials[0] + ":" + credentials[1]).equals(APP_CREDENTIALS)) {
            send(exchange, 401, error("invalid api credentials"));
            return;
        }
        if (!value.find()) {
            send(exchange, 400, error("bad request"));
            return;
        }
        String[] user = split(new String(Base64.getUrlDecoder().decode(value.group(1)), StandardCharsets.UTF_8));
        if (user == null || passwords.get(user[0]) == null || !passwords.get(user[0]).equals(user[1])) {
            send(exchange, 401, error("invalid credentials"));
            return;
        }
        StringBuilder json = new StringBuilder("{\"token\":").append(quote(UUID.randomUUID().toString()))
                .append(",\"organizations\":[");
        List<String[]> orgs = organizations.getOrDefault(user[0], new ArrayList<>());
        for (int i = 0; i < orgs.size(); i++) {
            json.append(i > 0 ? "," : "").append("{\"name\":").append(quote(orgs.get(i)[2]))
                    .append(",\"id\":").append(quote(orgs.get(i)[0]))
                    .append(",\"remember_token\":").append(quote(orgs.get(i)[1])).append("}");
        }
        send(exchange, 200, json.append("]}").toString());
    }

    private void projects(HttpExchange exchange, String orgId) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        String status = query.get("status");

        StringBuilder json = new StringBuilder("{\"items\":[");
        int index = 0;
        int count = 0;
        for (String[] p : projects) {
            if (!p[0].equals(orgId) || (status != null && !p[2].equals(status))) {
                continue;
            }
            if (index++ < offset || count >= limit) {
                continue;
            }
            json.append(count++ > 0 ? "," : "").append("{\"id\":").append(quote(p[1]))
                    .append(",\"status\":").append(quote(p[2]))
                    .append(",\"name\":").append(quote(p[3]))
                    .append(",\"customer\":").append(p[4].isEmpty() ? "null" : quote(p[4])).append("}");
        }
        send(exchange, 200, json.append("]}").toString());
    }

    private void setMaps(HttpExchange exchange, String orgId, String projectId) throws IOException {
        boolean found = false;
        for (String[] p : projects) {
            found |= p[0].equals(orgId) && p[1].equals(projectId);
        }
        if (!found) {
            send(exchange, 404, error("project not found"));
            return;
        }
        StringBuilder json = new StringBuilder("{\"items\":[");
        String separator = "";
        for (List<String[]> sets : labelSets.getOrDefault(projectId, new LinkedHashMap<>()).values()) {
            json.append(separator).append("{\"label_sets\":[");
            separator = ",";
            int total = 0;
            for (int i = 0; i < sets.size(); i++) {
                json.append(i > 0 ? "," : "").append("{\"updated_at\":").append(quote(sets.get(i)[2]))
                        .append(",\"test_infos\":[");
                String comma = "";
                for (String cableId : sets.get(i)[3].split(",")) {
                    if (!cableId.trim().isEmpty()) {
                        json.append(comma).append("{\"name\":").append(quote(cableId.trim())).append("}");
                        comma = ",";
                        total++;
                    }
                }
                json.append("]}");
            }
            json.append("],\"media\":").append(quote(sets.get(0)[0]))
                    .append(",\"cable_type\":").append(quote(sets.get(0)[1]))
                    .append(",\"summary\":{\"total\":").append(total).append("}}");
        }
        send(exchange, 200, json.append("]}").toString());
    }

    /**
     * The user and password of a Basic Authorization header, or null.
     */
    private static String[] basicCredentials(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        try {
            return split(new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String[] split(String userAndPassword) {
        int colon = userAndPassword.indexOf(':');
        return colon < 0 ? null
                : new String[] {userAndPassword.substring(0, colon), userAndPassword.substring(colon + 1)};
    }

    private static String error(String message) {
        return "{\"error\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
