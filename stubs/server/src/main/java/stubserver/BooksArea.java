// Stands in for the app's backend: the books (账面流水) and business revenue (营业收入) reports, summed from the shop's sales and purchases.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: store_sale_order {billNo, orgid, createdate, operatorid, operatorname, name, tel, spxxName,
 * ssmoney (received), qkmoney (owed), status, recordstatus ("0" returned), sptag, groupbuyingmoney},
 * purchase_order {orgid, amount, createdate, status (payWait, canceled, closed: no expense)}, users (the shop's operators).
 * Income is what the shop's kept sales received, expense what its purchases cost, debt what its
 * kept sales still owe.
 */
final class BooksArea {
    static final String SALE = "billNo,spxxName,createdate,name,groupbuyingmoney,tel,ssmoney,operatorid,operatorname,status,sptag,recordstatus";

    private BooksArea() {}

    static void register() {
        route("/report/getNestedtabsSZListVN", BooksArea::ledger);
        route("/report/queryBusinessSum", BooksArea::revenueSum);
        route("/report/searchBusinessList", BooksArea::revenueList);
        route("/report/searchMemberList", BooksArea::operators);
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static String day(JSONObject r) {
        String d = r.optString("createdate");
        return d.length() >= 10 ? d.substring(0, 10) : d;
    }

    /** Sales kept (not returned) by the shop. */
    static List<JSONObject> keptSales(String org) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : Store.where("store_sale_order", "orgid", org)) if (!"0".equals(r.optString("recordstatus"))) out.add(r);
        return out;
    }

    /** Purchases that cost the shop money: paid for, not cancelled or closed. */
    static List<JSONObject> purchases(String org) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : Store.where("purchase_order", "orgid", org))
            if (!java.util.Arrays.asList("payWait", "canceled", "closed").contains(p.optString("status"))) out.add(p);
        return out;
    }

    /** Totals, the month's totals and the month's days (newest first) with income, expense and debt. */
    static Object ledger(Req q) throws Exception {
        String org = q.org(), month = q.s("currentmonth");
        TreeMap<String, double[]> days = new TreeMap<>();
        double s = 0, z = 0, qk = 0;
        for (JSONObject r : keptSales(org)) {
            s += r.optDouble("ssmoney", 0);
            qk += r.optDouble("qkmoney", 0);
            if (day(r).startsWith(month + "-")) {
                double[] d = days.computeIfAbsent(day(r), k -> new double[3]);
                d[0] += r.optDouble("ssmoney", 0);
                d[2] += r.optDouble("qkmoney", 0);
            }
        }
        for (JSONObject p : purchases(org)) {
            z += p.optDouble("amount", 0);
            if (day(p).startsWith(month + "-")) days.computeIfAbsent(day(p), k -> new double[3])[1] += p.optDouble("amount", 0);
        }
        double ms = 0, mz = 0, mq = 0;
        JSONArray rows = new JSONArray();
        for (String d : days.descendingKeySet()) {
            double[] v = days.get(d);
            ms += v[0]; mz += v[1]; mq += v[2];
            rows.put(new JSONObject().put("createtime", d).put("samount", money(v[0])).put("zamount", money(v[1])).put("qk", money(v[2])));
        }
        return ok(new JSONObject()
                .put("totalmoneymap", new JSONObject().put("orgid", org).put("totalsamount", money(s)).put("totalzamount", money(z)).put("totalqk", money(qk)))
                .put("monthmoneymap", new JSONObject().put("monthsamount", money(ms)).put("monthzamount", money(mz)).put("monthqk", money(mq)))
                .put("nestedtabsSmap", new JSONObject().put("total", rows.length()).put("rows", rows)));
    }

    /** The shop's sales between beginDate and endDate (either may be empty), of one operator (memberno) or all. */
    static List<JSONObject> sales(Req q, boolean keptOnly) {
        String from = q.s("beginDate"), to = q.s("endDate"), op = q.s("memberno");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : keptOnly ? keptSales(q.org()) : Store.where("store_sale_order", "orgid", q.org())) {
            String d = day(r);
            if (!from.isEmpty() && d.compareTo(from) < 0) continue;
            if (!to.isEmpty() && d.compareTo(to) > 0) continue;
            if (!op.isEmpty() && !"null".equals(op) && !op.equals(r.optString("operatorid"))) continue;
            out.add(r);
        }
        return Store.sort(out, "createdate", true);
    }

    static Object revenueSum(Req q) throws Exception {
        return ok(new JSONObject().put("businessSum", money(Store.sum(sales(q, true), "ssmoney"))));
    }

    /** The sales themselves, returned ones included (the list marks them), page by page. */
    static Object revenueList(Req q) throws Exception {
        List<JSONObject> l = sales(q, false);
        return ok(new JSONObject().put("rows", Store.pickAll(Store.page(l, q.page(), q.rows()), SALE)).put("total", String.valueOf(l.size())));
    }

    /** The shop's operators (cashiers). */
    static Object operators(Req q) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject u : Store.where("users", "orgid", q.org()))
            a.put(new JSONObject().put("operatorid", u.optString("operatorid")).put("name", u.optString("name")));
        return ok(a);
    }
}
