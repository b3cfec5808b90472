// Stands in for the app's backend: prepayment to suppliers (我要打款) - balances, the supplier tree, prepayment orders and the cashier link, payment and order history.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.PurchaseArea.money;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * The customer is the operator (customerCode/memberCode = operatorid), who must be the signed-in
 * one. Tables: supplier, supplier_brand {companyCode, categoryCode, categoryName, pictureURL,
 * brandCode, brandName, departmentCode, departmentName} (what may be prepaid), prepayment_account
 * {customerCode, companyCode, categoryCode, brandCode, balance}, prepayment_payment {orderNo,
 * customerCode, companyCode, categoryCode, brandCode, amount, paymentDate, paymentMethod,
 * statusCode, statusName, paid} (a prepayment; its cashier never confirms it: only a test's
 * markPaid(orderNo) credits the balance), purchase_order (PurchaseArea: the order history).
 */
final class PrepayArea {
    private PrepayArea() {}

    static void register() {
        route("/b2cAdvancePayment/getAdvancePaymentBalance", PrepayArea::balances);
        route("/b2cAdvancePayment/getAdvancePaymentObject", PrepayArea::suppliers);
        route("/b2cAdvancePayment/getCategoryPaymentBalance", PrepayArea::balance);
        route("/b2cRechargeOrder/createRechargeOrder", PrepayArea::create);
        route("/b2cRechargeOrder/jumpRechargePage", PrepayArea::cashier);
        route("/b2cAdvancePayment/getMonthlyPaymentAmount", PrepayArea::paymentMonths);
        route("/b2cAdvancePayment/getMonthlyPaymentList", PrepayArea::payments);
        route("/b2cAdvancePayment/getMonthlyOrderAmount", PrepayArea::orderMonths);
        route("/b2cAdvancePayment/getMonthlyOrderList", PrepayArea::orders);
        StubServer.onPaid("prepayment_payment", PrepayArea::paid);
    }

    /** The signed-in operator, when the request's customer code (if any) is his; else null. */
    static String customer(Req q, String field) {
        String me = q.user.optString("operatorid"), c = q.s(field);
        return c.isEmpty() || c.equals(me) ? me : null;
    }

    static JSONObject brand(JSONObject r) {
        JSONObject b = Store.one("supplier_brand", "companyCode", r.optString("companyCode"), "categoryCode", r.optString("categoryCode"),
                "brandCode", r.optString("brandCode"));
        return b == null ? new JSONObject() : b;
    }

    static String companyName(JSONObject r) { return PurchaseArea.supplierName(r.optString("companyCode")); }

    /** A row with the names of its supplier, category and brand. */
    static JSONObject named(JSONObject r) throws Exception {
        JSONObject b = brand(r), o = new JSONObject(r.toString()).put("companyName", companyName(r));
        for (String k : new String[]{"categoryName", "brandName", "departmentCode", "departmentName"}) o.put(k, b.optString(k));
        return o;
    }

    static Object balances(Req q) throws Exception {
        String me = customer(q, "customerCode");
        if (me == null) return fail("客户编码不符");
        JSONArray a = new JSONArray();
        for (JSONObject r : Store.where("prepayment_account", "customerCode", me))
            a.put(Store.pick(named(r).put("balance", money(r.optDouble("balance"))),
                    "balance,brandCode,brandName,categoryCode,categoryName,companyCode,companyName,departmentCode,departmentName"));
        return ok(new JSONObject().put("companyDetail", a));
    }

    /** Suppliers, their categories and the brands of each that may be prepaid. */
    static Object suppliers(Req q) throws Exception {
        if (customer(q, "customerCode") == null) return fail("客户编码不符");
        JSONArray a = new JSONArray();
        for (JSONObject s : Store.table("supplier")) {
            Map<String, JSONObject> cats = new LinkedHashMap<>();
            for (JSONObject b : Store.where("supplier_brand", "companyCode", s.optString("companyCode"))) {
                JSONObject c = cats.get(b.optString("categoryCode"));
                if (c == null) cats.put(b.optString("categoryCode"), c = Store.pick(b, "categoryCode,categoryName,pictureURL").put("imgUrl", b.optString("pictureURL"))
                        .put("brandDetail", new JSONArray()));
                c.getJSONArray("brandDetail").put(Store.pick(b, "brandName,brandCode,departmentCode,departmentName").put("isChecked", false));
            }
            a.put(Store.pick(s, "companyCode,companyName").put("catagoryDetail", new JSONArray(cats.values())));
        }
        return ok(new JSONObject().put("companyDetail", a));
    }

