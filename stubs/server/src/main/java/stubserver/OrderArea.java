// Stands in for the app's backend: the online shop's orders, stock and stock movements, and its statistics.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: online_order {recordid, orderno, orgid, memberno, status, recordstatus, paytype, sptotalprice,
 * sptotalmomey, receivename, tel, address, delivery, createdate, paydate, senddate, recorditem[{spxxno,
 * spxxname, buynum, spprice}], ...}, products {spxxno, orgid, spxxname, lsprice, limitprice, stocknum,
 * imgurl...}, stock_move {orgid, spxxno, inOutType, inOutTypeName, inOutNum (+ in, - out), inOutDt},
 * members (fans, for the statistics).
 * Order states: status 3 unpaid, 1 paid (to ship; paytype 1 = cash on delivery, to confirm), 4 shipped,
 * 0 done (to review), 2 reviewed, 5 cancel requested (prevstatus kept), 6 deposit paid; recordstatus
 * 1 open, 0 closed. Shipping (or completing an order never shipped) takes its items out of stock.
 * Seed rows may give "daysAgo" instead of a date: the date is then that many days before today.
 */
final class OrderArea {
    static final String MOVE = "inOutType,inOutTypeName,spxxNo,inOutNum:i,inOutDt";
    static final String SALE_OUT = "2";

    private OrderArea() {}

    static void register() {
        on("/micromallBuyRecord/micromallBuyRecordList", OrderArea::list);
        on("/micromallBuyRecord/micromallBuyRecordById", OrderArea::detail);
        on("/micromallBuyRecord/updateBuyRecord", OrderArea::setStatus);
        on("/micromallBuyRecord/closeBuyRecordById", OrderArea::close);
        on("/micromallBuyRecord/updatemicromallBuyRecordById", OrderArea::changePrice);
        on("/micromallBuyRecord/addExpressInfo", OrderArea::express);
        on("/cancellationOrder/consentRequest", q -> cancelRequest(q, true));
        on("/cancellationOrder/rejectRequest", q -> cancelRequest(q, false));
        on("/micromallBuyRecord/getMicromallCount", OrderArea::statistics);
        on("/b2cStock/b2cStockAnalysis", OrderArea::stockAnalysis);
        on("/b2cStock/b2cStorageProductList", OrderArea::stockList);
        on("/b2cStock/b2cChangeProductStorage", OrderArea::changeStock);
        on("/b2cStock/b2cChangeProductLimitPrice", OrderArea::changeLimitPrice);
        on("/b2cStock/b2cProductInList", q -> moves(q, true));
        on("/b2cStock/b2cProductOutList", q -> moves(q, false));
    }

    /** A route whose seed rows have their relative dates settled first. */
    private static void on(String path, StubServer.Handler h) {
        route(path, q -> { settleDates(); return h.handle(q); });
    }

    // ---------------------------------------------------------------- dates

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String daysAgo(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + (time == null ? "" : " " + time);
    }

