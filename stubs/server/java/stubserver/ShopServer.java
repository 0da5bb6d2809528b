/*
 * Stand-in for the shop server (HttpRequest.netPath): serves the app's paths on 127.0.0.1 from the
 * in-memory Store, plus the placeholder images, the APK file the seed points at and a plain help page.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {

    /** Paths answered without a login; every other path answers 400 (403 for lists) to a guest. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "user/loginSms.htm", "user/login.htm", "user/wxAuth.htm", "user/wxBangPhone.htm", "user/isLogin.htm",
            "user/loginOut.htm", "redpacket/redpacketType.htm", "redpacket/shareRedpacketDetail.htm", "ads/get.htm",
            "limit/time/snatch/goods/list.htm", "goods/category/tab/list.htm", "goods/category/goods/list.htm",
            "goods/act/tab/goods/list.htm", "goods/detail.htm", "goods/recommend/list.htm",
            "goodsCheck/available/query.htm", "address/getDistrict.htm", "address/getAddressArea.htm",
            "app/version/check.htm"));
    private static final Set<String> LISTS = new HashSet<>(Arrays.asList(
            "redpacket/getList.htm", "redpacket/userRedpacketLog.htm", "address/getAddressList.htm",
            "order/queryStatus.htm"));
    private static final String COOKIE = "SESSIONID";
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String baseUrl;
    private final Store store;
    private final Map<String, Function<Store.Call, Store.Reply>> routes = new HashMap<>();

    private ShopServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        routes.put("user/loginSms.htm", store::sendSms);
        routes.put("user/login.htm", store::login);
        routes.put("user/wxAuth.htm", store::wxLogin);
        routes.put("user/wxBangPhone.htm", store::wxBindPhone);
        routes.put("user/isLogin.htm", store::isLogin);
        routes.put("user/loginOut.htm", store::logout);
        routes.put("redpacket/userAccount.htm", store::account);
        routes.put("redpacket/unaccalimedRedpackt.htm", store::unclaimed);
        routes.put("redpacket/checkRedpacket.htm", store::checkPacket);
        routes.put("redpacket/sendRedpacket.htm", store::sendPacket);
        routes.put("limitRedpacket/open.htm", store::openTimedPacket);
        routes.put("redpacket/checkShareRedpacket.htm", store::checkShare);
        routes.put("redpacket/getList.htm", store::welfareList);
        routes.put("redpacket/receiveRedpacket.htm", store::receivePacket);
        routes.put("redpacket/redpacketType.htm", store::packetTypes);
        routes.put("redpacket/userRedpacketLog.htm", store::packetLog);
        routes.put("redpacket/shareRedpacketDetail.htm", store::shareDetail);
        routes.put("ads/get.htm", store::ads);
        routes.put("limit/time/snatch/goods/list.htm", store::flashSales);
        routes.put("goods/category/tab/list.htm", store::categoryTabs);
        routes.put("goods/category/goods/list.htm", store::categoryGoods);
        routes.put("goods/act/tab/goods/list.htm", store::tabGoods);
        routes.put("goods/detail.htm", store::detail);
        routes.put("goods/recommend/list.htm", store::recommend);
        routes.put("goodsCheck/available/query.htm", store::checkAvailable);
        routes.put("address/getAddressList.htm", store::addressList);
        routes.put("address/getAddressById.htm", store::addressById);
        routes.put("address/saveAddress.htm", store::saveAddress);
        routes.put("address/setDefault.htm", store::setDefault);
        routes.put("address/delAddress.htm", store::deleteAddress);
        routes.put("address/getLastAddress.htm", store::lastAddress);
        routes.put("address/getDistrict.htm", store::regions);
        routes.put("address/getAddressArea.htm", store::regions);
        routes.put("address/getFreight.htm", store::freight);
        routes.put("address/getLogisticsMsg.htm", store::logistics);
        routes.put("order/create.htm", store::createOrder);
        routes.put("wx/dopay.htm", store::doPay);
        routes.put("order/query.htm", store::orderDetail);
        routes.put("order/queryList.htm", store::orderList);
        routes.put("order/queryStatus.htm", store::orderCounts);
        routes.put("order/cancel.htm", store::cancelOrder);
        routes.put("order/receive.htm", store::receiveOrder);
        routes.put("app/version/check.htm", store::version);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ShopServer start() {
        try {
            ShopServer s = new ShopServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println("Shop server stand-in at " + start().baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.matches("(img|app|page)/[\\w.-]+\\.(png|apk|html)")) {
                byte[] file = Store.resource(path);
                String type = path.endsWith(".png") ? "image/png"
                        : path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/vnd.android.package-archive";
                send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
                return;
            }
            String sid = cookie(ex);
            if (!store.hasSession(sid)) {
                sid = store.newSession();
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
            }
            Function<Store.Call, Store.Reply> route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Store.Call call = new Store.Call(sid, store.sessionUser(sid), params(ex));
            Store.Reply reply = OPEN.contains(path) || call.user != null ? route.apply(call)
                    : new Store.Reply(LISTS.contains(path) ? 403 : 400, "请先登录", null);
            String json = gson.toJson(Store.obj("code", reply.code, "message", reply.message, "data", reply.data));
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The query's and the body's fields: url-encoded or multipart (file parts are skipped), UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        byte[] body = Store.read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find() || part.substring(0, split).contains("filename=")) {
                    continue;
                }
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            decode(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