    static Object balance(Req q) throws Exception {
        String me = customer(q, "customerCode");
        if (me == null) return fail("客户编码不符");
        if (Store.one("supplier_brand", "companyCode", q.s("companyCode"), "categoryCode", q.s("categoryCode"), "brandCode", q.s("brandCode")) == null)
            return fail("该供货商没有这个品牌品类");
        JSONObject r = Store.one("prepayment_account", "customerCode", me, "companyCode", q.s("companyCode"), "categoryCode", q.s("categoryCode"),
                "brandCode", q.s("brandCode"));
        return ok(new JSONObject().put("balance", money(r == null ? 0 : r.optDouble("balance"))));
    }

    /** A prepayment of a positive amount (at most 2 decimals, up to 1,000,000) to a supplier's brand and category: unpaid. */
    static Object create(Req q) throws Exception {
        String me = customer(q, "memberCode");
        if (me == null) return fail("客户编码不符");
        if (Store.one("supplier_brand", "companyCode", q.s("sellerCode"), "categoryCode", q.s("classCode"), "brandCode", q.s("brandCode")) == null)
            return fail("该供货商没有这个品牌品类");
        BigDecimal amount;
        try { amount = new BigDecimal(q.s("amount")); } catch (NumberFormatException e) { return fail("请输入正确的打款金额"); }
        if (amount.signum() <= 0 || amount.scale() > 2 || amount.compareTo(new BigDecimal(1000000)) > 0) return fail("请输入正确的打款金额");
        String no = "RC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + Store.nextId();
        JSONObject r = Store.insert("prepayment_payment", new JSONObject().put("orderNo", no).put("customerCode", me)
                .put("companyCode", q.s("sellerCode")).put("categoryCode", q.s("classCode")).put("brandCode", q.s("brandCode"))
                .put("amount", money(amount.doubleValue())).put("paymentDate", PurchaseArea.now()).put("paymentMethod", "收银台")
                .put("statusCode", "0").put("statusName", "待支付").put("paid", "0"));
        JSONObject b = brand(r);
        return ok(new JSONObject().put("rechargeNo", no).put("amount", r.optString("amount")).put("memberCode", me).put("supplierCode", q.s("sellerCode"))
                .put("brandCode", q.s("brandCode")).put("classCode", q.s("classCode")).put("departmentCode", b.optString("departmentCode"))
                .put("payStatus", "0").put("operaterCode", me).put("operaterName", q.user.optString("name")));
    }

    /** The cashier page of an unpaid prepayment of the caller's, when its supplier and amount are the order's. */
    static Object cashier(Req q) {
        String me = customer(q, "memberCode");
        JSONObject r = Store.one("prepayment_payment", "orderNo", q.s("merchOrderNo"));
        if (me == null || r == null || !me.equals(r.optString("customerCode"))) return fail("打款单不存在");
        if (!r.optString("companyCode").equals(q.s("sellerCode")) || !money(r.optDouble("amount")).equals(money(parse(q.s("amount")))))
            return fail("打款单信息不符");
        if ("1".equals(r.optString("statusCode"))) return fail("该打款单已支付");
        return ok("https://m.example" + PurchaseArea.B + "/purchase/gateway.html?rechargeNo=" + PurchaseArea.enc(r.optString("orderNo")));
    }

