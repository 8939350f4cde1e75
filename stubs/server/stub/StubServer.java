// Stand-in for the app's servers (the version check, the sign-in, blog and account calls, the
// membership and payment pages, and the media host), on the JDK's HttpServer. The app's fixed
// URLs reach it through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT):
// it routes on the request path whatever the host. It keeps its state in memory while it runs.
// Sign-in is a plain stand-in: a new mobile number registers with its first password. Billing
// always answers "not paid" and the payment page takes no payment.
//
// Run: java stubs/server/stub/StubServer.java [port] [media folder] [released version codes,...]
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class StubServer {
    /** The signing keys of the app's calls, by path. */
    static final Map<String, String> KEYS = Map.of(
            "/login.php", "YOUR_LOGIN_SIGN_KEY", "/blog.php", "YOUR_BLOG_SIGN_KEY",
            "/pubblog.php", "YOUR_PUBLISH_SIGN_KEY", "/upblog.php", "YOUR_UP_SIGN_KEY",
            "/delblog.php", "YOUR_DELETE_SIGN_KEY", "/delmember.php", "YOUR_MEMBER_SIGN_KEY",
            "/paymember.php", "SIGN_KEY_PLACEHOLDER_B", "/payen.php", "SIGN_KEY_PLACEHOLDER_A");

    static class Post {
        int id;
        int type;
        String mobile;
        String content;
        String time;
        Set<String> voters = new HashSet<>();
    }

    private final HttpServer server;
    private final Path media;
    private final Set<String> released;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private int nextPostId = 1;

    public StubServer(int port, Path media, Set<String> released) throws IOException {
        this.media = media.toAbsolutePath().normalize();
        this.released = released;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        Path media = Paths.get(args.length > 1 ? args[1] : "stubs/media");
        Set<String> released = new HashSet<>(Arrays.asList((args.length > 2 ? args[2] : "23").split(",")));
        new StubServer(port, media, released).start();
        System.out.println("stub server on 127.0.0.1:" + port + ", media from " + media.toAbsolutePath());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> p = params(ex);
            if (path.endsWith(".php") && KEYS.containsKey(path) && !signed(path, p)) {
                json(ex, "0", "签名错误", null);
                return;
            }
            switch (path) {
                case "/versionmy.php":
                    boolean ok = released.contains(p.getOrDefault("vcode", ""));
                    send(ex, 200, "application/json", "{\"online\":\"" + (ok ? "onlineok" : "offline")
                            + "\",\"approve\":\"" + (ok ? "1" : "0") + "\"}");
                    return;
                case "/login.php":
                    login(ex, p);
                    return;
                case "/blog.php":
                    list(ex, p);
                    return;
                case "/pubblog.php":
                    if (!loggedIn(ex, p)) return;
                    Post post = new Post();
                    post.id = nextPostId++;
                    post.type = Integer.parseInt(p.get("type"));
                    post.mobile = p.get("mobile");
                    post.content = p.get("content");
                    post.time = p.get("time");
                    posts.add(0, post);
                    json(ex, "1", "发布成功", null);
                    return;
                case "/upblog.php":
                    if (!loggedIn(ex, p)) return;
                    Post voted = find(p.get("content_id"));
                    if (voted == null) json(ex, "0", "内容不存在", null);
                    else if (!voted.voters.add(p.get("mobile"))) json(ex, "0", "已随喜", null);
                    else json(ex, "1", "随喜成功", null);
                    return;
                case "/delblog.php":
                    if (!loggedIn(ex, p)) return;
                    Post own = find(p.get("content_id"));
                    if (own == null || !own.mobile.equals(p.get("mobile"))) {
                        json(ex, "0", "只能删除自己发布的内容", null);
                    } else {
                        posts.remove(own);
                        json(ex, "1", "删除成功", null);
                    }
                    return;
                case "/delmember.php":
                    if (!loggedIn(ex, p)) return;
                    String mobile = p.get("mobile");
                    passwords.remove(mobile);
                    tokens.remove(mobile);
                    posts.removeIf(x -> x.mobile.equals(mobile));
                    json(ex, "1", "账户已注销", null);
                    return;
                case "/paymember.php":
                    if (!tokens.containsValue(p.get("token"))) json(ex, "101", "请先登录", null);
                    else json(ex, "100", "未开通会员", null);
                    return;
                case "/payen.php":
                    send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>"
                            + "<h3>会员开通</h3><p>在线支付暂未开放，本页不收取任何费用。</p></body></html>");
                    return;
                default:
                    file(ex, path);
            }
        } catch (RuntimeException e) {
            json(ex, "0", "参数错误", null);
        }
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        String mobile = p.get("mobile"), password = p.get("password");
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            json(ex, "0", "请输入手机号和密码", null);
            return;
        }
        String known = passwords.putIfAbsent(mobile, password);
        if (known != null && !known.equals(password)) {
            json(ex, "0", "密码错误", null);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(mobile, token);
        json(ex, "1", "登录成功", "\"token\":\"" + token + "\"");
    }

    private void list(HttpExchange ex, Map<String, String> p) throws IOException {
        boolean mine = "4".equals(p.get("from"));
        if (mine && !loggedIn(ex, p)) return;
        int type = Integer.parseInt(p.get("type"));
        StringBuilder data = new StringBuilder("\"data\":[");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (Post post : posts) {
            if (post.type != type || (mine && !post.mobile.equals(p.get("mobile")))) continue;
            if (data.charAt(data.length() - 1) != '[') data.append(',');
            data.append("{\"content\":").append(quote(post.content))
                    .append(",\"name\":").append(quote(mask(post.mobile)))
                    .append(",\"time\":").append(quote(format.format(new Date(Long.parseLong(post.time) * 1000))))
                    .append(",\"content_id\":\"").append(post.id)
                    .append("\",\"up\":\"").append(post.voters.size()).append("\"}");
        }
        json(ex, "1", "ok", data.append(']').toString());
    }

    private boolean loggedIn(HttpExchange ex, Map<String, String> p) throws IOException {
        String token = tokens.get(p.get("mobile"));
        if (token == null || !token.equals(p.get("token"))) {
            json(ex, "0", "请重新登录", null);
            return false;
        }
        return true;
    }

    private Post find(String id) {
        for (Post post : posts) {
            if (String.valueOf(post.id).equals(id)) return post;
        }
        return null;
    }

    /** The fields each call signs, as the app signs them (ToolsUtil.sign). */
    private static boolean signed(String path, Map<String, String> p) {
        List<String> fields;
        String given = p.get("keycode");
        switch (path) {
            case "/paymember.php":
            case "/payen.php":
                fields = List.of("time", "version", "type", "from");
                given = p.get("sign");
                break;
            case "/delmember.php":
                fields = List.of("time", "mobile");
                break;
            case "/blog.php":
            case "/delblog.php":
                fields = "3".equals(p.get("from")) ? List.of("time", "version", "format")
                        : List.of("time", "version", "format", "mobile");
                break;
            default:
                fields = List.of("time", "version", "format", "mobile");
        }
        Map<String, String> signedFields = new TreeMap<>();
        for (String f : fields) {
            if (p.get(f) == null) return false;
            signedFields.put(f, p.get(f));
        }
        return sign(signedFields, KEYS.get(path)).equals(given);
    }

    static String sign(Map<String, String> sorted, String key) {
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        sb.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Path file = media.resolve(path.substring(1)).normalize();
        if (!file.startsWith(media) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        byte[] body = Files.readAllBytes(file);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static String mask(String mobile) {
        return mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void json(HttpExchange ex, String status, String msg, String extra) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", "{\"status\":\"" + status + "\",\"msg\":" + quote(msg)
                + (extra == null ? "" : "," + extra) + "}");
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