    /** Seed rows with "daysAgo": their date field becomes that many days before today. */
    static void settleDates() throws Exception {
        String[][] tables = {{"online_order", "createdate"}, {"stock_move", "inOutDt"}};
        for (String[] t : tables)
            for (JSONObject r : Store.table(t[0]))
                if (r.has("daysAgo")) {
                    r.put(t[1], daysAgo(r.optInt("daysAgo"), r.optString("time", "10:00:00")));
                    r.remove("daysAgo");
                    r.remove("time");
                }
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static Double number(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- orders

    static List<JSONObject> items(JSONObject o) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.optJSONArray("recorditem");
        if (a != null) for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    /** What the buyer owes: the changed price, else the goods total. */
    static String due(JSONObject o) {
        return o.optString("sptotalmomey").isEmpty() ? o.optString("sptotalprice") : o.optString("sptotalmomey");
    }

    /** The buyer's account: the member's phone, else the order's. */
    static String account(JSONObject o) {
        JSONObject m = Store.one("members", "memberno", o.optString("memberno"), "orgid", o.optString("orgid"));
        return m != null && !m.optString("tel").isEmpty() ? m.optString("tel") : o.optString("tel");
    }

    /** The order as a list row (OrderItem). */
    static JSONObject row(JSONObject o) throws Exception {
        List<JSONObject> it = items(o);
        int num = 0;
        for (JSONObject i : it) num += i.optInt("buynum");
        String goods = it.isEmpty() ? "" : it.get(0).optString("spxxname") + (it.size() > 1 ? " 等" + it.size() + "种商品" : "");
        JSONObject r = Store.pick(o, "status,recordstatus,tel,createdate,orderno,receivename,recordid,paytype,sptotalprice,sptag,promotiontype,groupbuyingmoney");
        return r.put("account", account(o)).put("spxxname", goods).put("spxxnum", String.valueOf(num)).put("sptotalmomey", due(o))
                .put("isfullgift", o.optString("fullgiftstxt").isEmpty() ? "0" : "1");
    }

    /** Which orders a list tab holds: recordstatus 1 all, 2 open in one status, 3 done, 4 closed, 5 refunded after payment. */
    static boolean inTab(JSONObject o, String tab, String status) {
        boolean open = "1".equals(o.optString("recordstatus"));
        String st = o.optString("status");
        switch (tab) {
            case "1": return true;
            case "2": return open && st.equals(status);
            case "3": return open && ("0".equals(st) || "2".equals(st));
            case "4": return !open;
            case "5": return !open && "5".equals(st);
            default: return false;
        }
    }

    static Object list(Req q) throws Exception {
        String tab = q.s("recordstatus").isEmpty() ? "1" : q.s("recordstatus"), status = q.s("status");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : Store.where("online_order", "orgid", q.org())) if (inTab(o, tab, status)) l.add(o);
        Store.sort(l, "createdate", true);
        JSONArray a = new JSONArray();
        for (JSONObject o : Store.page(l, q.page(), q.rows())) a.put(row(o));
        return ok(a);
    }

    static JSONObject order(Req q, String... keys) {
        String id = q.any(keys);
        if (id.isEmpty()) return null;
        JSONObject o = Store.one("online_order", "recordid", id, "orgid", q.org());
        return o != null ? o : Store.one("online_order", "orderno", id, "orgid", q.org());
    }

    /** One order with its items (OrderDetailItem). */
    static Object detail(Req q) throws Exception {
        JSONObject o = order(q, "recordid");
        if (o == null) return fail("订单不存在");
        JSONObject d = Store.pick(o, "address,balancepayment,cplastmoney,createdate,couponid,delivery,message,memberno,orderno,paytype,"
                + "payfrom,paydate,recordstatus,recordid,receivename,senddate,status,tel,sptotalprice,sptag,fullgiftstxt,"
                + "express_delivery_company,express_delivery_orderno,groupbuyingmoney,grouppaydate");
        JSONArray items = new JSONArray();
        int num = 0;
        for (JSONObject i : items(o)) {
            JSONObject p = Store.one("products", "spxxno", i.optString("spxxno"), "orgid", o.optString("orgid"));
            items.put(Store.pick(i, "buynum,spprice,spxxno,spxxname").put("ispresell", o.optString("ispresale", "0"))
                    .put("imgurl", p == null ? "" : p.optString("imgurl")));
            num += i.optInt("buynum");
        }
        d.put("recorditem", items).put("spxxnum", String.valueOf(num)).put("sptotalmomey", due(o)).put("account", account(o))
                .put("ordersource", o.optString("ordersource", "4")).put("promotiontype", o.optString("promotiontype"))
                .put("systemdate", now());
        return ok(d);
    }

    /** Takes an order's items out of stock (a sale). */
    static void stockOut(JSONObject o) throws Exception {
        for (JSONObject i : items(o)) {
            JSONObject p = Store.one("products", "spxxno", i.optString("spxxno"), "orgid", o.optString("orgid"));
            if (p == null) continue;
            p.put("stocknum", String.valueOf(p.optInt("stocknum") - i.optInt("buynum")));
            move(o.optString("orgid"), i.optString("spxxno"), SALE_OUT, "销售出库", -i.optInt("buynum"));
        }
    }

    static void stockBack(JSONObject o) throws Exception {
        for (JSONObject i : items(o)) {
            JSONObject p = Store.one("products", "spxxno", i.optString("spxxno"), "orgid", o.optString("orgid"));
            if (p == null) continue;
            p.put("stocknum", String.valueOf(p.optInt("stocknum") + i.optInt("buynum")));
            move(o.optString("orgid"), i.optString("spxxno"), "4", "退货入库", i.optInt("buynum"));
        }
    }

    static void move(String org, String spxxno, String type, String name, int num) throws Exception {
        Store.insert("stock_move", new JSONObject().put("orgid", org).put("spxxno", spxxno).put("inOutType", type)
                .put("inOutTypeName", name).put("inOutNum", num).put("inOutDt", now()).put("seq", Long.parseLong(Store.nextId())));
    }

    /** status 4: ship a paid order; status 0: the deal is done (a shipped order, or a cash-on-delivery one). */
    static Object setStatus(Req q) throws Exception {
        JSONObject o = order(q, "recordid");
        if (o == null) return fail("订单不存在");
        String st = o.optString("status"), to = q.s("status");
        boolean open = "1".equals(o.optString("recordstatus"));
        if ("4".equals(to)) {
            if (!open || !"1".equals(st)) return fail("订单状态已变更，不能发货");
            o.put("status", "4").put("senddate", now());
            stockOut(o);
        } else if ("0".equals(to)) {
            if (!open || !("1".equals(st) || "4".equals(st))) return fail("订单状态已变更，不能完成交易");
            if (o.optString("senddate").isEmpty()) stockOut(o);
            if (o.optString("paydate").isEmpty()) o.put("paydate", now());
            o.put("status", "0").put("finishdate", now());
        } else {
            return fail("不支持的订单状态");
        }
        return StubServer.envelope("1", "修改成功");
    }

    /** Close an unpaid order, or a cash-on-delivery one still to be confirmed. */
    static Object close(Req q) throws Exception {
        JSONObject o = order(q, "recordid");
        if (o == null) return fail("订单不存在");
        String st = o.optString("status");
        if (!"1".equals(o.optString("recordstatus"))) return fail("订单已关闭");
        if (!("3".equals(st) || ("1".equals(st) && "1".equals(o.optString("paytype"))))) return fail("订单已付款，不能关闭");
        o.put("recordstatus", "0").put("closedate", now());
        return StubServer.envelope("1", "关闭成功");
    }

    /** operationType 1: the price of an unpaid order. */
    static Object changePrice(Req q) throws Exception {
        JSONObject o = order(q, "recordid");
        if (o == null) return fail("订单不存在");
        if (!"1".equals(q.s("operationType"))) return fail("不支持的操作");
        if (!"1".equals(o.optString("recordstatus")) || !"3".equals(o.optString("status"))) return fail("只有待付款的订单可以修改价格");
        Double p = number(q.s("updatemomey"));
        if (p == null || p <= 0) return fail("请输入正确的价格");
        o.put("sptotalmomey", money(p));
        return StubServer.envelope("1", "修改成功");
    }

    static Object express(Req q) throws Exception {
        JSONObject o = order(q, "recordid");
        if (o == null) return fail("订单不存在");
        if (!"1".equals(o.optString("recordstatus"))) return fail("订单已关闭，不能修改物流信息");
        String company = q.s("express_delivery_company"), no = q.s("express_delivery_orderno");
        if (company.isEmpty() || no.isEmpty()) return fail("请填写快递公司和快递单号");
        o.put("express_delivery_company", company).put("express_delivery_orderno", no);
        return StubServer.envelope("1", "修改成功");
    }

    /** A buyer's request to cancel a paid order (status 5): agreed it is closed (refunded offline), refused it goes back. */
    static Object cancelRequest(Req q, boolean agree) throws Exception {
        JSONObject o = order(q, "orderno", "recordid");
        if (o == null) return fail("订单不存在");
        if (!"1".equals(o.optString("recordstatus")) || !"5".equals(o.optString("status"))) return fail("该订单没有待审核的取消申请");
        if (agree) {
            o.put("recordstatus", "0").put("closedate", now());
            if (!o.optString("senddate").isEmpty()) stockBack(o);
        } else {
            o.put("status", o.optString("prevstatus", "1"));
        }
        o.remove("prevstatus");
        return StubServer.envelope("1", "提交成功");
    }

    // ---------------------------------------------------------------- statistics

    /** An order that brought money: paid and not closed. */
    static boolean traded(JSONObject o) {
        return "1".equals(o.optString("recordstatus")) && !"3".equals(o.optString("status"));
    }

    /** Totals (fans, trade amount in yuan) and the last six months (trade in 10 000 yuan and orders; fans at month end). */
    static Object statistics(Req q) throws Exception {
        String org = q.org();
        List<JSONObject> orders = Store.where("online_order", "orgid", org), fans = Store.where("members", "orgid", org);
        double total = 0;
        for (JSONObject o : orders) if (traded(o)) total += number(due(o)) == null ? 0 : number(due(o));
        JSONArray trade = new JSONArray(), members = new JSONArray();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -5);
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        for (int i = 0; i < 6; i++, c.add(Calendar.MONTH, 1)) {
            String m = month.format(c.getTime());
            double sum = 0;
            int n = 0, f = 0;
            for (JSONObject o : orders)
                if (traded(o) && o.optString("createdate").startsWith(m)) { n++; sum += number(due(o)) == null ? 0 : number(due(o)); }
            for (JSONObject fan : fans) if (fan.optString("createdate").compareTo(m + "-99") < 0) f++;
            trade.put(new JSONObject().put("createtime", m).put("totalmomey", String.format(Locale.ROOT, "%.4f", sum / 10000))
                    .put("totalmember", String.valueOf(n)));
            members.put(new JSONObject().put("createtime", m).put("totalmember", String.valueOf(f)));
        }
        JSONObject map = new JSONObject()
                .put("micromallCountMap", new JSONObject().put("createtime", HomeArea.today()).put("totalmember", String.valueOf(fans.size()))
                        .put("totalmomey", money(total)))
                .put("micromallCountMonthMap", trade).put("memberCountMonthMap", members);
        return ok(new JSONObject().put("resultMap", map).put("success", "true"));
    }