    static double parse(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return -1; }
    }

    /** A test's markPaid: the prepayment arrives and the balance grows. */
    static void paid(JSONObject r) {
        if ("1".equals(r.optString("statusCode"))) return;
        try {
            r.put("statusCode", "1").put("statusName", "已到账").put("paymentDate", PurchaseArea.now());
            JSONObject a = Store.one("prepayment_account", "customerCode", r.optString("customerCode"), "companyCode", r.optString("companyCode"),
                    "categoryCode", r.optString("categoryCode"), "brandCode", r.optString("brandCode"));
            if (a == null) a = Store.insert("prepayment_account", Store.pick(r, "customerCode,companyCode,categoryCode,brandCode").put("balance", "0.00"));
            a.put("balance", money(a.optDouble("balance") + r.optDouble("amount")));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- history

    static String month(String date) { return date.length() >= 7 ? date.substring(0, 4) + date.substring(5, 7) : ""; }

    /** {detail:[{yearsMark yyyyMM, amount}]}, newest month first; a month counts when it has rows, its amount sums the counted ones. */
    static JSONObject months(List<JSONObject> rows, String dateField, java.util.function.Predicate<JSONObject> counted) throws Exception {
        TreeMap<String, Double> m = new TreeMap<>();
        for (JSONObject r : rows) m.merge(month(r.optString(dateField)), counted.test(r) ? r.optDouble("amount") : 0, Double::sum);
        JSONArray a = new JSONArray();
        for (String k : m.descendingKeySet()) a.put(new JSONObject().put("yearsMark", k).put("amount", money(m.get(k))));
        return new JSONObject().put("success", true).put("count", String.valueOf(a.length())).put("detail", a);
    }

    static List<JSONObject> payments(String me) { return Store.sort(Store.where("prepayment_payment", "customerCode", me), "paymentDate", true); }

    /** Monthly sums of the prepayments that arrived. */
    static Object paymentMonths(Req q) throws Exception {
        String me = customer(q, "customerCode");
        if (me == null) return fail("客户编码不符");
        return ok(months(payments(me), "paymentDate", r -> "1".equals(r.optString("statusCode"))));
    }

    static Object payments(Req q) throws Exception {
        String me = customer(q, "customerCode");
        if (me == null) return fail("客户编码不符");
        List<JSONObject> all = payments(me);
        JSONArray a = new JSONArray();
        for (JSONObject r : Store.page(all, q.page(), q.rows()))
            a.put(Store.pick(named(r), "brandCode,brandName,categoryName,companyCode,companyName,orderNo,paymentDate,paymentMethod,statusCode,statusName,amount"));
        return ok(new JSONObject().put("success", true).put("count", String.valueOf(all.size())).put("detail", a));
    }

    /** The shop's purchase orders that stand (not cancelled or closed), newest first. */
    static List<JSONObject> orders(String me) {
        JSONObject u = Store.one("users", "operatorid", me);
        List<JSONObject> l = new ArrayList<>();
        if (u != null) for (JSONObject o : Store.where("purchase_order", "orgid", u.optString("orgid")))
            if (!"canceled".equals(o.optString("status")) && !"closed".equals(o.optString("status"))) l.add(o);
        return Store.sort(l, "createdate", true);
    }

    static Object orderMonths(Req q) throws Exception {
        String me = customer(q, "customerCode");
        if (me == null) return fail("客户编码不符");
        return ok(months(orders(me), "createdate", r -> true));
    }

    /** DhjlItem: orderStatus 0 unpaid, 1 to ship, 2 shipped (or received). */
    static Object orders(Req q) throws Exception {
        String me = customer(q, "customerCode");
        if (me == null) return fail("客户编码不符");
        List<JSONObject> all = orders(me);
        JSONArray a = new JSONArray();
        for (JSONObject o : Store.page(all, q.page(), q.rows())) {
            String s = o.optString("status");
            JSONArray detail = new JSONArray(), items = o.optJSONArray("items");
            int n = 0;
            if (items != null) for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                n += it.optInt("quantity");
                detail.put(new JSONObject().put("productName", it.optString("productName")).put("price", it.optString("price"))
                        .put("quantity", it.optString("quantity")).put("salesAmount", it.optString("amount")).put("paymentAomunt", it.optString("amount")));
            }
            JSONObject u = Store.one("users", "operatorid", me);
            a.put(new JSONObject().put("orderStatus", "payWait".equals(s) ? 0 : "toBeShipped".equals(s) ? 1 : 2).put("orderNo", o.optString("orderno"))
                    .put("brandCode", o.optString("brandCode")).put("brandName", o.optString("brandName")).put("categoryCode", o.optString("categoryCode"))
                    .put("categoryName", o.optString("categoryName")).put("companyCode", o.optString("companyCode")).put("companyName", o.optString("companyName"))
                    .put("customerCode", me).put("customerName", u == null ? "" : u.optString("name")).put("orderDate", o.optString("createdate"))
                    .put("salesAmount", money(o.optDouble("amount"))).put("paymentAomunt", money(o.optDouble("amount")))
                    .put("orderQuantity", String.valueOf(n)).put("detail", detail));
        }
        return ok(new JSONObject().put("success", true).put("count", String.valueOf(all.size())).put("orders", a));
    }
}
