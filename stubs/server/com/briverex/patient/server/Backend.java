// Stands in for the app's backend: an HTTP server on 127.0.0.1 speaking both app versions' protocols.
package com.briverex.patient.server;

import com.briverex.patient.utils.Aes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's backend, in-process on a free port of 127.0.0.1, with one registry of endpoints keyed
 * by path.
 * <ul>
 * <li>New version, paths under {@value #NEW_BASE}: the request's form field {@code json} is
 * AES-encrypted JSON ({@link Aes}); the answer is the AES-encrypted envelope.</li>
 * <li>Old version, paths under {@value #OLD_BASE}: plain form and query fields; the answer is the
 * plain JSON envelope.</li>
 * </ul>
 * An endpoint that needs a login answers 010000 (log in again) to no token or an unknown one.
 */
public class Backend {

    public static final String NEW_BASE = "/fdoctor/app/";
    public static final String OLD_BASE = "/appmain";
    /** Plain files (web pages, downloads) under stubs/server/files, served as they are. */
    public static final String FILES = "/files/";
    /** Patches made by Debian's bsdiff from the installed package to a newer one, served from a temporary folder. */
    public static final String PATCHES = "/patches/";

    private final HttpServer server;
    private final Store store;
    private final SmsGateway sms = new SmsGateway();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Plain> plains = new ConcurrentHashMap<>();
    private final Map<String, Stored> storedFiles = new ConcurrentHashMap<>();
    private Path files;
    private Path installed;
    private Path patches;

    private static class Route {
        final boolean needsLogin;
        final Handler handler;

        Route(boolean needsLogin, Handler handler) {
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    /** Content answered outside the envelope: an outside API's own JSON, a web page. */
    public interface Page {
        String render(Call call);
    }

    private static class Plain {
        final String type;
        final Page page;

        Plain(String type, Page page) {
            this.type = type;
            this.page = page;
        }
    }

    /** A file kept in the store, found by the rest of its address (null when there is none). */
    public interface Stored {
        byte[] read(String name);
    }

    private Backend(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::exchange);
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        AdvisoryEndpoints.register(this);
        VaccineEndpoints.register(this);
        UploadEndpoints.register(this);
        HealthEvaluateEndpoints.register(this);
        HealthToolEndpoints.register(this);
        HandyServiceEndpoints.register(this);
        VideoEndpoints.register(this);
        NewsEndpoints.register(this);
        HealthAccompanyEndpoints.register(this);
        FileCorrectionEndpoints.register(this);
        PersonEndpoints.register(this);
        MessageEndpoints.register(this);
        WebPageEndpoints.register(this);
        FamilyDoctorEndpoints.register(this);
        OrderEndpoints.register(this);
        SignEndpoints.register(this);
        AppointmentEndpoints.register(this);
        FamilyBedEndpoints.register(this);
        OldSigningEndpoints.register(this);
        OldRegistrationEndpoints.register(this);
        OldHospitalEndpoints.register(this);
        OldHealthRecordEndpoints.register(this);
        OldMemberEndpoints.register(this);
        OldPackageEndpoints.register(this);
    }

    /** Starts a backend whose records come from the seed file. */
    public static Backend start(Path seed) throws IOException {
        Backend backend = new Backend(Store.load(seed));
        backend.files = seed.toAbsolutePath().getParent().resolve("files");
        backend.server.start();
        System.out.println("[stand-in backend] listening on " + backend.url(""));
        return backend;
    }

    /** stubs/server/seed.json of the project (Maven's basedir, else the working directory). */
    public static Path defaultSeed() {
        return Paths.get(System.getProperty("basedir", System.getProperty("user.dir")), "stubs", "server", "seed.json");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port followed by path. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** The new version's base, as HttpConstants.BASE_URL holds it. */
    public String newBase() {
        return url(NEW_BASE);
    }

    /** The old version's base, as the preference addressIp holds it. */
    public String oldBase() {
        return url(OLD_BASE);
    }

    public Store store() {
        return store;
    }

    public SmsGateway sms() {
        return sms;
    }

    /**
     * The package the host installed (the file its ApplicationInfo.sourceDir names): the release
     * that patches start from.
     */
    public void installed(Path apk) {
        installed = apk;
    }

    public Path installed() {
        return installed;
    }

    /**
     * Makes, with Debian's bsdiff, the patch from the installed package to the file at path under
     * {@value #FILES} (e.g. /files/download/patient.apk), and answers the patch's path on this server.
     */
    public synchronized String patch(String path) throws IOException, InterruptedException {
        if (patches == null) {
            patches = Files.createTempDirectory("stand-in-patches");
        }
        Path target = files.resolve(path.substring(FILES.length()));
        String name = target.getFileName() + ".patch";
        Process bsdiff = new ProcessBuilder("bsdiff", installed.toString(), target.toString(), patches.resolve(name).toString())
                .redirectErrorStream(true).start();
        String out = new String(bsdiff.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (bsdiff.waitFor() != 0) {
            throw new IOException("bsdiff: " + out.trim());
        }
        return PATCHES + name;
    }

    /** Registers a new-version endpoint; path is relative to {@value #NEW_BASE}, e.g. "user/login". */
    public void serveNew(String path, boolean needsLogin, Handler handler) {
        routes.put(NEW_BASE + path, new Route(needsLogin, handler));
    }

    /** Registers an old-version endpoint; path as HttpConstant holds it, e.g. "/app/user/register.do". */
    public void serveOld(String path, boolean needsLogin, Handler handler) {
        routes.put(OLD_BASE + path, new Route(needsLogin, handler));
    }

    /** Registers a path from the server's root, answered as the page renders it, with this content type. */
    public void servePlain(String path, String type, Page page) {
        plains.put(path, new Plain(type, page));
    }

    /** Registers a web page (plain HTML) at a path relative to {@value #NEW_BASE}, e.g. "helpDocument/main". */
    public void servePage(String path, Page page) {
        servePlain(NEW_BASE + path, "text/html; charset=utf-8", page);
    }

    /** Registers files answered from the store under an address prefix, e.g. "/files/upload/". */
    public void serveStored(String prefix, Stored files) {
        storedFiles.put(prefix, files);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Plain page = plains.get(path);
        if (page != null) {
            Map<String, List<String>> form = new LinkedHashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            readFields(exchange, form, parts);
            // a page the app's WebView opens may carry the sealed json (token, person) in its address
            JsonObject json = sealedJson(form);
            Call call = new Call(json != null, json, form, parts);
            call.user = json == null ? null : store.userOf(call.token());
            System.out.println("[stand-in backend] " + exchange.getRequestMethod() + " " + path);
            String text = page.page.render(call);
            send(exchange, 200, page.type, text.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Route route = routes.get(path);
        for (Map.Entry<String, Stored> stored : storedFiles.entrySet()) {
            if (route == null && path.startsWith(stored.getKey())) {
                byte[] bytes = stored.getValue().read(path.substring(stored.getKey().length()));
                System.out.println("[stand-in backend] GET " + path + (bytes == null ? " -> 404" : " -> stored file"));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? "text/plain; charset=utf-8" : "image/jpeg",
                        bytes == null ? ("no such file: " + path).getBytes(StandardCharsets.UTF_8) : bytes);
                return;
            }
        }
        if (route == null && path.startsWith(FILES) && !path.contains("..")) {
            sendFile(exchange, files.resolve(path.substring(FILES.length())));
            return;
        }
        if (route == null && patches != null && path.startsWith(PATCHES) && !path.contains("..")) {
            sendFile(exchange, patches.resolve(path.substring(PATCHES.length())));
            return;
        }
        if (route == null) {
            System.out.println("[stand-in backend] " + exchange.getRequestMethod() + " " + path + " -> 404");
            send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean newApi = path.startsWith(NEW_BASE);
        Map<String, List<String>> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        readFields(exchange, form, files);

        Answer answer;
        JsonObject json = newApi ? sealedJson(form) : null;
        if (newApi && json == null) {
            answer = Answer.code(Answer.ERROR, "请求数据无法解析");
        } else {
            Call call = new Call(newApi, json, form, files);
            answer = answer(route, call);
        }
        System.out.println("[stand-in backend] " + exchange.getRequestMethod() + " " + path + " -> " + answer.result());
        String text = answer.body().toString();
        if (newApi) {
            send(exchange, 200, "text/plain; charset=utf-8", Aes.encryptStr(text).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The request object in the AES-encrypted form field json, or null when absent or unreadable. */
    private static JsonObject sealedJson(Map<String, List<String>> form) {
        List<String> sealed = form.get("json");
        String plain = sealed == null || sealed.isEmpty() ? null : Aes.decryptStr(sealed.get(0));
        JsonElement parsed = null;
        try {
            parsed = plain == null ? null : JsonParser.parseString(plain);
        } catch (RuntimeException e) {
            parsed = null;
        }
        return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
    }

    private Answer answer(Route route, Call call) {
        if (route.needsLogin) {
            call.user = store.userOf(call.token());
            if (call.user == null) {
                return Answer.code(Answer.LOGIN_AGAIN, "登录已失效，请重新登录");
            }
        }
        try {
            return route.handler.handle(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Answer.code(Answer.ERROR, "服务器异常");
        }
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such file: " + file.getFileName()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        System.out.println("[stand-in backend] GET " + exchange.getRequestURI().getPath() + " -> file");
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query fields, then url-encoded or multipart body fields (files kept apart). */
    private static void readFields(HttpExchange exchange, Map<String, List<String>> form, Map<String, byte[]> files)
            throws IOException {
        parseEncoded(exchange.getRequestURI().getRawQuery(), form);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            parseMultipart(body, boundary, form, files);
        } else if (type != null && type.startsWith("text/xml")) {
            // an outside API's XML request (WeChat Pay) is kept whole under "xml"
            form.computeIfAbsent("xml", k -> new ArrayList<>()).add(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            parseEncoded(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    private static void parseEncoded(String text, Map<String, List<String>> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> form,
                                       Map<String, byte[]> files) {
        // ISO-8859-1 maps bytes to chars one to one, so part contents keep their bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerValue(headers, "filename") != null) {
                files.put(files.containsKey(name) ? name + "#" + files.size() : name, bytes);
            } else {
                form.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = "; " + key + "=\"";
        int start = headers.indexOf(marker);
        if (start < 0) {
            return null;
        }
        start += marker.length();
        return headers.substring(start, headers.indexOf('"', start));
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
}
