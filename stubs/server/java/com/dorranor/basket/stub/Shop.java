// The state and the API of the shop backend stand-in served by ShopServer (see there): it
// replaces the shop's real backend at http://basket-api.example/home/<path>. Everything lives
// in memory, seeded from shop-seed.json, and every answer is computed from it.
package com.dorranor.basket.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Shop {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 10;

    /** An answer the app rejects: {"error":code,"msg":msg}. */
    static final class Fail extends RuntimeException {
        final String code;
        final Object msg;
        Fail(String code, Object msg) { super(String.valueOf(msg)); this.code = code; this.msg = msg; }
    }
    static Fail fail(String msg) { return new Fail("1", msg); }

    static class Category { String cate_id, cate_name, cate_thumb, parent_id = "0"; }
    static class Product { String goods_id, cate_id, goods_name, attr = "", thumb, preview_thumb; double price; int sell_num; long createtime; List<String> tags = new ArrayList<>(), goods_photo = new ArrayList<>(); }
    static class Banner { String thumb, value; int status; }
    static class Activity { String id, activity_name, activity_thumb, coupon_name, color = "", coupon_thumb; double man_price, discount_price; int days; }
    static class Card { String rechargeable_sn, password; double price; boolean used; }
    static class User { String user_id, mobile, user_nicename, password = "", pay_pass = "", headimg = "", wx_no, qq_no; double balance; Set<String> follows = new LinkedHashSet<>(); }
    static class Address { String id, user_id, consigee = "", mobile = "", province = "", city = "", district = "", street = ""; boolean moren; }
    static class Coupon { String coupon_id, user_id, activity_id; long createtime, expiretime; boolean used; }
    static class Line { String goods_id; int number; double price; }
    static class Order { String order_sn, user_id, express_sn = "", coupon_id = "", address_id; int status; boolean assessed; long createtime, paytime; List<Line> lines = new ArrayList<>(); Address address; }
    static class CartLine { String cart_id, user_id, goods_id; int number; }
    static class Review { String user_id, goods_id, order_sn = "", content; long createtime; }
    static class Recharge { String order_sn, user_id; int amount; long createtime; }
    static class Seed {
        List<Category> categories; List<Product> products; Map<String, List<Banner>> banners; List<Activity> activities;
        List<Card> cards; List<Map<String, String>> pay_types; List<User> users; List<Address> addresses;
        List<Coupon> coupons; List<Order> orders; List<Review> reviews;
        List<CartLine> cart = new ArrayList<>(); List<Recharge> recharges = new ArrayList<>();
    }

    final Seed state;
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Set<String> known = new HashSet<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final Random random = new Random();
    int seq = 100;

    Shop(Reader seed) {
        JsonElement tree = JsonParser.parseReader(seed);
        collectPictures(tree);
        state = GSON.fromJson(tree, Seed.class);
        long now = now();
        for (Coupon c : state.coupons) { c.createtime = now; c.expiretime = now + activity(c.activity_id).days * 86400L; }
        for (Order o : state.orders) {
            for (Line l : o.lines) l.price = product(l.goods_id).price;
            if (o.address_id != null) o.address = copy(address(o.address_id));
            if (o.status > 0 && o.paytime == 0) o.paytime = o.createtime;
        }
    }

    // ---------------------------------------------------------------- the API

    synchronized String api(String path, Map<String, String> q, Map<String, byte[]> f) {
        try {
            String uid = param(q, "user_id", "userId");
            if (!uid.isEmpty() && userById(uid) == null) throw new Fail("302", "账号已在别处登录，请重新登录");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("error", "0");
            route(path, q, f, r);
            return GSON.toJson(r);
        } catch (Fail e) {
            return GSON.toJson(mapOf("error", e.code, "msg", e.msg));
        }
    }

    private void route(String path, Map<String, String> q, Map<String, byte[]> f, Map<String, Object> r) {
        long now = now();
        switch (path) {
            // ---- account
            case "Login/login": {
                User u = userByName(param(q, "username"));
                if (u == null) throw fail("用户不存在");
                if (!u.password.equals(param(q, "password"))) throw fail("密码错误");
                r.put("user", userOut(u));
                break;
            }
            case "app/user/wxLogin.api": case "app/user/qqLogin.api": {
                boolean wx = path.contains("wx");
                String key = wx ? "wxNo" : "qqNo", id = param(q, key);
                if (id.isEmpty()) throw fail("缺少" + key);
                User u = state.users.stream().filter(x -> id.equals(wx ? x.wx_no : x.qq_no)).findFirst().orElse(null);
                if (u == null) throw new Fail("201", mapOf(key, id));
                r.put("user", userOut(u));
                break;
            }
            case "Login/send": case "order/send": {
                String to = param(q, "to");
                if (to.isEmpty()) throw fail("请输入手机号");
                User u = userByName(to);
                if (path.startsWith("order") && u == null) throw fail("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(to, code);
                // The code is only printed to standard output and kept in codes, where lastCode
                // can read it back; unlike a real text-message gateway, nothing is delivered to
                // the phone, so the user has to learn the code from the console or from lastCode.
                System.out.println("[SMS stand-in] verification code " + code + " sent to " + (u == null ? to : u.mobile));
                break;
            }
            case "Login/register": {
                String name = param(q, "username"), code = param(q, "verify");
                if (code.isEmpty() || !code.equals(codes.get(name))) throw fail("验证码错误");
                codes.remove(name);
                verified.add(name);
                break;
            }
            case "Login/password": {
                String mobile = param(q, "username"), pw = param(q, "password");
                if (!verified.contains(mobile)) throw fail("请先验证手机号");
                if (pw.isEmpty()) throw fail("请输入密码");
                User u = userByName(mobile);
                if (u == null) {
                    u = new User();
                    u.user_id = next();
                    u.mobile = u.user_nicename = mobile;
                    state.users.add(u);
                }
                u.password = pw;
                verified.remove(mobile);
                r.put("user_id", u.user_id);
                break;
            }
            case "self/thumb": {
                byte[] img = f.get("headimg");
                String v = img != null && img.length > 5 && new String(img, 0, 5).equals("data:") ? new String(img) : param(q, "headimg");
                if (v.startsWith("data:")) {
                    try { img = Base64.getMimeDecoder().decode(v.substring(v.indexOf(',') + 1)); } catch (IllegalArgumentException e) { img = null; }
                }
                if (img == null || readImage(img) == null) throw fail("图片无效");
                String name = "avatar_" + next() + (img[0] == (byte) 0x89 ? ".png" : ".jpg");
                pictures.put(name, img);
                r.put("src", name);
                break;
            }
            case "self/headimg": {
                User u = user(q);
                String src = param(q, "headimg");
                if (!pictures.containsKey(src) && !known.contains(src)) throw fail("头像不存在");
                u.headimg = src;
                break;
            }
            case "self/index": r.put("user", userOut(user(q))); break;
            case "order/pay_password": {
                User u = user(q);
                String pw = param(q, "pay_pass", "payPwd");
                if (pw.isEmpty()) throw fail("请输入支付密码");
                u.pay_pass = pw;
                break;
            }
            case "重置密码": {
                User u = user(q);
                String pw = param(q, "newPwd"), confirm = param(q, "confirmPwd");
                if (u.pay_pass.isEmpty() || !u.pay_pass.equals(param(q, "oldPwd"))) throw fail("原支付密码错误");
                if (pw.isEmpty()) throw fail("请输入新密码");
                if (!confirm.isEmpty() && !confirm.equals(pw)) throw fail("两次输入的密码不一致");
                u.pay_pass = pw;
                break;
            }

            // ---- addresses
            case "self/login_addres": {
                User u = user(q);
                if (param(q, "street").isEmpty()) throw fail("请填写详细地址");
                Address a = new Address();
                a.consigee = u.user_nicename;
                a.mobile = u.mobile;
                fillAddress(a, q);
                saveAddress(u, a, false);
                break;
            }
            case "self/add_addres": case "self/addres_detail": {
                User u = user(q);
                Address a = path.endsWith("detail") ? own(address(param(q, "addres_id")), u) : new Address();
                if (param(q, "consigee").isEmpty() || param(q, "mobile").isEmpty() || param(q, "street").isEmpty()) throw fail("请填写完整的收货信息");
                a.consigee = param(q, "consigee");
                a.mobile = param(q, "mobile");
                fillAddress(a, q);
                saveAddress(u, a, "1".equals(param(q, "is_moren")));
                break;
            }
            case "self/addres_list": {
                User u = user(q);
                r.put("user_address", addresses(u).stream().sorted(Comparator.comparing(a -> !a.moren)).map(Shop::addressOut).collect(Collectors.toList()));
                break;
            }
            case "self/addres_delete": {
                Address a = address(param(q, "addres_id"));
                state.addresses.remove(a);
                if (a.moren) addresses(userById(a.user_id)).stream().findFirst().ifPresent(b -> b.moren = true);
                break;
            }
            case "self/moren": {
                User u = user(q);
                Address a = own(address(param(q, "addres_id")), u);
                for (Address b : addresses(u)) b.moren = b == a;
                break;
            }

            // ---- catalogue
            case "index/front": case "index/classification": case "index/front_hot": case "index/front_gift": case "index/front_book":
                r.put("list", state.banners.getOrDefault(path.substring(6), new ArrayList<>()));
                break;
            case "goods/category": r.put("list", state.categories); break;
            case "index/index":
                r.put("goods", products(q, state.products.stream().sorted(Comparator.comparingLong((Product x) -> -x.createtime))));
                break;
            case "hotsell/index": {
                int days = num(q, "type", 0) == 1 ? 7 : 30;
                r.put("list", products(q, tagged("hot").sorted(desc((Product x) -> sold(x, days) + (days == 30 ? x.sell_num : 0)).thenComparing(desc(x -> x.sell_num)))));
                break;
            }
            case "gift/index": case "book/index": {
                boolean fresh = num(q, "is_new", 0) == 1;
                r.put("list", products(q, tagged(path.startsWith("gift") ? "gift" : "book")
                        .sorted(fresh ? desc(x -> x.createtime) : desc(x -> sold(x, 30) + x.sell_num))));
                break;
            }
            case "index/search": {
                String kw = param(q, "keyword");
                r.put("list", products(q, state.products.stream().filter(x -> !kw.isEmpty() && (x.goods_name.contains(kw) || x.attr.contains(kw)
                        || category(x.cate_id).cate_name.contains(kw)))));
                break;
            }
            case "goods/category_list": {
                String cate = param(q, "cate_id");
                r.put("list", products(q, state.products.stream().filter(x -> x.cate_id.equals(cate))));
                break;
            }
            case "goods/detail": {
                Product x = product(param(q, "goods_id"));
                Map<String, Object> o = productOut(x, optUser(q));
                o.put("assess", reviews(x).stream().limit(5).map(this::reviewOut).collect(Collectors.toList()));
                r.put("list", o);
                break;
            }
            case "goods/assess_goods": {
                Product x = product(param(q, "goods_id"));
                r.put("list", page(q, reviews(x)).stream().map(this::reviewOut).collect(Collectors.toList()));
                break;
            }

            // ---- follows and cart
            case "self/followlist": {
                User u = user(q);
                r.put("list", u.follows.stream().map(id -> productOut(product(id), u)).collect(Collectors.toList()));
                break;
            }
            case "goods/follow": case "goods/cancelfollow": {
                User u = user(q);
                for (String id : ids(q, "goods_id")) {
                    if (path.endsWith("cancelfollow")) u.follows.remove(id); else u.follows.add(product(id).goods_id);
                }
                break;
            }
            case "self/add_cart": case "cart/add_cart": {
                User u = user(q);
                int n = path.startsWith("cart") ? num(q, "number", 1) : 1;
                if (n < 1) throw fail("数量至少为1");
                for (String id : ids(q, "goods_id")) {
                    Product x = product(id);
                    CartLine c = state.cart.stream().filter(l -> l.user_id.equals(u.user_id) && l.goods_id.equals(x.goods_id)).findFirst().orElse(null);
                    if (c == null) {
                        c = new CartLine();
                        c.cart_id = next();
                        c.user_id = u.user_id;
                        c.goods_id = x.goods_id;
                        state.cart.add(c);
                    }
                    c.number += n;
                }
                break;
            }
            case "cart/index": {
                User u = user(q);
                List<Object> l = new ArrayList<>();
                for (CartLine c : state.cart) {
                    if (!c.user_id.equals(u.user_id)) continue;
                    Product x = product(c.goods_id);
                    l.add(mapOf("cart_id", c.cart_id, "goods_id", x.goods_id, "user_id", u.user_id, "goods_name", x.goods_name, "attr", x.attr,
                            "price", x.price, "number", c.number, "preview_thumb", x.preview_thumb));
                }
                r.put("cart", l);
                break;
            }
            case "cart/delete_cart": {
                User u = user(q);
                for (String id : ids(q, "carts")) state.cart.remove(cartLine(id, u));
                break;
            }
            case "cart/num": {
                CartLine c = cartLine(param(q, "cart_id"), null);
                int n = num(q, "number", 0);
                if (n < 1) throw fail("数量至少为1");
                c.number = n;
                break;
            }

            // ---- orders and payment
            case "order/add_order": {
                User u = user(q);
                List<CartLine> lines = new ArrayList<>();
                for (String id : ids(q, "carts")) lines.add(cartLine(id, u));
                Order o = new Order();
                o.order_sn = sn("");
                o.user_id = u.user_id;
                o.createtime = now;
                for (CartLine c : lines) {
                    Line l = new Line();
                    l.goods_id = c.goods_id;
                    l.number = c.number;
                    l.price = product(c.goods_id).price;
                    o.lines.add(l);
                }
                addresses(u).stream().filter(a -> a.moren).findFirst().ifPresent(a -> o.address = copy(a));
                state.orders.add(o);
                state.cart.removeAll(lines);
                r.put("order_sn", o.order_sn);
                break;
            }
            case "order/order_list": {
                User u = user(q);
                boolean paid = num(q, "order_status", 0) != 0;
                List<Object> l = new ArrayList<>();
                state.orders.stream().filter(o -> o.user_id.equals(u.user_id) && (o.status > 0) == paid)
                        .sorted(Comparator.comparingLong((Order o) -> -o.createtime))
                        .forEach(o -> o.lines.forEach(x -> l.add(lineOut(o, x))));
                r.put("list", l);
                break;
            }
            case "order/order_detail": {
                Order o = order(param(q, "order_sn"));
                r.put("list", o.lines.stream().map(x -> lineOut(o, x)).collect(Collectors.toList()));
                if (o.address != null) {
                    Map<String, Object> a = addressOut(o.address);
                    a.put("order_status", o.status);
                    a.put("express_sn", o.express_sn);
                    a.put("is_assess", o.assessed ? 1 : 0);
                    r.put("address", a);
                }
                r.put("coupon", couponOut(o.coupon_id.isEmpty() ? null : coupon(o.coupon_id)));
                r.put("createtime", String.valueOf(o.createtime));
                break;
            }
            case "order/coupon_list": {
                User u = user(q);
                String sn = param(q, "order_sn");
                double total = sn.isEmpty() ? Double.MAX_VALUE : total(order(sn));
                List<Object> l = usable(u).stream().filter(c -> activity(c.activity_id).man_price <= total).map(this::couponOut).collect(Collectors.toList());
                r.put("count", l.size());
                r.put("list", l);
                break;
            }
            case "order/balance": {
                User u = user(q);
                Order o = own(order(param(q, "order_sn")), u);
                if (o.status != 0) throw fail("订单已支付");
                if (u.pay_pass.isEmpty()) throw fail("请先设置支付密码");
                if (!u.pay_pass.equals(param(q, "pay_password", "pay_pass", "payPwd"))) throw fail("支付密码错误");
                takeAddress(o, q);
                if (o.address == null || o.address.consigee.isEmpty()) throw fail("请选择收货地址");
                Coupon c = couponFor(o, param(q, "coupon_id"));
                double pay = money(total(o) - (c == null ? 0 : activity(c.activity_id).discount_price));
                if (u.balance < pay) throw fail("余额不足");
                u.balance = money(u.balance - pay);
                if (c != null) {
                    c.used = true;
                    o.coupon_id = c.coupon_id;
                }
                o.status = 1;
                o.paytime = now;
                r.put("balance", u.balance);
                break;
            }
            case "order/pay": {
                String sn = param(q, "order_sn");
                Recharge rc = state.recharges.stream().filter(x -> x.order_sn.equals(sn)).findFirst().orElse(null);
                if (rc != null) {
                    r.put("url", alipay(sn, rc.amount, "余额充值"));
                    break;
                }
                Order o = order(sn);
                if (o.status != 0) throw fail("订单已支付");
                takeAddress(o, q);
                Coupon c = couponFor(o, param(q, "coupon_id"));
                r.put("url", alipay(sn, money(total(o) - (c == null ? 0 : activity(c.activity_id).discount_price)), "购物订单"));
                break;
            }
            case "order/add_balance": {
                User u = user(q);
                int amount = num(q, "total_amount", 0);
                if (amount <= 0) throw fail("请输入充值金额");
                Recharge rc = new Recharge();
                rc.order_sn = sn("CZ");
                rc.user_id = u.user_id;
                rc.amount = amount;
                rc.createtime = now;
                state.recharges.add(rc);
                r.put("order_sn", rc.order_sn);
                break;
            }
            case "order/balance_add": {
                User u = user(q);
                String sn = param(q, "rechargeable_sn");
                Card c = state.cards.stream().filter(x -> x.rechargeable_sn.equals(sn)).findFirst().orElse(null);
                if (c == null || !c.password.equals(param(q, "password"))) throw fail("卡号或密码错误");
                if (c.used) throw fail("该卡已被使用");
                c.used = true;
                u.balance = money(u.balance + c.price);
                r.put("price", c.price);
                break;
            }
            case "order/delete_order": {
                Order o = order(param(q, "order_sn"));
                if (o.status != 0) throw fail("已付款的订单不能删除");
                state.orders.remove(o);
                break;
            }
            case "order/confirm_receipt": {
                Order o = order(param(q, "order_sn"));
                if (o.status != 2) throw fail(o.status < 2 ? "订单尚未发货" : "订单已确认收货");
                o.status = 3;
                break;
            }

            // ---- reviews
            case "assess/assess_list": {
                User u = user(q);
                List<Review> mine = state.reviews.stream().filter(x -> x.user_id.equals(u.user_id))
                        .sorted(Comparator.comparingLong((Review x) -> -x.createtime)).collect(Collectors.toList());
                r.put("assess_list", page(q, mine).stream().map(this::reviewOut).collect(Collectors.toList()));
                r.put("num", toReview(u).size());
                break;
            }
            case "assess/assess_index": {
                User u = user(q);
                List<Object> l = new ArrayList<>();
                for (Order o : toReview(u)) o.lines.forEach(x -> l.add(reviewItem(o, x)));
                r.put("list", l);
                break;
            }
            case "assess/assess_order": {
                Order o = order(param(q, "order_sn"));
                r.put("list", o.status == 3 && !o.assessed ? o.lines.stream().map(x -> reviewItem(o, x)).collect(Collectors.toList()) : new ArrayList<>());
                break;
            }
            case "assess/assess_add": {
                User u = user(q);
                Order first = own(order(param(q, "order_sn")), u);
                JsonArray items;
                try { items = JsonParser.parseString(param(q, "list")).getAsJsonArray(); } catch (RuntimeException e) { items = new JsonArray(); }
                if (items.size() == 0) throw fail("请填写评价内容");
                List<Review> add = new ArrayList<>();
                Set<Order> done = new LinkedHashSet<>();
                for (JsonElement e : items) {
                    String gid = e.getAsJsonObject().get("goods_id").getAsString();
                    Order o = holds(first, gid) ? first : toReview(u).stream().filter(x -> holds(x, gid)).findFirst().orElse(null);
                    if (o == null) throw fail("没有待评价的订单");
                    Review v = new Review();
                    v.user_id = u.user_id;
                    v.goods_id = gid;
                    v.order_sn = o.order_sn;
                    v.content = e.getAsJsonObject().has("content") ? e.getAsJsonObject().get("content").getAsString() : "";
                    v.createtime = now;
                    if (v.content.trim().isEmpty()) throw fail("请填写评价内容");
                    add.add(v);
                    done.add(o);
                }
                state.reviews.addAll(add);
                done.forEach(o -> o.assessed = true);
                break;
            }

            // ---- coupons
            case "coupon/coupon_list": r.put("coupon_list", usable(user(q)).stream().map(this::couponOut).collect(Collectors.toList())); break;
            case "coupon/activity_list": {
                User u = user(q);
                r.put("activity_list", state.activities.stream().filter(a -> !claimed(u, a))
                        .map(a -> mapOf("id", a.id, "activity_name", a.activity_name, "activity_thumb", a.activity_thumb,
                                "term", "满" + (int) a.man_price + "减" + (int) a.discount_price + "，领取后" + a.days + "天内有效"))
                        .collect(Collectors.toList()));
                break;
            }
            case "coupon/receive_coupons": {
                User u = user(q);
                Activity a = activity(param(q, "activity_id"));
                if (claimed(u, a)) throw fail("已领取过该优惠券");
                Coupon c = new Coupon();
                c.coupon_id = next();
                c.user_id = u.user_id;
                c.activity_id = a.id;
                c.createtime = now;
                c.expiretime = now + a.days * 86400L;
                state.coupons.add(c);
                break;
            }
            case "setting/pay": r.put("list", state.pay_types); break;
            default: throw new Fail("404", "没有这个接口: " + path);
        }
    }

    // ---------------------------------------------------------------- codes, pictures

    synchronized String lastCode(String mobile) { return codes.get(mobile); }

    synchronized byte[] picture(String name) {
        if (!pictures.containsKey(name) && known.contains(name)) pictures.put(name, render(name));
        return pictures.get(name);
    }

    private void collectPictures(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::collectPictures);
        else if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> collectPictures(x.getValue()));
        else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w.-]+\\.(png|jpg)")) known.add(e.getAsString());
    }

    /** A solid-colour placeholder photo, its colour taken from the name. */
    private static byte[] render(String name) {
        boolean wide = name.startsWith("banner") || name.startsWith("ad_") || name.startsWith("act_");
        BufferedImage img = new BufferedImage(wide ? 480 : 240, wide ? 200 : 240, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
                Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    private static BufferedImage readImage(byte[] b) {
        try { return ImageIO.read(new ByteArrayInputStream(b)); } catch (IOException e) { return null; }
    }

    // ---------------------------------------------------------------- helpers

    /** The first non-empty parameter among the names ("null" counts as empty). */
    static String param(Map<String, String> q, String... names) {
        for (String n : names) {
            String v = q.get(n);
            if (v != null && !v.trim().isEmpty() && !v.equals("null")) return v.trim();
        }
        return "";
    }
    static int num(Map<String, String> q, String name, int dflt) {
        String v = param(q, name);
        try { return v.isEmpty() ? dflt : (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw fail("参数有误: " + name); }
    }
    static List<String> ids(Map<String, String> q, String name) {
        List<String> l = Arrays.stream(param(q, name).split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
        if (l.isEmpty()) throw fail("请选择商品");
        return l;
    }
    static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
    static long now() { return System.currentTimeMillis() / 1000; }
    static double money(double v) { return Math.round(v * 100) / 100.0; }
    static Comparator<Product> desc(ToDoubleFunction<Product> key) { return Comparator.comparingDouble((Product x) -> -key.applyAsDouble(x)); }
    static <T> List<T> page(Map<String, String> q, List<T> all) {
        int from = (Math.max(1, num(q, "page", 1)) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }
    String next() { return String.valueOf(++seq); }
    String sn(String prefix) { return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + next(); }
    static Address copy(Address a) { return GSON.fromJson(GSON.toJson(a), Address.class); }
    static String alipay(String sn, double amount, String subject) {
        // Unlike an Alipay order string, which names the app and carries a signature, this is a
        // plain unsigned query string holding only the trade number, the amount to two decimals
        // and the subject.
        return "out_trade_no=" + sn + "&total_amount=" + String.format("%.2f", amount) + "&subject=" + subject;
    }

    User userById(String id) { return state.users.stream().filter(u -> u.user_id.equals(id)).findFirst().orElse(null); }
    User userByName(String name) {
        return state.users.stream().filter(u -> u.mobile.equals(name) || name.equals(u.user_nicename)).findFirst().orElse(null);
    }
    User optUser(Map<String, String> q) { return userById(param(q, "user_id", "userId")); }
    User user(Map<String, String> q) {
        User u = optUser(q);
        if (u == null) throw new Fail("301", "请先登录账号");
        return u;
    }
    Product product(String id) {
        return state.products.stream().filter(x -> x.goods_id.equals(id)).findFirst().orElseThrow(() -> fail("商品不存在"));
    }
    Category category(String id) {
        return state.categories.stream().filter(x -> x.cate_id.equals(id)).findFirst().orElseThrow(() -> fail("分类不存在"));
    }
    Activity activity(String id) {
        return state.activities.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> fail("活动不存在"));
    }
    Address address(String id) {
        return state.addresses.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> fail("地址不存在"));
    }
    Address own(Address a, User u) { if (!a.user_id.equals(u.user_id)) throw fail("地址不存在"); return a; }
    List<Address> addresses(User u) {
        return state.addresses.stream().filter(a -> u != null && a.user_id.equals(u.user_id)).collect(Collectors.toList());
    }
    Order order(String sn) {
        return state.orders.stream().filter(o -> o.order_sn.equals(sn)).findFirst().orElseThrow(() -> fail("订单不存在"));
    }
    Order own(Order o, User u) { if (!o.user_id.equals(u.user_id)) throw fail("订单不存在"); return o; }
    Coupon coupon(String id) {
        return state.coupons.stream().filter(c -> c.coupon_id.equals(id)).findFirst().orElseThrow(() -> fail("优惠券不存在"));
    }
    CartLine cartLine(String id, User u) {
        return state.cart.stream().filter(c -> c.cart_id.equals(id) && (u == null || c.user_id.equals(u.user_id)))
                .findFirst().orElseThrow(() -> fail("购物车里没有这件商品"));
    }
    Stream<Product> tagged(String tag) { return state.products.stream().filter(x -> x.tags.contains(tag)); }
    /** Units of a product in orders paid in the last `days` days. */
    int sold(Product x, int days) {
        long since = now() - days * 86400L;
        return state.orders.stream().filter(o -> o.status > 0 && o.paytime >= since)
                .flatMap(o -> o.lines.stream()).filter(l -> l.goods_id.equals(x.goods_id)).mapToInt(l -> l.number).sum();
    }
    static double total(Order o) { return money(o.lines.stream().mapToDouble(l -> l.price * l.number).sum()); }
    List<Review> reviews(Product x) {
        return state.reviews.stream().filter(v -> v.goods_id.equals(x.goods_id))
                .sorted(Comparator.comparingLong((Review v) -> -v.createtime)).collect(Collectors.toList());
    }
    List<Order> toReview(User u) {
        return state.orders.stream().filter(o -> o.user_id.equals(u.user_id) && o.status == 3 && !o.assessed).collect(Collectors.toList());
    }
    static boolean holds(Order o, String gid) { return o.status == 3 && !o.assessed && o.lines.stream().anyMatch(l -> l.goods_id.equals(gid)); }
    List<Coupon> usable(User u) {
        long now = now();
        return state.coupons.stream().filter(c -> c.user_id.equals(u.user_id) && !c.used && c.expiretime > now).collect(Collectors.toList());
    }
    boolean claimed(User u, Activity a) { return state.coupons.stream().anyMatch(c -> c.user_id.equals(u.user_id) && c.activity_id.equals(a.id)); }

    /** The coupon chosen for paying an order, checked against who holds it and the order total. */
    Coupon couponFor(Order o, String id) {
        if (id.isEmpty()) return null;
        Coupon c = coupon(id);
        if (!c.user_id.equals(o.user_id) || c.used || c.expiretime <= now()) throw fail("优惠券不可用");
        if (total(o) < activity(c.activity_id).man_price) throw fail("订单金额未满" + (int) activity(c.activity_id).man_price + "元，不能使用该优惠券");
        return c;
    }
    /** The consignee sent with a payment becomes the order's address. */
    void takeAddress(Order o, Map<String, String> q) {
        if (param(q, "consigee").isEmpty()) return;
        Address a = new Address();
        a.consigee = param(q, "consigee");
        a.mobile = param(q, "mobile");
        fillAddress(a, q);
        o.address = a;
    }
    static void fillAddress(Address a, Map<String, String> q) {
        a.province = param(q, "province");
        a.city = param(q, "city");
        a.district = param(q, "district");
        a.street = param(q, "street");
    }
    /** Stores a new or edited address; a user with addresses always has exactly one default. */
    void saveAddress(User u, Address a, boolean makeDefault) {
        if (a.id == null) {
            a.id = next();
            a.user_id = u.user_id;
            state.addresses.add(a);
        }
        List<Address> mine = addresses(u);
        if (makeDefault) mine.forEach(b -> b.moren = b == a);
        else a.moren = false;
        if (mine.stream().noneMatch(b -> b.moren)) mine.get(0).moren = true;
    }

    // ---------------------------------------------------------------- JSON shapes

    static Map<String, Object> userOut(User u) {
        return mapOf("user_id", u.user_id, "user_nicename", u.user_nicename, "mobile", u.mobile, "headimg", u.headimg,
                "balance", u.balance, "pay_password", u.pay_pass.isEmpty() ? 0 : 1);
    }
    static Map<String, Object> addressOut(Address a) {
        return mapOf("id", a.id == null ? "" : a.id, "user_id", a.user_id == null ? "" : a.user_id, "consigee", a.consigee, "mobile", a.mobile,
                "province", a.province, "city", a.city, "district", a.district, "street", a.street,
                "address", a.province + a.city + a.district + a.street, "is_moren", a.moren ? "1" : "0");
    }
    List<Map<String, Object>> products(Map<String, String> q, Stream<Product> all) {
        User u = optUser(q);
        return page(q, all.collect(Collectors.toList())).stream().map(x -> productOut(x, u)).collect(Collectors.toList());
    }
    Map<String, Object> productOut(Product x, User u) {
        return mapOf("goods_id", x.goods_id, "goods_cate", x.cate_id, "goods_name", x.goods_name, "attr", x.attr, "price", x.price,
                "thumb", x.thumb, "preview_thumb", x.preview_thumb, "goods_photo", x.goods_photo,
                "sell_num", String.valueOf(x.sell_num + sold(x, 36500)), "createtime", String.valueOf(x.createtime),
                "is_follow", u != null && u.follows.contains(x.goods_id) ? 1 : 0, "count", reviews(x).size());
    }
    Map<String, Object> lineOut(Order o, Line l) {
        Product x = product(l.goods_id);
        return mapOf("order_sn", o.order_sn, "goods_id", x.goods_id, "goods_name", x.goods_name, "price", l.price, "number", l.number,
                "preview_thumb", x.preview_thumb, "createtime", String.valueOf(o.createtime), "express_sn", o.express_sn);
    }
    Map<String, Object> reviewItem(Order o, Line l) {
        Product x = product(l.goods_id);
        return mapOf("goods_id", x.goods_id, "goods_name", x.goods_name, "attr", x.attr, "preview_thumb", x.preview_thumb,
                "price", l.price, "order_sn", o.order_sn);
    }
    Map<String, Object> reviewOut(Review v) {
        Product x = product(v.goods_id);
        return mapOf("goods_id", x.goods_id, "goods_name", x.goods_name, "preview_thumb", x.preview_thumb, "content", v.content,
                "user_nicename", userById(v.user_id).user_nicename, "order_sn", v.order_sn, "createtime", String.valueOf(v.createtime));
    }
    Map<String, Object> couponOut(Coupon c) {
        if (c == null) return mapOf("coupon_id", "", "coupon_name", "", "man_price", 0, "discount_price", 0, "color", "", "coupon_thumb", "",
                "createtime", "0", "expiretime", "0");
        Activity a = activity(c.activity_id);
        return mapOf("id", c.coupon_id, "coupon_id", c.coupon_id, "user_id", c.user_id, "coupon_name", a.coupon_name, "man_price", a.man_price,
                "discount_price", a.discount_price, "color", a.color, "coupon_thumb", a.coupon_thumb,
                "createtime", String.valueOf(c.createtime), "expiretime", String.valueOf(c.expiretime), "status", c.used ? 1 : 0);
    }
}
