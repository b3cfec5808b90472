// Stands in for the app's backend: the shop's income, its withdrawals and the bank card they go to.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: wallet {orgid, balance, freeze} (ShopArea answers getAccountInfo), online_order (paid orders
 * are the income; "withdrawn" marks those taken by the older per-order withdrawal), withdrawal
 * {merchantOrderNo, orgid, amount, actualAmount, chargeAmount, balance, fundStatus, accetpTime,
 * finishTime, bankName, bankCardNo, publicTag, tradeMemo}, bank_card {orgid, accounttype (1 personal,
 * 2 company), cardholdername, bankname, banknumber, ...}, bank {id, bankname}, sms_code.
 * A withdrawal is booked at once (the balance drops, the record says PROCESSING); the transfer to
 * the bank is never confirmed here, so no record ever reaches SUCCESS.
 */
final class IncomeArea {
    static final double MIN = 100, MAX = 50000;
    static final int PER_DAY = 3;
    static final String RETURN_URL = "http://shop.example/newAccountPay/returnUrl";
    private static final SecureRandom RND = new SecureRandom();

    private IncomeArea() {}

    static void register() {
        route("/b2cWithdraw/qryIncomeDetailList", IncomeArea::income);
        route("/newAccountPay/queryWithDrawInfoList", IncomeArea::withdrawals);
        route("/newAccountPay/withdrawRedirect", IncomeArea::withdraw);
        route("/newAccountPay/withdrawPage", IncomeArea::withdrawPage).open();
        route("/newAccountPay/returnUrl", IncomeArea::returnPage).open();
        route("/b2cWithdraw/b2cWithdrawEditMap", IncomeArea::withdrawHeader);
        route("/b2cWithdraw/b2cWithdrawEdit", IncomeArea::withdrawableOrders);
        route("/b2cWithdraw/addWithdraw", IncomeArea::withdrawOrders);
        route("/b2cBankcardBanding/b2cBankcardBandingFrame", IncomeArea::card);
        route("/b2cBankcardBanding/sendYZM", IncomeArea::sendCode);
        route("/b2cBankcardBanding/addB2cBankcardBanding", IncomeArea::bindCard);
    }

    /** Paid, open orders of the shop, newest first. */
    static List<JSONObject> incomeOrders(String org) {
        List<JSONObject> l = Store.where("online_order", "orgid", org, "recordstatus", "1");
        l.removeIf(o -> "3".equals(o.optString("status")));
        return Store.sort(l, "createdate", true);
    }

