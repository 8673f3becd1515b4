// Stand-in for the app's REST server (the real one can't be had): a small in-memory HTTP server
// on 127.0.0.1 for tests and the start example. The app reaches it through its own setting
// (Environment.host, preference HOST = start()'s URL). It answers every path the app's Retrofit
// interfaces name, in the shape of the type the interface reads (an empty value of that type when
// nothing was written), keeps what writes send per path and answers it on reads, and records every
// request it receives. Accounts, tokens, picture/SMS codes and WeChat sessions are written out for
// the login endpoints; errors are NetError JSON ({"errorCode","message"}) with a 4xx status.
// WeChat: the authorization code stands for the WeChat user (the real server asks WeChat for it).
// One-tap login: the carrier token is resolved through carrierNumber(), standing in for the carrier.
// It also stands in for the upload storage (the Qiniu SDK's form upload, files under its put
// threshold): users/get_upload_token issues tokens in the storage's format, and a multipart POST to
// the root (token, key, file) is refused for a token not issued here and else kept under its key.
// The app reaches it through its UPLOAD_HOST setting (Environment.uploadHost = uploadHost()).
package com.brarato.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class Backend {

    /** The header the app sends its token in (HeaderInterceptor). */
    public static final String TOKEN_HEADER = "XXX-BRARATO-TOKEN";
    private static final String API_PREFIX = "/api/v1/";

    /** One request as the server received it; path is relative to the API root, query undecoded. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final String token;

        Request(String method, String path, String query, String body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        /** The body read as JSON (form bodies as an object of their fields). */
        public JsonObject json() {
            JsonElement e = parseBody(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A query parameter (decoded), or null. */
        public String param(String name) {
            return parseForm(query).get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final class Account {
        int id;
        String mobile;
        String userName;
        int companyId;
        String companyName;
        int employeeId;
    }

    private static final class Endpoint {
        final String method;
        final Pattern path;
        final Type type;

        Endpoint(String method, Pattern path, Type type) {
            this.method = method;
            this.path = path;
            this.type = type;
        }
    }

    /** Paths that sign in: they answer whatever token the app still sends. */
    private static final Set<String> SIGN_IN_PATHS = Set.of("sys/multi/userLogin", "sys/code-image",
            "sys/verify-send-code-uniqueId", "sys/verify_code", "sys/reset_password");

    private static HttpServer server;
    private static String baseUrl;
    private static List<Endpoint> endpoints;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final List<Request> requests = new CopyOnWriteArrayList<>();
    private static final Map<String, JsonElement> store = new LinkedHashMap<>();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, String> passwords = new LinkedHashMap<>();   // mobile -> password
    private static final Map<String, Account> tokens = new LinkedHashMap<>();     // token -> account
    private static final Set<String> revoked = new HashSet<>();
    private static final Map<String, String> picCodes = new LinkedHashMap<>();    // uniqueId -> code
    private static final Map<String, String> smsCodes = new LinkedHashMap<>();    // mobile -> code
    private static final Set<String> verified = new HashSet<>();                 // mobiles whose SMS code was checked
    private static final Map<String, String> carrier = new LinkedHashMap<>();     // one-tap token -> mobile
    private static final Map<String, String> wxBound = new LinkedHashMap<>();     // WeChat user -> mobile
    private static final Map<String, String> wxSessions = new LinkedHashMap<>();  // session -> WeChat user
    private static final Set<String> uploadTokens = new HashSet<>();
    private static final Map<String, byte[]> uploads = new LinkedHashMap<>();    // key -> bytes
    private static int nextId = 1;

    private Backend() {
    }

    /** Starts the server once (later calls return the same URL): "http://127.0.0.1:PORT/api/v1/". */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try {
            endpoints = scanEndpoints();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://" + uploadHost() + API_PREFIX;
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host the server answers on, uploads included ("127.0.0.1:PORT"), once started. */
    public static String uploadHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Forgets every request, write, account, token and code. */
    public static synchronized void reset() {
        requests.clear();
        store.clear();
        accounts.clear();
        passwords.clear();
        tokens.clear();
        revoked.clear();
        picCodes.clear();
        smsCodes.clear();
        verified.clear();
        carrier.clear();
        wxBound.clear();
        wxSessions.clear();
        uploadTokens.clear();
        uploads.clear();
        nextId = 1;
    }

    // ---- what a test or the start example sets up, as the server's own data would be ----

    /** An employee account of a company (one mobile may work in several); returns its user id. */
    public static synchronized int addAccount(String mobile, String password, String userName, String companyName) {
        Account a = new Account();
        a.id = nextId++;
        a.mobile = mobile;
        a.userName = userName;
        a.companyName = companyName;
        a.companyId = 0;
        for (Account o : accounts) if (o.companyName.equals(companyName)) a.companyId = o.companyId;
        if (a.companyId == 0) a.companyId = 1000 + a.id;
        a.employeeId = 5000 + a.id;
        accounts.add(a);
        if (password != null) passwords.put(mobile, password);
        return a.id;
    }

    /** Issues a token for the first account of a mobile, as a finished login would have. */
    public static synchronized String signIn(String mobile) {
        Account a = account(mobile);
        if (a == null) throw new IllegalArgumentException("no account for " + mobile);
        return issue(a);
    }

    /** Makes a token invalid: later requests carrying it are answered 401. */
    public static synchronized void expireToken(String token) {
        revoked.add(token);
    }

    /** The mobile number the carrier reports for a one-tap token. */
    public static synchronized void carrierNumber(String oneTapToken, String mobile) {
        carrier.put(oneTapToken, mobile);
    }

    /** The last SMS code sent to a mobile (what the phone would receive), or null. */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The code drawn in a picture code, or null. */
    public static synchronized String picCode(String uniqueId) {
        return picCodes.get(uniqueId);
    }

    /** The code of the last picture code handed out, or null. */
    public static synchronized String lastPicCode() {
        String code = null;
        for (String c : picCodes.values()) code = c;
        return code;
    }

    /** Stores JSON at a path, as a write to it would. */
    public static synchronized void put(String path, String json) {
        store.put(trim(path), JsonParser.parseString(json));
    }

    /** What is stored at a path, or null. */
    public static synchronized JsonElement get(String path) {
        return store.get(trim(path));
    }

    /** The bytes an upload stored under a key, or null. */
    public static synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    public static List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request with this method and path (path relative to the API root), or null. */
    public static Request lastRequest(String method, String path) {
        Request found = null;
        for (Request r : requests) if (r.method.equals(method) && r.path.equals(trim(path))) found = r;
        return found;
    }

    // ---- the server ----

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        if (method.equals("POST") && raw.equals("/")) {
            formUpload(ex);
            return;
        }
        int i = raw.indexOf("v1/");
        String path = trim(URLDecoder.decode(i >= 0 ? raw.substring(i + 3) : raw, "UTF-8"));
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        Request req = new Request(method, path, query, body, token == null ? "" : token);
        requests.add(req);
        int status = 200;
        String out;
        try {
            synchronized (Backend.class) {
                out = answer(req);
            }
        } catch (Refusal r) {
            status = r.status;
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", r.code);
            err.addProperty("message", r.getMessage());
            out = err.toString();
        } catch (RuntimeException e) {
            status = 500;
            out = "";
        }
        send(ex, status, out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The storage's form upload: keeps the file under its key when the token was issued here. */
    private static void formUpload(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
        byte[] token = parts.get("token");
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        JsonObject out = new JsonObject();
        int status = 200;
        synchronized (Backend.class) {
            if (token == null || !uploadTokens.contains(new String(token, StandardCharsets.UTF_8))) {
                status = 401;
                out.addProperty("error", "bad token");
            } else if (key == null || parts.get("file") == null) {
                status = 400;
                out.addProperty("error", "key or file missing");
            } else {
                uploads.put(key, parts.get("file"));
                out.addProperty("key", key);
            }
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        send(ex, status, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] delimiter = ("\r\n--" + contentType.substring(b + 9).split(";")[0].replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        Pattern name = Pattern.compile("(?:^|[; ])name=\"([^\"]*)\"");
        for (int at = indexOf(data, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length + 2;
            next = indexOf(data, delimiter, start);
            int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (next < 0 || head < 0 || head > next) break;
            java.util.regex.Matcher m = name.matcher(new String(data, start, head - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), java.util.Arrays.copyOfRange(data, head + 4, next));
        }
        return parts;
    }

    private static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static String answer(Request r) {
        boolean signIn = SIGN_IN_PATHS.contains(r.path) || r.path.startsWith("commons/pms-user/") || r.path.startsWith("sys/wxbind/");
        if (!signIn && !r.token.isEmpty() && revoked.contains(r.token)) {
            throw new Refusal(401, "TOKEN_INVALID", "登录状态已过期，请重新登录！");
        }
        Type type = typeOf(r.method, r.path);
        JsonObject in = r.json();
        switch (r.method + " " + r.path) {
            case "POST sys/multi/userLogin":
                return login(in).toString();
            case "POST sys/multi/switchLogin": {
                Account by = sessionAccount(r);
                for (Account a : accounts) {
                    if (a.mobile.equals(by.mobile) && a.companyId == in.get("companyId").getAsInt()) return user(a, issue(a)).toString();
                }
                throw new Refusal(400, "NO_ACCOUNT", "该公司下没有您的账号");
            }
            case "POST sys/refresh_token": {
                Account a = sessionAccount(r);
                JsonObject o = new JsonObject();
                o.addProperty("access_token", issue(a));
                o.addProperty("expires_in", 7200);
                return o.toString();
            }
            case "GET users/curr-user": {
                JsonObject o = user(sessionAccount(r), r.token);
                overlay(o, store.get(r.path));
                return fill(o, type).toString();
            }
            case "POST sys/logout":
                revoked.add(r.token);
                return "{}";
            case "GET sys/code-image": {
                String uniqueId = UUID.randomUUID().toString();
                String code = digits(4);
                picCodes.put(uniqueId, code);
                JsonObject o = new JsonObject();
                o.addProperty("imgBase64Str", Base64.getEncoder().encodeToString(CodePicture.png(code)));
                o.addProperty("uniqueId", uniqueId);
                return o.toString();
            }
            case "GET sys/verify-send-code-uniqueId": {
                String code = picCodes.remove(String.valueOf(r.param("uniqueId")));
                if (code == null || !code.equalsIgnoreCase(String.valueOf(r.param("code")))) {
                    throw new Refusal(400, "PIC_CODE_ERROR", "图形验证码错误");
                }
                smsCodes.put(r.param("mobile"), digits(6));
                return "{}";
            }
            case "GET sys/verify_code": {
                String mobile = r.param("mobile");
                checkSms(mobile, r.param("code"));
                verified.add(mobile);
                JsonObject o = new JsonObject();
                o.addProperty("status", 1);
                o.addProperty("exist", account(mobile) == null ? 0 : 1);
                o.addProperty("userType", 1);
                return o.toString();
            }
            case "POST sys/reset_password": {
                String mobile = string(in, "mobile");
                if (!verified.remove(mobile)) throw new Refusal(400, "CODE_UNCHECKED", "请先验证短信验证码");
                Account a = account(mobile);
                if (a == null) throw new Refusal(400, "NOT_REGISTERED", "该手机号未注册");
                passwords.put(mobile, string(in, "password"));
                return user(a, null).toString();
            }
            case "GET users/get_upload_token": {
                sessionAccount(r);
                if (store.containsKey(r.path)) return store.get(r.path).toString();
                String bucket = r.param("bucket") == null ? "brarato" : r.param("bucket");
                String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                Base64.Encoder url = Base64.getUrlEncoder();
                String token = "stand-in:" + url.encodeToString(digits(20).getBytes(StandardCharsets.UTF_8)) + ":"
                        + url.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                uploadTokens.add(token);
                JsonObject o = new JsonObject();
                o.addProperty("uptoken", token);
                return o.toString();
            }
            case "POST companyConfig/unLockScreen": {
                sessionAccount(r);
                JsonElement lock = path(store.get("users/curr-user"), "lockScreenConfigVO", "unlockPassword");
                JsonObject o = new JsonObject();
                o.addProperty("data", lock != null && lock.getAsString().equals(string(in, "unlockPassword")));
                return o.toString();
            }
            default:
                break;
        }
        if (r.path.startsWith("sys/wxbind/")) {
            String wxUser = r.path.substring("sys/wxbind/".length());
            JsonObject o = new JsonObject();
            o.addProperty("bind", wxBound.containsKey(wxUser));
            o.addProperty("session", newSession(wxUser));
            return o.toString();
        }
        if (r.path.startsWith("commons/pms-user/")) {
            String token = r.path.substring("commons/pms-user/".length());
            Account a = tokens.get(token);
            if (a == null || revoked.contains(token)) throw new Refusal(401, "TOKEN_INVALID", "登录状态已过期，请重新登录！");
            return user(a, issue(a)).toString();
        }
        return generic(r, type);
    }

    /** Writes keep their body at the path; reads answer what is kept there, or an empty value. */
    private static String generic(Request r, Type type) {
        switch (r.method) {
            case "GET": {
                JsonElement kept = store.get(r.path);
                if (kept == null) kept = children(r.path);
                if (kept == null) return emptyAnswer(type);
                return fill(kept, type).toString();
            }
            case "DELETE":
                store.remove(r.path);
                return emptyAnswer(type);
            default: {
                if (r.body.startsWith("--")) {
                    // a file upload (multipart) is no value to keep: answer what the path holds
                    JsonElement kept = store.get(r.path);
                    return kept == null ? emptyAnswer(type) : fill(kept, type).toString();
                }
                JsonElement body = parseBody(r.body);
                store.put(r.path, body);
                return fill(body, type).toString();
            }
        }
    }

    /** An empty value of the answer type; "{}" where the type reads no JSON (ResponseBody, Unit). */
    private static String emptyAnswer(Type type) {
        JsonElement e = empty(type, 0);
        return e == null ? "{}" : e.toString();
    }

    /** Items written under path/<x> make the list at path. */
    private static JsonElement children(String path) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(path + "/") && k.indexOf('/', path.length() + 1) < 0) list.add(e.getValue());
        }
        return list.size() == 0 ? null : list;
    }

    // ---- login ----

    private static JsonObject login(JsonObject in) {
        int type = in.has("type") ? in.get("type").getAsInt() : 0;
        String mobile = string(in, "mobile");
        if (in.has("session")) {
            // WeChat account not bound yet: bind it to the phone proved by the SMS code
            String wxUser = wxSessions.remove(string(in, "session"));
            if (wxUser == null) throw new Refusal(400, "SESSION_INVALID", "微信授权已失效，请重新登录");
            checkSms(mobile, string(in, "code"));
            wxBound.put(wxUser, mobile);
            return userFor(mobile);
        }
        switch (type) {
            case 1: {
                String password = passwords.get(mobile);
                if (account(mobile) == null || password == null || !password.equals(string(in, "password"))) {
                    throw new Refusal(400, "PASSWORD_ERROR", "账号或密码错误");
                }
                return userFor(mobile);
            }
            case 2:
                checkSms(mobile, string(in, "code"));
                return userFor(mobile);
            case 3: {
                String wxUser = string(in, "code");
                if (wxUser.isEmpty()) throw new Refusal(400, "WX_CODE_ERROR", "微信授权失败");
                String bound = wxBound.get(wxUser);
                if (bound != null) return userFor(bound);
                JsonObject o = new JsonObject();
                o.addProperty("id", -1);
                o.addProperty("session", newSession(wxUser));
                return o;
            }
            case 4: {
                String number = carrier.get(string(in, "accessToken"));
                if (number == null) throw new Refusal(400, "ONE_TAP_ERROR", "本机号码认证失败，请使用验证码登录");
                return userFor(number);
            }
            default:
                throw new Refusal(400, "TYPE_ERROR", "不支持的登录方式");
        }
    }

    /** The user of a mobile's first account, or (no account) a not-registered user: activityFlag 1000. */
    private static JsonObject userFor(String mobile) {
        Account a = account(mobile);
        if (a != null) return user(a, issue(a));
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        o.addProperty("mobilePhone", mobile);
        o.addProperty("activityFlag", 1000);
        o.addProperty("access_token", issue(null));
        o.add("employeeList", new JsonArray());
        return o;
    }

    private static JsonObject user(Account a, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        if (token != null) o.addProperty("access_token", token);
        o.addProperty("mobilePhone", a.mobile);
        o.addProperty("userName", a.userName);
        o.addProperty("companyId", a.companyId);
        o.addProperty("employeeId", a.employeeId);
        o.addProperty("activityFlag", 1);
        o.addProperty("superflag", 0);
        JsonArray list = new JsonArray();
        for (Account e : accounts) {
            if (!e.mobile.equals(a.mobile)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("companyId", e.companyId);
            item.addProperty("employeeId", e.employeeId);
            item.addProperty("flatName", e.companyName);
            item.addProperty("activityFlag", 1);
            list.add(item);
        }
        o.add("employeeList", list);
        return o;
    }

    private static Account account(String mobile) {
        for (Account a : accounts) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    private static Account sessionAccount(Request r) {
        Account a = tokens.get(r.token);
        if (a == null) throw new Refusal(401, "TOKEN_INVALID", "登录状态已过期，请重新登录！");
        return a;
    }

    private static String issue(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    private static String newSession(String wxUser) {
        String session = UUID.randomUUID().toString();
        wxSessions.put(session, wxUser);
        return session;
    }

    private static void checkSms(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new Refusal(400, "CODE_ERROR", "验证码错误");
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    // ---- shapes: the types the app's Retrofit interfaces read ----

    private static Type typeOf(String method, String path) {
        for (Endpoint e : endpoints) if (e.method.equals(method) && e.path.matcher(path).matches()) return e.type;
        return null;
    }

    /** Finds the Retrofit interfaces among the app's classes and what each path answers. */
    private static List<Endpoint> scanEndpoints() {
        List<Endpoint> list = new ArrayList<>();
        try {
            java.net.URL self = Backend.class.getClassLoader().getResource("com/brarato/backend/Backend.class");
            if (self == null || !"file".equals(self.getProtocol())) return list;
            File root = new File(self.toURI()).getParentFile().getParentFile().getParentFile().getParentFile();
            List<File> files = new ArrayList<>();
            collect(root, files);
            byte[] marker = "retrofit2/http/".getBytes(StandardCharsets.UTF_8);
            for (File f : files) {
                if (!contains(Files.readAllBytes(f.toPath()), marker)) continue;
                String rel = root.toPath().relativize(f.toPath()).toString();
                String name = rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.');
                Class<?> c;
                try {
                    c = Class.forName(name, false, Backend.class.getClassLoader());
                    if (!c.isInterface()) continue;
                    for (Method m : c.getDeclaredMethods()) addEndpoint(list, m);
                } catch (Throwable ignored) {
                    // a class whose dependencies are not in the build
                }
            }
        } catch (Exception ignored) {
            // classes packed in a jar: every path answers by the generic store alone
        }
        return list;
    }

    private static void addEndpoint(List<Endpoint> list, Method m) {
        for (Annotation an : m.getAnnotations()) {
            String verb = an.annotationType().getSimpleName();
            if (!an.annotationType().getName().startsWith("retrofit2.http.")) continue;
            if (!Set.of("GET", "POST", "PUT", "DELETE", "PATCH").contains(verb)) continue;
            String value;
            try {
                value = (String) an.annotationType().getMethod("value").invoke(an);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            if (value.isEmpty() || value.startsWith("http")) continue;
            String regex = Pattern.quote(trim(value)).replaceAll("\\{[^}]*}", "\\\\E[^/]+\\\\Q");
            list.add(new Endpoint(verb, Pattern.compile(regex), answerType(m)));
        }
    }

    /** The body type: a suspend function's continuation argument, else unwrapped from Call/Observable/... */
    private static Type answerType(Method m) {
        Type[] params = m.getGenericParameterTypes();
        if (params.length > 0 && params[params.length - 1] instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) params[params.length - 1];
            if (((Class<?>) p.getRawType()).getName().equals("kotlin.coroutines.Continuation")) {
                return unwrap(p.getActualTypeArguments()[0]);
            }
        }
        Type t = m.getGenericReturnType();
        while (t instanceof ParameterizedType) {
            String n = ((Class<?>) ((ParameterizedType) t).getRawType()).getName();
            if (!(n.startsWith("retrofit2.") || n.startsWith("io.reactivex.") || n.startsWith("rx."))) break;
            t = unwrap(((ParameterizedType) t).getActualTypeArguments()[0]);
        }
        return t;
    }

    private static Type unwrap(Type t) {
        if (t instanceof WildcardType) {
            WildcardType w = (WildcardType) t;
            return w.getLowerBounds().length > 0 ? w.getLowerBounds()[0] : w.getUpperBounds()[0];
        }
        return t;
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        if (t instanceof GenericArrayType) return Object[].class;
        return null;
    }

    /** An empty value of a type: "" / 0 / false / [] / {} with the object's fields filled the same way. */
    private static JsonElement empty(Type t, int depth) {
        t = unwrap(t);
        Class<?> c = raw(t);
        if (c == null || c == Object.class) return new JsonObject();
        if (c == String.class || c == Character.class || c == char.class) return new JsonPrimitive("");
        if (c == Boolean.class || c == boolean.class) return new JsonPrimitive(false);
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) return new JsonPrimitive(0);
        if (c.isArray() || Collection.class.isAssignableFrom(c)) return new JsonArray();
        if (Map.class.isAssignableFrom(c) || c.getName().startsWith("com.google.gson.")) return new JsonObject();
        String n = c.getName();
        if (c.isEnum() || n.startsWith("okhttp3.") || n.equals("kotlin.Unit") || n.equals("java.lang.Void")) return null;
        JsonObject o = new JsonObject();
        if (depth > 3) return o;
        for (Class<?> k = c; k != null && k.getName().startsWith("com.brarato"); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                SerializedName sn = f.getAnnotation(SerializedName.class);
                String key = sn != null ? sn.value() : f.getName();
                if (o.has(key)) continue;
                JsonElement v = empty(resolve(f.getGenericType(), k, t), depth + 1);
                if (v != null) o.add(key, v);
            }
        }
        return o;
    }

    /** A field's type with the owner's type variables replaced by the arguments the answer type gives. */
    private static Type resolve(Type field, Class<?> owner, Type whole) {
        if (field instanceof TypeVariable && whole instanceof ParameterizedType && raw(whole) == owner) {
            TypeVariable<?>[] vars = owner.getTypeParameters();
            for (int i = 0; i < vars.length; i++) {
                if (vars[i].getName().equals(((TypeVariable<?>) field).getName())) {
                    return ((ParameterizedType) whole).getActualTypeArguments()[i];
                }
            }
        }
        return field;
    }

    /** What was kept, in the answer type's shape: one object asked as a list becomes a list of it;
     *  an object gets the fields it lacks as empty values. */
    private static JsonElement fill(JsonElement kept, Type type) {
        if (type == null) return kept;
        JsonElement shape = empty(type, 0);
        if (shape == null) return kept;
        if (shape.isJsonArray() && kept.isJsonObject()) {
            JsonArray a = new JsonArray();
            a.add(kept);
            return a;
        }
        if (shape.isJsonObject() && kept.isJsonObject()) {
            overlay(shape.getAsJsonObject(), kept);
            return shape;
        }
        return kept;
    }

    private static void overlay(JsonObject base, JsonElement top) {
        if (top == null || !top.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : top.getAsJsonObject().entrySet()) {
            JsonElement old = base.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                overlay(old.getAsJsonObject(), e.getValue());
            } else {
                base.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    // ---- small helpers ----

    private static JsonElement parseBody(String body) {
        String b = body == null ? "" : body.trim();
        if (b.isEmpty()) return new JsonObject();
        if (b.startsWith("{") || b.startsWith("[")) {
            try {
                return JsonParser.parseString(b);
            } catch (RuntimeException ignored) {
                return new JsonPrimitive(b);
            }
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : parseForm(b).entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement path(JsonElement e, String... keys) {
        for (String k : keys) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(k);
        }
        return e == null || e instanceof JsonNull ? null : e;
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().endsWith(".class")) out.add(f);
        }
    }

    private static boolean contains(byte[] data, byte[] marker) {
        return indexOf(data, marker, 0) >= 0;
    }

    private static int indexOf(byte[] data, byte[] marker, int from) {
        outer:
        for (int i = from; i + marker.length <= data.length; i++) {
            for (int j = 0; j < marker.length; j++) if (data[i + j] != marker[j]) continue outer;
            return i;
        }
        return -1;
    }
}
