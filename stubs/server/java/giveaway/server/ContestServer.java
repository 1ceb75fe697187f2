// Contest server stand-in: the backend GiveawayApi and MainActivity's referral call talk to, on a loopback port.
package giveaway.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContestServer {
    /**
     * A relative path, resolved against the process's working directory, so the default seed is
     * found only when that directory contains stubs/server.
     */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    /** Largest accepted difference between X-Random-2 and the server's clock, in seconds. */
    static final long MAX_SKEW = 300;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Contests contests;

    private ContestServer(HttpServer http, Contests contests) {
        this.http = http;
        this.contests = contests;
        // Daemon threads do not keep the JVM alive on their own. The cached pool starts a thread
        // for each concurrent request and reuses idle ones.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "contest-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // Every path reaches handle, and handle lets only the last path segment choose the action.
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with state from seedFile (null = DEFAULT_SEED). */
    public static ContestServer start(int port, String seedFile) throws IOException {
        JsonObject seed;
        // The seed is read and parsed before any socket is bound, so a missing file or a
        // non-object seed makes start throw without opening a port.
        try (Reader r = Files.newBufferedReader(Paths.get(seedFile == null ? DEFAULT_SEED : seedFile), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ContestServer server = new ContestServer(http, new Contests(seed));
        // The constructor has already set the executor and the context, and HttpServer needs its
        // executor set before start.
        http.start();
        return server;
    }

    public int port() {
        // After binding port 0, this returns the port the system actually chose.
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        // stop(0) closes the listener without waiting for exchanges in progress. shutdownNow then
        // interrupts any pool threads still handling them.
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: the contest ends in the given seconds from now (0 = now). */
    public void setRemaining(int competitionId, long seconds) {
        contests.setRemaining(competitionId, seconds);
    }

    /** Test hook: every later request for this user answers 401. */
    public void blockUser(String email) {
        contests.blockUser(email);
    }

    /** Test hook: requests wait until the given code has run. */
    public void whileHeld(Runnable code) {
        // Locks the same Contests instance that handle passes requests to. It delays only those
        // Contests methods that lock that instance.
        synchronized (contests) {
            code.run();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            // Headers are checked before parameters are read. A refused request is still answered
            // with HTTP 200, and the refusal appears as status 403 inside the JSON body.
            String refused = checkHeaders(ex.getRequestHeaders());
            if (refused != null) {
                out = new JsonObject();
                out.addProperty("status", 403);
                out.addProperty("msg", refused);
            } else {
                Map<String, String> params = new HashMap<>();
                // Query parameters are added first and POST form fields after them. A name present
                // in both keeps the body's value.
                parseForm(ex.getRequestURI().getRawQuery(), params);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    try (InputStream in = ex.getRequestBody()) {
                        parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                    }
                }
                String path = ex.getRequestURI().getPath();
                // Only the text after the last slash names the action, so /api/join and /join both
                // reach answer as "join".
                out = contests.answer(path.substring(path.lastIndexOf('/') + 1), params);
            }
        } catch (RuntimeException e) {
            out = new JsonObject();
            out.addProperty("status", 400);
            out.addProperty("msg", "Bad request: " + e.getMessage());
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The HTTP code is always 200, and callers read success from the status field. The length
        // is the UTF-8 byte count, not the character count.
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The X-Random-* headers SecurityHeaders adds; null when they pass, else the reason. */
    static String checkHeaders(Headers h) {
        String salt = h.getFirst("X-Random-1"), ts = h.getFirst("X-Random-2");
        String nonce = h.getFirst("X-Random-3"), hash = h.getFirst("X-Random-4");
        // Presence, then format, then clock, then hash are checked in turn, and the first failing
        // check's reason is returned.
        if (salt == null || ts == null || nonce == null || hash == null) return "Missing security headers";
        // The salt must be exactly 64 letters from a to y, and the timestamp and nonce must each
        // be 1 to 12 digits. This also keeps parseLong from overflowing.
        if (!salt.matches("[a-y]{64}") || !ts.matches("\\d{1,12}") || !nonce.matches("\\d{1,12}")) {
            return "Invalid security headers";
        }
        // The timestamp is in seconds and may lie on either side of the clock. With MAX_SKEW at
        // 300, a timestamp of now-300 passes and now-301 is refused.
        if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)) > MAX_SKEW) return "Request expired";
        try {
            // The hash is the lowercase hex SHA-1 of the ISO-8859-1 bytes of, for example,
            // salt|||100|||7 for ts 100 and nonce 7. The comparison is case-sensitive, so
            // uppercase hex is refused.
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((salt + "|||" + ts + "|||" + nonce).getBytes(StandardCharsets.ISO_8859_1));
            if (!HexFormat.of().formatHex(digest).equals(hash)) return "Invalid security hash";
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1. If this were thrown anyway, handle
            // would answer it as status 400.
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) {
        // Null or empty input adds nothing. Null comes from a URI that has no query.
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            // Empty pairs from doubled or trailing ampersands are skipped. For example, a=1&&b
            // gives a=1 and b with an empty value, and a repeated name keeps its last value.
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder turns + into a space and %XX escapes into UTF-8 bytes. A malformed escape
            // throws IllegalArgumentException, which handle answers as status 400.
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** args: [port] [seed file] */
    public static void main(String[] args) throws IOException {
        // With no arguments, port 0 picks a free port, which url then prints. A port argument that
        // is not a number throws NumberFormatException.
        ContestServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("Contest server stand-in at " + server.url());
    }
}
