// Stands in for the app's backend: the old version's service packages, cart, orders, payments and refunds.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old screens sell the same "packages" of the "orgs" and their "teams" as the new ones, and
 * keep the same "carts", "orders" and "order_products" (see {@link OrderEndpoints}); a package
 * bought at once waits in "oldDirectBuys" (user_id, hosp_id, team_id, person_id, product_id,
 * number) until its order is placed. The old person types ("oldSignPersonTypes") filter by plan:
 * qy_type 1 the basic packages (sign_type 3), 2 the personalised ones (sign_type 4). An order as
 * the old screens read it: state 1 待付款, 2 paid (waiting for review), 4 refund asked, 5 refunded,
 * 6 refund refused, 7 closed; is_state 1, 2, 5 退款中, 6 交易关闭. Cancel and refund reasons are
 * "oldOrderReasons" (kind cancel/refund, text); residents' comments on a package are
 * "packageComments" (product_id, name, content, create_date).
 */
public class OldPackageEndpoints {

    private static final String HTML = "text/html; charset=utf-8";

    private final Backend backend;
    private final Store store;
    private final OrderEndpoints orders;

    private OldPackageEndpoints(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
        this.orders = new OrderEndpoints(store);
    }

    static void register(Backend backend) {
        OldPackageEndpoints old = new OldPackageEndpoints(backend);
        backend.serveOld("/app/fwb/getNewServicePackage.do", true, old::packages);
        backend.serveOld("/app/fwb/getFwbComment.do", true, old::comments);
        backend.serveOld("/app/fwb/getIsPersonSign.do", true, old::buyers);
        backend.serveOld("/app/fwb/getNewTeam.do", true, old::teams);
        backend.servePlain(Backend.OLD_BASE + "/app/html/serviceDetails.html", HTML, old::detailPage);
        backend.serveOld("/app/shopCar/getShopCarNum.do", true,
                call -> Answer.ok(old.store.where("carts", "user_id", text(call.user(), "id")).size()));
        backend.serveOld("/app/shopCar/addShopCar.do", true, old::addToCart);
        backend.serveOld("/app/shopCar/getShopCar.do", true, old::cart);
        backend.serveOld("/app/shopCar/delShopCar.do", true, old::deleteFromCart);
        backend.serveOld("/app/fwb/buyFwbSingle.do", true, old::buyNow);
        backend.serveOld("/app/fwb/buyMoreServicePackage.do", true, old::settle);
        backend.servePlain(Backend.OLD_BASE + "/app/html/signProtocol.html", HTML, old::agreementPage);
        backend.serveOld("/app/fwb/commitFwbSingle.do", true, old::commit);
        backend.serveOld("/app/pay/signPayResult.do", true, old::payResult);
        backend.serveOld("/app/order/signStateDetails.do", true, old::orderList);
        backend.serveOld("/app/order/signOrderContentDetails.do", true, call -> {
            JsonObject order = old.orders.ownOrder(call.user(), call.decoded("orderId"));
            JsonArray data = new JsonArray();
            if (order != null) {
                data.add(old.orderBean(order));
            }
            return order == null ? Answer.refuse("订单不存在") : Answer.ok(data);
        });
        backend.serveOld("/app/order/getCancelReason.do", true, call -> old.reasons("cancel"));
        backend.serveOld("/app/order/getRefundReason.do", true, call -> old.reasons("refund"));
        backend.serveOld("/app/order/cancelSignOrder.do", true, call -> {
            JsonObject order = old.orders.ownOrder(call.user(), call.decoded("orderId"));
            return order == null ? Answer.refuse("订单不存在") : OrderEndpoints.cancel(order, call.decoded("orderCloseReason").trim());
        });
        backend.serveOld("/app/pay/ifPay.do", true, call -> {
            JsonObject order = old.orders.ownOrder(call.user(), call.decoded("tid"));
            return order == null || !"1".equals(text(order, "state")) ? Answer.refuse("订单当前状态无需支付")
                    : Answer.ok(null).with("wxPay", "2").with("aliPay", "2");
        });
        backend.serveOld("/app/pay/shortlyPay.do", true, old::payAgain);
        backend.serveOld("/app/order/refundOrder.do", true, old::refund);
        backend.servePlain(Backend.OLD_BASE + "/app/html/lookSignProtocol.html", HTML, old::signedAgreementPage);
    }