    static Object income(Req q) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject o : Store.page(incomeOrders(q.org()), q.page(), q.rows())) {
            JSONArray items = o.optJSONArray("recorditem");
            JSONObject first = items == null || items.length() == 0 ? new JSONObject() : items.getJSONObject(0);
            rows.put(new JSONObject().put("orderno", o.optString("orderno")).put("createdate", o.optString("createdate"))
                    .put("spxxnamestr", FansArea.itemNames(o)).put("paymethod", o.optString("paytype"))
                    .put("ssmoney", o.optDouble("sptotalprice", 0)).put("spxxname", first.optString("spxxname"))
                    .put("spnum", String.valueOf(FansArea.itemCount(o))).put("recordid", o.optString("recordid"))
                    .put("sptag", o.optString("sptag", "")));
        }
        return ok(new JSONObject().put("rows", rows));
    }

    /** The shop's withdrawals, newest first; fundStatus and a date range narrow them; paged. */
    static Object withdrawals(Req q) throws Exception {
        String st = q.s("fundStatus"), from = q.s("startTime"), to = q.s("endTime");
        List<JSONObject> l = Store.where("withdrawal", "orgid", q.org());
        l.removeIf(w -> (!st.isEmpty() && !st.equals(w.optString("fundStatus")))
                || (!from.isEmpty() && w.optString("accetpTime").compareTo(from) < 0)
                || (!to.isEmpty() && w.optString("accetpTime").substring(0, 10).compareTo(to) > 0));
        Store.sort(l, "accetpTime", true);
        return ok(new JSONObject().put("resultList", Store.pickAll(Store.page(l, q.page(), q.rows()),
                "actualAmount:n,amount:n,accetpTime,balance:n,bankCardNo,bankName,chargeAmount:n,finishTime,fundStatus,"
                        + "merchantOrderNo,publicTag,tradeMemo")));
    }

    static int today(String org) {
        String day = FansArea.now("yyyy-MM-dd");
        int n = 0;
        for (JSONObject w : Store.where("withdrawal", "orgid", org)) if (w.optString("accetpTime").startsWith(day)) n++;
        return n;
    }

    /** Checks an amount against the rules the screens state; null when it may be withdrawn. */
    static String refusal(String org, String text, JSONObject wallet) {
        double amount;
        try { amount = Double.parseDouble(text); } catch (NumberFormatException e) { return "请输入正确的提现金额"; }
        if (wallet == null) return "会员店未在支付系统中绑定账号";
        if (!(amount > 0)) return "请输入正确的提现金额";
        if (amount < MIN) return "单笔最小提现金额为100元";
        if (amount > MAX) return "单笔最大提现金额为5万元";
        if (amount > wallet.optDouble("balance", 0) - wallet.optDouble("freeze", 0) + 0.001) return "提现金额不能大于可提现余额";
        if (today(org) >= PER_DAY) return "每天最多提现3笔";
        return null;
    }

    /** Books a withdrawal: the balance drops and a PROCESSING record appears. */
    static JSONObject book(String org, double amount, String memo) throws Exception {
        JSONObject w = Store.one("wallet", "orgid", org);
        double left = Math.round((w.optDouble("balance", 0) - amount) * 100) / 100.0;
        w.put("balance", String.format(Locale.ROOT, "%.2f", left));
        JSONObject card = Store.one("bank_card", "orgid", org);
        boolean company = card != null && "2".equals(card.optString("accounttype"));
        String now = FansArea.now("yyyy-MM-dd HH:mm:ss");
        JSONObject r = new JSONObject().put("merchantOrderNo", "TX" + FansArea.now("yyyyMMddHHmmss") + Store.nextId())
                .put("orgid", org).put("amount", amount).put("actualAmount", amount).put("chargeAmount", 0).put("balance", left)
                .put("fundStatus", "PROCESSING").put("accetpTime", now).put("finishTime", now).put("tradeMemo", memo)
                .put("bankName", card == null ? "null" : company ? card.optString("companybankname") : card.optString("bankname"))
                .put("bankCardNo", card == null ? "" : company ? card.optString("companyidcardnumber") : card.optString("banknumber"))
                .put("publicTag", company ? "Y" : "N");
        return Store.insert("withdrawal", r);
    }

    /** The balance withdrawal: booked here, then the pay page (location) that ends at returnUrl. */
    static Object withdraw(Req q) throws Exception {
        JSONObject wallet = Store.one("wallet", "orgid", q.org());
        String err = refusal(q.org(), q.s("account_"), wallet);
        if (err != null) return fail(err);
        JSONObject r = book(q.org(), Double.parseDouble(q.s("account_")), q.s("tradeMemo"));
        return ok(new JSONObject().put("location", "http://pay-service.example/newAccountPay/withdrawPage?merchantOrderNo=" + r.optString("merchantOrderNo")));
    }

    /** The pay partner's page for a booked withdrawal; its button goes to returnUrl with the state. */
    static Object withdrawPage(Req q) {
        JSONObject r = Store.one("withdrawal", "merchantOrderNo", q.s("merchantOrderNo"));
        if (r == null) return Plain.html("<html><head><title>余额提现</title></head><body>提现申请不存在</body></html>");
        String back = RETURN_URL + "?merchantOrderNo=" + r.optString("merchantOrderNo") + "&fundStatus=" + r.optString("fundStatus");
        return Plain.html("<html><head><meta charset=\"utf-8\"><title>余额提现</title></head><body>"
                + "<p>提现金额：" + String.format(Locale.ROOT, "%.2f", r.optDouble("amount")) + "元</p>"
                + "<p>到账账户：" + r.optString("bankName") + " " + tail(r.optString("bankCardNo")) + "</p>"
                + "<a id=\"done\" href=\"" + back + "\">完成</a></body></html>");
    }

    static Object returnPage(Req q) {
        JSONObject r = Store.one("withdrawal", "merchantOrderNo", q.s("merchantOrderNo"));
        return Plain.html("<html><head><title>余额提现</title></head><body>" + (r == null ? "提现申请不存在" : r.optString("fundStatus")) + "</body></html>");
    }

    static String tail(String no) { return no.length() > 4 ? no.substring(no.length() - 4) : no; }

    // ---------------------------------------------------------------- the older per-order withdrawal

    static Object withdrawHeader(Req q) throws Exception {
        JSONObject card = Store.one("bank_card", "orgid", q.org());
        JSONObject d = new JSONObject().put("orgid", q.org()).put("remaincount", Math.max(0, PER_DAY - today(q.org())));
        if (card != null) d.put("accounttype", card.optInt("accounttype")).put("bankname", card.optString("bankname"))
                .put("tailbanknumber", tail(card.optString("banknumber")));
        return ok(d);
    }

    static Object withdrawableOrders(Req q) throws Exception {
        List<JSONObject> l = incomeOrders(q.org());
        l.removeIf(o -> "1".equals(o.optString("withdrawn")));
        JSONArray rows = new JSONArray();
        for (JSONObject o : Store.page(l, q.page(), q.rows()))
            rows.put(new JSONObject().put("orderno", o.optString("orderno")).put("createdate", o.optString("createdate"))
                    .put("paymethod", o.optString("paytype")).put("ssmoney", o.optDouble("sptotalprice", 0)));
        JSONObject card = Store.one("bank_card", "orgid", q.org());
        return ok(new JSONObject().put("rows", rows).put("bankname", card == null ? "" : card.optString("bankname"))
                .put("tailbanknumber", card == null ? "" : tail(card.optString("banknumber"))));
    }

    /** Withdraws chosen income orders: they must be the shop's, not yet withdrawn, and add up to drawmoney. */
    static Object withdrawOrders(Req q) throws Exception {
        List<JSONObject> orders = new ArrayList<>();
        double sum = 0;
        for (String no : q.s("ordernostr").split(",")) {
            JSONObject o = Store.one("online_order", "orgid", q.org(), "orderno", no.trim());
            if (o == null || !incomeOrders(q.org()).contains(o) || "1".equals(o.optString("withdrawn"))) return fail("订单不可提现：" + no);
            orders.add(o);
            sum += o.optDouble("sptotalprice", 0);
        }
        if (Math.abs(sum - q.p.optDouble("drawmoney", -1)) > 0.005) return fail("提现金额与所选订单不符");
        JSONObject wallet = Store.one("wallet", "orgid", q.org());
        String err = refusal(q.org(), String.valueOf(sum), wallet);
        if (err != null && !err.startsWith("单笔最小")) return fail(err);
        for (JSONObject o : orders) o.put("withdrawn", "1");
        book(q.org(), sum, "订单提现");
        return ok(null);
    }

    // ---------------------------------------------------------------- the bank card

    static Object card(Req q) throws Exception {
        JSONObject c = Store.one("bank_card", "orgid", q.org());
        JSONObject d = c == null ? new JSONObject().put("orgid", q.org()).put("accountisset", "0")
                : Store.pick(c, "cardholdername,companybankname,bankcardid,accounttype,bankname,bankbranchname,banknumber,"
                + "idcardnumber,banktel,companyname,companyidcardnumber,orgid,representativephone").put("accountisset", "1");
        return ok(d.put("listbank", Store.pickAll(Store.table("bank"), "id,bankname")));
    }

    static Object sendCode(Req q) throws Exception {
        String tel = q.s("representativephone");
        if (!tel.matches("1\\d{10}")) return fail("手机号码不正确");
        String code = String.format("%06d", RND.nextInt(1000000));
        Store.delete("sms_code", "mobile", tel);
        Store.insert("sms_code", new JSONObject().put("mobile", tel).put("code", code).put("purpose", "bankcard")
                .put("time", System.currentTimeMillis()));
        return StubServer.envelope("1", "验证码已发送");
    }

    /** Binds (or replaces) the settlement card once the code sent to the representative's phone matches. */
    static Object bindCard(Req q) throws Exception {
        JSONObject code = Store.one("sms_code", "mobile", q.s("representativephone"), "purpose", "bankcard");
        if (q.s("yzm").isEmpty()) return fail("请输入验证码");
        if (code == null || !code.optString("code").equals(q.s("yzm"))
                || System.currentTimeMillis() - code.optLong("time") > AuthArea.CODE_TTL) return fail("验证码错误");
        boolean company = "2".equals(q.s("accounttype"));
        String[] need = company ? new String[]{"companyname", "companybankname", "companyidcardnumber"}
                : new String[]{"cardholdername", "bankname", "banknumber", "idcardnumber"};
        for (String f : need) if (q.s(f).isEmpty()) return fail("请填写完整的账户信息");
        Store.delete("bank_card", "orgid", q.org());
        JSONObject c = new JSONObject().put("orgid", q.org()).put("bankcardid", Store.nextId()).put("accounttype", company ? "2" : "1");
        for (String f : new String[]{"cardholdername", "bankname", "bankbranchname", "banknumber", "idcardnumber", "banktel",
                "companyname", "companybankname", "companyidcardnumber", "representativephone"}) c.put(f, q.s(f));
        Store.insert("bank_card", c);
        Store.delete("sms_code", "mobile", q.s("representativephone"));
        return StubServer.envelope("1", "绑定成功");
    }
}
