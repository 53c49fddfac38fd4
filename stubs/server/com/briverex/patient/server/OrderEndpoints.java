// Stands in for the app's backend: the service-package cart, orders, WeChat prepay, cancel and refund of the new version, and the agreement pages.
package com.briverex.patient.server;

import static com.briverex.patient.server.FamilyDoctorEndpoints.money;
import static com.briverex.patient.server.Store.text;

import com.briverex.patient.utils.Aes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The cart is "carts" (user_id, hosp_id, team_id, person_id, product_id, number): one line per
 * package and person. Orders are "orders" (user_id, order_number, state "1" 待支付 / "2" 交易成功 /
 * "3" 已退款 / "4" 交易关闭, hosp_id, money, dates, ways, transaction_id, signature_img, cancel
 * and refund fields), their lines "order_products" (order_id, product_id, person_id, team_id,
 * number, total_money, refund fields; refund_state "1" 退款中 … "5" 已驳回). An order is paid only
 * by WeChat's notice, which never reaches this stand-in: it stays 待支付 unless its amount is 0,
 * which completes at once. A paid line is a signing (see SignEndpoints).
 */
public class OrderEndpoints {

    /** The stand-in merchant's WeChat app, merchant number and signing key. */
    private static final String WX_APP_ID = "wx5f1a9c3e7b2d4a60";
    private static final String WX_PARTNER_ID = "1605123456";
    private static final String WX_KEY = "standinMerchantKey00000000000000";
    private static final int ORDERS_PER_PAGE = 10;
    /** Result code the order list answers for an empty page: the screens show their empty view and no message. */
    private static final String NO_DATA = "020000";

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    OrderEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        OrderEndpoints orders = new OrderEndpoints(backend.store());
        backend.serveNew("order/getShoppingCartList.do", true, orders::cart);
        backend.serveNew("order/addShoppingCart.do", true, orders::addToCart);
        backend.serveNew("order/deleteShoppingCart.do", true, orders::deleteFromCart);
        backend.serveNew("order/createOrder.do", true, orders::createOrder);
        backend.serveNew("order/createOrderByShoppingCart.do", true, orders::createOrderFromCart);
        backend.serveNew("order/replayPay.do", true, orders::payAgain);
        backend.serveNew("order/orderQuery.do", true, orders::query);
        backend.serveNew("order/getOrderList.do", true, orders::orderList);
        backend.serveNew("order/cancelOrder.do", true, orders::cancel);
        backend.serveNew("order/refundOrder.do", true, orders::refund);
        backend.servePage("protocol/signProtocol", orders::agreement);
        backend.servePage("protocol/signProtocolHistory", orders::signedAgreement);
        backend.servePage("protocol/payProtocol", call -> page("支付协议",
                "<p>用户通过微信支付购买家庭医生签约服务包。订单创建后须在48小时内完成支付，超时订单自动关闭。</p>"
                        + "<p>已支付的服务包在未开始履约前可申请退款，退款经签约机构审核后原路退回。</p>"));
    }

    // ---- cart ----

    /** ShopCarBean: total lines, rows grouped by organisation. */
    private Answer cart(Call call) {
        Map<String, JsonArray> byOrg = new LinkedHashMap<>();
        List<JsonObject> lines = store.where("carts", "user_id", text(call.user(), "id"));
        for (JsonObject line : lines) {
            JsonObject bean = lineBean(line, text(line, "person_id"), text(line, "team_id"), text(line, "number"));
            bean.addProperty("shopping_id", text(line, "id"));
            byOrg.computeIfAbsent(text(line, "hosp_id"), k -> new JsonArray()).add(bean);
        }
        JsonArray rows = new JsonArray();
        byOrg.forEach((hospId, detail) -> {
            JsonObject row = new JsonObject();
            row.addProperty("hospital_name", text(store.byId("orgs", hospId), "name"));
            row.add("detail", detail);
            rows.add(row);
        });
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(lines.size()));
        data.add("rows", rows);
        return Answer.ok(data);
    }

    /** One cart line for each person in service_person_id. */
    private Answer addToCart(Call call) {
        return addToCart(call.user(), call.field("product_id"), call.field("team_id"), call.field("service_person_id"),
                call.field("product_number"));
    }

    Answer addToCart(JsonObject user, String productId, String teamId, String personIds, String number) {
        Answer refused = checkPurchase(user, productId, teamId, personIds);
        if (refused != null) {
            return refused;
        }
        JsonObject pkg = store.byId("packages", productId);
        for (String personId : ids(personIds)) {
            for (JsonObject line : store.where("carts", "user_id", text(user, "id"))) {
                if (text(line, "product_id").equals(text(pkg, "id")) && text(line, "person_id").equals(personId)) {
                    return Answer.refuse(text(store.byId("persons", personId), "name") + "的该服务包已在购物车中");
                }
            }
        }
        for (String personId : ids(personIds)) {
            JsonObject line = new JsonObject();
            line.addProperty("user_id", text(user, "id"));
            line.addProperty("hosp_id", text(pkg, "hosp_id"));
            line.addProperty("team_id", teamId);
            line.addProperty("person_id", personId);
            line.addProperty("product_id", text(pkg, "id"));
            line.addProperty("number", String.valueOf(Math.max(1, Store.number(number, 1))));
            store.insert("carts", line);
        }
        return Answer.ok("已加入购物车", null);
    }

    private Answer deleteFromCart(Call call) {
        List<JsonObject> lines = cartLines(call.user(), call.field("shopping_id"));
        if (lines == null) {
            return Answer.refuse("购物车中没有该服务包");
        }
        for (JsonObject line : lines) {
            store.delete("carts", text(line, "id"));
        }
        return Answer.ok("删除成功", null);
    }

    // ---- orders and payment ----

    /** A direct purchase: one line for each person, signed with the uploaded signature. */
    private Answer createOrder(Call call) {
        if (call.field("signature_img").isEmpty()) {
            return Answer.refuse("请签名确认签约协议");
        }
        Answer refused = checkPurchase(call.user(), call.field("product_id"), call.field("team_id"), call.field("service_person_id"));
        if (refused != null) {
            return refused;
        }
        JsonObject pkg = store.byId("packages", call.field("product_id"));
        List<JsonObject> lines = new ArrayList<>();
        for (String personId : ids(call.field("service_person_id"))) {
            JsonObject line = new JsonObject();
            line.addProperty("product_id", text(pkg, "id"));
            line.addProperty("person_id", personId);
            line.addProperty("team_id", call.field("team_id"));
            line.addProperty("number", "1");
            lines.add(line);
        }
        return placeOrder(call.user(), text(pkg, "hosp_id"), lines, call.field("pay_money"), call.field("pay_type"),
                call.field("signature_img"));
    }

    /** The chosen cart lines (one organisation) become one order and leave the cart. */
    private Answer createOrderFromCart(Call call) {
        if (call.field("signature_img").isEmpty()) {
            return Answer.refuse("请签名确认签约协议");
        }
        List<JsonObject> cart = cartLines(call.user(), call.field("shopping_id"));
        if (cart == null) {
            return Answer.refuse("购物车中没有该服务包");
        }
        String hospId = text(cart.get(0), "hosp_id");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject item : cart) {
            if (!text(item, "hosp_id").equals(hospId)) {
                return Answer.refuse("请选择同一机构的服务包结算");
            }
            Answer refused = checkPurchase(call.user(), text(item, "product_id"), text(item, "team_id"), text(item, "person_id"));
            if (refused != null) {
                return refused;
            }
            JsonObject line = new JsonObject();
            for (String field : new String[]{"product_id", "person_id", "team_id", "number"}) {
                line.addProperty(field, text(item, field));
            }
            lines.add(line);
        }
        Answer answer = placeOrder(call.user(), hospId, lines, call.field("pay_money"), call.field("pay_type"),
                call.field("signature_img"));
        if (Answer.OK.equals(answer.result())) {
            for (JsonObject item : cart) {
                store.delete("carts", text(item, "id"));
            }
        }
        return answer;
    }

    /** Pays a waiting order again: a new WeChat prepay for the same amount. */
    private Answer payAgain(Call call) {
        JsonObject order = ownOrder(call.user(), call.field("order_id"));
        if (order == null) {
            return Answer.refuse("订单不存在");
        }
        if (!"1".equals(text(order, "state"))) {
            return Answer.refuse("订单当前状态无需支付");
        }
        if (!same(call.field("pay_money"), text(order, "money"))) {
            return Answer.refuse("支付金额与订单金额不符");
        }
        return Answer.ok(prepay(order));
    }

    /** PayResultBean: the order's payment and other packages of its organisation to recommend. */
    private Answer query(Call call) {
        JsonObject order = ownOrder(call.user(), call.field("order_id"));
        if (order == null) {
            return Answer.refuse("订单不存在");
        }
        boolean paid = !"1".equals(text(order, "state")) && !"4".equals(text(order, "state"));
        List<String> bought = new ArrayList<>();
        for (JsonObject line : store.where("order_products", "order_id", text(order, "id"))) {
            bought.add(text(line, "product_id"));
        }
        JsonArray others = new JsonArray();
        for (JsonObject pkg : store.where("packages", "hosp_id", text(order, "hosp_id"))) {
            if (!bought.contains(text(pkg, "id"))) {
                others.add(FamilyDoctorEndpoints.packageBean(store, call, pkg));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", paid ? "1" : "0");
        data.addProperty("pay_message", paid ? "支付成功" : "订单未支付");
        data.addProperty("pay_type", text(order, "pay_type"));
        data.addProperty("pay_money", text(order, "money"));
        data.add("fwb_data", others);
        return Answer.ok(data);
    }

    /**
     * OrderBean: the user's orders, newest first, 10 a page, for state "" (all), "1", "2" (paid,
     * no refund asked) or "3,4" (refunded, closed, or a refund asked); an empty page answers
     * 020000.
     */
    private Answer orderList(Call call) {
        String state = call.field("state");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : store.where("orders", "user_id", text(call.user(), "id"))) {
            String own = text(order, "state");
            boolean refundAsked = store.where("order_products", "order_id", text(order, "id")).stream()
                    .anyMatch(line -> !text(line, "refund_state").isEmpty());
            boolean shown;
            if (state.isEmpty()) {
                shown = true;
            } else if ("2".equals(state)) {
                shown = "2".equals(own) && !refundAsked;
            } else if (state.contains("3") || state.contains("4")) {
                shown = ids(state).contains(own) || refundAsked;
            } else {
                shown = ids(state).contains(own);
            }
            if (shown) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing((JsonObject order) -> text(order, "create_date"))
                .thenComparing(order -> Long.parseLong(text(order, "id"))).reversed());
        int page = Math.max(1, Store.number(call.field("page"), 1));
        int pages = (found.size() + ORDERS_PER_PAGE - 1) / ORDERS_PER_PAGE;
        if (page > pages) {
            return Answer.code(NO_DATA, "暂无订单");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject order : found.subList((page - 1) * ORDERS_PER_PAGE, Math.min(found.size(), page * ORDERS_PER_PAGE))) {
            rows.add(orderBean(order));
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total_page", pages);
        return Answer.ok(data);
    }

    private Answer cancel(Call call) {
        JsonObject order = ownOrder(call.user(), call.field("order_id"));
        if (order == null) {
            return Answer.refuse("订单不存在");
        }
        return cancel(order, call.field("cancel_reason").trim());
    }

    /** Closes an order waiting for payment (state "4"), for a reason. */
    static Answer cancel(JsonObject order, String reason) {
        if (reason.isEmpty()) {
            return Answer.refuse("请选择取消订单的原因");
        }
        if (!"1".equals(text(order, "state"))) {
            return Answer.refuse("订单当前状态不能取消");
        }
        order.addProperty("state", "4");
        order.addProperty("cancel_reason", reason);
        order.addProperty("cancel_date", now());
        return Answer.ok("订单已取消", null);
    }

    /**
     * A refund request, for the whole order (type "1", order_id is the order's id) or one line
     * (type "2", order_id is the line's id); it waits for the organisation (refund_state "1").
     */
    private Answer refund(Call call) {
        String type = call.field("type");
        String reason = call.field("refund_reason").trim();
        JsonObject order;
        List<JsonObject> lines;
        if ("1".equals(type)) {
            order = ownOrder(call.user(), call.field("order_id"));
            lines = order == null ? null : store.where("order_products", "order_id", text(order, "id"));
        } else if ("2".equals(type)) {
            JsonObject line = store.byId("order_products", call.field("order_id"));
            order = line == null ? null : ownOrder(call.user(), text(line, "order_id"));
            lines = new ArrayList<>();
            lines.add(line);
        } else {
            return Answer.refuse("退款类型有误");
        }
        if (order == null) {
            return Answer.refuse("订单不存在");
        }
        return refund(order, lines, reason, "1".equals(type));
    }

    /** A refund request for the lines of a paid order (whole: all of them, marked on the order too). */
    Answer refund(JsonObject order, List<JsonObject> lines, String reason, boolean whole) {
        if (reason.isEmpty()) {
            return Answer.refuse("请选择退款原因");
        }
        if (!"2".equals(text(order, "state"))) {
            return Answer.refuse("订单当前状态不能退款");
        }
        for (JsonObject line : lines) {
            if (!text(line, "refund_state").isEmpty()) {
                return Answer.refuse("该服务包已申请过退款");
            }
        }
        String date = now();
        String number = "TK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + text(order, "id");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            markRefund(line, reason, text(line, "total_money"), date, number);
            line.addProperty("refund_applay_dat", date);
            total = total.add(new BigDecimal(text(line, "total_money")));
        }
        if (whole) {
            markRefund(order, reason, money(total), date, number);
            order.addProperty("refund_applay_date", date);
        }
        return Answer.ok("退款申请已提交", null);
    }

    // ---- agreement pages ----

    /** The agreement to sign before buying: json = AES({token, data: [{person_id, product_id}]}). */
    private String agreement(Call call) {
        JsonObject request = sealed(call);
        JsonObject user = request == null ? null : store.userOf(text(request, "token"));
        if (user == null) {
            return page("签约协议", "<p>登录已失效，请重新登录</p>");
        }
        StringBuilder body = new StringBuilder("<p>甲方（签约机构）与乙方（居民）自愿签订家庭医生签约服务协议：</p><ul>");
        for (JsonElement item : request.getAsJsonArray("data")) {
            JsonObject pkg = store.byId("packages", text(item.getAsJsonObject(), "product_id"));
            JsonObject person = store.byId("persons", text(item.getAsJsonObject(), "person_id"));
            body.append("<li>乙方：").append(text(person, "name")).append("　服务包：").append(text(pkg, "product_name"))
                    .append("　甲方：").append(text(store.byId("orgs", text(pkg, "hosp_id")), "name")).append("</li>");
        }
        body.append("</ul><p>服务包有效期内，甲方按服务包内容提供服务，乙方按约定支付服务费用。</p>");
        return page("家庭医生签约服务协议", body.toString());
    }

    /** The agreement an order was signed under: json = AES({token, order_id}). */
    private String signedAgreement(Call call) {
        JsonObject request = sealed(call);
        JsonObject user = request == null ? null : store.userOf(text(request, "token"));
        JsonObject order = user == null ? null : ownOrder(user, text(request, "order_id"));
        if (order == null) {
            return page("签约协议", "<p>未找到该订单的签约协议</p>");
        }
        StringBuilder body = new StringBuilder("<p>订单编号：").append(text(order, "order_number")).append("</p><ul>");
        for (JsonObject line : store.where("order_products", "order_id", text(order, "id"))) {
            body.append("<li>乙方：").append(text(store.byId("persons", text(line, "person_id")), "name"))
                    .append("　服务包：").append(text(store.byId("packages", text(line, "product_id")), "product_name"))
                    .append("　服务团队：").append(text(store.byId("teams", text(line, "team_id")), "name")).append("</li>");
        }
        body.append("</ul><p>甲方：").append(text(store.byId("orgs", text(order, "hosp_id")), "name"))
                .append("　签约日期：").append(text(order, "create_date")).append("</p>")
                .append("<p>乙方签名：<img src=\"").append(text(order, "signature_img")).append("\"/></p>");
        return page("家庭医生签约服务协议", body.toString());
    }

    // ---- helpers ----

    /**
     * Refuses a purchase of a package that does not exist, a team not of the package's
     * organisation, no person or a person who is not the user's, or a person who already holds
     * the package (an order waiting for payment or paid and not refunded).
     */
    Answer checkPurchase(JsonObject user, String productId, String teamId, String personIds) {
        JsonObject pkg = store.byId("packages", productId);
        if (pkg == null) {
            return Answer.refuse("服务包不存在");
        }
        JsonObject team = store.byId("teams", teamId);
        if (team == null || !text(team, "hosp_id").equals(text(pkg, "hosp_id"))) {
            return Answer.refuse("请选择服务团队");
        }
        List<String> persons = ids(personIds);
        if (persons.isEmpty()) {
            return Answer.refuse("请选择服务对象");
        }
        List<JsonObject> members = store.members(user);
        for (String personId : persons) {
            JsonObject person = store.byId("persons", personId);
            if (person == null || !members.contains(person)) {
                return Answer.refuse("服务对象不是您的家庭成员");
            }
            String refusal = refusal(pkg, person);
            if (refusal != null) {
                return Answer.refuse(refusal);
            }
        }
        return null;
    }

    /** Why the person may not buy the package (its sex scope, or the person holds it already), or null. */
    String refusal(JsonObject pkg, JsonObject person) {
        if (!FamilyDoctorEndpoints.fitsSex(pkg, person)) {
            return "此服务包不符合" + text(person, "name") + "的人员属性";
        }
        for (JsonObject line : store.where("order_products", "person_id", text(person, "id"))) {
            JsonObject order = store.byId("orders", text(line, "order_id"));
            String state = text(order, "state");
            if (text(line, "product_id").equals(text(pkg, "id")) && ("1".equals(state) || "2".equals(state))
                    && !"2".equals(text(line, "refund_state"))) {
                return text(person, "name") + "已购买该服务包";
            }
        }
        return null;
    }

    /**
     * Stores the order (state "1", or "2" at once when the amount is 0) after checking that
     * payMoney is the lines' total; answers OrderResultBean.
     */
    Answer placeOrder(JsonObject user, String hospId, List<JsonObject> lines, String payMoney, String payType, String signature) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            BigDecimal price = new BigDecimal(text(store.byId("packages", text(line, "product_id")), "price"));
            BigDecimal lineTotal = price.multiply(new BigDecimal(text(line, "number")));
            line.addProperty("total_money", money(lineTotal));
            line.addProperty("refund_state", "");
            total = total.add(lineTotal);
        }
        if (!same(payMoney, total.toPlainString())) {
            return Answer.refuse("支付金额与订单金额不符");
        }
        String date = now();
        JsonObject order = new JsonObject();
        order.addProperty("user_id", text(user, "id"));
        order.addProperty("state", total.signum() == 0 ? "2" : "1");
        order.addProperty("hosp_id", hospId);
        order.addProperty("money", money(total));
        order.addProperty("pay_type", payType);
        order.addProperty("create_date", date);
        order.addProperty("pay_date", total.signum() == 0 ? date : "");
        order.addProperty("signature_img", signature);
        store.insert("orders", order);
        order.addProperty("order_number", "FD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + text(order, "id"));
        for (JsonObject line : lines) {
            line.addProperty("order_id", text(order, "id"));
            store.insert("order_products", line);
        }
        if (total.signum() == 0) {
            JsonObject data = new JsonObject();
            data.addProperty("order_id", text(order, "id"));
            return Answer.ok(data);
        }
        return Answer.ok(prepay(order));
    }

    /** WeChat's APP payment fields for an order: a new prepay id, signed (MD5) with the merchant key. */
    JsonObject prepay(JsonObject order) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WX_APP_ID);
        fields.put("partnerid", WX_PARTNER_ID);
        // The prepay id is built here from the day and time, the order id and a random number. In
        // WeChat Pay, a real prepay id comes back from WeChat's unified-order API, so WeChat has
        // not issued this one.
        fields.put("prepayid", "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + text(order, "id") + Long.toHexString(random.nextLong()));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        fields.forEach((key, value) -> plain.append(key).append('=').append(value).append('&'));
        plain.append("key=").append(WX_KEY);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", text(order, "id"));
        data.addProperty("appid", fields.get("appid"));
        data.addProperty("partnerid", fields.get("partnerid"));
        data.addProperty("prepayid", fields.get("prepayid"));
        data.addProperty("packageValue", fields.get("package"));
        data.addProperty("noncestr", fields.get("noncestr"));
        data.addProperty("timestamp", fields.get("timestamp"));
        data.addProperty("sign", md5(plain.toString()).toUpperCase());
        order.addProperty("prepay_id", fields.get("prepayid"));
        return data;
    }

    /** OrderCenterBean: the order with its lines as ServicePackageBean (detail). */
    private JsonObject orderBean(JsonObject order) {
        JsonObject bean = new JsonObject();
        bean.addProperty("order_id", text(order, "id"));
        bean.addProperty("hosp_name", text(store.byId("orgs", text(order, "hosp_id")), "name"));
        for (String field : new String[]{"order_number", "state", "hosp_id", "money", "create_date", "pay_date", "ways",
                "transaction_id", "cancel_reason", "cancel_date", "refund_state", "refund_reason", "refund_money",
                "refund_applay_date", "refund_number", "reject_reason", "disagree_reason"}) {
            bean.addProperty(field, text(order, field));
        }
        JsonArray detail = new JsonArray();
        for (JsonObject line : store.where("order_products", "order_id", text(order, "id"))) {
            JsonObject item = lineBean(line, text(line, "person_id"), text(line, "team_id"), text(line, "number"));
            item.addProperty("order_product_id", text(line, "id"));
            for (String field : new String[]{"total_money", "refund_state", "refund_reason", "refund_money",
                    "refund_applay_dat", "refund_number", "reject_reason", "disagree_reason"}) {
                item.addProperty(field, text(line, field));
            }
            detail.add(item);
        }
        bean.add("detail", detail);
        return bean;
    }

    /** ServicePackageBean of a cart or order line: package, person, team, number and total. */
    private JsonObject lineBean(JsonObject line, String personId, String teamId, String number) {
        JsonObject pkg = store.byId("packages", text(line, "product_id"));
        JsonObject bean = new JsonObject();
        bean.addProperty("id", text(pkg, "id"));
        bean.addProperty("product_name", text(pkg, "product_name"));
        bean.addProperty("img_url", text(pkg, "img_url"));
        bean.addProperty("price", text(pkg, "price"));
        bean.addProperty("hosp_id", text(pkg, "hosp_id"));
        bean.addProperty("hosp_name", text(store.byId("orgs", text(pkg, "hosp_id")), "name"));
        bean.addProperty("person_id", personId);
        bean.addProperty("target_name", text(store.byId("persons", personId), "name"));
        bean.addProperty("team_name", text(store.byId("teams", teamId), "name"));
        bean.addProperty("number", number);
        bean.addProperty("total_money", money(new BigDecimal(text(pkg, "price")).multiply(new BigDecimal(number))));
        return bean;
    }

    /** The user's cart lines named by a comma-joined id list, or null when one of them is not there. */
    private List<JsonObject> cartLines(JsonObject user, String joinedIds) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids(joinedIds)) {
            JsonObject line = store.byId("carts", id);
            if (line == null || !text(line, "user_id").equals(text(user, "id"))) {
                return null;
            }
            lines.add(line);
        }
        return lines.isEmpty() ? null : lines;
    }

    JsonObject ownOrder(JsonObject user, String orderId) {
        JsonObject order = store.byId("orders", orderId);
        return order != null && text(order, "user_id").equals(text(user, "id")) ? order : null;
    }

    private static void markRefund(JsonObject record, String reason, String amount, String date, String number) {
        record.addProperty("refund_state", "1");
        record.addProperty("refund_reason", reason);
        record.addProperty("refund_money", amount);
        record.addProperty("refund_number", number);
    }

    /**
     * The page's json parameter: as the backend read it, else decrypted here (the app puts the
     * Base64 text in the address as it is, so its '+' arrives as ' '; Base64 has no spaces).
     */
    private static JsonObject sealed(Call call) {
        if (call.json() != null) {
            return call.json();
        }
        String plain = Aes.decryptStr(call.field("json").replace(' ', '+'));
        try {
            JsonElement parsed = plain == null ? null : JsonParser.parseString(plain);
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    static boolean same(String sent, String amount) {
        try {
            return new BigDecimal(sent.trim()).compareTo(new BigDecimal(amount)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
