// Stands in for the app's backend: the purchase web front end (/bossapp_front) in its plainest working form - suppliers, cart, purchase orders, the purchasing account pages - and the bind-card redirect.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.with;

/**
 * Plain server-made pages: links and GET forms, no scripts but the re-login jump. The front page
 * (purchase/index.html?token=) keeps the app's token in a cookie, as the real front end keeps it
 * in its local storage, and every other page reads it from there; a page without a valid session
 * jumps to purchase/relogin, which Cg1Activity turns into the login screen. Actions answer with a
 * redirect to the page that shows their result.
 * Tables: supplier {companyCode, companyName, phone}, purchase_product {productCode, companyCode,
 * productName, spec, price, brandCode, brandName, categoryCode, categoryName}, purchase_cart {orgid,
 * productCode, quantity}, purchase_order {orderno, orgid, customerCode, status, amount, createdate,
 * companyCode, companyName, brandCode, brandName, categoryCode, categoryName, address,
 * items:[{productCode, productName, price, quantity, amount}]} (status payWait, toBeShipped,
 * toBeConfirmed, completed, closed, canceled; only a test's markPaid takes payWait on),
 * purchase_address {id, orgid, receiver, phone, address, isDefault}, purchase_invoice {orgid,
 * invoiceTitle, taxNo, bankName, bankAccount}, purchase_contract {orgid, contractNo, title,
 * companyName, signDate, endDate, status}, coupon_claim + coupon_campaign (the coupons taken),
 * prepayment_account (PrepayArea), settlement_bank_account {orgid, cardholdername, bankname,
 * banknumber, accounttype, accountisset}.
 */
final class PurchaseArea {
    static final String B = "/bossapp_front";
    static final String RELOGIN = B + "/purchase/relogin";
    static final Map<String, String> STATUS = new LinkedHashMap<>();
    static {
        STATUS.put("payWait", "待支付");
        STATUS.put("toBeShipped", "待发货");
        STATUS.put("toBeConfirmed", "待确认收货");
        STATUS.put("completed", "已完成");
        STATUS.put("closed", "已关闭");
        STATUS.put("canceled", "已取消");
    }

    private PurchaseArea() {}

    /** A page of a signed-in user. */
    interface Page { Object show(Req q, JSONObject u) throws Exception; }

    static void register() {
        route(B + "/purchase/index.html", PurchaseArea::index).open();
        page(B + "/purchase/providerDetail.html", PurchaseArea::provider);
        page(B + "/purchase/providerProductSearch.html", PurchaseArea::search);
        page(B + "/purchase/myCart.html", PurchaseArea::cart);
        page(B + "/purchase/addCart", PurchaseArea::addCart);
        page(B + "/purchase/removeCart", PurchaseArea::removeCart);
        page(B + "/purchase/confirmOrder.html", PurchaseArea::confirmOrder);
        page(B + "/purchase/submitOrder", PurchaseArea::submitOrder);
        route(B + "/purchase/gateway.html", PurchaseArea::gateway).open();
        page(B + "/purchase/list.html", PurchaseArea::orders);
        page(B + "/purchase/cancelOrder", PurchaseArea::cancelOrder);
        page(B + "/purchase/confirmReceipt", PurchaseArea::confirmReceipt);
        page(B + "/purchase/invoice.html", PurchaseArea::invoice);
        page(B + "/purchase/saveInvoice", PurchaseArea::saveInvoice);
        page(B + "/account/address.html", PurchaseArea::addresses);
        page(B + "/account/addAddress", PurchaseArea::addAddress);
        page(B + "/account/defaultAddress", PurchaseArea::defaultAddress);
        page(B + "/account/deleteAddress", PurchaseArea::deleteAddress);
        page(B + "/account/finance.html", PurchaseArea::finance);
        page(B + "/account/information.html", PurchaseArea::information);
        page(B + "/account/myContract.html", PurchaseArea::contracts);
        page(B + "/account/myCoupon.html", PurchaseArea::coupons);
        route(B + "/account/bankCard.html", q -> withSession(q, PurchaseArea::bankCard)).open();
        page(B + "/account/bindCard", PurchaseArea::bindCard);
        route("/user/securityCenterRedirect", PurchaseArea::securityCenter);
        StubServer.onPaid("purchase_order", PurchaseArea::orderPaid);
    }

