/*
 * Stand-in for the three outside servers that CallGuard talks to, on this machine:
 *  - the CallGuard API (CallGuardApi): check-risk, number reports and batch reports, the
 *    blacklist delta, personal stats and heartbeats;
 *  - the membership backend: /api/v1/auth/register and the password check /api/v1/auth/login;
 *  - the update service: /apiv2/app/getByShortcut reports the build this server was started with.
 * It keeps what it is sent in memory and answers from that. Point the app at it with the system
 * property callguard.server=<baseUrl()>. Used by the tests and by the README's start command.
 */
package stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    /** One reported number: how often, its type, and the delta version it last came in. */
    private static final class Report {
        int count;
        String typeTag;
        long version;
    }

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Report> reports = new LinkedHashMap<>();
    private final Map<String, String> memberPasswords = new LinkedHashMap<>();
    private final List<Object> heartbeats = new ArrayList<>();
    private final int buildVersionNo;
    private final String buildVersion;
    private long version;
    private int reportsReceived;
    private HttpServer server;

    public StandInServer(int buildVersionNo, String buildVersion) {
        this.buildVersionNo = buildVersionNo;
        this.buildVersion = buildVersion;
    }

    public synchronized StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL with a trailing slash, for the callguard.server property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized int heartbeatCount() {
        return heartbeats.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The update service is sent a form body; every other call sends JSON.
        Map<?, ?> request = body.startsWith("{") ? (Map<?, ?>) json.fromJson(body) : Map.of();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int status = 200;
        Object answer;
        synchronized (this) {
            switch (path) {
                case "/api/v1/check-risk":
                    answer = checkRisk(str(request, "encrypted_phone_hash"));
                    break;
                case "/api/v1/number/report":
                    record(str(request, "encrypted_phone_hash"), str(request, "type_tag"));
                    answer = Map.of("report_id", "r" + reportsReceived);
                    break;
                case "/api/v1/number/report/batch":
                    answer = reportBatch((List<?>) request.get("items"));
                    break;
                case "/api/v1/blacklist/delta":
                    answer = delta(query == null ? 0 : Long.parseLong(query.replaceAll(".*version=(-?\\d+).*", "$1")));
                    break;
                case "/api/v1/stats/personal":
                    answer = Map.of("reports", reportsReceived, "numbers", reports.size(), "heartbeats", heartbeats.size());
                    break;
                case "/api/v1/heartbeat":
                    heartbeats.add(request);
                    answer = Map.of();
                    break;
                case "/api/v1/auth/register": {
                    String username = str(request, "username");
                    if (username == null || username.isBlank()) {
                        status = 400;
                        answer = Map.of("message", "手机号不能为空");
                    } else if (memberPasswords.containsKey(username)) {
                        status = 409;
                        answer = Map.of("message", "该手机号已注册");
                    } else {
                        memberPasswords.put(username, str(request, "password"));
                        status = 201;
                        answer = Map.of("username", username);
                    }
                    break;
                }
                case "/api/v1/auth/login": {
                    String password = memberPasswords.get(str(request, "username"));
                    boolean ok = password != null && password.equals(str(request, "password"));
                    status = ok ? 200 : 401;
                    answer = Map.of("valid", ok);
                    break;
                }
                case "/apiv2/app/getByShortcut":
                    answer = Map.of("code", 0, "data", Map.of("buildVersionNo", String.valueOf(buildVersionNo),
                            "buildVersion", buildVersion, "buildUpdateDescription", "版本 " + buildVersion));
                    break;
                default:
                    status = 404;
                    answer = Map.of("message", "not found: " + path);
            }
        }
        byte[] out = json.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String str(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    private void record(String hash, String typeTag) {
        reportsReceived++;
        Report report = reports.computeIfAbsent(hash, h -> new Report());
        report.count++;
        report.typeTag = typeTag;
        report.version = ++version;
    }

    /** A number reported once is MEDIUM (3), twice or more HIGH (4); an unknown one UNKNOWN (0). */
    private Map<String, Object> checkRisk(String hash) {
        Report report = reports.get(hash);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("risk_level", report == null ? 0 : report.count >= 2 ? 4 : 3);
        answer.put("primary_type", report == null ? null : "spam");
        answer.put("sub_type", report == null ? null : report.typeTag);
        answer.put("confidence", report == null ? 0.0 : Math.min(0.5 + 0.2 * report.count, 0.95));
        answer.put("source", report == null ? "none" : "reports");
        return answer;
    }

    /** Items whose phone_hash is a SHA-256 hex string are accepted; the rest are rejected. */
    private Map<String, Object> reportBatch(List<?> items) {
        int accepted = 0;
        int rejected = 0;
        for (Object item : items) {
            String hash = str((Map<?, ?>) item, "phone_hash");
            if (hash != null && hash.matches("[0-9a-f]{64}")) {
                record(hash, str((Map<?, ?>) item, "type_tag"));
                accepted++;
            } else {
                rejected++;
            }
        }
        return Map.of("accepted", accepted, "rejected", rejected);
    }

    private Map<String, Object> delta(long since) {
        List<Object> entries = new ArrayList<>();
        for (Map.Entry<String, Report> e : reports.entrySet()) {
            if (e.getValue().version > since) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("phone_hash", e.getKey());
                entry.put("risk_level", e.getValue().count >= 2 ? 4 : 3);
                entry.put("type_tag", e.getValue().typeTag);
                entries.add(entry);
            }
        }
        return Map.of("new_entries", entries, "removed_hashes", List.of(), "version", version);
    }
}
