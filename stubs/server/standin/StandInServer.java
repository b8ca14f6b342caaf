/*
 * Serves the app's HTTP and HTTPS calls from two MockWebServer instances on loopback, both
 * dispatching to this object. start() builds it once, resets it and points the JVM's proxy and
 * trust-store properties at it, so it must run before the app opens a connection. listen() makes a
 * throwaway CA, signs one certificate naming each host in its list, and writes the CA into a
 * temporary PKCS12 file used as the trust store. dispatch() turns proxy CONNECT requests into TLS
 * upgrades, records each request by path, applies the down and broken switches, then routes by
 * path to handlers that build JSON answers. Accounts, gold and generated files live in in-memory
 * maps shared by the handlers and the test-facing methods under this object's lock; files made by
 * the image and link handlers are served back from /files/ by id, and reset() clears the maps and
 * rereads data.json.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the servers the app calls, on loopback, for runs and tests: the app's backend
 * (api.example, api.imagefix.example, msc.example: config, WeChat sign-in, user info and gold,
 * price list, order creation that stays unpaid, account deletion, the image endpoints) and the
 * three watermark services (v2.alapi.cn, api.huosz.com, admin.meiwzj.com). Its data (config,
 * prices) is data.json beside it. The app's URLs stay as they are: the JVM's proxy settings send
 * every http(s) request here, and the trust store holds this server's own CA. Answers are computed
 * from the request; the image processing itself is a plain stand-in that returns the upload.
 */
public class StandInServer extends Dispatcher {
    private static StandInServer instance;

    private final MockWebServer https = new MockWebServer();
    private final MockWebServer http = new MockWebServer();
    private final Gson gson = new Gson();
    private JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> down = new HashSet<>();
    private final Set<String> broken = new HashSet<>();
    private final Map<String, RecordedRequest> received = new HashMap<>();
    private File trustFile;
    private int orders;

