/*
 * 代替猴子上门技师端的 JSON 后台（Constant.BASE_URL 所指的服务器）：
 * 本机 127.0.0.1 上的小 HTTP 服务，按 okhttp/NetRequest 的约定回答 /api/<Name>，
 * 另有应用的 WebView 打开的页面（/home/…、/Home/…）和图片（/img/…），
 * 状态保存在内存中，启动时从 stubs/backend/seed.json（或系统属性 monkeydoor.seed 指定的文件）读入。
 */
package monkeydoor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.UUID;

public class BackendServer implements HttpHandler {

    // 不需要登录的接口
    private static final List<String> OPEN = Arrays.asList("Login", "SendCheckCode", "Registered",
            "SendFindPwdCode", "FindPwd", "GetCityList", "GetServiceTypeList");
    // 订单状态名称，下标即状态
    private static final String[] STATES = {"待接单", "待预约", "待上门", "服务中", "已提交", "完成", "待入账"};
    private static final int PAGE_SIZE = 10;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, String> checkCodes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private Map<String, Object> seed;
    private List<Map<String, Object>> workers, orders, areas;
    private final List<Map<String, Object>> types = new ArrayList<>();

    /**
     * 拒绝请求，信息原样交给应用显示
     */
    private static class Refuse extends RuntimeException {
        Refuse(String message) {
            super(message);
        }
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    public static BackendServer start() {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        b.reset();
        b.server.createContext("/api/", b);
        b.server.createContext("/home/Address", b::address);
        b.server.createContext("/home/News", b::news);
        b.server.createContext("/Home/PictrueInfo", b::pictrue);
        b.server.createContext("/Home/sign", b::sign);
        b.server.createContext("/img/", b::image);
        b.server.start();
        return b;
    }