    private String address(String path) {
        return path.startsWith("/") ? backend.url(path) : path;
    }

    /** HospBean: a package with its organisation, the persons who bought it (qyrs) and a year from today. */
    private JsonObject hospBean(JsonObject pkg) {
        JsonObject org = store.byId("orgs", text(pkg, "hosp_id"));
        int bought = 0;
        for (JsonObject line : store.where("order_products", "product_id", text(pkg, "id"))) {
            bought += "2".equals(text(store.byId("orders", text(line, "order_id")), "state")) ? 1 : 0;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("tid", text(pkg, "id"));
        bean.addProperty("hosp_id", text(pkg, "hosp_id"));
        bean.addProperty("price", text(pkg, "price"));
        bean.addProperty("qyrs", String.valueOf(bought));
        bean.addProperty("fwb_lx", "3".equals(text(pkg, "sign_type")) ? "1" : "2");
        bean.addProperty("qy_mc", text(pkg, "product_name"));
        bean.addProperty("address", text(org, "address"));
        bean.addProperty("names", text(org, "name"));
        bean.addProperty("begin_date", LocalDate.now().toString());
        bean.addProperty("end_date", LocalDate.now().plusYears(1).minusDays(1).toString());
        JsonArray pictures = new JsonArray();
        if (!text(pkg, "img_url").isEmpty()) {
            JsonObject picture = new JsonObject();
            picture.addProperty("fwb_src", address(text(pkg, "img_url")));
            pictures.add(picture);
        }
        bean.add("fwb_src", pictures);
        return bean;
    }

    /** NewServicePackageBean: the packages of the plans of the person types chosen, free (type 1) or not (2), by price. */
    private Answer packages(Call call) {
        List<String> personTypes = OrderEndpoints.ids(call.decoded("personType"));
        List<String> signTypes = new ArrayList<>();
        for (String id : personTypes) {
            String plan = text(store.byId("oldSignPersonTypes", id), "qy_type");
            signTypes.add("1".equals(plan) ? "3" : "2".equals(plan) ? "4" : "");
        }
        String type = call.decoded("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pkg : store.all("packages")) {
            boolean free = new BigDecimal(text(pkg, "price")).signum() == 0;
            if ((personTypes.isEmpty() || signTypes.contains(text(pkg, "sign_type")))
                    && (type.isEmpty() || "1".equals(type) == free)) {
                found.add(pkg);
            }
        }
        Comparator<JsonObject> byPrice = Comparator.comparing(pkg -> new BigDecimal(text(pkg, "price")));
        if ("asc".equals(call.decoded("price"))) {
            found.sort(byPrice);
        } else if ("desc".equals(call.decoded("price"))) {
            found.sort(byPrice.reversed());
        }
        JsonArray hosp = new JsonArray();
        for (JsonObject pkg : found) {
            hosp.add(hospBean(pkg));
        }
        JsonObject data = new JsonObject();
        data.add("hosp", hosp);
        return Answer.ok(data);
    }

    /** CommentBean: a page of the package's comments, newest first, and their count. */
    private Answer comments(Call call) {
        List<JsonObject> found = store.where("packageComments", "product_id", call.decoded("tid"));
        found.sort(Comparator.comparing((JsonObject comment) -> text(comment, "create_date")).reversed());
        JsonArray content = new JsonArray();
        for (JsonObject comment : Paged.page(found, Store.number(call.decoded("page"), 1), Store.number(call.decoded("length"), 10))) {
            JsonObject row = new JsonObject();
            row.addProperty("name", text(comment, "name"));
            row.addProperty("content", text(comment, "content"));
            content.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("sum", found.size());
        return Answer.ok(data);
    }

    /** NewPersonIsSingBean: the user's members, if_select "0" for one who may buy the package, else why not. */
    private Answer buyers(Call call) {
        JsonObject pkg = store.byId("packages", call.decoded("tid"));
        if (pkg == null) {
            return Answer.refuse("服务包不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject person : store.members(call.user())) {
            String refusal = orders.refusal(pkg, person);
            JsonObject row = new JsonObject();
            row.addProperty("id_number", text(person, "id_number"));
            row.addProperty("names", text(person, "name"));
            row.addProperty("if_select", refusal == null ? "0" : refusal);
            data.add(row);
        }
        return Answer.ok(data);
    }

    /** NewTeamBean: the teams of the package's organisation. */
    private Answer teams(Call call) {
        JsonObject pkg = store.byId("packages", call.decoded("tid"));
        if (pkg == null || store.memberWithIdNumber(call.user(), call.decoded("idNum")) == null) {
            return Answer.refuse("请选择签约人员");
        }
        JsonArray data = new JsonArray();
        for (JsonObject team : store.where("teams", "hosp_id", text(pkg, "hosp_id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("tid", text(team, "id"));
            row.addProperty("team_mc", text(team, "name"));
            data.add(row);
        }
        return Answer.ok(data);
    }

    /** The package's page: type 1 its organisation, 2 the organisation's teams and doctors, 3 its service items. */
    private String detailPage(Call call) {
        JsonObject pkg = store.byId("packages", call.decoded("tid"));
        JsonObject org = store.byId("orgs", text(pkg, "hosp_id"));
        StringBuilder body = new StringBuilder();
        if (pkg == null) {
            body.append("<p>服务包不存在</p>");
        } else if ("1".equals(call.decoded("type"))) {
            body.append("<h3>").append(text(org, "name")).append("</h3><p>").append(text(org, "introduce"))
                    .append("</p><p>地址:").append(text(org, "address")).append("</p><p>电话:").append(text(org, "hotline")).append("</p>");
        } else if ("2".equals(call.decoded("type"))) {
            for (JsonObject team : store.where("teams", "hosp_id", text(org, "id"))) {
                body.append("<h3>").append(text(team, "name")).append("</h3><p>").append(text(team, "intro")).append("</p><ul>");
                for (JsonObject doctor : store.where("doctors", "team_id", text(team, "id"))) {
                    body.append("<li>").append(text(doctor, "name")).append(" ").append(text(doctor, "duty")).append("</li>");
                }
                body.append("</ul>");
            }
        } else {
            body.append("<h3>").append(text(pkg, "product_name")).append("</h3><ul>");
            for (JsonElement item : pkg.getAsJsonArray("items")) {
                body.append("<li>").append(text(item.getAsJsonObject(), "item_type")).append(":")
                        .append(text(item.getAsJsonObject(), "item_content")).append(" ")
                        .append(text(item.getAsJsonObject(), "quantity")).append("次</li>");
            }
            body.append("</ul>");
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private Answer addToCart(Call call) {
        JsonObject person = store.memberWithIdNumber(call.user(), call.decoded("idnum"));
        if (person == null) {
            return Answer.refuse("请您选择签约人员");
        }
        return orders.addToCart(call.user(), call.decoded("tid"), call.decoded("teamId"), text(person, "id"), "1");
    }

    /** ShopingCarBean: the user's cart lines grouped by the person they are for. */
    private Answer cart(Call call) {
        Map<String, JsonArray> byPerson = new LinkedHashMap<>();
        for (JsonObject line : store.where("carts", "user_id", text(call.user(), "id"))) {
            JsonObject pkg = store.byId("packages", text(line, "product_id"));
            JsonObject bean = fwbBean(line);
            bean.addProperty("fwb_name", text(pkg, "product_name"));
            bean.addProperty("sum", text(line, "number"));
            bean.addProperty("fwb_type", "3".equals(text(pkg, "sign_type")) ? "1" : "2");
            byPerson.computeIfAbsent(text(line, "person_id"), k -> new JsonArray()).add(bean);
        }
        JsonArray data = new JsonArray();
        byPerson.forEach((personId, lines) -> {
            JsonObject group = new JsonObject();
            group.addProperty("name", text(store.byId("persons", personId), "name"));
            group.add("data", lines);
            data.add(group);
        });
        return Answer.ok(data);
    }

    private Answer deleteFromCart(Call call) {
        int deleted = 0;
        for (String id : OrderEndpoints.ids(call.decoded("sid"))) {
            JsonObject line = store.byId("carts", id);
            if (line != null && text(line, "user_id").equals(text(call.user(), "id"))) {
                deleted += store.delete("carts", id) ? 1 : 0;
            }
        }
        return deleted == 0 ? Answer.refuse("购物车中没有该服务包") : Answer.ok("删除成功", null);
    }

    /** FwbBean: a cart or direct-buy line (sid) with its package, organisation and person. */
    private JsonObject fwbBean(JsonObject line) {
        JsonObject pkg = store.byId("packages", text(line, "product_id"));
        JsonObject person = store.byId("persons", text(line, "person_id"));
        JsonObject bean = new JsonObject();
        bean.addProperty("sid", text(line, "id"));
        bean.addProperty("fwb_id", text(pkg, "id"));
        bean.addProperty("price", text(pkg, "price"));
        bean.addProperty("fwb_src", address(text(pkg, "img_url")));
        bean.addProperty("hosp_id", text(pkg, "hosp_id"));
        bean.addProperty("hosp_name", text(store.byId("orgs", text(pkg, "hosp_id")), "name"));
        bean.addProperty("id_number", text(person, "id_number"));
        bean.addProperty("names", text(person, "name"));
        return bean;
    }

    /** ConfoimBuyFwbBean: the lines to pay, their total (sale) and the pay ways open ("2"). */
    private Answer settlement(List<JsonObject> lines) {
        JsonArray fwb = new JsonArray();
        BigDecimal sale = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            fwb.add(fwbBean(line));
            sale = sale.add(new BigDecimal(text(store.byId("packages", text(line, "product_id")), "price"))
                    .multiply(new BigDecimal(text(line, "number"))));
        }
        JsonObject data = new JsonObject();
        data.add("fwb", fwb);
        data.addProperty("sale", FamilyDoctorEndpoints.money(sale));
        data.addProperty("aliPay", "2");
        data.addProperty("wxPay", "2");
        return Answer.ok(data);
    }

    /** A package bought at once for a member with a team of its organisation (pid): kept until its order is placed. */
    private Answer buyNow(Call call) {
        JsonObject person = store.memberWithIdNumber(call.user(), call.decoded("idnum"));
        JsonObject pkg = store.byId("packages", call.decoded("fid"));
        if (person == null || pkg == null || !text(pkg, "hosp_id").equals(call.decoded("pid"))) {
            return Answer.refuse("请您选择签约人员");
        }
        Answer refused = orders.checkPurchase(call.user(), text(pkg, "id"), call.decoded("tid"), text(person, "id"));
        if (refused != null) {
            return refused;
        }
        JsonObject line = new JsonObject();
        line.addProperty("user_id", text(call.user(), "id"));
        line.addProperty("hosp_id", text(pkg, "hosp_id"));
        line.addProperty("team_id", call.decoded("tid"));
        line.addProperty("person_id", text(person, "id"));
        line.addProperty("product_id", text(pkg, "id"));
        line.addProperty("number", "1");
        store.insert("oldDirectBuys", line);
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line);
        return settlement(lines);
    }

    /**
     * The lines named in information ([{fid, idnum}] or with sid; as JSON or as the screens' map
     * text): by sid, else the latest cart or bought-at-once line of the package for the member.
     * Null when one is not the user's.
     */
    private List<JsonObject> lines(Call call) {
        List<JsonObject> lines = new ArrayList<>();
        JsonArray named;
        try {
            named = JsonParser.parseString(call.decoded("information")).getAsJsonArray();
        } catch (RuntimeException e) {
            return null;
        }
        for (JsonElement element : named) {
            JsonObject item = element.getAsJsonObject();
            JsonObject person = store.memberWithIdNumber(call.user(), text(item, "idnum"));
            JsonObject found = null;
            for (String kind : new String[]{"carts", "oldDirectBuys"}) {
                for (JsonObject line : store.where(kind, "user_id", text(call.user(), "id"))) {
                    boolean later = found == null || Long.parseLong(text(line, "id")) > Long.parseLong(text(found, "id"));
                    if (names(item, person, line) && later) {
                        found = line;
                    }
                }
            }
            if (person == null || found == null) {
                return null;
            }
            lines.add(found);
        }
        return lines.isEmpty() ? null : lines;
    }

    /** Whether the line is the one an information item names: by sid, else by package (fid) and person. */
    private static boolean names(JsonObject item, JsonObject person, JsonObject line) {
        return text(item, "sid").isEmpty()
                ? text(line, "product_id").equals(text(item, "fid")) && text(line, "person_id").equals(text(person, "id"))
                : text(line, "id").equals(text(item, "sid"));
    }

    private Answer settle(Call call) {
        List<JsonObject> lines = lines(call);
        return lines == null ? Answer.refuse("请重新选择服务包") : settlement(lines);
    }

    /** The agreement the resident signs: the parties and the packages (serviceBagIds). */
    private String agreementPage(Call call) {
        StringBuilder body = new StringBuilder("<h3>家庭医生签约服务协议</h3><p>甲方:").append(call.decoded("hospName"))
                .append("</p><p>乙方:").append(call.decoded("name")).append(" ").append(call.decoded("idCardNumber")).append("</p><ul>");
        for (String id : OrderEndpoints.ids(call.decoded("serviceBagIds"))) {
            JsonObject pkg = store.byId("packages", id);
            if (pkg != null) {
                body.append("<li>").append(text(pkg, "product_name")).append(" ¥").append(text(pkg, "price")).append("</li>");
            }
        }
        body.append("</ul><p>服务包有效期内，甲方按服务包内容提供服务，乙方按约定支付服务费用。</p>");
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /**
     * The lines (sid) become one order of one organisation, signed with the uploaded signature;
     * payType 3 answers WeChat's pay fields, 2 an Alipay order text, and an order of 0 is paid at once.
     */
    private Answer commit(Call call) {
        if (call.decoded("signFilePath").isEmpty()) {
            return Answer.refuse("请签名确认签约协议");
        }
        List<JsonObject> chosen = lines(call);
        if (chosen == null) {
            return Answer.refuse("请重新选择服务包");
        }
        String hospId = text(chosen.get(0), "hosp_id");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject item : chosen) {
            if (!text(item, "hosp_id").equals(hospId)) {
                return Answer.refuse("请选择同一机构的服务包结算");
            }
            Answer refused = orders.checkPurchase(call.user(), text(item, "product_id"), text(item, "team_id"), text(item, "person_id"));
            if (refused != null) {
                return refused;
            }
            JsonObject line = new JsonObject();
            for (String field : new String[]{"product_id", "person_id", "team_id", "number"}) {
                line.addProperty(field, text(item, field));
            }
            lines.add(line);
        }
        String payType = call.decoded("payType");
        Answer placed = orders.placeOrder(call.user(), hospId, lines, call.decoded("money"), payType, call.decoded("signFilePath"));
        if (!Answer.OK.equals(placed.result())) {
            return placed;
        }
        for (JsonObject item : chosen) {
            store.delete("carts", text(item, "id"));
            store.delete("oldDirectBuys", text(item, "id"));
        }
        JsonObject order = store.byId("orders", text(placed.body().getAsJsonObject("data"), "order_id"));
        return pay(order, "2".equals(text(order, "state")) ? "1" : payType, placed.body().get("data"));
    }

    /** The answer that starts a payment: WeChat's pay fields (3), an Alipay order text (2), or none. */
    private Answer pay(JsonObject order, String payType, JsonElement wechat) {
        JsonObject alipay = new JsonObject();
        // The Alipay order text here is only the unsigned out_trade_no, total_amount and subject
        // joined as a query. Alipay's app-payment order string also carries fields such as app_id,
        // method and biz_content, and a sign parameter holding a real signature made with the
        // merchant's key.
        alipay.addProperty("sign", "out_trade_no=" + text(order, "order_number") + "&total_amount=" + text(order, "money")
                + "&subject=家庭医生签约服务包");
        return Answer.ok("下单成功", "3".equals(payType) ? wechat : "2".equals(payType) ? alipay : null)
                .with("payType", payType).with("orderId", text(order, "id"));
    }

    /** The order's payment (status 1 paid) and the organisation's other packages to recommend (fwbData). */
    private Answer payResult(Call call) {
        JsonObject order = orders.ownOrder(call.user(), call.decoded("orderId"));
        if (order == null) {
            return Answer.refuse("订单不存在");
        }
        List<String> bought = new ArrayList<>();
        for (JsonObject line : store.where("order_products", "order_id", text(order, "id"))) {
            bought.add(text(line, "product_id"));
        }
        JsonArray hosp = new JsonArray();
        for (JsonObject pkg : store.where("packages", "hosp_id", text(order, "hosp_id"))) {
            if (!bought.contains(text(pkg, "id"))) {
                hosp.add(hospBean(pkg));
            }
        }
        JsonObject fwbData = new JsonObject();
        fwbData.add("hosp", hosp);
        JsonObject data = new JsonObject();
        data.addProperty("status", "2".equals(text(order, "state")) ? "1" : "0");
        data.addProperty("money", text(order, "money"));
        data.add("fwbData", fwbData);
        return Answer.ok(data);
    }

    /** The old screens' state of an order (see the class comment). */
    private String state(JsonObject order) {
        String refund = text(order, "refund_state");
        for (JsonObject line : store.where("order_products", "order_id", text(order, "id"))) {
            refund = refund.isEmpty() ? text(line, "refund_state") : refund;
        }
        switch (text(order, "state")) {
            case "1":
                return "1";
            case "3":
                return "5";
            case "4":
                return "7";
            default:
                return refund.isEmpty() ? "2" : "2".equals(refund) ? "5" : "5".equals(refund) ? "6" : "4";
        }
    }

    /** SignStateDetailsBean.DataBean: an order (tid its id, order_id its number) with its lines (detail). */
    private JsonObject orderBean(JsonObject order) {
        String state = state(order);
        List<JsonObject> lines = store.where("order_products", "order_id", text(order, "id"));
        JsonObject first = store.byId("persons", text(lines.isEmpty() ? null : lines.get(0), "person_id"));
        JsonObject bean = new JsonObject();
        bean.addProperty("tid", text(order, "id"));
        bean.addProperty("order_id", text(order, "order_number"));
        bean.addProperty("state", state);
        bean.addProperty("is_state", "1".equals(state) ? "1" : "4".equals(state) ? "5" : "5".equals(state) || "7".equals(state) ? "6" : "2");
        bean.addProperty("names", text(first, "name"));
        bean.addProperty("id_number", text(first, "id_number"));
        bean.addProperty("nums", String.valueOf(lines.size()));
        bean.addProperty("hosp_name", text(store.byId("orgs", text(order, "hosp_id")), "name"));
        for (String field : new String[]{"money", "create_date", "transaction_id", "refund_reason", "refund_applay_date"}) {
            bean.addProperty(field, text(order, field));
        }
        bean.addProperty("pay_time", text(order, "pay_date"));
        bean.addProperty("ways", text(order, "pay_type"));
        bean.addProperty("approve_status", "1");
        bean.addProperty("cancelreason", text(order, "cancel_reason"));
        bean.addProperty("canceldate", text(order, "cancel_date"));
        bean.addProperty("dis_agree_reason", text(order, "disagree_reason"));
        String paid = text(order, "pay_date");
        if (paid.length() >= 10) {
            LocalDate from = LocalDate.parse(paid.substring(0, 10));
            bean.addProperty("qy_begin_date", from.toString());
            bean.addProperty("qy_end_date", from.plusYears(1).minusDays(1).toString());
        }
        JsonArray detail = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject pkg = store.byId("packages", text(line, "product_id"));
            JsonObject row = new JsonObject();
            row.addProperty("fwb_name", text(pkg, "product_name"));
            row.addProperty("price", text(pkg, "price"));
            row.addProperty("fwb_src", address(text(pkg, "img_url")));
            row.addProperty("hosp_name", bean.get("hosp_name").getAsString());
            row.addProperty("num", text(line, "number"));
            row.addProperty("fwb_type", "3".equals(text(pkg, "sign_type")) ? "1" : "2");
            row.addProperty("team_name", text(store.byId("teams", text(line, "team_id")), "name"));
            detail.add(row);
        }
        bean.add("detail", detail);
        return bean;
    }

    /** The user's orders of a tab, newest first: "0" all, "1" waiting for payment, "2" paid, "3" refunded or closed. */
    private Answer orderList(Call call) {
        String tab = call.decoded("state");
        List<JsonObject> found = store.where("orders", "user_id", text(call.user(), "id"));
        found.sort(Comparator.comparing((JsonObject order) -> text(order, "create_date"))
                .thenComparing(order -> Long.parseLong(text(order, "id"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject order : found) {
            JsonObject bean = orderBean(order);
            String shown = text(bean, "is_state");
            if ("0".equals(tab) || "1".equals(tab) && "1".equals(shown) || "2".equals(tab) && "2".equals(shown)
                    || "3".equals(tab) && ("5".equals(shown) || "6".equals(shown))) {
                data.add(bean);
            }
        }
        return Answer.ok(data);
    }

    private Answer reasons(String kind) {
        JsonArray data = new JsonArray();
        for (JsonObject reason : store.where("oldOrderReasons", "kind", kind)) {
            JsonObject row = new JsonObject();
            row.addProperty("text", text(reason, "text"));
            data.add(row);
        }
        return Answer.ok(data);
    }

    /** Pays an order waiting for payment again, the amount as the order holds it. */
    private Answer payAgain(Call call) {
        JsonObject order = orders.ownOrder(call.user(), call.decoded("tid"));
        if (order == null || !"1".equals(text(order, "state"))) {
            return Answer.refuse("订单当前状态无需支付");
        }
        if (!OrderEndpoints.same(call.decoded("money"), text(order, "money"))) {
            return Answer.refuse("支付金额与订单金额不符");
        }
        String payType = call.decoded("payType");
        order.addProperty("pay_type", payType);
        if ("3".equals(payType)) {
            return pay(order, payType, orders.prepay(order));
        }
        // the screen starts any other payment on the result "payOnline"
        Answer answer = pay(order, payType, null);
        return Answer.code("payOnline", "请完成支付").with("payType", payType).with("orderId", text(order, "id"))
                .with("data", answer.body().get("data"));
    }

    /** A refund request for a whole paid order, with the resident's words (instruction); its data is the amount. */
    private Answer refund(Call call) {
        JsonObject order = orders.ownOrder(call.user(), call.decoded("orderId"));
        if (order == null) {
            return Answer.refuse("订单不存在");
        }
        Answer asked = orders.refund(order, store.where("order_products", "order_id", text(order, "id")), call.decoded("reason").trim(), true);
        if (!Answer.OK.equals(asked.result())) {
            return asked;
        }
        order.addProperty("refund_instruction", call.decoded("instruction"));
        return Answer.ok("退款申请已提交", text(order, "refund_money"));
    }

    /** The agreement an order was signed under (id: the order), with the resident's signature. */
    private String signedAgreementPage(Call call) {
        JsonObject user = store.userOf(call.decoded("token"));
        JsonObject order = user == null ? null : orders.ownOrder(user, call.decoded("id"));
        if (order == null) {
            return "<html><body><p>未找到该订单的签约协议</p></body></html>";
        }
        StringBuilder body = new StringBuilder("<h3>家庭医生签约服务协议</h3><p>订单编号:").append(text(order, "order_number")).append("</p><ul>");
        for (JsonElement line : orderBean(order).getAsJsonArray("detail")) {
            body.append("<li>").append(text(line.getAsJsonObject(), "fwb_name")).append(" ")
                    .append(text(line.getAsJsonObject(), "team_name")).append("</li>");
        }
        body.append("</ul><p>乙方签名:<img src=\"").append(text(order, "signature_img")).append("\"/></p>");
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
