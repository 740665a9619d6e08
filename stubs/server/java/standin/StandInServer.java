/*
 * Stand-in for the app's HTTP server, for tests and tries. The real server can't be had;
 * this one answers the same paths from a small seed (seed.json) plus in-memory state.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;

public final class StandInServer {

    static final class Account {
        String phone, email, password, name, img, isValidate, money;
        boolean withdraw;
        double today;
        int shares, success;
    }

    static final class Notice { String title, isshow, url; }

    static final class Offer { String logo, title, intro, img, url; }

    static final class Version { String version, description; }

    static final class Seed {
        List<Account> accounts;
        Notice notice;
        List<String> rules;
        String incomeUrl;
        List<Offer> recommend;
        Version version;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] FIGURE_TITLES = {"今日收入", "分享次数", "成功推荐"};
    private static final String[] FIGURE_URLS = {"page/today", "page/shares", "page/success"};

    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final List<Account> accounts;
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> loginCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, Map<String, String>> lastSent = new HashMap<>();
    private volatile String newestVersion;
    private volatile String newestDescription;
    private HttpServer server;
    private ExecutorService executor;

    private StandInServer(Seed seed) {
        this.seed = seed;
        this.accounts = new ArrayList<>(seed.accounts);
        this.newestVersion = seed.version.version;
        this.newestDescription = seed.version.description;
    }

    public static StandInServer start(int port) throws IOException {
        Seed seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on classpath");
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            seed = GSON.fromJson(r, Seed.class);
        }
        StandInServer s = new StandInServer(seed);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "standin-http");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String smsCode(String userName) {
        Map<String, String> last = lastSent.get(userName);
        if (last != null && last.containsKey(userName)) return last.get(userName);
        String code = loginCodes.get(userName);
        return code != null ? code : resetCodes.get(userName);
    }

    public void publish(String version, String description) {
        newestVersion = version;
        newestDescription = description;
    }

    public synchronized void showNotice(boolean shown) {
        seed.notice.isshow = shown ? "1" : "0";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(System.getProperty("standin.port", "8080"));
        StandInServer s = start(port);
        System.out.println("Stand-in server at " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = params(ex);
            String base = "http://" + host(ex) + "/";
            Account me = tokens.get(token(ex));
            switch (path) {
                case "login/sendSMS" -> json(ex, sendSms(p.get("userName"), loginCodes, false));
                case "login/getPwdSendSMS" -> json(ex, sendSms(p.get("userName"), resetCodes, true));
                case "login/comLogin" -> json(ex, comLogin(p));
                case "login/phoneLogin" -> json(ex, phoneLogin(p));
                case "login/getPwd" -> json(ex, getPwd(p));
                case "user/operLogOut" -> json(ex, logOut(token(ex), me));
                case "first/getMember" -> json(ex, member(me, base));
                case "first/getAmountNew" -> json(ex, amount(me, base));
                case "version/update" -> json(ex, version(base));
                case "download/union.apk" -> send(ex, 200, "application/vnd.android.package-archive", apkFor(newestVersion));
                default -> {
                    if (path.startsWith("page/") && path.length() > 5) page(ex, path.substring(5));
                    else send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    // ---- login ----

    private synchronized JsonObject sendSms(String phone, Map<String, String> codes, boolean mustExist) {
        if (phone == null || !phone.matches("\\d{11}")) return one(400, "手机号格式不正确", null);
        if (mustExist && find(phone) == null) return one(400, "该手机号未注册", null);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        lastSent.put(phone, codes);
        System.out.println("SMS code for " + phone + ": " + code);
        return one(200, "验证码已发送", null);
    }

    private synchronized boolean useCode(Map<String, String> codes, String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private JsonObject comLogin(Map<String, String> p) {
        Account a;
        synchronized (this) {
            a = find(p.get("userName"));
            if (a == null || a.password == null || !a.password.equals(p.get("password")))
                return one(400, "用户名或密码错误", null);
        }
        return loggedIn(a);
    }

    private JsonObject phoneLogin(Map<String, String> p) {
        String phone = p.get("userName");
        Account a;
        synchronized (this) {
            if (!useCode(loginCodes, phone, p.get("SMSCode"))) return one(400, "验证码错误", null);
            a = find(phone);
            if (a == null) {
                a = new Account();
                a.phone = phone;
                a.name = "用户" + phone.substring(phone.length() - 4);
                a.isValidate = "0";
                a.money = "0";
                accounts.add(a);
            }
        }
        return loggedIn(a);
    }

    private JsonObject loggedIn(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        tokens.put(token, a);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        synchronized (this) { d.addProperty("isValidate", a.isValidate); }
        return one(200, "登录成功", d);
    }

    private synchronized JsonObject getPwd(Map<String, String> p) {
        String phone = p.get("userName");
        Account a = phone == null ? null : find(phone);
        if (a == null) return one(400, "该手机号未注册", null);
        String pwd = p.get("password");
        if (pwd == null || pwd.isEmpty()) return one(400, "请输入新密码", null);
        if (!useCode(resetCodes, phone, p.get("SMSCode"))) return one(400, "验证码错误", null);
        a.password = pwd;
        return one(200, "密码重置成功", null);
    }

    private JsonObject logOut(String token, Account me) {
        if (me == null) return one(401, "未登录", null);
        tokens.remove(token);
        return one(200, "已退出登录", null);
    }

    private Account find(String userName) {
        if (userName == null || userName.isEmpty()) return null;
        for (Account a : accounts)
            if (userName.equals(a.phone) || userName.equals(a.email)) return a;
        return null;
    }

    // ---- home page ----

    private synchronized JsonObject member(Account me, String base) {
        JsonArray rows = new JsonArray();
        if (me != null) {
            rows.add(row(me.name, me.img == null ? "" : base + me.img, "", "", me.isValidate));
            rows.add(row("提现账户", "", me.withdraw ? "已添加" : "未添加", base + "page/withdraw", me.isValidate));
            rows.add(row("实名认证", "", "2".equals(me.isValidate) ? "已实名" : "未实名", base + "page/validate", me.isValidate));
        }
        return one(200, me == null ? "未登录" : "成功", rows);
    }

    private static JsonObject row(String title, String img, String intro, String url, String isValidate) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("img", img);
        o.addProperty("intro", intro);
        o.addProperty("url", url);
        o.addProperty("isValidate", isValidate);
        return o;
    }

    private synchronized JsonObject amount(Account me, String base) {
        JsonObject d = new JsonObject();
        d.addProperty("isLogin", me == null ? 0 : 1);
        JsonObject tax = new JsonObject();
        tax.addProperty("title", seed.notice.title);
        tax.addProperty("isshow", seed.notice.isshow);
        tax.addProperty("url", base + seed.notice.url);
        d.add("taxRemind", tax);
        JsonObject income = new JsonObject();
        income.addProperty("money", me == null ? "0" : me.money);
        income.add("rules", GSON.toJsonTree(seed.rules));
        income.addProperty("url", base + seed.incomeUrl);
        d.add("income", income);
        Number[] counts = me == null ? new Number[]{0, 0, 0} : new Number[]{me.today % 1 == 0 ? (Number) (long) me.today : me.today, me.shares, me.success};
        JsonArray list = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("title", FIGURE_TITLES[i]);
            o.addProperty("count", counts[i]);
            o.addProperty("url", base + FIGURE_URLS[i]);
            list.add(o);
        }
        d.add("list", list);
        JsonArray rec = new JsonArray();
        for (Offer f : seed.recommend) {
            JsonObject o = GSON.toJsonTree(f).getAsJsonObject();
            o.addProperty("url", base + f.url);
            rec.add(o);
        }
        d.add("recommend", rec);
        return one(200, "成功", d);
    }

    // ---- version, download, pages ----

    private JsonObject version(String base) {
        String v = newestVersion;
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("version", v);
        o.addProperty("updateVersion", v);
        o.addProperty("description", newestDescription);
        o.addProperty("downloadUrl", base + "download/union.apk");
        o.addProperty("fileSize", String.valueOf(apkFor(v).length));
        JsonArray rows = new JsonArray();
        rows.add(o);
        return one(200, "成功", rows);
    }

    private static byte[] apkFor(String version) {
        return ("stand-in package " + version).getBytes(StandardCharsets.UTF_8);
    }

    private static void page(HttpExchange ex, String name) throws IOException {
        String n = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<html><head><title>" + n + "</title></head><body>" + n + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing ----

    private static JsonObject one(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isBlank() ? "127.0.0.1:" + server.getAddress().getPort() : h.trim();
    }

    private static String token(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) return "";
        for (String part : cookie.split(";")) {
            String s = part.trim();
            if (s.startsWith("token=")) return s.substring(6);
        }
        return "";
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