    /**
     * Starts the server once (per class loader: Robolectric may load it more than once) and points
     * the JVM's proxy and trust store at it.
     */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
            instance.listen();
        }
        instance.reset();
        System.setProperty("javax.net.ssl.trustStore", instance.trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", instance.https.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(instance.https.getPort()));
        System.setProperty("http.proxyHost", instance.http.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(instance.http.getPort()));
        return instance;
    }

    private void listen() throws Exception {
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate.Builder cert = new HeldCertificate.Builder().signedBy(ca);
        for (String host : new String[]{"api.example", "api.imagefix.example", "msc.example",
                "v2.alapi.cn", "api.huosz.com", "admin.meiwzj.com"}) {
            cert.addSubjectAlternativeName(host);
        }
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(cert.build()).build();
        https.useHttps(server.sslSocketFactory(), true);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(this);
        http.setDispatcher(this);
        https.start();
        http.start();

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", ca.certificate());
        trustFile = File.createTempFile("standin", ".p12");
        trustFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "standin".toCharArray());
        }
    }

    /** Back to data.json, no accounts, no files, every service up. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        files.clear();
        down.clear();
        broken.clear();
        received.clear();
    }

    /** The config the backend hands out; a test may change a value. */
    public synchronized JsonObject config() {
        return data.getAsJsonObject("config");
    }

    /** The account with that id, or null. */
    public synchronized JsonObject user(String uId) {
        return users.get(uId);
    }

    /** An account as WeChat sign-in makes it, with that much gold. */
    public synchronized JsonObject addUser(String code, int gold) {
        JsonObject user = login(code).getAsJsonObject("data");
        user.addProperty("gold", gold);
        return user;
    }

    /** Makes the service at that path fail, as a service that is down: the connection drops. */
    public synchronized void down(String path) {
        down.add(path);
    }

    /** Makes the service at that path answer as a broken gateway does: 502 with an empty body. */
    public synchronized void broken(String path) {
        broken.add(path);
    }

    /** The last request that reached that path, or null. */
    public synchronized RecordedRequest received(String path) {
        return received.get(path);
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.get(target.startsWith("http") ? target : "https://standin" + target);
        String path = url.encodedPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        received.put(path, request);
        if (down.contains(path)) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        if (broken.contains(path)) {
            return new MockResponse().setResponseCode(502);
        }
        String body = request.getBody().clone().readUtf8();
        if (path.startsWith("/files/")) {
            byte[] file = files.get(name);
            return file == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setBody(new Buffer().write(file));
        }
        if (path.startsWith("/basic-api/btz.api.baidu.ai.") || path.startsWith("/basic-api/btz.api.aliyun.oss.")) {
            return json(image(request, name));
        }
        switch (path) {
            case "/basic-api/btz.api.app.config.get":
                JsonArray entries = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : config().entrySet()) {
                    JsonObject zhong = new JsonObject();
                    zhong.addProperty("Key", entry.getKey());
                    zhong.add("Value", entry.getValue());
                    entries.add(zhong);
                }
                JsonObject out = new JsonObject();
                out.addProperty("Code", 200);
                out.addProperty("IsSuccess", true);
                out.addProperty("Timestamp", System.currentTimeMillis());
                out.add("Data", entries);
                return json(out);
            case "/basic-api/btz.api.wechat.login":
                return json(login(url.queryParameter("code")));
            case "/basic-api/btz.api.app.user.get":
                return json(answer(users.get(field(body, "uId"))));
            case "/basic-api/btz.api.app.user.gold.add":
                JsonObject user = users.get(field(body, "uId"));
                if (user != null) {
                    addGold(user, config().get("OnceWatchVideoGold").getAsInt());
                }
                return json(answer(user));
            case "/basic-api/btz.api.app.vip.price.byappid.get":
                return json(answer(data.get("prices")));
            case "/basic-api/btz.api.wechat.order.create":
                return json(order(field(body, "appId"), field(body, "sourceId"), users.get(field(body, "uId"))));
            case "/basic-api/app.api.wechat.user.delete":
                return json(answer(users.remove(field(body, "uId")) == null ? null : new JsonObject()));
            case "/api/video/url":
                return json(alapi(request.getHeader("token"), form(body, "url")));
            case "/jiexi":
                return json(huosz(form(body, "url")));
            case "/media":
                return json(meiwzj(form(body, "url")));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private JsonObject login(String code) {
        if (code == null || code.isEmpty()) {
            return answer(null);
        }
        String uId = "wx" + md5(code).substring(0, 12);
        JsonObject user = users.get(uId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uId", uId);
            user.addProperty("nickName", "微信用户" + uId.substring(uId.length() - 4));
            user.addProperty("gold", config().get("UserRegisterDonateGold").getAsInt());
            users.put(uId, user);
        }
        return answer(user);
    }

    /** Charges the endpoint's price (its config key is the endpoint's name) and serves the upload. */
    private JsonObject image(RecordedRequest request, String endpoint) {
        JsonObject user = users.get(request.getHeader("uId"));
        byte[] picture = filePart(request);
        JsonElement price = config().get(endpoint);
        int gold = price == null ? 0 : price.getAsInt();
        if (user == null || picture == null) {
            return failure("请先登录并上传图片");
        }
        if (user.get("gold").getAsInt() < gold) {
            return failure("金币不足");
        }
        addGold(user, -gold);
        String id = md5(endpoint + files.size()) + ".png";
        files.put(id, picture);
        String address = "https://api.imagefix.example/files/" + id;
        if (endpoint.startsWith("btz.api.aliyun.")) {
            JsonObject inner = new JsonObject();
            inner.addProperty("imageURL", address);
            JsonObject data = new JsonObject();
            data.add("data", inner);
            return answer(data);
        }
        JsonObject answer = answer(new JsonObject());
        answer.addProperty("data", address);
        return answer;
    }

    private JsonObject order(String appId, String sourceId, JsonObject user) {
        JsonObject price = null;
        for (JsonElement element : data.getAsJsonArray("prices")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(sourceId)) {
                price = element.getAsJsonObject();
            }
        }
        if (user == null || price == null) {
            return failure("下单失败");
        }
        JsonObject order = new JsonObject();
        order.addProperty("appid", appId);
        order.addProperty("partnerid", "standin");
        order.addProperty("prepayid", "wx" + (++orders) + "_" + user.get("uId").getAsString() + "_" + sourceId);
        order.addProperty("noncestr", md5(String.valueOf(System.nanoTime())).substring(0, 16));
        order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("package", "Sign=WXPay");
        order.addProperty("sign", md5(order.toString()));
        return answer(order);
    }

    private JsonObject alapi(String token, String link) {
        JsonObject answer = new JsonObject();
        if (!config().get("shuiyin_token").getAsString().equals(token) || !isLink(link)) {
            answer.addProperty("code", 400);
            return answer;
        }
        answer.addProperty("code", 200);
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        data.addProperty("video_url", video("v2.alapi.cn", link));
        data.addProperty("cover_url", cover("v2.alapi.cn", link));
        answer.add("data", data);
        return answer;
    }

    private JsonObject huosz(String link) {
        JsonObject answer = new JsonObject();
        if (!isLink(link)) {
            answer.addProperty("code", 101);
            return answer;
        }
        answer.addProperty("code", 100);
        JsonObject data = new JsonObject();
        data.addProperty("voideurl", video("api.huosz.com", link));
        data.addProperty("photo", cover("api.huosz.com", link));
        data.add("pics", new JsonArray());
        answer.add("data", data);
        return answer;
    }

    private JsonObject meiwzj(String link) {
        JsonObject answer = new JsonObject();
        if (!isLink(link)) {
            answer.addProperty("msg", "不支持的链接");
            return answer;
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", video("admin.meiwzj.com", link));
        data.addProperty("img", cover("admin.meiwzj.com", link));
        answer.add("data", data);
        return answer;
    }

    /** The video without watermark of a link: bytes made from the link, served by this server. */
    private String video(String host, String link) {
        String id = md5(host + link) + ".mp4";
        StringBuilder video = new StringBuilder();
        while (video.length() < 64 * 1024) {
            video.append("stand-in video of ").append(link).append('\n');
        }
        files.put(id, video.toString().getBytes(StandardCharsets.UTF_8));
        return "https://" + host + "/files/" + id;
    }

    private String cover(String host, String link) {
        String id = md5(host + link) + ".txt";
        files.put(id, ("cover of " + link).getBytes(StandardCharsets.UTF_8));
        return "https://" + host + "/files/" + id;
    }

    private static boolean isLink(String link) {
        return link != null && (link.startsWith("http://") || link.startsWith("https://"));
    }

    private static void addGold(JsonObject user, int gold) {
        user.addProperty("gold", user.get("gold").getAsInt() + gold);
    }

    private static JsonObject answer(JsonElement data) {
        if (data == null) {
            return failure("请求失败");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", true);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", false);
        answer.addProperty("message", message);
        return answer;
    }

    private MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    private static String field(String json, String name) {
        JsonElement value = json.isEmpty() ? null : JsonParser.parseString(json).getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String form(String body, String name) {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                try {
                    return URLDecoder.decode(parts[1], "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The bytes of the multipart part named File. */
    private static byte[] filePart(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        ByteString delimiter = ByteString.encodeUtf8("\r\n--" + type.substring(type.indexOf("boundary=") + 9));
        ByteString body = new Buffer().writeUtf8("\r\n").write(request.getBody().clone().readByteString()).readByteString();
        int start = body.indexOf(delimiter);
        while (start >= 0) {
            int end = body.indexOf(delimiter, start + delimiter.size());
            if (end < 0) {
                return null;
            }
            ByteString part = body.substring(start + delimiter.size(), end);
            int headersEnd = part.indexOf(ByteString.encodeUtf8("\r\n\r\n"));
            if (headersEnd >= 0 && part.substring(0, headersEnd).utf8().contains("name=\"File\"")) {
                return part.substring(headersEnd + 4).toByteArray();
            }
            start = end;
        }
        return null;
    }

    private static String md5(String text) {
        try {
            return ByteString.of(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).hex();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
