// Stands in for the app's backend: the debt ledger (谁欠我钱 / 我欠谁钱), its repayments and the store bills owed on.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: debt {oweId, orgId, oweType ("1" the shop owes someone, "2" someone owes the shop),
 * oweName, oweTel, oweAddress, remark, createDate, updateDate, origMoney, oweMoney (still owed)},
 * debt_repayment {repayId, orgId, oweId, oweType (as addRepay names it: "1" a ledger debt, "2" a
 * store bill), money, createTime, operatorId}, store_sale_order (the till's bills, as BooksArea reads them:
 * a bill whose qkmoney is above 0 is a debt of type "3" that the customer owes the shop).
 * The lists and the summary are computed from these rows; nothing is kept twice.
 */
final class DebtArea {
    private DebtArea() {}

    static void register() {
        route("/bookkeeping/oweMoneyList", DebtArea::list);
        route("/bookkeeping/addOweMoney", DebtArea::addOrEdit);
        route("/bookkeeping/addRepay", DebtArea::repay);
        route("/bookkeeping/repayInfo", DebtArea::summary);
        route("/b2cSaleorder/saleRecordDetail", DebtArea::billDetail);
    }

    static final String ROW = "oweTel,oweId,remark,billNo,operatorId,createDate,oweMoney,orderNo,oweName,oweAddress,oweType,origMoney";

