// Stands in for the app's server (every https host the app names is this one service, which can't be had):
// a small working server on this machine with the endpoints the app calls, answers shaped as the app's beans
// read them, computed from data.json (next to this class) and from its own state (users and tokens, designs,
// pay orders, stats counts, feedback). Start: AppServer.start(port) or `java server.AppServer <port>`.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class AppServer {
    static final int PAGE_SIZE = 6;
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Data data;
    private final Map<String, Map<String, Object>> usersByLogin = new HashMap<>();
    private final Map<String, Map<String, Object>> usersByToken = new HashMap<>();
    private final List<Design> designs = new ArrayList<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextDesignId = 5001;

    private AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("App server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A test's payment: the order turns paid and its user a member of the order's plan. */
    public synchronized boolean markPaid(String orderNo) {
        Map<String, Object> order = orders.get(orderNo);
        if (order == null) {
            return false;
        }
        order.put("status", 1);
        Vip vip = data.vips.stream().filter(v -> String.valueOf(v.id).equals(order.get("vip_id"))).findFirst()
                .orElse(data.vips.get(0));
        Map<String, Object> user = usersByLogin.values().stream().filter(u -> u.get("id").equals(order.get("user_id")))
                .findFirst().orElseThrow(IllegalStateException::new);
        user.put("is_vip", 2);
        user.put("viptype", vip);
        user.put("vip_etime", System.currentTimeMillis() / 1000 + vip.month * 30L * 86400);
        return true;
    }

    /** How many /count.do requests of the type ("startup", "active") arrived. */
    public synchronized int count(String type) {
        return counts.getOrDefault(type, 0);
    }

    /** The feedback received, each as its form fields. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> p = params(exchange);
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path.substring(5, path.length() - 4)));
                return;
            }
            if (path.startsWith("/img/") && path.endsWith(".zip")) {
                send(exchange, 200, "application/zip", zip(path.substring(5, path.length() - 4)));
                return;
            }
            if (path.equals("/api/v4/pay/h5_pay")) {
                send(exchange, 200, "text/html; charset=utf-8", payPage(p).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer = answer(path, p);
            int status = answer == null ? 404 : 200;
            String body = GSON.toJson(answer == null ? result(404, "not found", null) : answer);
            send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            String body = GSON.toJson(result(500, String.valueOf(e), null));
            send(exchange, 500, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        Map<String, Object> user = usersByToken.get(p.get("token"));
        switch (path) {
            case "/api/v4/login/wxopenid":
                return p.containsKey("code") ? ok(login("wx:" + p.get("code"), null, null)) : result(0, "缺少code", null);
            case "/api/v4/login/android_qq":
                return p.containsKey("openid") ? ok(login("qq:" + p.get("openid"), p.get("nickname"), p.get("avater")))
                        : result(0, "缺少openid", null);
            case "/api/v4/login/checkToken":
            case "/api/v4/user/getUserInfo":
                return user == null ? tokenError() : ok(user);
            case "/api/v4/topic/index_topic":
                return ok(data.topics.stream().map(this::indexTopic).collect(Collectors.toList()));
            case "/api/v4/topic/get_topic": {
                int topic = number(p.get("t_id"));
                List<Template> list = data.templates.stream().filter(t -> t.topics.contains(topic)).collect(Collectors.toList());
                boolean known = data.topics.stream().anyMatch(t -> t.id == topic);
                return result(known ? 1 : 0, known ? "ok" : "专题不存在", page(items(list), number(p.get("page"))));
            }
            case "/api/v4/store/cate_all":
                return ok(data.categories.stream().map(this::category).collect(Collectors.toList()));
            case "/api/v4/store/cateinfo": {
                Category big = bigCategory(number(p.get("c_id")));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", big == null ? 0 : big.id);
                info.put("category_name", big == null ? "" : big.category_name);
                info.put("data", big == null ? new ArrayList<>() : big.subs.stream().map(c -> fields("id", c.id,
                        "category_name", c.category_name)).collect(Collectors.toList()));
                return result(big == null ? 0 : 1, big == null ? "分类不存在" : "ok", info);
            }
            case "/api/v4/store/cate_detail": {
                int id = number(p.get("c_id"));
                Category big = bigCategory(id);
                List<Template> list = data.templates.stream()
                        .filter(t -> id == 0 || t.c_id == id || (big != null && big.id == id && big.has(t.c_id)))
                        .collect(Collectors.toList());
                return ok(page(items(search(list, p.get("keywords"), p.get("order"))), number(p.get("page"))));
            }
            case "/api/v4/search/recommond": {
                List<Object> words = new ArrayList<>();
                for (int i = 0; i < data.keywords.size(); i++) {
                    words.add(fields("id", i + 1, "keywords", data.keywords.get(i)));
                }
                return ok(words);
            }
            case "/api/v4/search/searchdata":
                return ok(page(items(search(data.templates, p.get("keywords"), p.get("order"))), number(p.get("page"))));
            case "/api/v4/store/createTemplate": {
                if (user == null) {
                    return tokenError();
                }
                Template template = template(number(p.get("t_id")));
                if (template == null) {
                    return result(0, "模板不存在", null);
                }
                Design design = new Design(nextDesignId++, (Integer) user.get("id"), template);
                designs.add(design);
                return ok(fields("template_id", design.id, "t_title", template.title, "thumb", thumb(template),
                        "h_size", template.h, "w_size", template.w));
            }
            case "/api/v4/design/mydesign": {
                if (user == null) {
                    return tokenError();
                }
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = designs.size() - 1; i >= 0; i--) {
                    if (designs.get(i).userId == (Integer) user.get("id")) {
                        mine.add(item(designs.get(i).id, designs.get(i).template));
                    }
                }
                return ok(page(mine, number(p.get("page"))));
            }
            case "/api/v4/design/deleteFinal": {
                if (user == null) {
                    return tokenError();
                }
                int id = number(p.get("t_id"));
                boolean removed = designs.removeIf(d -> d.id == id && d.userId == (Integer) user.get("id"));
                return result(removed ? 1 : 0, removed ? "删除成功" : "记录不存在", null);
            }
            case "/api/v4/pay/query": {
                if (user == null) {
                    return tokenError();
                }
                Map<String, Object> order = orders.get(p.get("out_trade_no"));
                if (order == null || !order.get("user_id").equals(user.get("id"))) {
                    return result(0, "订单不存在", null);
                }
                boolean paid = (Integer) order.get("status") == 1;
                return result(paid ? 1 : 0, paid ? "支付成功" : "订单未支付", order);
            }
            case "/count.do": {
                Map<?, ?> sc;
                try {
                    sc = GSON.fromJson(new String(Base64.getUrlDecoder().decode(p.getOrDefault("sc", "")),
                            StandardCharsets.UTF_8), Map.class);
                } catch (RuntimeException e) {
                    return result(0, "参数错误", null);
                }
                String type = sc == null ? "unknown" : String.valueOf(sc.get("type"));
                counts.merge(type, 1, Integer::sum);
                return result(1, "ok", fields("type", type, "count", counts.get(type)));
            }
            case "/Views/api.ashx/add":
                feedback.add(p);
                return result(1, "提交成功", null);
            default:
                return null;
        }
    }

    private Map<String, Object> login(String key, String nickname, String avatar) {
        Map<String, Object> user = usersByLogin.get(key);
        if (user == null) {
            int id = nextUserId++;
            user = new LinkedHashMap<>();
            user.put("id", id);
            user.put("code", "TXB" + id);
            user.put("nickname", "用户" + id);
            user.put("avater", baseUrl() + "/img/u" + id + ".png");
            user.put("wx_unionid", key.startsWith("wx:") ? "union_" + key.substring(3) : "");
            user.put("is_vip", 0);
            user.put("vip_etime", 0L);
            user.put("status", 1);
            user.put("viptype", null);
            usersByLogin.put(key, user);
        }
        if (nickname != null && !nickname.isEmpty()) {
            user.put("nickname", nickname);
        }
        if (avatar != null && !avatar.isEmpty()) {
            user.put("avater", avatar);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        usersByToken.put(token, user);
        return user;
    }

    private String payPage(Map<String, String> p) {
        Map<String, Object> user = usersByToken.get(p.get("token"));
        String orderNo = p.getOrDefault("outTradeNo", "");
        if (user == null || orderNo.isEmpty()) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>登录已失效或订单号缺失</p></body></html>";
        }
        orders.putIfAbsent(orderNo, fields("out_trade_no", orderNo, "pay_type", p.get("pay_type"),
                "vip_id", p.get("vip_id"), "user_id", user.get("id"), "status", 0));
        return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h3>订单 " + orderNo
                + "</h3><p>会员套餐 " + p.get("vip_id") + "，支付方式 " + ("2".equals(p.get("pay_type")) ? "支付宝" : "微信")
                + "</p><p>待支付</p></body></html>";
    }

    private Map<String, Object> indexTopic(Topic topic) {
        List<Object> templates = data.templates.stream().filter(t -> t.topics.contains(topic.id))
                .sorted(Comparator.comparingInt((Template t) -> -t.hot)).limit(PAGE_SIZE)
                .map(t -> fields("tid", t.id, "t_title", t.title, "thumb", thumb(t), "h_size", t.h, "w_size", t.w))
                .collect(Collectors.toList());
        return fields("id", topic.id, "title", topic.title, "templateList", templates);
    }

    private Map<String, Object> category(Category big) {
        List<Object> subs = big.subs.stream().map(c -> fields("id", c.id, "category_name", c.category_name,
                "app_thumb", baseUrl() + "/img/c" + c.id + ".png", "bg_thumb", baseUrl() + "/img/b" + c.id + ".png"))
                .collect(Collectors.toList());
        return fields("id", big.id, "category_name", big.category_name, "cen_category", subs);
    }

    private Category bigCategory(int id) {
        return data.categories.stream().filter(c -> c.id == id || c.has(id)).findFirst().orElse(null);
    }

    private Template template(int id) {
        return data.templates.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    /** Keyword (substring of the title) and order: 1 newest first, 2 hottest first, otherwise by id. */
    private static List<Template> search(List<Template> list, String keywords, String order) {
        String word = keywords == null ? "" : keywords.trim();
        Comparator<Template> sort = "1".equals(order) ? Comparator.comparingInt((Template t) -> -t.id)
                : "2".equals(order) ? Comparator.comparingInt((Template t) -> -t.hot) : Comparator.comparingInt(t -> t.id);
        return list.stream().filter(t -> t.title.contains(word)).sorted(sort).collect(Collectors.toList());
    }

    private List<Map<String, Object>> items(List<Template> list) {
        return list.stream().map(t -> item(t.id, t)).collect(Collectors.toList());
    }

    private Map<String, Object> item(int id, Template t) {
        return fields("id", id, "title", t.title, "thumb", thumb(t), "h_size", t.h, "w_size", t.w);
    }

    private String thumb(Template t) {
        return baseUrl() + "/img/t" + t.id + ".png";
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page) {
        int current = Math.max(1, page);
        int from = Math.min(all.size(), (current - 1) * PAGE_SIZE);
        return fields("total", all.size(), "limit", PAGE_SIZE, "current_page", current,
                "last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE),
                "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    private byte[] image(String name) throws IOException {
        Template t = name.startsWith("t") ? template(number(name.substring(1))) : null;
        int w = t == null ? 120 : t.w / 5;
        int h = t == null ? 120 : t.h / 5;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, y < h / 4 ? rgb : (rgb & 0xfefefe) >> 1);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A design's download as a zip: its image inside. */
    private byte[] zip(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(name + ".png"));
            zip.write(image(name));
        }
        return out.toByteArray();
    }

    private static Map<String, Object> ok(Object data) {
        return result(1, "ok", data);
    }

    private static Map<String, Object> tokenError() {
        return result(-1, "token失效，请重新登录", null);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        return fields("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The query's parameters and, for a form POST, the body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), map);
        try (InputStream in = exchange.getRequestBody()) {
            decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void decode(String text, Map<String, String> map) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static final class Data {
        List<Topic> topics;
        List<Category> categories;
        List<Template> templates;
        List<Vip> vips;
        List<String> keywords;
    }

    static final class Topic {
        int id;
        String title;
    }

    static final class Category {
        int id;
        String category_name;
        List<Category> subs = new ArrayList<>();

        boolean has(int subId) {
            return subs.stream().anyMatch(c -> c.id == subId);
        }
    }

    static final class Template {
        int id;
        String title;
        int c_id;
        int hot;
        int w;
        int h;
        List<Integer> topics = new ArrayList<>();
    }

    static final class Vip {
        int id;
        String title;
        String sub_title;
        int month;
        int type;
    }

    static final class Design {
        final int id;
        final int userId;
        final Template template;

        Design(int id, int userId, Template template) {
            this.id = id;
            this.userId = userId;
            this.template = template;
        }
    }
}