    static void page(String path, Page p) {
        route(path, q -> {
            JSONObject u = user(q);
            return u == null ? relogin() : p.show(q, u);
        }).open();
    }

    // ---------------------------------------------------------------- session and page making

    /** The page's user: by the token in the address, else the one the front page kept in the cookie. */
    static JSONObject user(Req q) {
        String t = q.s("token").isEmpty() ? q.cookie("token") : q.s("token");
        JSONObject s = t.isEmpty() ? null : Store.one("sessions", "token", t);
        return s == null ? null : Store.one("users", "userno", s.optString("userno"));
    }

    /** A page that may be opened with the token in its address: it keeps that session in the cookie. */
    static Object withSession(Req q, Page p) throws Exception {
        JSONObject u = user(q);
        if (u == null) return relogin();
        Object r = p.show(q, u);
        return r instanceof Plain && !q.s("token").isEmpty() ? ((Plain) r).header("Set-Cookie", "token=" + q.s("token") + "; Path=" + B) : r;
    }

    static Plain relogin() {
        return Plain.html(html("请重新登录", "<p>登录已失效，请重新登录</p>" + a(RELOGIN, "重新登录")
                + "<script>location.href='" + RELOGIN + "';</script>"));
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String a(String href, String text) { return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>"; }

    static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** The message a redirect carried (an action's refusal). */
    static String msg(Req q) { return q.s("msg").isEmpty() ? "" : "<p class=\"msg\">" + esc(q.s("msg")) + "</p>"; }

    static Plain back(String page, String msg) { return Plain.redirect(page + (page.contains("?") ? "&" : "?") + "msg=" + enc(msg)); }

    static String org(JSONObject u) { return u.optString("orgid"); }

    // ---------------------------------------------------------------- suppliers and products

    /** The purchasing front page: suppliers, search, cart, orders, coupons, prepayment. */
    static Object index(Req q) throws Exception {
        return withSession(q, (r, u) -> {
            StringBuilder b = new StringBuilder("<h3>供应商</h3><ul>");
            for (JSONObject s : Store.table("supplier"))
                b.append("<li>").append(a(B + "/purchase/providerDetail.html?companyCode=" + enc(s.optString("companyCode")), s.optString("companyName")))
                        .append(" (").append(Store.where("purchase_product", "companyCode", s.optString("companyCode")).size()).append("种商品)</li>");
            b.append("</ul><p>").append(a(B + "/purchase/providerProductSearch.html", "搜索商品")).append(" | ")
                    .append(a(B + "/purchase/myCart.html", "进货单(" + cartCount(org(u)) + ")")).append(" | ")
                    .append(a(B + "/purchase/list.html?type=all", "采购订单")).append(" | ")
                    .append(a(B + "/account/myCoupon.html", "优惠券")).append(" | ")
                    .append(a(B + "/purchase/remit.html", "预存款打款")).append("</p>");
            return Plain.html(html("采购", b.toString()));
        });
    }

    static int cartCount(String org) {
        int n = 0;
        for (JSONObject c : Store.where("purchase_cart", "orgid", org)) n += c.optInt("quantity");
        return n;
    }

    static String product(JSONObject p) {
        return "<li class=\"product\">" + esc(p.optString("productName")) + " " + esc(p.optString("spec")) + " ¥" + money(p.optDouble("price"))
                + " (" + esc(p.optString("brandName")) + "/" + esc(p.optString("categoryName")) + ") "
                + a(B + "/purchase/addCart?productCode=" + enc(p.optString("productCode")) + "&qty=1", "加入进货单:" + p.optString("productName")) + "</li>";
    }

    static Object provider(Req q, JSONObject u) {
        JSONObject s = Store.one("supplier", "companyCode", q.s("companyCode"));
        if (s == null) return Plain.html(html("供应商", "<p>没有这个供应商</p>"));
        StringBuilder b = new StringBuilder("<p>电话: " + esc(s.optString("phone")) + "</p><ul>");
        for (JSONObject p : Store.where("purchase_product", "companyCode", s.optString("companyCode"))) b.append(product(p));
        b.append("</ul><p>").append(a(B + "/purchase/myCart.html", "进货单(" + cartCount(org(u)) + ")")).append("</p>");
        return Plain.html(html(s.optString("companyName"), b.toString()));
    }

    /** Products whose name, brand or category holds the keyword. */
    static Object search(Req q, JSONObject u) {
        String k = q.s("keyword");
        StringBuilder b = new StringBuilder("<form action=\"" + B + "/purchase/providerProductSearch.html\" method=\"get\">"
                + "<input name=\"keyword\" value=\"" + esc(k) + "\"><input type=\"submit\" value=\"搜索\"></form>");
        if (q.p.has("keyword")) {
            if (k.isEmpty()) b.append("<p class=\"msg\">请输入商品名称</p>");
            else {
                b.append("<ul>");
                int n = 0;
                for (JSONObject p : Store.table("purchase_product"))
                    if ((p.optString("productName") + p.optString("brandName") + p.optString("categoryName")).contains(k)) { b.append(product(p)); n++; }
                b.append("</ul>");
                if (n == 0) b.append("<p>没有找到相关商品</p>");
            }
        }
        return Plain.html(html("搜索商品", b.toString()));
    }

    // ---------------------------------------------------------------- cart and order

    static Object cart(Req q, JSONObject u) {
        List<JSONObject> lines = Store.where("purchase_cart", "orgid", org(u));
        StringBuilder b = new StringBuilder(msg(q));
        if (lines.isEmpty()) b.append("<p>进货单是空的</p>").append(a(B + "/purchase/index.html", "去采购"));
        else {
            double total = 0;
            b.append("<ul>");
            for (JSONObject c : lines) {
                JSONObject p = Store.one("purchase_product", "productCode", c.optString("productCode"));
                if (p == null) continue;
                double sum = p.optDouble("price") * c.optInt("quantity");
                total += sum;
                b.append("<li class=\"line\">").append(esc(p.optString("productName"))).append(" ×").append(c.optInt("quantity"))
                        .append(" ¥").append(money(sum)).append(" ")
                        .append(a(B + "/purchase/addCart?productCode=" + enc(p.optString("productCode")) + "&qty=1", "加一:" + p.optString("productName"))).append(" ")
                        .append(a(B + "/purchase/removeCart?productCode=" + enc(p.optString("productCode")), "删除:" + p.optString("productName"))).append("</li>");
            }
            b.append("</ul><p>合计: ¥<span class=\"total\">").append(money(total)).append("</span></p>")
                    .append(a(B + "/purchase/index.html", "继续采购")).append(" ").append(a(B + "/purchase/confirmOrder.html", "去结算"));
        }
        return Plain.html(html("进货单", b.toString()));
    }

    static Object addCart(Req q, JSONObject u) throws Exception {
        JSONObject p = Store.one("purchase_product", "productCode", q.s("productCode"));
        if (p == null) return back(B + "/purchase/myCart.html", "商品已下架");
        int n = q.i("qty", 0);
        if (n < 1 || n > 9999) return back(B + "/purchase/myCart.html", "数量有误");
        JSONObject c = Store.one("purchase_cart", "orgid", org(u), "productCode", p.optString("productCode"));
        if (c == null) Store.insert("purchase_cart", new JSONObject().put("orgid", org(u)).put("productCode", p.optString("productCode")).put("quantity", n));
        else c.put("quantity", c.optInt("quantity") + n);
        return Plain.redirect(B + "/purchase/myCart.html");
    }

    static Object removeCart(Req q, JSONObject u) {
        Store.delete("purchase_cart", "orgid", org(u), "productCode", q.s("productCode"));
        return Plain.redirect(B + "/purchase/myCart.html");
    }

    /** The shop's delivery address: its default one, else its first, else null. */
    static JSONObject address(String org) {
        JSONObject d = Store.one("purchase_address", "orgid", org, "isDefault", "1");
        return d != null ? d : Store.one("purchase_address", "orgid", org);
    }

    /** The cart split into orders: one per supplier, brand and category (each is settled with that supplier). */
    static Map<String, List<JSONObject>> groups(String org) {
        Map<String, List<JSONObject>> g = new LinkedHashMap<>();
        for (JSONObject c : Store.where("purchase_cart", "orgid", org)) {
            JSONObject p = Store.one("purchase_product", "productCode", c.optString("productCode"));
            if (p == null) continue;
            String k = p.optString("companyCode") + "|" + p.optString("brandCode") + "|" + p.optString("categoryCode");
            g.computeIfAbsent(k, x -> new ArrayList<>()).add(c);
        }
        return g;
    }

    static Object confirmOrder(Req q, JSONObject u) {
        Map<String, List<JSONObject>> g = groups(org(u));
        StringBuilder b = new StringBuilder(msg(q));
        if (g.isEmpty()) return Plain.html(html("确认订单", b + "<p>进货单是空的</p>" + a(B + "/purchase/index.html", "去采购")));
        JSONObject ad = address(org(u));
        b.append(ad == null ? "<p class=\"msg\">请先添加收货地址</p>" + a(B + "/account/address.html", "添加收货地址")
                : "<p>收货: " + esc(ad.optString("receiver")) + " " + esc(ad.optString("phone")) + " " + esc(ad.optString("address")) + "</p>");
        double total = 0;
        for (List<JSONObject> lines : g.values()) {
            JSONObject first = Store.one("purchase_product", "productCode", lines.get(0).optString("productCode"));
            double sum = 0;
            b.append("<div class=\"order\"><p>").append(esc(supplierName(first.optString("companyCode")))).append(" ")
                    .append(esc(first.optString("brandName"))).append("(").append(esc(first.optString("categoryName"))).append(")</p><ul>");
            for (JSONObject c : lines) {
                JSONObject p = Store.one("purchase_product", "productCode", c.optString("productCode"));
                sum += p.optDouble("price") * c.optInt("quantity");
                b.append("<li>").append(esc(p.optString("productName"))).append(" ×").append(c.optInt("quantity")).append("</li>");
            }
            total += sum;
            b.append("</ul><p>小计 ¥").append(money(sum)).append("</p></div>");
        }
        b.append("<p>合计: ¥<span class=\"total\">").append(money(total)).append("</span></p>");
        if (ad != null) b.append(a(B + "/purchase/submitOrder", "提交订单"));
        return Plain.html(html("确认订单", b.toString()));
    }

    static String supplierName(String code) {
        JSONObject s = Store.one("supplier", "companyCode", code);
        return s == null ? "" : s.optString("companyName");
    }

    /** Makes the cart's orders (unpaid) and empties the cart; then the cashier. */
    static Object submitOrder(Req q, JSONObject u) throws Exception {
        Map<String, List<JSONObject>> g = groups(org(u));
        if (g.isEmpty()) return back(B + "/purchase/confirmOrder.html", "进货单是空的");
        JSONObject ad = address(org(u));
        if (ad == null) return back(B + "/purchase/confirmOrder.html", "请先添加收货地址");
        List<String> nos = new ArrayList<>();
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (List<JSONObject> lines : g.values()) {
            JSONObject first = Store.one("purchase_product", "productCode", lines.get(0).optString("productCode"));
            JSONArray items = new JSONArray();
            double sum = 0;
            for (JSONObject c : lines) {
                JSONObject p = Store.one("purchase_product", "productCode", c.optString("productCode"));
                double s = p.optDouble("price") * c.optInt("quantity");
                sum += s;
                items.put(new JSONObject().put("productCode", p.optString("productCode")).put("productName", p.optString("productName"))
                        .put("price", money(p.optDouble("price"))).put("quantity", String.valueOf(c.optInt("quantity"))).put("amount", money(s)));
            }
            String no = "CG" + day + Store.nextId();
            nos.add(no);
            Store.insert("purchase_order", new JSONObject().put("orderno", no).put("orgid", org(u)).put("customerCode", u.optString("operatorid"))
                    .put("status", "payWait").put("amount", money(sum)).put("createdate", now())
                    .put("companyCode", first.optString("companyCode")).put("companyName", supplierName(first.optString("companyCode")))
                    .put("brandCode", first.optString("brandCode")).put("brandName", first.optString("brandName"))
                    .put("categoryCode", first.optString("categoryCode")).put("categoryName", first.optString("categoryName"))
                    .put("address", ad.optString("receiver") + " " + ad.optString("phone") + " " + ad.optString("address")).put("items", items));
        }
        Store.delete("purchase_cart", "orgid", org(u));
        return Plain.redirect(B + "/purchase/gateway.html?orderNo=" + enc(String.join(",", nos)));
    }

    /**
     * The cashier for purchase orders (orderNo, comma list) and prepayments (rechargeNo): it shows
     * what is due. No payment channel is open here, so nothing is ever paid from it.
     */
    static Object gateway(Req q) {
        StringBuilder b = new StringBuilder();
        double total = 0;
        int n = 0;
        if (!q.s("rechargeNo").isEmpty()) {
            JSONObject r = Store.one("prepayment_payment", "orderNo", q.s("rechargeNo"));
            if (r != null) {
                b.append("<p class=\"bill\">打款单 ").append(esc(r.optString("orderNo"))).append(" ").append(esc(PrepayArea.companyName(r)))
                        .append(" ¥").append(esc(r.optString("amount"))).append(" ").append(esc(r.optString("statusName"))).append("</p>");
                total += r.optDouble("amount");
                n++;
            }
        } else for (String no : q.s("orderNo").split(",")) {
            JSONObject o = Store.one("purchase_order", "orderno", no.trim());
            if (o == null) continue;
            b.append("<p class=\"bill\">订单 ").append(esc(o.optString("orderno"))).append(" ").append(esc(o.optString("companyName")))
                    .append(" ¥").append(esc(o.optString("amount"))).append(" ").append(STATUS.getOrDefault(o.optString("status"), "")).append("</p>");
            total += o.optDouble("amount");
            n++;
        }
        if (n == 0) return Plain.html(html("收银台", "<p>没有待支付的单据</p>"));
        b.append("<p>应付: ¥<span class=\"total\">").append(money(total)).append("</span></p><p class=\"msg\">在线支付渠道暂未开通，单据保持待支付</p>");
        b.append(q.s("rechargeNo").isEmpty() ? a(B + "/purchase/list.html?type=processing&status=payWait", "查看采购订单")
                : a("htdjsbridgeaction://dismissView", "返回"));
        return Plain.html(html("收银台", b.toString()));
    }

    // ---------------------------------------------------------------- purchase orders

    static List<String> states(String type, String status) {
        if (!status.isEmpty()) return Arrays.asList(status);
        switch (type) {
            case "processing": return Arrays.asList("payWait", "toBeShipped", "toBeConfirmed");
            case "completed": case "closed": case "canceled": return Arrays.asList(type);
            default: return new ArrayList<>(STATUS.keySet());
        }
    }

    /** The shop's orders of a kind (type all/processing/completed/closed/canceled, or one status), newest first, 10 a page. */
    static Object orders(Req q, JSONObject u) {
        String type = q.s("type").isEmpty() ? "all" : q.s("type");
        List<String> st = states(type, q.s("status"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : Store.where("purchase_order", "orgid", org(u))) if (st.contains(o.optString("status"))) l.add(o);
        Store.sort(l, "createdate", true);
        int page = Math.max(1, q.page());
        StringBuilder b = new StringBuilder(msg(q));
        for (JSONObject o : Store.page(l, page, 10)) {
            String no = o.optString("orderno"), s = o.optString("status");
            b.append("<div class=\"order\"><p>").append(esc(no)).append(" ").append(esc(o.optString("companyName"))).append(" ¥")
                    .append(esc(o.optString("amount"))).append(" <span class=\"status\">").append(STATUS.getOrDefault(s, s)).append("</span> ")
                    .append(esc(o.optString("createdate"))).append("</p>");
            JSONArray items = o.optJSONArray("items");
            if (items != null) for (int i = 0; i < items.length(); i++)
                b.append("<p>").append(esc(items.optJSONObject(i).optString("productName"))).append(" ×").append(items.optJSONObject(i).optString("quantity")).append("</p>");
            if ("payWait".equals(s)) b.append(a(B + "/purchase/gateway.html?orderNo=" + enc(no), "去支付:" + no)).append(" ")
                    .append(a(B + "/purchase/cancelOrder?orderNo=" + enc(no), "取消订单:" + no));
            if ("toBeConfirmed".equals(s)) b.append(a(B + "/purchase/confirmReceipt?orderNo=" + enc(no), "确认收货:" + no));
            b.append("</div>");
        }
        if (l.isEmpty()) b.append("<p>暂无订单</p>");
        if (page * 10 < l.size()) b.append(a(B + "/purchase/list.html?type=" + enc(type) + (q.s("status").isEmpty() ? "" : "&status=" + enc(q.s("status"))) + "&page=" + (page + 1), "下一页"));
        return Plain.html(html("采购订单", b.toString()));
    }

    static Object changeOrder(Req q, JSONObject u, String from, String to, String refusal) {
        JSONObject o = Store.one("purchase_order", "orderno", q.s("orderNo"), "orgid", org(u));
        if (o == null || !from.equals(o.optString("status"))) return back(B + "/purchase/list.html?type=all", refusal);
        StubServer.with(o, "status", to);
        StubServer.with(o, "modifydate", now());
        return Plain.redirect(B + "/purchase/list.html?type=all");
    }

    static Object cancelOrder(Req q, JSONObject u) { return changeOrder(q, u, "payWait", "canceled", "只有待支付的订单可以取消"); }

    static Object confirmReceipt(Req q, JSONObject u) { return changeOrder(q, u, "toBeConfirmed", "completed", "该订单还不能确认收货"); }

    /** A test's markPaid: the supplier is paid and is to ship. */
    static void orderPaid(JSONObject o) {
        if ("payWait".equals(o.optString("status"))) { StubServer.with(o, "status", "toBeShipped"); StubServer.with(o, "payTime", now()); }
    }

    // ---------------------------------------------------------------- the purchasing account

    static Object addresses(Req q, JSONObject u) {
        StringBuilder b = new StringBuilder(msg(q)).append("<ul>");
        for (JSONObject d : Store.where("purchase_address", "orgid", org(u))) {
            String id = d.optString("id");
            b.append("<li class=\"address\">").append(esc(d.optString("receiver"))).append(" ").append(esc(d.optString("phone"))).append(" ")
                    .append(esc(d.optString("address"))).append("1".equals(d.optString("isDefault")) ? " [默认]" : " " + a(B + "/account/defaultAddress?id=" + id, "设为默认:" + d.optString("receiver")))
                    .append(" ").append(a(B + "/account/deleteAddress?id=" + id, "删除:" + d.optString("receiver"))).append("</li>");
        }
        b.append("</ul><form action=\"" + B + "/account/addAddress\" method=\"get\">收货人<input name=\"receiver\">手机<input name=\"phone\">"
                + "地址<input name=\"address\"><input type=\"submit\" value=\"保存\"></form>");
        return Plain.html(html("收货地址", b.toString()));
    }

    static Object addAddress(Req q, JSONObject u) throws Exception {
        String page = B + "/account/address.html";
        if (q.s("receiver").isEmpty()) return back(page, "请填写收货人");
        if (!q.s("phone").matches("1\\d{10}")) return back(page, "请填写正确的手机号");
        if (q.s("address").isEmpty()) return back(page, "请填写详细地址");
        boolean first = Store.where("purchase_address", "orgid", org(u)).isEmpty();
        Store.insert("purchase_address", new JSONObject().put("id", Store.nextId()).put("orgid", org(u)).put("receiver", q.s("receiver"))
                .put("phone", q.s("phone")).put("address", q.s("address")).put("isDefault", first ? "1" : "0"));
        return Plain.redirect(page);
    }

    static Object defaultAddress(Req q, JSONObject u) {
        JSONObject d = Store.one("purchase_address", "orgid", org(u), "id", q.s("id"));
        if (d == null) return back(B + "/account/address.html", "地址不存在");
        for (JSONObject x : Store.where("purchase_address", "orgid", org(u))) StubServer.with(x, "isDefault", x == d ? "1" : "0");
        return Plain.redirect(B + "/account/address.html");
    }

    static Object deleteAddress(Req q, JSONObject u) {
        JSONObject d = Store.one("purchase_address", "orgid", org(u), "id", q.s("id"));
        if (d == null) return back(B + "/account/address.html", "地址不存在");
        Store.delete("purchase_address", "orgid", org(u), "id", q.s("id"));
        JSONObject next = Store.one("purchase_address", "orgid", org(u));
        if ("1".equals(d.optString("isDefault")) && next != null) StubServer.with(next, "isDefault", "1");
        return Plain.redirect(B + "/account/address.html");
    }

    /** The shop's prepaid balances with its suppliers, and the way to prepay (remit.html opens the app's screen). */
    static Object finance(Req q, JSONObject u) {
        StringBuilder b = new StringBuilder("<ul>");
        double total = 0;
        for (JSONObject r : Store.where("prepayment_account", "customerCode", u.optString("operatorid"))) {
            total += r.optDouble("balance");
            b.append("<li class=\"balance\">").append(esc(PrepayArea.companyName(r))).append(" ").append(esc(PrepayArea.brand(r).optString("brandName")))
                    .append(" ¥").append(money(r.optDouble("balance"))).append("</li>");
        }
        b.append("</ul><p>预存款合计: ¥<span class=\"total\">").append(money(total)).append("</span></p>").append(a(B + "/purchase/remit.html", "去打款"));
        return Plain.html(html("金融信息", b.toString()));
    }

    static Object information(Req q, JSONObject u) {
        JSONObject o = Store.one("org", "orgid", org(u));
        String b = "<p>姓名: " + esc(u.optString("name")) + "</p><p>手机: " + esc(u.optString("telephone")) + "</p><p>账号: "
                + esc(u.optString("operatorid")) + "</p>" + (o == null ? "" : "<p>门店: " + esc(o.optString("orgname")) + "</p><p>地址: "
                + esc(o.optString("realaddress")) + "</p>");
        return Plain.html(html("账户信息", b));
    }

    static Object contracts(Req q, JSONObject u) {
        StringBuilder b = new StringBuilder("<ul>");
        List<JSONObject> l = Store.where("purchase_contract", "orgid", org(u));
        for (JSONObject c : l)
            b.append("<li class=\"contract\">").append(esc(c.optString("contractNo"))).append(" ").append(esc(c.optString("title"))).append(" ")
                    .append(esc(c.optString("companyName"))).append(" ").append(esc(c.optString("signDate"))).append("至").append(esc(c.optString("endDate")))
                    .append(" ").append(esc(c.optString("status"))).append("</li>");
        b.append("</ul>").append(l.isEmpty() ? "<p>暂无合同</p>" : "");
        return Plain.html(html("我的合同", b.toString()));
    }

    /** The coupons the operator has taken (coupon_claim), with their campaigns' terms. */
    static Object coupons(Req q, JSONObject u) {
        StringBuilder b = new StringBuilder("<ul>");
        int n = 0;
        for (JSONObject c : Store.where("coupon_claim", "memberCode", u.optString("operatorid"))) {
            JSONObject k = Store.one("coupon_campaign", "promotionId", c.optString("promotionId"));
            if (k == null) continue;
            n++;
            b.append("<li class=\"coupon\">").append(esc(k.optString("promotionName"))).append(" 满").append(esc(k.optString("discountThreshold")))
                    .append("减").append(esc(k.optString("discountAmount"))).append(" 有效期至").append(esc(k.optString("invalidTime"))).append("</li>");
        }
        b.append("</ul>").append(n == 0 ? "<p>暂无优惠券</p>" : "");
        return Plain.html(html("我的优惠券", b.toString()));
    }

    static Object invoice(Req q, JSONObject u) {
        JSONObject v = Store.one("purchase_invoice", "orgid", org(u));
        StringBuilder b = new StringBuilder(msg(q));
        b.append(v == null ? "<p>尚未填写发票信息</p>" : "<p class=\"invoice\">抬头: " + esc(v.optString("invoiceTitle")) + " 税号: " + esc(v.optString("taxNo"))
                + " 开户行: " + esc(v.optString("bankName")) + " 账号: " + esc(v.optString("bankAccount")) + "</p>");
        b.append("<form action=\"" + B + "/purchase/saveInvoice\" method=\"get\">抬头<input name=\"invoiceTitle\">税号<input name=\"taxNo\">"
                + "开户行<input name=\"bankName\">账号<input name=\"bankAccount\"><input type=\"submit\" value=\"保存\"></form>");
        return Plain.html(html("发票信息", b.toString()));
    }

    static Object saveInvoice(Req q, JSONObject u) throws Exception {
        String page = B + "/purchase/invoice.html";
        if (q.s("invoiceTitle").isEmpty()) return back(page, "请填写发票抬头");
        if (!q.s("taxNo").matches("[0-9A-Z]{15,20}")) return back(page, "请填写正确的税号");
        JSONObject v = Store.one("purchase_invoice", "orgid", org(u));
        if (v == null) v = Store.insert("purchase_invoice", new JSONObject().put("orgid", org(u)));
        v.put("invoiceTitle", q.s("invoiceTitle")).put("taxNo", q.s("taxNo")).put("bankName", q.s("bankName")).put("bankAccount", q.s("bankAccount"));
        return Plain.redirect(page);
    }

    // ---------------------------------------------------------------- bind a card (我要绑卡)

    /** The bind-card page's address, with the caller's token, for the shop it names. */
    static Object securityCenter(Req q) {
        if (!q.s("orgId").isEmpty() && !q.s("orgId").equals(q.org())) return with(fail("无权访问"), "code", "401");
        return with(ok("https://m.mall.example" + B + "/account/bankCard.html?token=" + q.s("token")), "code", "200");
    }

    static Object bankCard(Req q, JSONObject u) {
        JSONObject c = Store.one("settlement_bank_account", "orgid", org(u));
        StringBuilder b = new StringBuilder(msg(q));
        if (c == null || c.optString("banknumber").isEmpty()) b.append("<p>尚未绑定银行卡</p>");
        else {
            String no = c.optString("banknumber");
            b.append("<p class=\"card\">").append(esc(c.optString("bankname"))).append(" 尾号").append(esc(no.substring(Math.max(0, no.length() - 4))))
                    .append(" ").append(esc(c.optString("cardholdername"))).append("</p>");
        }
        b.append("<form action=\"" + B + "/account/bindCard\" method=\"get\">持卡人<input name=\"cardholdername\">开户行<input name=\"bankname\">"
                + "卡号<input name=\"banknumber\"><input type=\"submit\" value=\"绑定\"></form>");
        return Plain.html(html("我要绑卡", b.toString()));
    }

    static Object bindCard(Req q, JSONObject u) throws Exception {
        String page = B + "/account/bankCard.html?token=" + enc(q.cookie("token"));
        if (q.s("cardholdername").isEmpty() || q.s("bankname").isEmpty()) return back(page, "请填写持卡人和开户行");
        if (!q.s("banknumber").matches("\\d{12,19}")) return back(page, "请填写正确的银行卡号");
        JSONObject c = Store.one("settlement_bank_account", "orgid", org(u));
        if (c == null) c = Store.insert("settlement_bank_account", new JSONObject().put("orgid", org(u)));
        c.put("accounttype", "1").put("cardholdername", q.s("cardholdername")).put("bankname", q.s("bankname"))
                .put("banknumber", q.s("banknumber")).put("accountisset", "1");
        return Plain.redirect(page);
    }
}