    /** Money as the ledger shows it: at most two decimals, no trailing zeros ("500", "12.5", "0"). */
    static String money(double d) {
        BigDecimal b = BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP);
        return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
    }

    static double cents(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** A strict yyyy-MM-dd date, or null. */
    static Date date(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try { return s.length() == 10 ? f.parse(s) : null; } catch (ParseException e) { return null; }
    }

    /** A positive amount of at most two decimals, else -1. */
    static double amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s);
            return b.signum() > 0 && b.scale() <= 2 && b.precision() - b.scale() <= 9 ? b.doubleValue() : -1;
        } catch (NumberFormatException e) { return -1; }
    }

    static String money2(double d) { return String.format(java.util.Locale.ROOT, "%.2f", d); }

    static String day(JSONObject r) {
        String d = r.optString("createdate");
        return d.length() >= 10 ? d.substring(0, 10) : d;
    }

    /** The shop's bills at the till that were not returned. */
    static List<JSONObject> bills(String org) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : Store.where("store_sale_order", "orgid", org)) if (!"0".equals(r.optString("recordstatus"))) out.add(r);
        return out;
    }

    static double repaid(String org, String oweId) {
        return Store.sum(Store.where("debt_repayment", "orgId", org, "oweId", oweId), "money");
    }

    /** The shop's kept bills that were sold on credit (owed now, or paid back since). */
    static List<JSONObject> creditBills(String org) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : bills(org))
            if (b.optDouble("qkmoney", 0) > 0 || repaid(org, b.optString("billNo")) > 0) out.add(b);
        return out;
    }

    /** A store bill as a ledger row of type "3". */
    static JSONObject billRow(String org, JSONObject b) throws Exception {
        double owed = b.optDouble("qkmoney", 0);
        return new JSONObject().put("oweId", b.optString("billNo")).put("oweType", "3").put("billNo", b.optString("billNo"))
                .put("orderNo", b.optString("orderno", b.optString("billNo"))).put("operatorId", b.optString("operatorid"))
                .put("oweName", b.optString("name")).put("oweTel", b.optString("tel")).put("oweAddress", b.optString("address"))
                .put("remark", b.optString("note")).put("createDate", day(b))
                .put("oweMoney", money(owed)).put("origMoney", money(owed + repaid(org, b.optString("billNo"))));
    }

    static JSONObject debtRow(JSONObject d) throws Exception {
        return new JSONObject(d.toString()).put("oweMoney", money(d.optDouble("oweMoney"))).put("origMoney", money(d.optDouble("origMoney")));
    }

    /** Every debt of one direction ("1" the shop owes, "2" owed to the shop, store bills included) as list rows. */
    static List<JSONObject> rows(String org, String direction) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : Store.where("debt", "orgId", org, "oweType", direction)) out.add(debtRow(d));
        if ("2".equals(direction)) for (JSONObject b : creditBills(org)) out.add(billRow(org, b));
        return out;
    }

    /**
     * The debts of one direction: open ones (still owed), or with isHistory "1" the settled ones;
     * filtered by name and by the date range, newest first, page by page; totalMoney is what the
     * whole filtered set still owes.
     */
    static Object list(Req q) throws Exception {
        String direction = "1".equals(q.s("oweType")) ? "1" : "2";
        boolean history = "1".equals(q.s("isHistory"));
        String name = q.s("oweName"), from = q.s("startDate"), to = q.s("endDate");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : rows(q.org(), direction)) {
            boolean settled = Double.parseDouble(r.optString("oweMoney")) == 0;
            if (settled != history) continue;
            if (!name.isEmpty() && !r.optString("oweName").contains(name) && !r.optString("oweTel").contains(name)) continue;
            String day = r.optString("createDate");
            if (!from.isEmpty() && day.compareTo(from) < 0) continue;
            if (!to.isEmpty() && day.compareTo(to) > 0) continue;
            l.add(r);
        }
        l.sort((a, b) -> {
            int c = b.optString("createDate").compareTo(a.optString("createDate"));
            return c != 0 ? c : b.optString("oweId").compareTo(a.optString("oweId"));
        });
        double total = 0;
        for (JSONObject r : l) total += Double.parseDouble(r.optString("oweMoney"));
        return ok(new JSONObject().put("totalMoney", money(total))
                .put("oweMoneyModels", Store.pickAll(Store.page(l, q.page(), q.rows()), ROW)));
    }

    /** type "add" books a new debt; type "edit" changes one (its amount may not fall below what was repaid). */
    static Object addOrEdit(Req q) throws Exception {
        String org = q.org(), name = q.s("oweName"), day = q.s("createDate");
        double amount = amount(q.s("oweMoney"));
        if (name.isEmpty()) return fail("请输入姓名");
        if (amount < 0) return fail("请输入正确的欠款金额");
        Date d = date(day);
        if (d == null) return fail("请选择欠款日期");
        if (d.getTime() > System.currentTimeMillis()) return fail("欠款日期不能超过当天");
        String tel = q.s("oweTel");
        if (!tel.isEmpty() && tel.length() < 11) return fail("请输入正确手机号");
        JSONObject row;
        if ("edit".equals(q.s("type"))) {
            row = Store.one("debt", "oweId", q.s("oweId"), "orgId", org);
            if (row == null) return fail("欠款记录不存在");
            double back = repaid(org, row.optString("oweId"));
            if (amount < back) return fail("欠款金额不能小于已补款金额");
            row.put("origMoney", cents(amount)).put("oweMoney", cents(amount - back));
        } else if ("add".equals(q.s("type"))) {
            String type = q.s("oweType");
            if (!"1".equals(type) && !"2".equals(type)) return fail("欠款类型错误");
            row = Store.insert("debt", new JSONObject().put("oweId", Store.nextId()).put("orgId", org).put("oweType", type)
                    .put("origMoney", cents(amount)).put("oweMoney", cents(amount)).put("operatorId", q.user.optString("operatorid")));
        } else {
            return fail("操作类型错误");
        }
        row.put("oweName", name).put("oweTel", tel).put("oweAddress", q.s("oweAddress")).put("remark", q.s("remark"))
                .put("createDate", day).put("updateDate", now());
        return ok(null);
    }

    /** A repayment against a ledger debt (oweType "1") or a store bill (oweType "2", by billNo/orderNo); at most what is owed. */
    static Object repay(Req q) throws Exception {
        String org = q.org();
        double amount = amount(q.s("oweMoney"));
        if (amount < 0) return fail("请输入正确的补款金额");
        String oweId;
        if ("2".equals(q.s("oweType"))) {
            JSONObject bill = null;
            for (JSONObject b : bills(org))
                if (b.optString("billNo").equals(q.any("billNo", "oweId")) || (!q.s("orderNo").isEmpty() && q.s("orderNo").equals(b.optString("orderno")))) bill = b;
            if (bill == null) return fail("单据不存在");
            double owed = bill.optDouble("qkmoney", 0);
            if (cents(amount) > cents(owed)) return fail("补款金额不能大于欠款金额");
            bill.put("qkmoney", money2(cents(owed - amount))).put("ssmoney", money2(cents(bill.optDouble("ssmoney", 0) + amount)));
            JSONArray pays = bill.optJSONArray("pays");
            if (pays == null) bill.put("pays", pays = new JSONArray());
            pays.put(new JSONObject().put("PAY_METHOD", "补款").put("PAY_MONEY", money2(amount)).put("PAY_STATUS", "成功").put("UPDATE_TIME", now()));
            oweId = bill.optString("billNo");
        } else {
            JSONObject row = Store.one("debt", "oweId", q.s("oweId"), "orgId", org);
            if (row == null) return fail("欠款记录不存在");
            double owed = row.optDouble("oweMoney");
            if (cents(amount) > cents(owed)) return fail("补款金额不能大于欠款金额");
            row.put("oweMoney", cents(owed - amount)).put("updateDate", now());
            oweId = row.optString("oweId");
        }
        Store.insert("debt_repayment", new JSONObject().put("repayId", Store.nextId()).put("orgId", org).put("oweId", oweId)
                .put("oweType", "2".equals(q.s("oweType")) ? "2" : "1").put("money", cents(amount)).put("createTime", now())
                .put("operatorId", q.any("operatorId", "operatorid")));
        return ok(null);
    }

    /**
     * What customers owe the shop: unRepay still owed, totalRepay paid back so far, and what is
     * still owed by age (modulOne up to 90 days old, modulTwo to 180, modulThree to 365, modulFour older).
     */
    static Object summary(Req q) throws Exception {
        String org = q.org();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] limits = new String[3];
        int[] days = {90, 180, 365};
        for (int i = 0; i < 3; i++) {
            Calendar x = (Calendar) c.clone();
            x.add(Calendar.DAY_OF_MONTH, -days[i]);
            limits[i] = f.format(x.getTime());
        }
        double[] age = new double[4];
        double open = 0, back = 0;
        for (JSONObject r : rows(org, "2")) {
            double owed = Double.parseDouble(r.optString("oweMoney"));
            open += owed;
            back += Double.parseDouble(r.optString("origMoney")) - owed;
            String day = r.optString("createDate");
            int k = day.compareTo(limits[0]) >= 0 ? 0 : day.compareTo(limits[1]) >= 0 ? 1 : day.compareTo(limits[2]) >= 0 ? 2 : 3;
            age[k] += owed;
        }
        return ok(new JSONObject().put("unRepay", money(open)).put("totalRepay", money(back))
                .put("modulOne", money(age[0])).put("modulTwo", money(age[1])).put("modulThree", money(age[2])).put("modulFour", money(age[3])));
    }

    /** A store bill: its header (qkmoney still owed), its goods and its payments, repayments included. */
    static Object billDetail(Req q) throws Exception {
        String no = q.s("orderno");
        JSONObject bill = null;
        for (JSONObject b : Store.where("store_sale_order", "orgid", q.org()))
            if (no.equals(b.optString("orderno")) || no.equals(b.optString("billNo"))) bill = b;
        if (bill == null) return fail("单据不存在");
        JSONObject head = new JSONObject().put("billno", bill.optString("billNo")).put("createdate", bill.optString("createdate"))
                .put("membervipcardno", bill.optString("membervipcardno")).put("note", bill.optString("note"))
                .put("operatorname", bill.optString("operatorname")).put("qkmoney", money2(bill.optDouble("qkmoney", 0)))
                .put("vip_tel", bill.optString("tel"));
        JSONArray goods = new JSONArray(), pays = bill.optJSONArray("pays");
        JSONArray items = bill.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++)
            goods.put(Store.pick(items.getJSONObject(i), "spxxname,spnum,spprice,imgurl"));
        return ok(new JSONObject().put("orderInfoMap", head).put("orderSpxxInfoList", goods)
                .put("qryPayDetailList", pays == null ? new JSONArray() : new JSONArray(pays.toString())));
    }
}