    // ---------------------------------------------------------------- stock

    static List<JSONObject> movesOf(String org, String spxxno) {
        return Store.where("stock_move", "orgid", org, "spxxno", spxxno);
    }

    /** Units sold (sale movements) since {@code since} ("" = ever). */
    static int sold(String org, String spxxno, String since) {
        int n = 0;
        for (JSONObject m : movesOf(org, spxxno))
            if (SALE_OUT.equals(m.optString("inOutType")) && m.optString("inOutDt").compareTo(since) >= 0) n -= m.optInt("inOutNum");
        return n;
    }

    /** The day of the last stock coming in ("" if none). */
    static String lastIn(String org, String spxxno) {
        String last = "";
        for (JSONObject m : movesOf(org, spxxno))
            if (m.optInt("inOutNum") > 0 && m.optString("inOutDt").compareTo(last) > 0) last = m.optString("inOutDt");
        return last.length() >= 10 ? last.substring(0, 10) : last;
    }

    static String org(Req q) { return q.user != null ? q.org() : q.any("orgId", "orgid"); }

    /** In and out over the last stockInterval days, the best sellers and the slowest products still in stock. */
    static Object stockAnalysis(Req q) throws Exception {
        String org = org(q);
        int days = q.i("stockInterval", 30);
        if (days <= 0) return fail("请选择统计区间");
        String since = daysAgo(days, null);
        long in = 0, out = 0;
        for (JSONObject m : Store.where("stock_move", "orgid", org)) {
            if (m.optString("inOutDt").compareTo(since) < 0) continue;
            if (m.optInt("inOutNum") > 0) in += m.optInt("inOutNum");
            else if (SALE_OUT.equals(m.optString("inOutType"))) out -= m.optInt("inOutNum");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.where("products", "orgid", org))
            rows.add(new JSONObject().put("spxxNo", p.optString("spxxno")).put("spxxName", p.optString("spxxname")).put("orgId", org)
                    .put("saledNum", sold(org, p.optString("spxxno"), since)).put("lastPurchaseDt", lastIn(org, p.optString("spxxno")))
                    .put("stock", p.optInt("stocknum")));
        List<JSONObject> hot = new ArrayList<>(), slow = new ArrayList<>();
        for (JSONObject r : Store.sort(new ArrayList<>(rows), "saledNum", true)) if (r.optInt("saledNum") > 0 && hot.size() < 5) hot.add(r);
        for (JSONObject r : Store.sort(new ArrayList<>(rows), "saledNum", false)) if (r.optInt("stock") > 0 && slow.size() < 5) slow.add(r);
        String spec = "spxxNo,spxxName,orgId,saledNum:i,lastPurchaseDt";
        return ok(new JSONObject().put("purchaseProductSum", in).put("saledProductSum", out)
                .put("hotSaleProductList", Store.pickAll(hot, spec)).put("unsalableProductList", Store.pickAll(slow, spec)));
    }