    /**
     * 丢弃内存中的状态，重新读入种子数据
     */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        try {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("monkeydoor.seed", "stubs/backend/seed.json"))), "UTF-8");
            seed = gson.fromJson(json, Map.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        checkCodes.clear();
        types.clear();
        workers = list(seed, "Workers");
        orders = list(seed, "Orders");
        areas = list(seed, "Areas");
        for (Map<String, Object> c : list(seed, "Categories")) {
            types.addAll(list(c, "Types"));
        }
        for (Map<String, Object> p : list(seed, "Pictrues")) {
            p.put("Url", baseUrl() + p.get("Url"));
        }
        for (Map<String, Object> w : workers) {
            fillWorker(w);
        }
        for (Map<String, Object> o : orders) {
            o.putIfAbsent("Icon", baseUrl() + "/img/order.png");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("OrderDefaults")).entrySet()) {
                o.putIfAbsent(e.getKey(), e.getValue());
            }
            o.put("State", state(o));
            assign(o, find(workers, "Uid", o.get("WorkID")));
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * 最近发给该手机号且尚未用掉的验证码
     */
    public synchronized String lastCheckCode(String mobile) {
        return checkCodes.get(mobile);
    }

    /**
     * 订单当前的字段（内存中的原对象）
     */
    public synchronized Map<String, Object> order(String orderNo) {
        return find(orders, "OrderNo", orderNo);
    }

    /**
     * 技师当前的字段（内存中的原对象）
     */
    public synchronized Map<String, Object> worker(String mobile) {
        return find(workers, "Mobile", mobile);
    }

    /**
     * 技师的余额：余额记录之和
     */
    public synchronized BigDecimal balance(String mobile) {
        return sum(worker(mobile), "Balances", "Amount");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Scanner scanner = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        Map<String, String> p = form(scanner.hasNext() ? scanner.next() : "");
        String json;
        try {
            Object data = call(ex.getRequestURI().getPath().substring(5), p, ex.getRequestHeaders());
            json = "{\"Status\":1,\"StatusMessage\":\"\",\"data\":" + gson.toJson(data) + "}";
        } catch (Refuse e) {
            json = gson.toJson(map("Status", 0, "StatusMessage", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json = gson.toJson(map("Status", 0, "StatusMessage", "服务器异常"));
        }
        send(ex, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }

    private Object call(String api, Map<String, String> p, Headers h) {
        Map<String, Object> w = OPEN.contains(api) ? null : user(p, h);
        Map<String, Object> o;
        String mobile = s(p, "Mobile");
        switch (api) {
            case "Login":
                w = worker(mobile);
                check(w != null, "该账号不存在");
                check(s(w, "PassWord").equals(s(p, "PassWord")), "密码错误");
                w.put("AppToken", UUID.randomUUID().toString().replace("-", ""));
                return map("Uid", w.get("Uid"), "AppToken", w.get("AppToken"), "Code", w.get("WorkNo"));
            case "SendCheckCode":
                check(worker(mobile) == null, "该手机号已注册");
                return sendCode(mobile);
            case "SendFindPwdCode":
                check(worker(mobile) != null, "该手机号未注册");
                return sendCode(mobile);
            case "Registered":
                check(!mobile.isEmpty() && !s(p, "PassWord").isEmpty() && !s(p, "UserName").isEmpty(), "请填写完整的注册信息");
                check(worker(mobile) == null, "该手机号已注册");
                useCode(mobile, p);
                w = map("Uid", String.valueOf(1001 + workers.size()), "MainServiceCodes", s(p, "MainServices"),
                        "SecondaryServiceCodes", s(p, "SecondaryServices"));
                for (String k : "Mobile,PassWord,UserName,IdCard,WorkType,CityCode,IdCardBase641,IdCardBase642,IdCardBase643".split(",")) {
                    w.put(k, s(p, k));
                }
                workers.add(fillWorker(w));
                return null;
            case "FindPwd":
                w = worker(mobile);
                check(w != null, "该手机号未注册");
                useCode(mobile, p);
                check(!s(p, "NewPassWord").isEmpty(), "请输入新密码");
                w.put("PassWord", s(p, "NewPassWord"));
                return null;
            case "UpdatePassword":
                check(s(w, "PassWord").equals(s(p, "OldPassWord")), "原密码错误");
                check(!s(p, "NewPassWord").isEmpty(), "请输入新密码");
                w.put("PassWord", s(p, "NewPassWord"));
                return null;
            case "SetPresentPassword":
                String pwd = s(p, "Pwd");
                if (!p.containsKey("Pwd")) {
                    // 找回提现密码：用验证码
                    check(s(w, "Mobile").equals(mobile), "手机号与当前账号不符");
                    useCode(mobile, p);
                    pwd = s(p, "NewPassWord");
                }
                check(!pwd.isEmpty(), "请输入提现密码");
                w.put("PresentPwd", pwd);
                return null;
            case "GetBalance":
                return map("Balances", w.get("Balances"), "IsSetPwd", s(w, "PresentPwd").isEmpty() ? 0 : 1);
            case "Withdraw":
                check(!s(w, "PresentPwd").isEmpty(), "请先设置提现密码");
                check(s(w, "PresentPwd").equals(s(p, "Pwd")), "提现密码错误");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(s(p, "Amount"));
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
                check(amount.signum() > 0, "请输入正确的提现金额");
                check(amount.compareTo(sum(w, "Balances", "Amount")) <= 0, "余额不足");
                list(w, "Balances").add(0, map("GetDate", now("yyyy-MM-dd HH:mm:ss"), "Amount", amount.negate().toPlainString(), "SourceInfo", "提现"));
                return null;
            case "GetBankCard":
                return w.get("BankCards");
            case "AddBankCard":
                check(!s(p, "UserName").isEmpty() && !s(p, "CardCode").isEmpty(), "请填写持卡人姓名和卡号");
                list(w, "BankCards").add(map("UserName", s(p, "UserName"), "CardCode", s(p, "CardCode")));
                return null;
            case "RecommendUser":
                Map<String, Object> other = find(workers, "RecommendCode", s(p, "Code"));
                check(other != null, "推荐码不存在");
                check(other != w, "不能绑定自己的推荐码");
                check(Arrays.asList("01", "02", "03").contains(s(p, "Type")), "请选择绑定类型");
                check(find(list(w, "Recommends"), "Code", s(p, "Code")) == null, "该推荐码已绑定");
                list(w, "Recommends").add(map("Type", s(p, "Type"), "Name", other.get("UserName"), "RecommendDate", now("yyyy-MM-dd"), "Code", s(p, "Code")));
                return null;
            case "GetRecommendList":
                return w.get("Recommends");
            case "GetPoint":
                return w.get("Points");
            case "GetCityList":
                return seed.get("Cities");
            case "GetAreas":
                return cityAreas(w);
            case "GetServiceTypeList":
                return seed.get("Categories");
            case "UpdateServiceTypes":
                check(s(p, "Type").equals("01") || s(p, "Type").equals("02"), "服务类别错误");
                check(!names(s(p, "TypeCodes"), types, "TypeCode", "TypeName").isEmpty(), "请选择服务项目");
                w.put(s(p, "Type").equals("01") ? "MainServiceCodes" : "SecondaryServiceCodes", s(p, "TypeCodes"));
                return null;
            case "UpdateAreas":
                check(!names(s(p, "AreaCodes"), cityAreas(w), "AreaCode", "AreaName").isEmpty(), "请至少选择一个服务区域");
                w.put("AreaCodes", s(p, "AreaCodes"));
                return null;
            case "GetAccountInfo":
                return map("UserName", w.get("UserName"), "Mobile", w.get("Tel"),
                        "Balance", sum(w, "Balances", "Amount").toPlainString(), "RecommendCode", w.get("RecommendCode"),
                        "MainServices", names(s(w, "MainServiceCodes"), types, "TypeCode", "TypeName"), "MainServiceCodes", w.get("MainServiceCodes"),
                        "SecondaryServices", names(s(w, "SecondaryServiceCodes"), types, "TypeCode", "TypeName"), "SecondaryServiceCodes", w.get("SecondaryServiceCodes"),
                        "Areas", names(s(w, "AreaCodes"), areas, "AreaCode", "AreaName"), "AreaCodes", w.get("AreaCodes"),
                        "BondAmount", w.get("BondAmount"), "Point", sum(w, "Points", "Point").toPlainString(), "HeadImage", headImage(w));
            case "UpdateTel":
                if (p.containsKey("Tel")) {
                    check(!s(p, "Tel").isEmpty(), "请输入手机号");
                    w.put("Tel", s(p, "Tel"));
                    w.put("Census", s(p, "census"));
                    w.put("Education", s(p, "education"));
                } else {
                    check(!s(p, "Base64").isEmpty(), "请选择头像");
                }
                if (!s(p, "Base64").isEmpty()) {
                    w.put("HeadBase64", s(p, "Base64"));
                }
                return null;
            case "Home":
                return map("News", seed.get("News"), "Pictrues", seed.get("Pictrues"));
            case "GetOrderList":
            case "GetAcceptOrderList":
                List<Map<String, Object>> result = new ArrayList<>();
                int status = api.equals("GetOrderList") ? num(p, "Status") : 0;
                Object workId = api.equals("GetOrderList") ? w.get("Uid") : "";
                for (Map<String, Object> item : orders) {
                    // 服务中（3）的列表也有已提交（4）的订单
                    if (workId.equals(item.get("WorkID")) && (status == 0 && !workId.equals("") || state(item) == status || status == 3 && state(item) == 4)) {
                        result.add(item);
                    }
                }
                int from = Math.max(0, num(p, "Page") - 1) * PAGE_SIZE;
                return result.subList(Math.min(from, result.size()), Math.min(from + PAGE_SIZE, result.size()));
            case "AcceptOrder":
                o = order(s(p, "OrderNo"));
                check(o != null, "订单不存在");
                check(s(o, "WorkID").isEmpty() && state(o) == 0, "该订单已被接走");
                assign(o, w);
                o.put("State", 1);
                return null;
            case "CancelOrder":
                // 取消后订单回到待接单
                o = own(p, w);
                check(state(o) == 1 || state(o) == 2, "当前订单不能取消");
                assign(o, null);
                o.put("State", 0);
                o.put("StartDate", "");
                return null;
            case "TrystOrder":
                o = own(p, w);
                move(o, 1, null);
                o.put("Remark", s(p, "Remark"));
                if (s(p, "IsCompleted").equals("1") || s(p, "IsCompleted").equals("true")) {
                    check(!s(p, "Date").isEmpty(), "请选择上门时间");
                    o.put("StartDate", s(p, "Date"));
                    o.put("State", 2);
                }
                return null;
            case "SignOrder":
                o = own(p, w);
                move(o, 2, null);
                check(s(o, "SignCode").equals(s(p, "SginNo")), "签到码错误");
                o.put("State", 3);
                return null;
            case "GetOrderContent":
                return own(p, w);
            case "SubmitOrder":
                move(own(p, w), 3, 4);
                return null;
            case "Suggest":
                check(!s(p, "Content").trim().isEmpty(), "请输入建议内容");
                list(w, "Suggestions").add(map("Content", s(p, "Content")));
                return null;
            case "GetTestList":
                return seed.get("Tests");
            default:
                throw new Refuse("接口不存在");
        }
    }

    /**
     * 按 Uid、Ts、Sign 头找到已登录的技师并重算签名（同 NetRequest.sign）
     */
    private Map<String, Object> user(Map<String, String> p, Headers h) {
        Map<String, Object> w = find(workers, "Uid", h.getFirst("Uid"));
        check(w != null && w.get("AppToken") != null && h.getFirst("Sign") != null && h.getFirst("Ts") != null, "请先登录");
        Map<String, String> keys = new TreeMap<>();
        keys.put("uid", h.getFirst("Uid"));
        keys.put("ts", h.getFirst("Ts"));
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getValue().isEmpty()) {
                keys.put(e.getKey().toLowerCase(), e.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : keys.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(w.get("AppToken"));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            check(String.format("%032x", new BigInteger(1, md5)).equals(h.getFirst("Sign")), "签名错误");
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return w;
    }

    /**
     * 服务地址页面（AddressWebActivity 的 WebView 打开）
     */
    private synchronized void address(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        Map<String, Object> o = order(s(q, "OrderNo"));
        page(ex, "服务地址", (o == null ? "订单不存在" : o.get("ServiceAddress")) + "</p><p>出发位置：" + s(q, "Start"));
    }

    /**
     * 新闻页面（首页新闻列表打开）
     */
    private synchronized void news(HttpExchange ex) throws IOException {
        Map<String, Object> n = find(list(seed, "News"), "Url", s(query(ex), "code"));
        page(ex, n == null ? "新闻" : s(n, "Title"), n == null ? "新闻不存在" : s(n, "Text"));
    }

    /**
     * 轮播图详情页面
     */
    private synchronized void pictrue(HttpExchange ex) throws IOException {
        Map<String, Object> p = find(list(seed, "Pictrues"), "Code", s(query(ex), "code"));
        page(ex, "详情", p == null ? "图片不存在" : "<img src=\"" + p.get("Url") + "\"/></p><p>" + p.get("Text"));
    }

    /**
     * 每日签到页面（code 为技师工号）：当天第一次签到记一条签到积分
     */
    private synchronized void sign(HttpExchange ex) throws IOException {
        Map<String, Object> w = find(workers, "WorkNo", s(query(ex), "code"));
        if (w == null) {
            page(ex, "签到", "签到失败：用户不存在");
            return;
        }
        String today = now("yyyy-MM-dd");
        for (Map<String, Object> p : list(w, "Points")) {
            if (today.equals(p.get("GetDate")) && "签到".equals(p.get("SourceInfo"))) {
                page(ex, "签到", "今天已经签到过了");
                return;
            }
        }
        list(w, "Points").add(0, map("GetDate", today, "Point", "5", "SourceInfo", "签到"));
        page(ex, "签到", "签到成功，积分+5");
    }

    /**
     * 图片：上传的头像；种子数据里的轮播图和订单图标回答 stubs/backend/img 里的单色占位图；其他的 404
     */
    private synchronized void image(HttpExchange ex) throws IOException {
        String url = baseUrl() + ex.getRequestURI().getPath();
        for (Map<String, Object> w : workers) {
            if (url.equals(headImage(w))) {
                send(ex, "image/jpeg", Base64.getMimeDecoder().decode(s(w, "HeadBase64")));
                return;
            }
        }
        if (find(list(seed, "Pictrues"), "Url", url) != null || find(orders, "Icon", url) != null) {
            send(ex, "image/png", Files.readAllBytes(Paths.get("stubs/backend", ex.getRequestURI().getPath())));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    /**
     * 头像地址，未上传时为空
     */
    private String headImage(Map<String, Object> w) {
        return s(w, "HeadBase64").isEmpty() ? "" : baseUrl() + "/img/head/" + w.get("Uid") + ".jpg";
    }

    /**
     * 应用的 WebView 打开的页面
     */
    private static void page(HttpExchange ex, String title, String text) throws IOException {
        send(ex, "text/html; charset=utf-8", ("<html><body><h3>" + title + "</h3><p>" + text + "</p></body></html>").getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        return form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private Object sendCode(String mobile) {
        check(mobile.matches("1\\d{10}"), "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(mobile, code);
        System.out.println("验证码 " + mobile + ": " + code);
        return null;
    }

    private void useCode(String mobile, Map<String, String> p) {
        check(!s(p, "CheckCode").isEmpty() && s(p, "CheckCode").equals(checkCodes.get(mobile)), "验证码错误");
        checkCodes.remove(mobile);
    }

    private Map<String, Object> fillWorker(Map<String, Object> w) {
        w.putIfAbsent("WorkNo", "W" + w.get("Uid"));
        w.putIfAbsent("RecommendCode", "R" + w.get("Uid"));
        w.putIfAbsent("Tel", w.get("Mobile"));
        w.putIfAbsent("BondAmount", "0.00");
        for (String k : "PresentPwd,AreaCodes,MainServiceCodes,SecondaryServiceCodes".split(",")) {
            w.putIfAbsent(k, "");
        }
        for (String k : "Balances,Points,BankCards,Recommends,Suggestions".split(",")) {
            w.putIfAbsent(k, new ArrayList<>());
        }
        return w;
    }

    /**
     * 订单归某技师（w 为 null 时不归任何人）
     */
    private void assign(Map<String, Object> o, Map<String, Object> w) {
        o.put("WorkID", w == null ? "" : w.get("Uid"));
        o.put("WorkNo", w == null ? "" : w.get("WorkNo"));
        o.put("WorkName", w == null ? "" : w.get("UserName"));
        o.put("WorkMobile", w == null ? "" : w.get("Tel"));
    }

    private Map<String, Object> own(Map<String, String> p, Map<String, Object> w) {
        Map<String, Object> o = order(s(p, "OrderNo"));
        check(o != null && o.get("WorkID").equals(w.get("Uid")), "订单不存在");
        return o;
    }

    /**
     * 检查订单处于 from 状态，to 不为 null 时转到 to
     */
    private static void move(Map<String, Object> o, int from, Integer to) {
        check(state(o) == from, "订单不是" + STATES[from] + "状态");
        if (to != null) {
            o.put("State", to);
        }
    }

    private List<Map<String, Object>> cityAreas(Map<String, Object> w) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> a : areas) {
            if (a.get("CityCode").equals(w.get("CityCode"))) {
                l.add(a);
            }
        }
        return l;
    }

    /**
     * 逗号分隔的编码换成逗号分隔的名称，有未知编码时拒绝
     */
    private String names(String codes, List<Map<String, Object>> items, String codeKey, String nameKey) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes.split(",")) {
            if (!code.isEmpty()) {
                Map<String, Object> item = find(items, codeKey, code);
                check(item != null, "编码不存在：" + code);
                sb.append(sb.length() > 0 ? "," : "").append(item.get(nameKey));
            }
        }
        return sb.toString();
    }

    private BigDecimal sum(Map<String, Object> w, String listKey, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> item : list(w, listKey)) {
            total = total.add(new BigDecimal(s(item, key)));
        }
        return total;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
        for (Map<String, Object> m : l) {
            if (value != null && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String s(Map<String, ?> m, String key) {
        return m.get(key) == null ? "" : m.get(key).toString();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(s(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int state(Map<String, Object> o) {
        return ((Number) o.get("State")).intValue();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new Refuse(message);
        }
    }
}
