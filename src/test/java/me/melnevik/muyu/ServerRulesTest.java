package me.melnevik.muyu;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import me.melnevik.muyu.utils.ToolsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.StubServer;

/** The rules the server stand-in keeps, as the app's calls meet them: signatures, tokens, ownership. */
public class ServerRulesTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = new StubServer(0, Paths.get("stubs/media"), Set.of("23")).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String post(String path, Map<String, String> form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A call signed over time, version, format and mobile, as the app signs it. */
    private Map<String, String> signed(String mobile, String key) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("time", ToolsUtil.getTime());
        form.put("version", "1");
        form.put("format", "android");
        form.put("mobile", mobile);
        form.put("keycode", ToolsUtil.sign(new TreeMap<>(form), key));
        return form;
    }

    private String login(String mobile) throws IOException {
        Map<String, String> form = signed(mobile, "YOUR_LOGIN_SIGN_KEY");
        form.put("password", "pw");
        String answer = post("/login.php", form);
        return answer.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void onlyReleasedVersionsAreOnline() throws IOException {
        assertEquals("{\"online\":\"onlineok\",\"approve\":\"1\"}", post("/versionmy.php", Map.of("vcode", "23")));
        assertEquals("{\"online\":\"offline\",\"approve\":\"0\"}", post("/versionmy.php", Map.of("vcode", "hua10023")));
    }

    @Test
    public void aWrongSignatureIsRefused() throws IOException {
        Map<String, String> form = signed("13900000000", "ANOTHER_KEY");
        form.put("password", "pw");
        assertEquals("{\"status\":\"0\",\"msg\":\"签名错误\"}", post("/login.php", form));
    }

    @Test
    public void onlyTheAuthorDeletesAPost() throws IOException {
        String author = login("13900000001");
        Map<String, String> publish = signed("13900000001", "YOUR_PUBLISH_SIGN_KEY");
        publish.put("token", author);
        publish.put("type", "1");
        publish.put("content", "5b+P5oKU");
        assertTrue(post("/pubblog.php", publish).contains("\"status\":\"1\""));

        String other = login("13900000002");
        Map<String, String> delete = signed("13900000002", "YOUR_DELETE_SIGN_KEY");
        delete.put("token", other);
        delete.put("content_id", "1");
        assertTrue(post("/delblog.php", delete).contains("只能删除自己发布的内容"));

        delete.put("token", "forged");
        assertTrue(post("/delblog.php", delete).contains("请重新登录"));

        Map<String, String> list = new LinkedHashMap<>();
        list.put("time", "1");
        list.put("version", "1");
        list.put("format", "android");
        list.put("keycode", ToolsUtil.sign(new TreeMap<>(list), "YOUR_BLOG_SIGN_KEY"));
        list.put("from", "3");
        list.put("type", "1");
        assertTrue(post("/blog.php", list).contains("\"content_id\":\"1\""));
    }

    @Test
    public void membershipIsNeverPaid() throws IOException {
        String token = login("13900000003");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("time", "5");
        form.put("version", "3");
        form.put("type", "3");
        form.put("from", "android");
        form.put("sign", ToolsUtil.sign(new TreeMap<>(form), "SIGN_KEY_PLACEHOLDER_B"));
        form.put("token", token);
        assertEquals("{\"status\":\"100\",\"msg\":\"未开通会员\"}", post("/paymember.php", form));
    }
}