    static JSONObject stockRow(JSONObject p) throws Exception {
        String org = p.optString("orgid");
        return new JSONObject().put("orgId", org).put("spxxNo", p.optString("spxxno")).put("spxxName", p.optString("spxxname"))
                .put("spxxImgUrl", p.optString("imgurl")).put("limitPrice", p.optString("limitprice")).put("salePrice", p.optString("lsprice"))
                .put("stockNum", p.optInt("stocknum")).put("saledNum", sold(org, p.optString("spxxno"), ""))
                .put("lastPurchaseDt", lastIn(org, p.optString("spxxno")));
    }

    /** The shop's products with their stock: searched by name or number, sorted by a column (order) and direction (sort). */
    static Object stockList(Req q) throws Exception {
        String org = org(q), text = q.s("searchStr");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.where("products", "orgid", org))
            if (text.isEmpty() || p.optString("spxxname").contains(text) || p.optString("spxxno").contains(text)) rows.add(stockRow(p));
        String col = q.s("order");
        if (!col.equals("stockNum") && !col.equals("saledNum") && !col.equals("lastPurchaseDt")) col = "stockNum";
        Store.sort(rows, col, "desc".equalsIgnoreCase(q.s("sort")));
        JSONArray out = Store.pickAll(Store.page(rows, q.page(), q.rows()), "orgId,spxxNo,spxxName,spxxImgUrl,limitPrice,salePrice,stockNum:i,saledNum:i");
        return ok(new JSONObject().put("total", rows.size()).put("rows", out));
    }

    static JSONObject product(Req q) {
        return Store.one("products", "spxxno", q.any("spxxNo", "spxxno"), "orgid", org(q));
    }

    /** A counted stock: the difference goes into the movements (in or out). */
    static Object changeStock(Req q) throws Exception {
        JSONObject p = product(q);
        if (p == null) return fail("商品不存在");
        int n;
        try { n = Integer.parseInt(q.s("stockNum")); } catch (NumberFormatException e) { return fail("请输入正确的库存数量"); }
        int diff = n - p.optInt("stocknum");
        p.put("stocknum", String.valueOf(n));
        if (diff != 0) move(p.optString("orgid"), p.optString("spxxno"), "3", diff > 0 ? "盘点入库" : "盘点出库", diff);
        return StubServer.envelope("1", "库存修改成功");
    }

    static Object changeLimitPrice(Req q) throws Exception {
        JSONObject p = product(q);
        if (p == null) return fail("商品不存在");
        Double d = number(q.s("limitPrice"));
        if (d == null || d < 0) return fail("请输入正确的限价金额");
        p.put("limitprice", money(d));
        return StubServer.envelope("1", "限价修改成功");
    }

    /** A product's movements in (inOutNum > 0) or out, newest first, page by page. */
    static Object moves(Req q, boolean in) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : movesOf(org(q), q.any("spxxNo", "spxxno"))) if (in == m.optInt("inOutNum") > 0) l.add(m);
        l.sort((a, b) -> {
            int c = b.optString("inOutDt").compareTo(a.optString("inOutDt"));
            return c != 0 ? c : Long.compare(b.optLong("seq"), a.optLong("seq"));
        });
        JSONArray rows = new JSONArray();
        for (JSONObject m : Store.page(l, q.page(), q.rows()))
            rows.put(Store.pick(m, MOVE).put("spxxNo", m.optString("spxxno")));
        return ok(new JSONObject().put("total", l.size()).put("rows", rows));
    }
}
