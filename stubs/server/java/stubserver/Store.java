/*
 * Stand-in for the shop server (HttpRequest.netPath): the in-memory store behind ShopServer. It is
 * seeded from data/seed.json and computes every answer from its data and the request.
 * Money is in fen, times are epoch milliseconds.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    static final long HOUR = 3_600_000L;
    /** An unpaid order is cancelled this long after it was created. */
    static final long PAY_WINDOW = 15 * 60_000L;
    /** A shipped order counts as received this long after shipping. */
    static final long RECEIVE_WINDOW = 10 * 24 * HOUR;
    static final long CODE_LIFE = 5 * 60_000L;
    static final int INCOME = 1, EXPENSE = 2, FROZEN = 3;

    /** One answer: the envelope's code, message and data. */
    public static final class Reply {
        public final int code;
        public final String message;
        public final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** One request: its session id, the user logged in on that session (or null), its parameters. */
    static final class Call {
        final String sid;
        final String user;
        final Map<String, String> p;

        Call(String sid, String user, Map<String, String> p) {
            this.sid = sid;
            this.user = user;
            this.p = p;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    // ---- seed shapes (read by Gson from seed.json) ----
    static class Seed {
        List<Tab> tabs;
        List<Category> categories;
        List<Goods> goods;
        List<Flash> flashSales;
        List<Service> services;
        Map<String, List<Map<String, String>>> ads;
        List<PacketType> redpacketTypes;
        List<Packet> tasks;
        List<Packet> welfare;
        Packet timedPacket;
        Packet luckyPacket;
        String freeOrderType;
        String rebateType;
        String avatar;
        List<Region> regions;
        List<String> undeliverable;
        Version version;
        Map<String, String> wxPay;
    }

    static class Tab {
        String name, simpleName;
    }

    static class Category {
        String id, name, img;
        List<Category> children = new ArrayList<>();
    }

    static class Goods {
        String spuId, name, subName, cat1, cat2, dealer, shop, actTabName = "", detailText = "";
        List<String> imgs, detailImgs = new ArrayList<>(), tabs = new ArrayList<>();
        int maxRedpacket, rebate, limit, saleStatus = 1, saleTerm = 1, freight, sold;
        int beginOffsetHours = -720;
        List<Spec> specs = new ArrayList<>();
        List<Sku> skus;
        transient long beginTime;
    }

    static class Service {
        String promiseName, promiseSubName;
        int promiseSimpleType;
    }

    static class Spec {
        String name;
        List<String> val;
    }

    static class Sku {
        String skuId;
        List<String> vals = new ArrayList<>();
        int stock, price;
    }

    static class Flash {
        int offsetHours;
        List<String> spuIds;
    }

    static class PacketType {
        String id, name;
        int level = 1;
    }

    static class Packet {
        String type;
        int money, amount, hours;
        boolean onFirstPay;
    }

    static class Region {
        String id, name;
        List<Region> children = new ArrayList<>();
        transient String parentId;
        transient int level;
    }

    static class Version {
        String version, file, change_log;
        int force_update;
    }

    // ---- live data ----
    static class User {
        String id, phone, unionId, nickName = "", avatarUrl;
    }

    static class Address {
        String id, user, consignee, phone, provinceId, cityId, townshipId, townId = "", detail;
        boolean isDefault;
    }

    static class Order {
        String no, user, spuId, skuId, skuSpecs, consignee, phone, area, company, logisticsNo, shareId;
        int amount, price, freight, red, pay, rebate, status, isfirst, newcomer;
        long created;
        Long paid, shipped, refunded;
        List<Map<String, Object>> timeline = new ArrayList<>();
    }

    static class Log {
        String user, type, typeName, remark, reason = "", orderNo;
        int money, kind;
        long time;
    }

    static class Share {
        String id, user;
        int money, amount;
        long time;
        List<Map<String, Object>> receives = new ArrayList<>();
    }

    static class Welfare {
        String id, user, type;
        int money;
        Long received;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String base;
    private final Seed seed;
    private final Map<String, Region> regions = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> seedAds = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Log> logs = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Welfare> welfare = new ArrayList<>();
    private int seq = 100;
    private long clockShift;

    Store(String base) {
        this.base = base;
        String text = new String(resource("seed.json"), StandardCharsets.UTF_8).replace("{base}", base);
        seed = gson.fromJson(text, Seed.class);
        long now = now();
        for (Goods g : seed.goods) {
            g.beginTime = now + g.beginOffsetHours * HOUR;
        }
        indexRegions(seed.regions, "0", 1);
    }

    private void indexRegions(List<Region> list, String parentId, int level) {
        for (Region r : list) {
            r.parentId = parentId;
            r.level = level;
            regions.put(r.id, r);
            indexRegions(r.children, r.id, level + 1);
        }
    }

    /** A file of data/ (on the class path under stubserver/), or null. */
    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + name)) {
            return in == null ? null : read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- test-facing ----

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** The phone of the user logged in on this session, or null. */
    public synchronized String sessionPhone(String sid) {
        String id = sessionUser(sid);
        return id == null ? null : user(id).phone;
    }

    /** Moves the store's clock (what it answers as now and its hours of sale) by millis. */
    public synchronized void shiftClock(long millis) {
        clockShift += millis;
    }

    /** Keeps only the flash-sale sessions of the seed that start these hours from the current one. */
    public synchronized void keepFlashSales(int... offsetHours) {
        seed.flashSales.removeIf(f -> Arrays.stream(offsetHours).noneMatch(h -> h == f.offsetHours));
    }

    /** The ad slot answers only the first count of the seed's ads: fewer, or all of them again. */
    public synchronized void showAds(String name, int count) {
        List<Map<String, String>> all = seedAds.computeIfAbsent(name, n -> seed.ads.get(n));
        seed.ads.put(name, all.subList(0, count));
    }

    /** Adds copies of a seed goods under new spu and sku ids, listed like it; returns their spu ids. */
    public synchronized List<String> copyGoods(String spuId, int copies) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < copies; i++) {
            Goods g = gson.fromJson(gson.toJson(goods(spuId)), Goods.class);
            g.spuId = String.valueOf(++seq);
            g.name = g.name + " " + (i + 2);
            g.beginTime = goods(spuId).beginTime;
            for (int k = 0; k < g.skus.size(); k++) {
                g.skus.get(k).skuId = g.spuId + k;
            }
            seed.goods.add(g);
            ids.add(g.spuId);
        }
        return ids;
    }

    /** The red-packet balance of the user with this phone, in fen, as the account shows it. */
    public synchronized int balance(String phone) {
        User u = userBy(x -> phone.equals(x.phone));
        return sum(u.id, INCOME) + sum(u.id, EXPENSE) + sum(u.id, FROZEN);
    }

    /** The number of the newest order, or null. */
    public synchronized String lastOrderNo() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).no;
    }

    /** The addresses of the user with this phone, oldest first: "consignee phone area detail[ 默认]". */
    public synchronized List<String> addressesOf(String phone) {
        User u = userBy(x -> phone.equals(x.phone));
        return u == null ? new ArrayList<>() : addresses(u.id).stream()
                .map(a -> a.consignee + " " + a.phone + " " + area(a) + " " + a.detail + (a.isDefault ? " 默认" : ""))
                .collect(Collectors.toList());
    }

    /** The available red-packet money (fen) of the user with this phone. */
    public synchronized int availableRedpacket(String phone) {
        return available(userBy(u -> phone.equals(u.phone)).id);
    }

    /** Marks an unpaid order paid (status 1) and credits what the pay-success screen shows. */
    public synchronized void markPaid(String orderNo) {
        Order o = requireOrder(orderNo, 0);
        long now = now();
        boolean first = orders.stream().noneMatch(x -> x.user.equals(o.user) && x.paid != null);
        o.status = 1;
        o.paid = now;
        o.isfirst = first ? 1 : 0;
        o.newcomer = goods(o.spuId).tabs.contains("newcomer") ? 1 : 0;
        if (first) {
            Packet firstPay = seed.tasks.stream().filter(t -> t.onFirstPay).findFirst().orElse(null);
            if (firstPay != null) {
                log(o.user, firstPay.type, INCOME, firstPay.money, "首单支付奖励", o.no);
            }
            if (o.newcomer == 1) {
                log(o.user, seed.freeOrderType, INCOME, o.pay, "新人专享商品免单", o.no);
            }
        }
        if (o.rebate > 0) {
            log(o.user, seed.rebateType, FROZEN, o.rebate, "订单" + o.no + "购物返利", o.no).reason = "确认收货后解冻";
        }
        Share s = new Share();
        s.id = "S" + (++seq);
        s.user = o.user;
        s.money = seed.luckyPacket.money;
        s.amount = seed.luckyPacket.amount;
        s.time = now;
        shares.add(s);
        o.shareId = s.id;
    }

    /** Ships a paid order (status 2) with a logistics company, number and timeline. */
    public synchronized void markShipped(String orderNo) {
        Order o = requireOrder(orderNo, 1);
        long now = now();
        o.status = 2;
        o.shipped = now;
        o.company = "顺丰速运";
        o.logisticsNo = "SF" + (1_000_000_000L + random.nextInt(900_000_000));
        o.timeline.add(track(now, "快件运输中，正发往" + o.area));
        o.timeline.add(track(now - HOUR, "快件已从【广州转运中心】发出"));
        o.timeline.add(track(now - 2 * HOUR, "【广州】顺丰速运已揽收"));
    }

    /** Takes a received order (status 3) into after-sale handling (status 4), as customer service would. */
    public synchronized void markAfterSale(String orderNo) {
        requireOrder(orderNo, 3).status = 4;
    }

    /** Ends an order's after-sale (status 4) with a full refund (status 5); the red-packet deduction returns. */
    public synchronized void markRefunded(String orderNo) {
        Order o = requireOrder(orderNo, 4);
        o.status = 5;
        o.refunded = now();
        if (o.red > 0) {
            log(o.user, "", INCOME, o.red, "订单" + o.no + "退款", o.no).typeName = "售后退款";
        }
    }

    private static Map<String, Object> track(long time, String status) {
        return obj("status", status, "time", date(time));
    }

    private Order requireOrder(String orderNo, int status) {
        expireUnpaid();
        Order o = orders.stream().filter(x -> x.no.equals(orderNo)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no order " + orderNo));
        if (o.status != status) {
            throw new IllegalStateException("order " + orderNo + " has status " + o.status);
        }
        return o;
    }

    // ---- sessions ----

    synchronized String newSession() {
        String sid = hex(16);
        sessions.put(sid, "");
        return sid;
    }

    synchronized boolean hasSession(String sid) {
        return sid != null && sessions.containsKey(sid);
    }

    synchronized String sessionUser(String sid) {
        String user = sessions.get(sid);
        return user == null || user.isEmpty() ? null : user;
    }

    // ---- users ----

    synchronized Reply sendSms(Call c) {
        String phone = c.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(1001, "请输入正确的手机号");
        }
        if ("BANG_PHONE_SMS".equals(c.get("sendType"))) {
            User owner = userBy(u -> phone.equals(u.phone));
            if (owner != null && owner.unionId != null && !owner.unionId.equals(c.get("unionId"))) {
                return ok(obj("sendType", 1, "msg", "该手机号已绑定其他微信"));
            }
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now())});
        // The code only goes to standard output here and no text message is sent, whereas a real
        // shop server has to deliver it by SMS for a user to read it.
        System.out.println("[SMS gateway] to " + phone + ": 验证码 " + code + "，5分钟内有效");
        return ok(obj("sendType", 0, "msg", "验证码已发送"));
    }

    /** Null when the code matches (and uses it up), else the reason. */
    private String checkCode(String phone, String code) {
        if (!phone.matches("1\\d{10}")) {
            return "请输入正确的手机号";
        }
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)) {
            return "验证码错误";
        }
        if (now() - Long.parseLong(sent[1]) > CODE_LIFE) {
            return "验证码已过期";
        }
        smsCodes.remove(phone);
        return null;
    }

    synchronized Reply login(Call c) {
        String phone = c.get("phone");
        String why = checkCode(phone, c.get("code"));
        if (why != null) {
            return fail(1001, why);
        }
        User u = userBy(x -> phone.equals(x.phone));
        boolean isNew = u == null;
        if (isNew) {
            u = register(phone);
        }
        sessions.put(c.sid, u.id);
        return ok(obj("cachekey", u.id, "isNew", isNew ? "1" : "0"));
    }

    synchronized Reply wxLogin(Call c) {
        String unionId = c.get("unionId");
        User u = unionId.isEmpty() ? null : userBy(x -> unionId.equals(x.unionId));
        if (u == null) {
            return ok(obj("hasPhone", 1));
        }
        sessions.put(c.sid, u.id);
        return ok(obj("hasPhone", 0, "cachekey", u.id));
    }

    synchronized Reply wxBindPhone(Call c) {
        String phone = c.get("phone");
        String unionId = c.get("unionId");
        if (unionId.isEmpty()) {
            return fail(1001, "微信授权信息缺失");
        }
        String why = checkCode(phone, c.get("code"));
        if (why != null) {
            return fail(1001, why);
        }
        User u = userBy(x -> phone.equals(x.phone));
        if (u != null && u.unionId != null && !u.unionId.equals(unionId)) {
            return fail(1001, "该手机号已绑定其他微信");
        }
        if (userBy(x -> unionId.equals(x.unionId) && !phone.equals(x.phone)) != null) {
            return fail(1001, "该微信已绑定其他手机号");
        }
        boolean isNew = u == null;
        if (isNew) {
            u = register(phone);
        }
        u.unionId = unionId;
        u.nickName = c.get("nickName");
        if (!c.get("avatarUrl").isEmpty()) {
            u.avatarUrl = c.get("avatarUrl");
        }
        sessions.put(c.sid, u.id);
        return ok(obj("cachekey", u.id, "isNew", isNew ? "1" : "0"));
    }

    private User register(String phone) {
        User u = new User();
        u.id = String.valueOf(10000 + users.size() + 1);
        u.phone = phone;
        u.avatarUrl = seed.avatar;
        users.add(u);
        for (Packet p : seed.welfare) {
            Welfare w = new Welfare();
            w.id = "W" + (++seq);
            w.user = u.id;
            w.type = p.type;
            w.money = p.money;
            welfare.add(w);
        }
        return u;
    }

    synchronized Reply isLogin(Call c) {
        return ok(obj("isLogin", c.user == null ? "0" : "1"));
    }

    synchronized Reply logout(Call c) {
        sessions.put(c.sid, "");
        return new Reply(200, "已退出登录", null);
    }

    private User user(String id) {
        return userBy(u -> u.id.equals(id));
    }

    private User userBy(Predicate<User> test) {
        return users.stream().filter(test).findFirst().orElse(null);
    }

    // ---- red packets ----

    private int sum(String user, int kind) {
        return logs.stream().filter(l -> l.user.equals(user) && l.kind == kind).mapToInt(l -> l.money).sum();
    }

    private int available(String user) {
        return sum(user, INCOME) + sum(user, EXPENSE);
    }

    private Log log(String user, String type, int kind, int money, String remark, String orderNo) {
        Log l = new Log();
        l.user = user;
        l.type = type;
        l.typeName = typeName(type);
        l.kind = kind;
        l.money = money;
        l.remark = remark;
        l.orderNo = orderNo;
        l.time = now();
        logs.add(l);
        return l;
    }

    private String typeName(String type) {
        return seed.redpacketTypes.stream().filter(t -> t.id.equals(type)).map(t -> t.name).findFirst().orElse("红包");
    }

    private boolean claimed(String user, String type) {
        return logs.stream().anyMatch(l -> l.user.equals(user) && l.type.equals(type) && l.kind != EXPENSE);
    }

    synchronized Reply account(Call c) {
        User u = user(c.user);
        int income = sum(u.id, INCOME);
        int consume = -sum(u.id, EXPENSE);
        int freeze = sum(u.id, FROZEN);
        return ok(obj("avatarUrl", u.avatarUrl, "userId", u.id, "userName", u.phone, "nickName", u.nickName,
                "phone", u.phone, "totalRedpacketIncome", income, "totalRedpacketConsume", consume,
                "freezeRedpacket", freeze, "availableRedpacket", income - consume,
                "balanceRedpacket", income - consume + freeze));
    }

    synchronized Reply unclaimed(Call c) {
        List<Object> tasks = new ArrayList<>();
        for (Packet t : seed.tasks) {
            if (!claimed(c.user, t.type)) {
                tasks.add(obj("id", t.type, "typeName", typeName(t.type), "taskMoney", t.money));
            }
        }
        List<Object> lucky = shares.stream().filter(s -> s.user.equals(c.user) && "1".equals(shareStatus(s)))
                .map(this::shareInfo).collect(Collectors.toList());
        return ok(obj("taskList", tasks, "lukyList", lucky));
    }

    synchronized Reply checkPacket(Call c) {
        return ok(obj("status", claimed(c.user, c.get("redpacketTypeId")) ? "1" : "0"));
    }

    synchronized Reply sendPacket(Call c) {
        String type = c.get("redpacketTypeId");
        Packet task = seed.tasks.stream().filter(t -> t.type.equals(type)).findFirst().orElse(null);
        if (task == null) {
            return ok(obj("code", 1, "msg", "该红包不能领取"));
        }
        if (claimed(c.user, type)) {
            return ok(obj("code", 1, "msg", "该红包已领取"));
        }
        if (task.onFirstPay) {
            return ok(obj("code", 1, "msg", "完成首单支付后自动发放"));
        }
        log(c.user, type, INCOME, task.money, "任务奖励", null);
        return ok(obj("code", 0, "msg", yuan(task.money) + "元" + typeName(type) + "已到账"));
    }

    synchronized Reply openTimedPacket(Call c) {
        Packet p = seed.timedPacket;
        long hourStart = now() / HOUR * HOUR;
        boolean taken = logs.stream().anyMatch(l -> l.user.equals(c.user) && l.type.equals(p.type) && l.time >= hourStart);
        if (taken) {
            return ok(obj("code", 1, "msg", "本时段的定时红包已领取，下个整点再来"));
        }
        log(c.user, p.type, INCOME, p.money, "整点开启", null);
        return ok(obj("code", 0, "msg", "恭喜获得" + yuan(p.money) + "元" + typeName(p.type)));
    }

    private String shareStatus(Share s) {
        if (s.receives.size() >= s.amount) {
            return "2";
        }
        return now() > s.time + seed.luckyPacket.hours * HOUR ? "3" : "1";
    }

    private Map<String, Object> shareInfo(Share s) {
        int received = s.receives.stream().mapToInt(r -> (Integer) r.get("receiveMoney")).sum();
        return obj("shareId", s.id, "shareMoney", s.money, "receiveMoney", received, "amount", s.amount,
                "receiveAmount", s.receives.size(), "shareUserId", s.user, "shareTime", date(s.time),
                "status", shareStatus(s));
    }

    private Share share(String id) {
        return shares.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    synchronized Reply checkShare(Call c) {
        Share s = share(c.get("shareId"));
        if (s == null || !s.user.equals(c.user)) {
            return fail(1001, "红包不存在");
        }
        String status = shareStatus(s);
        if ("1".equals(status)) {
            return ok(obj("status", 0, "msg", "可以分享"));
        }
        return ok(obj("status", Integer.parseInt(status), "msg", "2".equals(status) ? "该红包已被领完" : "该红包已过期"));
    }

    synchronized Reply shareDetail(Call c) {
        Share s = share(c.get("shareId"));
        if (s == null) {
            return fail(1001, "红包不存在");
        }
        return ok(obj("shareInfo", shareInfo(s), "receiveList", s.receives));
    }

    synchronized Reply welfareList(Call c) {
        List<Object> out = welfare.stream().filter(w -> w.user.equals(c.user))
                .map(w -> obj("redpacketTypeId", w.type, "redpacketTypeName", typeName(w.type), "redpacketId", w.id,
                        "redpacketMoney", w.money, "isReceive", w.received == null ? "2" : "1",
                        "receiveTime", w.received == null ? "" : date(w.received)))
                .collect(Collectors.toList());
        return ok(out);
    }

    synchronized Reply receivePacket(Call c) {
        Welfare w = welfare.stream().filter(x -> x.user.equals(c.user) && x.id.equals(c.get("redpacketId")))
                .findFirst().orElse(null);
        if (w == null) {
            return ok(obj("code", 1, "msg", "红包不存在"));
        }
        if (w.received != null) {
            return ok(obj("code", 1, "msg", "该红包已领取"));
        }
        w.received = now();
        log(c.user, w.type, INCOME, w.money, "福利领取", null);
        return ok(obj("code", 0, "msg", "领取成功，" + yuan(w.money) + "元已存入红包账户"));
    }

    synchronized Reply packetTypes(Call c) {
        int level = c.num("level", 1);
        return ok(seed.redpacketTypes.stream().filter(t -> t.level == level)
                .map(t -> obj("id", t.id, "type_name", t.name)).collect(Collectors.toList()));
    }

    synchronized Reply packetLog(Call c) {
        int kind = c.num("inpayType", INCOME);
        String type = c.get("redpacketTypeId");
        List<Object> out = new ArrayList<>();
        for (int i = logs.size() - 1; i >= 0; i--) {
            Log l = logs.get(i);
            if (l.user.equals(c.user) && l.kind == kind && (type.isEmpty() || type.equals(l.type))) {
                out.add(obj("typeName", l.typeName, "remark", l.remark, "createTime", date(l.time),
                        "reason", l.reason, "inpayRedpacket", l.money));
            }
        }
        return ok(out);
    }

    // ---- ads ----

    synchronized Reply ads(Call c) {
        List<Object> out = new ArrayList<>();
        for (String name : c.get("names").split(",")) {
            List<Map<String, String>> slot = seed.ads.get(name.trim());
            out.add(slot == null ? new ArrayList<>() : slot);
        }
        return ok(out);
    }

    // ---- goods ----

    private Goods goods(String spuId) {
        return seed.goods.stream().filter(g -> g.spuId.equals(spuId)).findFirst().orElse(null);
    }

    private static Sku sku(Goods g, String skuId) {
        return g == null ? null : g.skus.stream().filter(s -> s.skuId.equals(skuId)).findFirst().orElse(null);
    }

    /** 0 off shelf, 4 sold out, 1 on sale. */
    private static int status(Goods g) {
        if (g.saleStatus == 0) {
            return 0;
        }
        return g.skus.stream().mapToInt(s -> s.stock).sum() == 0 ? 4 : 1;
    }

    private static int red(Goods g, Sku s) {
        return Math.min(g.maxRedpacket, s.price);
    }

    /** Goods that lists show: all but those off shelf. */
    private List<Goods> listed() {
        return seed.goods.stream().filter(g -> g.saleStatus != 0).collect(Collectors.toList());
    }

    private long midnight() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Start of today's flash-sale session offset hours from the current hour, or null outside today. */
    private Long sessionStart(Flash f) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now());
        int hour = cal.get(Calendar.HOUR_OF_DAY) + f.offsetHours;
        return hour < 0 || hour > 23 ? null : midnight() + hour * HOUR;
    }

    private Long sessionStart(Goods g) {
        for (Flash f : seed.flashSales) {
            if (f.spuIds.contains(g.spuId)) {
                return sessionStart(f);
            }
        }
        return null;
    }

    private boolean notStarted(Goods g) {
        Long session = sessionStart(g);
        return now() < g.beginTime || session != null && now() < session;
    }

    private Map<String, Object> spu(Goods g) {
        int sell = g.skus.stream().mapToInt(s -> s.price).min().orElse(0);
        int red = Math.min(g.maxRedpacket, sell);
        Long session = sessionStart(g);
        Map<String, Object> m = obj("spuId", g.spuId, "goodsSpuName", g.name, "goodsSpuSubName", g.subName,
                "smallImg", g.imgs.get(0), "bigImg", gson.toJson(g.imgs), "detailImg", gson.toJson(g.detailImgs),
                "detailText", g.detailText, "xygSellPrice", sell, "xygPrice", sell - red, "xygMaxRedpacket", red,
                "xygRebate", g.rebate, "spuSaleStatus", status(g), "actTabName", g.actTabName,
                "dealerName", g.dealer, "shopName", g.shop, "beginTime", g.beginTime,
                "endTime", g.beginTime + 60 * 24 * HOUR, "categoryIdLOne", g.cat1, "categoryIdLSencond", g.cat2,
                "effectiveSaleAmount", g.limit, "totalStoreAmount", g.skus.stream().mapToInt(s -> s.stock).sum(),
                "saledStoreAmount", g.sold, "saleTerm", g.saleTerm, "now", now(),
                "timeLong", session == null ? 0L : session);
        if (session != null) {
            m.put("time", new SimpleDateFormat("HH").format(new Date(session)));
        }
        return m;
    }

    private Reply page(List<Goods> all, Call c) {
        int size = Math.max(1, c.num("pageSize", 20));
        int no = Math.max(1, c.num("pageNo", 1));
        List<Object> items = all.stream().skip((long) (no - 1) * size).limit(size).map(this::spu)
                .collect(Collectors.toList());
        return ok(obj("goodsData", items, "pageInfo", obj("pageNo", no, "pageCount", (all.size() + size - 1) / size)));
    }

    synchronized Reply flashSales(Call c) {
        List<Flash> today = seed.flashSales.stream().filter(f -> sessionStart(f) != null).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < today.size(); i++) {
            long start = sessionStart(today.get(i));
            long end = i + 1 < today.size() ? sessionStart(today.get(i + 1)) : midnight() + 24 * HOUR;
            List<Object> items = today.get(i).spuIds.stream().map(this::goods).filter(g -> g.saleStatus != 0)
                    .map(this::spu).collect(Collectors.toList());
            out.add(obj("time", new SimpleDateFormat("HH").format(new Date(start)), "status", start <= now() ? "1" : "0",
                    "now", now(), "timeEnd", end, "goodsData", items));
        }
        return ok(out);
    }

    synchronized Reply categoryTabs(Call c) {
        List<Object> out = new ArrayList<>();
        for (Tab t : seed.tabs) {
            out.add(obj("categoryId", "0", "categoryName", t.name, "categoryTabType", "2", "tabSimpleName", t.simpleName,
                    "childrenCategory", new ArrayList<>()));
        }
        for (Category k : seed.categories) {
            out.add(obj("categoryId", k.id, "categoryName", k.name, "categoryTabType", "1", "tabSimpleName", "",
                    "childrenCategory", k.children.stream()
                            .map(x -> obj("categoryId", x.id, "categoryName", x.name, "imgUrl", x.img))
                            .collect(Collectors.toList())));
        }
        return ok(out);
    }

    synchronized Reply categoryGoods(Call c) {
        if (!"1".equals(c.get("categoryTabType"))) {
            return tabGoods(c);
        }
        String one = c.get("categoryIdLOne");
        String two = c.get("categoryIdLSencond");
        return page(listed().stream()
                .filter(g -> one.isEmpty() || "-1".equals(one) || one.equals(g.cat1))
                .filter(g -> two.isEmpty() || "-1".equals(two) || two.equals(g.cat2))
                .collect(Collectors.toList()), c);
    }

    synchronized Reply tabGoods(Call c) {
        String tab = c.get("tabSimpleName");
        return page(listed().stream().filter(g -> g.tabs.contains(tab)).collect(Collectors.toList()), c);
    }

    synchronized Reply recommend(Call c) {
        String spuId = c.get("spuId");
        String one = c.get("categoryIdLOne");
        List<Goods> others = listed().stream().filter(g -> !g.spuId.equals(spuId))
                .sorted(Comparator.comparing(g -> !g.cat1.equals(one))).collect(Collectors.toList());
        return page(others, c);
    }

    synchronized Reply detail(Call c) {
        Goods g = goods(c.get("spuId"));
        if (g == null) {
            return fail(1001, "商品不存在");
        }
        List<Object> specData = new ArrayList<>();
        for (Sku s : g.skus) {
            Map<String, Object> m = obj("skuId", s.skuId);
            for (int i = 0; i < s.vals.size(); i++) {
                m.put("spec" + (i + 1) + "Val", s.vals.get(i));
            }
            m.putAll(obj("availableStoreAmount", s.stock, "skuXygSellPrice", s.price, "skuXygPrice", s.price - red(g, s),
                    "imgUrl", g.imgs.get(0), "xygRebate", g.rebate, "xygMaxRedpacket", red(g, s),
                    "totalSpecNameVal", String.join(" ", s.vals)));
            specData.add(m);
        }
        List<Object> names = g.specs.stream().map(sp -> obj("name", sp.name, "val", sp.val)).collect(Collectors.toList());
        Map<String, Object> skuData = obj("skuSpecSetType", g.specs.size(), "skuId", g.specs.isEmpty() ? g.skus.get(0).skuId : "",
                "skuSpecNameList", names, "skuSpecData", specData);
        return ok(obj("spuData", spu(g), "skuData", skuData, "serviceData", seed.services));
    }

    /** Null when the goods can be bought in that amount, else the reason. */
    private String unavailable(Goods g, Sku s, int amount) {
        if (g == null || s == null) {
            return "商品不存在";
        }
        if (status(g) == 0) {
            return "商品已下架";
        }
        if (s.stock == 0) {
            return "商品已售罄";
        }
        if (notStarted(g)) {
            return "商品尚未开售";
        }
        if (g.saleTerm == 2) {
            return "该商品仅限小程序购买";
        }
        if (amount < 1) {
            return "购买数量不正确";
        }
        if (amount > s.stock) {
            return "库存不足，仅剩" + s.stock + "件";
        }
        if (g.limit > 0 && amount > g.limit) {
            return "每单限购" + g.limit + "件";
        }
        return null;
    }

    synchronized Reply checkAvailable(Call c) {
        Goods g = goods(c.get("spuId"));
        Sku s = sku(g, c.get("skuId"));
        String why = unavailable(g, s, c.num("amount", 0));
        if (why != null) {
            return fail(1001, why);
        }
        if (c.num("price", -1) != s.price) {
            return fail(1003, "商品价格已变动，请重新下单");
        }
        return new Reply(200, "可以购买", null);
    }

    // ---- addresses ----

    private List<Address> addresses(String user) {
        return addresses.stream().filter(a -> a.user.equals(user)).collect(Collectors.toList());
    }

    private Address address(String user, String id) {
        return addresses.stream().filter(a -> a.user.equals(user) && a.id.equals(id)).findFirst().orElse(null);
    }

    private String area(Address a) {
        return Arrays.asList(a.provinceId, a.cityId, a.townshipId, a.townId).stream()
                .map(regions::get).filter(r -> r != null).map(r -> r.name).collect(Collectors.joining());
    }

    private Map<String, Object> addressJson(Address a) {
        return obj("id", a.id, "consignee", a.consignee, "consigneePhone", a.phone, "isDefault", a.isDefault ? "1" : "0",
                "correspondArea", area(a), "detailAddress", a.detail, "provinceId", a.provinceId, "cityId", a.cityId,
                "townshipId", a.townshipId, "townId", a.townId);
    }

    /** The default address first, then the newest first. */
    synchronized Reply addressList(Call c) {
        List<Address> list = addresses(c.user);
        List<Object> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i).isDefault ? 0 : out.size(), addressJson(list.get(i)));
        }
        return ok(out);
    }

    synchronized Reply addressById(Call c) {
        Address a = address(c.user, c.get("id"));
        return a == null ? fail(1001, "地址不存在") : ok(obj("detail", addressJson(a)));
    }

    private boolean childOf(String id, String parentId, int level) {
        Region r = regions.get(id);
        return r != null && r.level == level && r.parentId.equals(parentId);
    }

    synchronized Reply saveAddress(Call c) {
        Address a;
        if (c.p.containsKey("id")) {
            a = address(c.user, c.get("id"));
            if (a == null) {
                return fail(1001, "地址不存在");
            }
        } else {
            a = new Address();
        }
        String town = c.get("townId");
        if (c.get("consignee").isEmpty()) {
            return fail(1001, "请填写收货人");
        }
        if (!c.get("consigneePhone").matches("1\\d{10}")) {
            return fail(1001, "请填写正确的手机号码");
        }
        if (!childOf(c.get("provinceId"), "0", 1) || !childOf(c.get("cityId"), c.get("provinceId"), 2)
                || !childOf(c.get("townshipId"), c.get("cityId"), 3)
                || !town.isEmpty() && !childOf(town, c.get("townshipId"), 4)) {
            return fail(1001, "请选择正确的所在地区");
        }
        if (c.get("detailAddress").isEmpty()) {
            return fail(1001, "请填写详细地址");
        }
        a.consignee = c.get("consignee");
        a.phone = c.get("consigneePhone");
        a.provinceId = c.get("provinceId");
        a.cityId = c.get("cityId");
        a.townshipId = c.get("townshipId");
        a.townId = town;
        a.detail = c.get("detailAddress");
        if (a.id == null) {
            a.id = String.valueOf(++seq);
            a.user = c.user;
            a.isDefault = addresses(c.user).isEmpty();
            addresses.add(a);
        }
        return new Reply(200, "保存成功", null);
    }

    synchronized Reply setDefault(Call c) {
        Address a = address(c.user, c.get("id"));
        if (a == null) {
            return fail(1001, "地址不存在");
        }
        addresses(c.user).forEach(x -> x.isDefault = x == a);
        return new Reply(200, "设置成功", null);
    }

    synchronized Reply deleteAddress(Call c) {
        Address a = address(c.user, c.get("id"));
        if (a == null) {
            return fail(1001, "地址不存在");
        }
        addresses.remove(a);
        List<Address> left = addresses(c.user);
        if (a.isDefault && !left.isEmpty()) {
            left.get(left.size() - 1).isDefault = true;
        }
        return new Reply(200, "删除成功", null);
    }

    synchronized Reply lastAddress(Call c) {
        List<Address> list = addresses(c.user);
        Address a = list.stream().filter(x -> x.isDefault).findFirst()
                .orElse(list.isEmpty() ? null : list.get(list.size() - 1));
        return ok(a == null ? null : addressJson(a));
    }

    synchronized Reply regions(Call c) {
        String parent = c.p.containsKey("parentId") ? c.get("parentId") : "0";
        int level = c.num("level", 0);
        return ok(regions.values().stream().filter(r -> r.parentId.equals(parent) && (level == 0 || r.level == level))
                .sorted(Comparator.comparing(r -> r.id)).map(r -> obj("id", r.id, "name_cn", r.name))
                .collect(Collectors.toList()));
    }

    private boolean undeliverable(Address a) {
        return seed.undeliverable.contains(a.provinceId);
    }

    synchronized Reply freight(Call c) {
        Goods g = goods(c.get("spuId"));
        Address a = address(c.user, c.get("addressId"));
        if (g == null || a == null) {
            return fail(1001, g == null ? "商品不存在" : "地址不存在");
        }
        boolean no = undeliverable(a);
        return ok(obj("freight", no ? 0 : g.freight, "mailing", no ? 1 : 0));
    }

    // ---- orders ----

    /** Cancels unpaid orders whose pay window has passed, as the server's timer would. */
    private void expireUnpaid() {
        long now = now();
        orders.stream().filter(o -> o.status == 0 && now > o.created + PAY_WINDOW).forEach(this::cancel);
    }

    private void cancel(Order o) {
        o.status = 6;
        Goods g = goods(o.spuId);
        sku(g, o.skuId).stock += o.amount;
        g.sold -= o.amount;
        logs.removeIf(l -> o.no.equals(l.orderNo) && l.kind == EXPENSE);
    }

    private Order order(Call c) {
        expireUnpaid();
        return orders.stream().filter(o -> o.user.equals(c.user) && o.no.equals(c.get("orderNo"))).findFirst().orElse(null);
    }

    synchronized Reply createOrder(Call c) {
        Goods g = goods(c.get("spuId"));
        Sku s = sku(g, c.get("skuId"));
        int amount = c.num("amount", 0);
        String why = unavailable(g, s, amount);
        if (why == null && c.num("price", -1) != s.price) {
            why = "商品价格已变动，请重新下单";
        }
        if (why != null) {
            return fail(1003, why);
        }
        Address a = address(c.user, c.get("addressId"));
        if (a == null) {
            return fail(1001, "请选择收货地址");
        }
        if (undeliverable(a)) {
            return fail(1001, "该地区暂不支持配送");
        }
        int red = c.num("redpacketMoney", 0);
        if (red < 0 || red > red(g, s) * amount) {
            return fail(1001, "红包抵扣金额超出可抵扣额度");
        }
        if (red > available(c.user)) {
            return fail(1001, "红包余额不足");
        }
        long now = now();
        Order o = new Order();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + (++seq);
        o.user = c.user;
        o.spuId = g.spuId;
        o.skuId = s.skuId;
        o.skuSpecs = String.join(" ", s.vals);
        o.amount = amount;
        o.price = s.price;
        o.freight = g.freight;
        o.red = red;
        o.pay = s.price * amount + g.freight - red;
        o.rebate = g.rebate * amount;
        o.created = now;
        o.consignee = a.consignee;
        o.phone = a.phone;
        o.area = area(a) + a.detail;
        orders.add(o);
        s.stock -= amount;
        g.sold += amount;
        if (red > 0) {
            log(c.user, "", EXPENSE, -red, "订单" + o.no, o.no).typeName = "购物抵扣";
        }
        return ok(obj("orderNo", o.no, "wxCode", 0, "wxPay", payRequest(o)));
    }

    /** A WeChat pay request for the order; paying is left to WeChat, so the order stays unpaid. */
    private Map<String, Object> payRequest(Order o) {
        Map<String, String> wx = seed.wxPay;
        // The prepayid is made up here from the order number and random hex, while a real prepay
        // id is issued by WeChat Pay's unified order call, so WeChat would not accept this
        // request.
        TreeMap<String, Object> m = new TreeMap<>(obj("appid", wx.get("appid"), "partnerid", wx.get("partnerid"),
                "prepayid", "wx" + o.no + hex(4), "noncestr", hex(16), "timestamp", String.valueOf(now() / 1000),
                "package", "Sign=WXPay"));
        String plain = m.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        m.put("sign", md5(plain + "&key=" + wx.get("key")));
        return new LinkedHashMap<>(m);
    }

    synchronized Reply doPay(Call c) {
        Order o = order(c);
        if (o == null) {
            return fail(1001, "订单不存在");
        }
        if (o.status != 0) {
            return fail(1001, o.status == 6 ? "订单已取消" : "订单已支付");
        }
        return ok(payRequest(o));
    }

    private Map<String, Object> orderJson(Order o) {
        Goods g = goods(o.spuId);
        long now = now();
        Map<String, Object> m = obj("orderNo", o.no, "status", o.status, "spuId", o.spuId, "skuId", o.skuId,
                "spuName", g.name, "skuSpecs", o.skuSpecs, "imgUrl", g.imgs.get(0), "xygSellPrice", o.price,
                "amount", o.amount, "freight", o.freight, "redpacketMoney", o.red, "paymentMoney", o.pay,
                "xygRebate", o.rebate, "createTime", o.created, "paymentTime", o.paid,
                "addressName", o.consignee, "phone", o.phone, "addressDetail", o.area,
                "service", o.status >= 3 && o.status <= 5 ? 1 : 0, "isfirst", o.isfirst, "newcomer", o.newcomer,
                "shareId", o.shareId);
        if (o.status == 0) {
            m.put("autoCancelTime", Math.max(1000, o.created + PAY_WINDOW - now));
        }
        if (o.status == 2) {
            m.put("autoReceiveTime", Math.max(0, o.shipped + RECEIVE_WINDOW - now));
        }
        if (o.refunded != null) {
            m.put("serviceMoney", o.pay);
            m.put("serviceRedpacketMoney", o.red);
            m.put("serviceTime", o.refunded);
        }
        if (o.logisticsNo != null) {
            m.put("logisticsCompany", o.company);
            m.put("logisticsNo", o.logisticsNo);
            m.put("deliveryLog", o.timeline.get(0));
        }
        return m;
    }

    synchronized Reply orderDetail(Call c) {
        Order o = order(c);
        return o == null ? fail(1001, "订单不存在") : ok(orderJson(o));
    }

    synchronized Reply orderList(Call c) {
        expireUnpaid();
        int status = c.num("status", 7);
        int size = Math.max(1, c.num("pageSize", 20));
        int no = Math.max(1, c.num("page", 1));
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user.equals(c.user) && (status == 7 || o.status == status)) {
                mine.add(o);
            }
        }
        List<Object> items = mine.stream().skip((long) (no - 1) * size).limit(size).map(this::orderJson)
                .collect(Collectors.toList());
        return ok(obj("orders", items, "pageInfo", obj("pageNo", no, "pageCount", (mine.size() + size - 1) / size)));
    }

    synchronized Reply orderCounts(Call c) {
        expireUnpaid();
        List<Object> out = new ArrayList<>();
        for (int status = 0; status <= 2; status++) {
            int s = status;
            out.add(obj("orderStatus", String.valueOf(s),
                    "amount", orders.stream().filter(o -> o.user.equals(c.user) && o.status == s).count()));
        }
        return ok(out);
    }

    synchronized Reply cancelOrder(Call c) {
        Order o = order(c);
        if (o == null || o.status != 0) {
            return fail(1001, o == null ? "订单不存在" : "该订单不能取消");
        }
        cancel(o);
        return new Reply(200, "订单已取消", null);
    }

    synchronized Reply receiveOrder(Call c) {
        Order o = order(c);
        if (o == null || o.status != 2) {
            return fail(1001, o == null ? "订单不存在" : "该订单不能确认收货");
        }
        o.status = 3;
        logs.stream().filter(l -> o.no.equals(l.orderNo) && l.kind == FROZEN).forEach(l -> {
            l.kind = INCOME;
            l.reason = "";
        });
        return new Reply(200, "已确认收货", null);
    }

    synchronized Reply logistics(Call c) {
        Order o = order(c);
        if (o == null || o.logisticsNo == null) {
            return ok(obj("hasLog", 0));
        }
        return ok(obj("hasLog", 1, "logisticsDetail",
                obj("result", obj("expName", o.company, "number", o.logisticsNo, "list", o.timeline))));
    }

    // ---- app version ----

    synchronized Reply version(Call c) {
        Version v = seed.version;
        if (compareVersions(v.version, c.get("termv")) > 0) {
            return ok(obj("version", v.version, "url", base + "app/" + v.file, "force_update", v.force_update,
                    "change_log", v.change_log));
        }
        return ok(obj("version", "", "url", "", "force_update", 0, "change_log", ""));
    }

    static int compareVersions(String a, String b) {
        long[] x = numbers(a), y = numbers(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? x[i] : 0) - (i < y.length ? y[i] : 0);
            if (d != 0) {
                return d > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long[] numbers(String v) {
        return Arrays.stream(v.split("\\D+")).filter(s -> !s.isEmpty()).mapToLong(Long::parseLong).toArray();
    }

    // ---- helpers ----

    long now() {
        return System.currentTimeMillis() + clockShift;
    }

    static Reply ok(Object data) {
        return new Reply(200, "成功", data);
    }

    static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }

    /** A JSON object from key, value pairs, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%.2f", fen / 100.0);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
