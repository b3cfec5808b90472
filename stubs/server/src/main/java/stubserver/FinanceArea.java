// Stands in for the app's backend and the partner bank behind member finance: the micro-loan
// (activation, credit line, loans, repayment, credit raise, premium-loan privilege, vouchers,
// finance password) and the bank's face check (/api/face/...; its token call /api/video/login is
// WebankArea's, whose cookie wb_token the face calls carry).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables (memberId is the shop's finance id, the user's v7orgid; amounts are in fen):
 * finance_customer {memberId, orgid, mobile, idNo, legalName, businessNo, customerType, productType,
 *   periodProduct, creditLimit, financePassword};
 * finance_account {memberId, productType, accountNo, activateStatus, approvedAmount, balanceAmount,
 *   operateQuotaFlag, maxoperateQuotaAmount, chargeAmount (fees taken from the next loan)};
 * bank_bin {prefix, bankName, bankType}; bank_card {memberId, bankCard, bankName, bankType};
 * fin_supplier {orgid, supplierCode, supplierName}; finance_rate {productType, number, rate, desc, days};
 * quota_charge {beginAmount, endAmount, chargeAmount}; quota_order {quotaOrderNo, memberId, accountNo,
 *   operateAmount, chargeAmount, status pre|done};
 * loan {orderNo, agreementNo, memberId, accountNo, productType, loanAmount, chargeAmount, realAmount,
 *   loanTime, days, repaymentAmount, repaymentTime, status 00 review|01 face check due|02 repaid|03 to repay,
 *   name, mobile, repaymentBankNo, supplyNo, supplyName, brand, category, rate, userVoucherId, faceId};
 * repayment {orderNo, memberId, amount, bankNo, time};
 * privilege_offer {productType, yearRate, chargeStandard, dueTime, chargeAmount, voucherName};
 * privilege_order {orderNo, memberId, accountNo, referralNo, chargeAmount, createTime, closeTime,
 *   status ing|cancel|success (success only through a test's StubServer.markPaid)};
 * fin_voucher {userVoucherId, memberId, templateId, voucherName, useScene, useRules, useDate, doscount,
 *   useStatus n|use, expStatus n|y (the codes the vouchers screen reads)}; sms_code {mobile, code, purpose, time, verified};
 * face_session {afsBizNo, ecifNo, agreementNo, orderNo, memberId, appId, nonce, userId, sign,
 *   lipId, lips, faceId, status signed|lips|verified}; the bank's token: WebankArea's video_token {token, userId}.
 */
public final class FinanceArea {
    /** Repayment of a cash-loan instalment (repaymentProduct "2"): set by the cash-loan area. */
    public static StubServer.Handler cashRepayment;

    static final String FACE_APP_ID = "WBSUPERBOSS";
    static final String FACE_VERSION = "1.0.0";
    private static final String FACE_SECRET = "stand-in face secret";
    private static final SecureRandom RND = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private FinanceArea() {}

    static void register() {
        route("/b2cConsumerFinanceActive/queryCustomerInfo", FinanceArea::customerInfo);
        route("/b2cConsumerFinanceActive/queryCustomerActivateInfo", FinanceArea::activateInfo);
        route("/b2cConsumerFinanceActive/queryBankCardInfo", FinanceArea::bankCardInfo);
        route("/b2cConsumerFinanceActive/customerActivate", FinanceArea::activate);
        route("/b2cConsumerFinanceActive/queryAccountInfo", FinanceArea::accountInfo);
        route("/b2cConsumerFinanceActive/queryCustomerContactInfo", FinanceArea::suppliers);
        route("/b2cConsumerFinanceActive/queryCustomerRateInfo", FinanceArea::rates);
        route("/b2cSendCode/sendYZMVN", FinanceArea::sendCode);
        route("/b2cSendCode/checkYZMVN", FinanceArea::checkCode);
        route("/b2cFinancePassword/setCustomerPassword", FinanceArea::setPassword);
        route("/b2cApplyUseMoney/queryCustomerLoanInfo", FinanceArea::loans);
        route("/b2cApplyUseMoney/applyLoan", FinanceArea::applyLoan);
        route("/b2cApplyUseMoney/computeSign", FinanceArea::computeSign);
        route("/repayment/queryCustomerRepaymentInfo", FinanceArea::repayments);
        route("/repayment/repayment", FinanceArea::repay);
        route("/customerBankCard/queryCustomerBankCardInfo", FinanceArea::bankCards);
        route("/b2cQuota/queryCustomerChargeInfo", FinanceArea::chargeInfo);
        route("/b2cQuota/quotaChargeConfigureInfo", FinanceArea::chargeTable);
        route("/b2cQuota/preOperateQuota", FinanceArea::preRaise);
        route("/b2cQuota/operateQuota", FinanceArea::raise);
        route("/b2cUserVoucher/queryPrivilegeOpenInfo", FinanceArea::privilegeInfo);
        route("/b2cUserVoucher/preGetVoucher", FinanceArea::privilegeVoucher);
        route("/b2cUserVoucher/createPrivilegeOrder", FinanceArea::createPrivilege);
        route("/b2cUserVoucher/cancelPrivilegeOrder", FinanceArea::cancelPrivilege);
        route("/b2cUserVoucher/getAccountNo", FinanceArea::payNo);
        route("/b2cUserVoucher/queryUserVoucher", FinanceArea::vouchers);
        // the bank's face check (retrofit, plain JSON {code,msg,result})
        route("/api/face/lips", FinanceArea::faceLips).open();
        route("/api/face/send_videofile", FinanceArea::faceUpload).open();
        StubServer.onPaid("privilege_order", r -> StubServer.with(r, "status", "success"));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) StubServer.with(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** The signed-in user's finance id; a request naming another member is refused. */
    private static String member(Req q) {
        String own = q.user.optString("v7orgid");
        String asked = q.any("memberId", "V7orgid");
        return asked.isEmpty() || asked.equals(own) ? own : null;
    }

    private static JSONObject customer(String memberId) {
        return memberId == null ? null : Store.one("finance_customer", "memberId", memberId);
    }

    /** The member's account by account number, or null when it is not the member's. */
    private static JSONObject account(Req q, String accountNo) {
        String m = member(q);
        return m == null || accountNo.isEmpty() ? null : Store.one("finance_account", "accountNo", accountNo, "memberId", m);
    }

    private static long fen(String s) {
        try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    private static long fen(JSONObject r, String k) { return fen(r.optString(k, "0")); }

    /** A business answer inside data: responseCode "0000" is success. */
    private static JSONObject answer(String code, String msg, JSONObject data) {
        return ok(StubServer.with(StubServer.with(data, "responseCode", code), "responseMsg", msg));
    }

    private static String no(String prefix) {
        return prefix + LocalDateTime.now().format(STAMP) + Store.nextId();
    }

    static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RND.nextInt(10));
        return b.toString();
    }

    private static boolean passwordOk(String memberId, String pw) {
        JSONObject c = customer(memberId);
        return c != null && !c.optString("financePassword").isEmpty() && c.optString("financePassword").equals(pw);
    }

    // ---------------------------------------------------------------- customer, activation

    static Object customerInfo(Req q) throws Exception {
        JSONObject c = customer(member(q));
        if (c == null) return fail("您的店铺尚未开通会员专享金融");
        return ok(Store.pick(c, "memberId,mobile,idNo,legalName,businessNo,productType,periodProduct"));
    }

    /** The activation of one product; a product never applied for is "0" (not activated). */
    static Object activateInfo(Req q) throws Exception {
        String m = member(q), type = q.s("productType");
        if (customer(m) == null) return fail("您的店铺尚未开通会员专享金融");
        JSONObject a = Store.one("finance_account", "memberId", m, "productType", type);
        if (a == null) return ok(obj("accountNo", "", "activateStatus", "0", "creditAmount", "0", "productType", type));
        return ok(obj("accountNo", a.optString("accountNo"), "activateStatus", a.optString("activateStatus"),
                "creditAmount", a.optString("approvedAmount", "0"), "productType", type));
    }

    private static JSONObject bin(String card) {
        for (JSONObject b : Store.table("bank_bin")) if (card.startsWith(b.optString("prefix", "-"))) return b;
        return null;
    }

    static Object bankCardInfo(Req q) throws Exception {
        String card = q.s("bankCardNo");
        JSONObject b = card.length() < 6 ? null : bin(card);
        if (b == null) return fail("暂不支持该银行卡");
        return ok(Store.pick(b, "bankName,bankType"));
    }

    /**
     * The bank checks the legal person's ID number and the card; on success the credit line is
     * granted and the card is bound. The line waits for the finance password (status "2") unless
     * the customer has set it already, for the other product ("3": ready). The cash loan also
     * opens the customer's account at the bank (the personal account agreement its form accepts),
     * from which its instalments are repaid.
     */
    static Object activate(Req q) throws Exception {
        String m = member(q), type = q.s("productType");
        JSONObject c = customer(m);
        if (c == null) return fail("您的店铺尚未开通会员专享金融");
        JSONObject a = Store.one("finance_account", "memberId", m, "productType", type);
        if (a != null && !"0".equals(a.optString("activateStatus")) && !"4".equals(a.optString("activateStatus")))
            return answer("1003", "额度已激活，请勿重复提交", new JSONObject());
        if (!c.optString("idNo").equalsIgnoreCase(q.s("idNo")))
            return answer("1001", "身份证号与会员店法人信息不符", new JSONObject());
        String card = q.s("bankCard");
        JSONObject b = card.length() < 15 ? null : bin(card);
        if (b == null) return answer("1002", "暂不支持该银行卡", new JSONObject());
        // Only the format of the bank-reserved mobile is checked, and the card only has to match a
        // bank_bin prefix. Here the number is never compared with the one the bank holds for the
        // card, as a real card check would do.
        if (!q.s("bankMobileNo").matches("1\\d{10}")) return answer("1004", "银行预留手机号有误", new JSONObject());
        if (a == null) a = Store.insert("finance_account", obj("memberId", m, "productType", type,
                "accountNo", "AC" + m + type, "operateQuotaFlag", "1", "chargeAmount", "0"));
        long limit = fen(c, "creditLimit");
        a.put("activateStatus", c.optString("financePassword").isEmpty() ? "2" : "3").put("approvedAmount", String.valueOf(limit)).put("balanceAmount", String.valueOf(limit))
                .put("maxoperateQuotaAmount", String.valueOf(limit * 2)).put("bankMobileNo", q.s("bankMobileNo"))
                .put("recommendNo", q.s("recommendNo"));
        if (Store.one("bank_card", "memberId", m, "bankCard", card) == null)
            Store.insert("bank_card", obj("memberId", m, "bankCard", card, "bankName", b.optString("bankName"), "bankType", b.optString("bankType")));
        if (CashLoanArea.PRODUCT.equals(type) && Store.one("bank_card", "memberId", m, "bankType", "weBank") == null)
            Store.insert("bank_card", obj("memberId", m, "bankCard", "6236" + String.format("%012d", Long.parseLong(m.replaceAll("\\D", ""))),
                    "bankName", "微众银行", "bankType", "weBank"));
        return answer("0000", "激活成功", new JSONObject());
    }

    static Object accountInfo(Req q) throws Exception {
        JSONObject a = account(q, q.s("accountNo"));
        if (a == null) return fail("账户不存在");
        return ok(Store.pick(a, "approvedAmount,balanceAmount,operateQuotaFlag,maxoperateQuotaAmount")
                .put("responseCode", "0000").put("responseMsg", "成功"));
    }

    /** The suppliers of the operator's shop. */
    static Object suppliers(Req q) throws Exception {
        JSONObject u = AuthArea.findUser(q.s("operatorId"));
        String org = u != null ? u.optString("orgid") : q.org();
        return ok(obj("contactDetails", Store.pickAll(Store.where("fin_supplier", "orgid", org), "supplierCode,supplierName")));
    }

    static Object rates(Req q) throws Exception {
        return ok(obj("customerRates", Store.pickAll(Store.where("finance_rate", "productType", q.s("productType")), "rate,number,desc")));
    }

    // ---------------------------------------------------------------- codes, password

    static Object sendCode(Req q) throws Exception {
        String mobile = q.s("mobile"), purpose = q.s("sendType");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (purpose.isEmpty()) return fail("缺少验证码类型");
        String code = digits(6);
        Store.delete("sms_code", "mobile", mobile);
        Store.insert("sms_code", obj("mobile", mobile, "code", code, "purpose", purpose, "time", System.currentTimeMillis()));
        // The six-digit code is only printed to this server's console and no text message is sent,
        // unlike the real service, whose code reaches the customer by SMS; a test reads the code
        // from the log or from the sms_code table.
        System.out.println("stubserver: code " + code + " sent to " + mobile);
        return StubServer.envelope("1", "验证码已发送");
    }

    static Object checkCode(Req q) throws Exception {
        JSONObject c = Store.one("sms_code", "mobile", q.s("mobile"), "purpose", q.s("sendType"));
        if (q.s("yzm").isEmpty()) return fail("请输入验证码");
        if (c == null || !c.optString("code").equals(q.s("yzm"))) return fail("验证码错误");
        if (System.currentTimeMillis() - c.optLong("time") > AuthArea.CODE_TTL) return fail("验证码已过期");
        c.put("verified", System.currentTimeMillis());
        return StubServer.envelope("1", "验证成功");
    }

    /**
     * Sets the finance password: the first one right after activation (status "2" becomes "3");
     * replacing one needs a "resetpassword" code checked for the customer's mobile just before.
     */
    static Object setPassword(Req q) throws Exception {
        JSONObject c = customer(member(q));
        if (c == null) return fail("您的店铺尚未开通会员专享金融");
        String pw = q.s("password");
        if (!pw.matches("\\d{6}")) return fail("贷款密码须为6位数字");
        if (!c.optString("financePassword").isEmpty()) {
            JSONObject code = Store.one("sms_code", "mobile", c.optString("mobile"), "purpose", "resetpassword");
            if (code == null || System.currentTimeMillis() - code.optLong("verified", 0) > AuthArea.CODE_TTL)
                return fail("请先验证短信验证码");
            Store.delete("sms_code", "mobile", c.optString("mobile"));
        }
        c.put("financePassword", pw);
        for (JSONObject a : Store.where("finance_account", "memberId", c.optString("memberId"), "activateStatus", "2"))
            a.put("activateStatus", "3");
        return StubServer.envelope("1", "密码设置成功");
    }

    // ---------------------------------------------------------------- loans

    /** A loan row as LoanDetail reads it; overdueTag is "1" for a loan to repay past its day. */
    private static JSONObject loanRow(JSONObject l) throws Exception {
        JSONObject o = Store.pick(l, "orderNo,agreementNo,name,mobile,loanAmount,loanTime,repaymentAmount,repaymentTime,"
                + "repaymentBankNo,status,statusDesc");
        boolean overdue = "03".equals(l.optString("status")) && !l.optString("repaymentTime").isEmpty()
                && LocalDate.parse(l.optString("repaymentTime")).isBefore(LocalDate.now());
        o.put("overdueTag", overdue ? "1" : "0").put("type", 1);
        return o;
    }

    private static List<JSONObject> memberLoans(String m) {
        return Store.sort(Store.where("loan", "memberId", m), "loanTime", true);
    }

    /** queryType "0": all loans, newest first; "2": the loans waiting for the face check. */
    static Object loans(Req q) throws Exception {
        String m = member(q);
        if (m == null) return fail("无权查看该会员的借款");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : memberLoans(m)) if (!"2".equals(q.s("queryType")) || "01".equals(l.optString("status"))) list.add(l);
        JSONArray rows = new JSONArray();
        for (JSONObject l : Store.page(list, q.page(), q.rows())) rows.put(loanRow(l));
        return ok(obj("loanDetail", rows, "total", list.size()));
    }

    /** The loans paid out: those to repay first (oldest due first), then the repaid ones. */
    static Object repayments(Req q) throws Exception {
        String m = member(q);
        if (m == null) return fail("无权查看该会员的借款");
        List<JSONObject> due = Store.sort(Store.where("loan", "memberId", m, "status", "03"), "repaymentTime", false);
        due.addAll(Store.sort(Store.where("loan", "memberId", m, "status", "02"), "repaymentTime", true));
        JSONArray rows = new JSONArray();
        for (JSONObject l : Store.page(due, q.page(), q.rows())) rows.put(loanRow(l));
        return ok(obj("repaymentDetail", rows, "total", due.size()));
    }

    /**
     * A draw-down paid to a supplier: checks the line, password, amount, supplier, term and
     * voucher; takes the pending fees from it; the loan then waits for the face check ("01").
     */
    static Object applyLoan(Req q) throws Exception {
        String m = member(q);
        JSONObject c = customer(m), a = account(q, q.s("accountNo"));
        if (c == null || a == null) return fail("借款账户不存在");
        if (!"3".equals(a.optString("activateStatus"))) return fail("额度尚未激活");
        if (!passwordOk(m, q.s("password"))) return fail("贷款密码错误");
        long amount = fen(q.s("loanMoney"));
        if (amount <= 0) return fail("请输入正确的借款金额");
        if (amount > fen(a, "balanceAmount")) return fail("可用额度不足");
        JSONObject sup = Store.one("fin_supplier", "orgid", q.user.optString("orgid"), "supplierCode", q.s("supplyNo"));
        if (sup == null) return fail("请选择供应商");
        JSONObject rate = Store.one("finance_rate", "productType", a.optString("productType"), "rate", q.s("rate"));
        if (rate == null) return fail("请选择期限");
        double daily = Double.parseDouble(rate.optString("rate").replace("%", "")) / 100;
        JSONObject v = null;
        if (!q.s("userVoucherId").isEmpty()) {
            v = Store.one("fin_voucher", "userVoucherId", q.s("userVoucherId"), "memberId", m);
            if (v == null || !"n".equals(v.optString("useStatus")) || !"n".equals(v.optString("expStatus"))) return fail("该优惠券不可用");
            daily = daily * Double.parseDouble(v.optString("doscount", "100")) / 100;
        }
        int days = rate.optInt("days", 90);
        long interest = Math.round(amount * daily * days);
        long charge = Math.min(fen(a, "chargeAmount"), amount);
        String id = Store.nextId();
        LocalDate today = LocalDate.now();
        JSONObject l = Store.insert("loan", obj("orderNo", "WYD" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + id,
                "agreementNo", "HT" + m + id, "memberId", m, "accountNo", a.optString("accountNo"),
                "productType", a.optString("productType"), "loanAmount", String.valueOf(amount),
                "chargeAmount", String.valueOf(charge), "realAmount", String.valueOf(amount - charge),
                "loanTime", today.format(DAY), "days", days, "repaymentAmount", String.valueOf(amount + interest),
                "repaymentTime", today.plusDays(days).format(DAY), "status", "01", "statusDesc", "待面核",
                "name", c.optString("legalName"), "mobile", c.optString("mobile"),
                "supplyNo", sup.optString("supplierCode"), "supplyName", sup.optString("supplierName"),
                "brand", q.s("brand"), "category", q.s("category"), "rate", rate.optString("rate"),
                "userVoucherId", v == null ? "" : v.optString("userVoucherId")));
        if (v != null) v.put("useStatus", "use");
        a.put("balanceAmount", String.valueOf(fen(a, "balanceAmount") - amount));
        a.put("chargeAmount", String.valueOf(fen(a, "chargeAmount") - charge));
        return answer("0000", "申请成功", obj("loanAmount", l.optString("loanAmount"), "chargeAmount", l.optString("chargeAmount"),
                "realAmount", l.optString("realAmount"), "quotaOrderNo", l.optString("orderNo")));
    }

    static Object bankCards(Req q) throws Exception {
        String m = member(q);
        if (m == null) return fail("无权查看该会员的银行卡");
        return ok(obj("customerCards", Store.pickAll(Store.where("bank_card", "memberId", m), "bankCard,bankName,bankType")));
    }

    /** Repays a loan in full from one of the member's cards; the line is restored. */
    static Object repay(Req q) throws Exception {
        if ("2".equals(q.s("repaymentProduct"))) {
            if (cashRepayment == null) return fail("暂不支持该产品还款");
            return cashRepayment.handle(q);
        }
        String m = member(q);
        JSONObject l = m == null ? null : Store.one("loan", "orderNo", q.s("orderNo"), "memberId", m);
        if (l == null) return fail("借款订单不存在");
        if ("02".equals(l.optString("status"))) return fail("该笔借款已还清");
        if (!"03".equals(l.optString("status"))) return fail("该笔借款尚未放款");
        if (Store.one("bank_card", "memberId", m, "bankCard", q.s("bankNo")) == null) return fail("请选择银行卡");
        if (!passwordOk(m, q.s("password"))) return fail("贷款密码错误");
        l.put("status", "02").put("statusDesc", "已还款").put("repaymentBankNo", q.s("bankNo"))
                .put("settleTime", LocalDateTime.now().format(TIME));
        Store.insert("repayment", obj("orderNo", l.optString("orderNo"), "memberId", m, "amount", l.optString("repaymentAmount"),
                "bankNo", q.s("bankNo"), "time", LocalDateTime.now().format(TIME)));
        JSONObject a = Store.one("finance_account", "accountNo", l.optString("accountNo"));
        if (a != null) a.put("balanceAmount", String.valueOf(Math.min(fen(a, "approvedAmount"), fen(a, "balanceAmount") + fen(l, "loanAmount"))));
        return answer("0000", "还款成功", obj("loanAmount", l.optString("loanAmount"), "realAmount", l.optString("repaymentAmount")));
    }

    // ---------------------------------------------------------------- credit raise

    static Object chargeInfo(Req q) throws Exception {
        JSONObject a = account(q, q.s("accountNo"));
        if (a == null) return fail("账户不存在");
        return ok(obj("chargeAmount", a.optString("chargeAmount", "0")));
    }

    static Object chargeTable(Req q) throws Exception {
        List<JSONObject> bands = Store.sort(new ArrayList<>(Store.table("quota_charge")), "beginAmount", false);
        return ok(obj("quotaChargeConfigure", Store.pickAll(bands, "beginAmount:l,endAmount:l,chargeAmount:l"), "responseCode", "0000"));
    }

    private static JSONObject band(long amount) {
        for (JSONObject b : Store.table("quota_charge")) if (fen(b, "beginAmount") <= amount && amount <= fen(b, "endAmount")) return b;
        return null;
    }

    /** Prices a raise of the line by operateAmount: a pending quota order replaces the last one. */
    static Object preRaise(Req q) throws Exception {
        JSONObject a = account(q, q.s("account"));
        if (a == null) return fail("账户不存在");
        if (!"3".equals(a.optString("activateStatus")) || !"1".equals(a.optString("operateQuotaFlag")))
            return answer("1001", "暂不可提升额度", new JSONObject());
        long raise = fen(q.s("operateAmount"));
        if (raise <= 0) return answer("1002", "提升额度须大于0", new JSONObject());
        if (fen(a, "approvedAmount") + raise > fen(a, "maxoperateQuotaAmount"))
            return answer("1003", "超过可提升的最高额度", new JSONObject());
        JSONObject b = band(raise);
        if (b == null) return answer("1004", "该额度暂无收费标准", new JSONObject());
        Store.delete("quota_order", "memberId", a.optString("memberId"), "status", "pre");
        JSONObject o = Store.insert("quota_order", obj("quotaOrderNo", no("TE"), "memberId", a.optString("memberId"),
                "accountNo", a.optString("accountNo"), "operateAmount", String.valueOf(raise),
                "chargeAmount", b.optString("chargeAmount"), "status", "pre", "createTime", LocalDateTime.now().format(TIME)));
        return answer("0000", "成功", obj("quotaOrderNo", o.optString("quotaOrderNo"), "chargeAmount", o.optString("chargeAmount")));
    }

    /** Confirms the priced raise with the finance password: the line grows, the fee is owed. */
    static Object raise(Req q) throws Exception {
        JSONObject o = Store.one("quota_order", "quotaOrderNo", q.s("quotaOrderNo"), "memberId", q.user.optString("v7orgid"));
        if (o == null || !"pre".equals(o.optString("status"))) return fail("提额申请不存在，请重新填写");
        if (!o.optString("operateAmount").equals(q.s("operateQuotaAmount"))) return fail("提升额度与申请不符");
        if (!passwordOk(o.optString("memberId"), q.s("password"))) return fail("贷款密码错误");
        JSONObject a = Store.one("finance_account", "accountNo", o.optString("accountNo"));
        long raise = fen(o, "operateAmount");
        a.put("approvedAmount", String.valueOf(fen(a, "approvedAmount") + raise))
                .put("balanceAmount", String.valueOf(fen(a, "balanceAmount") + raise))
                .put("chargeAmount", String.valueOf(fen(a, "chargeAmount") + fen(o, "chargeAmount")));
        if (fen(a, "approvedAmount") >= fen(a, "maxoperateQuotaAmount")) a.put("operateQuotaFlag", "0");
        o.put("status", "done");
        return answer("0000", "提额成功", obj("quotaOrderNo", o.optString("quotaOrderNo"), "chargeAmount", o.optString("chargeAmount")));
    }

    // ---------------------------------------------------------------- premium-loan privilege, vouchers

    private static JSONObject offer(JSONObject a) {
        return a == null ? null : Store.one("privilege_offer", "productType", a.optString("productType"));
    }

    private static JSONObject ingDto(JSONObject o) throws Exception {
        return Store.pick(o, "canRedirect,redirectUrl,chargeAmount,createTime,closeTime").put("openOrderNo", o.optString("orderNo"));
    }

    /** "success" (paid), "ing" (ordered, unpaid), "no" (offered) or "goloan" (not offered). */
    static Object privilegeInfo(Req q) throws Exception {
        JSONObject a = account(q, q.s("accountNo"));
        if (a == null) return answer("1001", "账户不存在", new JSONObject());
        List<JSONObject> orders = Store.where("privilege_order", "memberId", a.optString("memberId"));
        for (JSONObject o : orders) if ("success".equals(o.optString("status"))) return answer("0000", "成功", obj("openStatus", "success"));
        for (JSONObject o : orders)
            if ("ing".equals(o.optString("status"))) return answer("0000", "成功", obj("openStatus", "ing", "privilegeOpenIngDTO", ingDto(o)));
        JSONObject f = offer(a);
        if (f == null) return answer("0000", "成功", obj("openStatus", "goloan"));
        return answer("0000", "成功", obj("openStatus", "no", "privilegeOpenNoDTO", Store.pick(f, "yearRate,chargeStandard,dueTime")));
    }

    static Object privilegeVoucher(Req q) throws Exception {
        JSONObject f = offer(account(q, q.s("accountNo")));
        return answer("0000", "成功", obj("voucherName", f == null ? "" : f.optString("voucherName")));
    }

    /** Orders the privilege; personal customers pay on the cashier page, companies on the web. */
    static Object createPrivilege(Req q) throws Exception {
        JSONObject a = account(q, q.s("accountNo")), f = offer(a);
        if (a == null || f == null) return answer("1001", "暂无可开通的尊享贷特权", new JSONObject());
        String m = a.optString("memberId");
        for (JSONObject o : Store.where("privilege_order", "memberId", m)) {
            if ("success".equals(o.optString("status"))) return answer("1002", "您已开通尊享贷特权", new JSONObject());
            if ("ing".equals(o.optString("status"))) return answer("1003", "您有待支付的特权订单", new JSONObject());
        }
        boolean personal = "personal".equals(customer(m).optString("customerType"));
        LocalDateTime now = LocalDateTime.now();
        String orderNo = no("ZX");
        JSONObject o = Store.insert("privilege_order", obj("orderNo", orderNo, "memberId", m, "accountNo", a.optString("accountNo"),
                "referralNo", q.s("referralNo"), "chargeAmount", f.optString("chargeAmount"), "createTime", now.format(TIME),
                "closeTime", now.plusMinutes(30).format(TIME), "status", "ing", "paid", "0",
                "canRedirect", personal ? "y" : "n", "redirectUrl", "https://finance.example/call/privilegePay?orderNo=" + orderNo));
        return answer("0000", "下单成功", obj("openStatus", "ing", "canRedirect", o.optString("canRedirect"),
                "redirectUrl", o.optString("redirectUrl"), "privilegeOpenIngDTO", ingDto(o)));
    }

    static Object cancelPrivilege(Req q) throws Exception {
        JSONObject o = Store.one("privilege_order", "orderNo", q.s("orderNo"), "memberId", q.user.optString("v7orgid"));
        if (o == null || !"ing".equals(o.optString("status"))) return answer("1001", "订单不存在或已处理", new JSONObject());
        o.put("status", "cancel");
        return answer("0000", "取消成功", obj("openStatus", "no"));
    }

    /** The shop's finance account number (the payment number of the online contract). */
    static Object payNo(Req q) throws Exception {
        JSONObject c = Store.one("finance_customer", "orgid", q.org());
        JSONObject a = c == null ? null : Store.one("finance_account", "memberId", c.optString("memberId"), "productType", c.optString("productType"));
        if (a == null) return fail("账户不存在");
        return ok(a.optString("accountNo"));
    }

    /** queryType "0": all of the member's vouchers; "1": those usable now. */
    static Object vouchers(Req q) throws Exception {
        String m = member(q);
        if (m == null) return answer("1001", "无权查看", new JSONObject());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : Store.where("fin_voucher", "memberId", m)) {
            boolean usable = "n".equals(v.optString("useStatus")) && "n".equals(v.optString("expStatus"));
            if ("1".equals(q.s("queryType")) && !usable) continue;
            list.add(new JSONObject(v.toString()).put("canUse", usable ? "y" : "n"));
        }
        return answer("0000", "成功", obj("list", Store.pickAll(list,
                "templateId,userVoucherId,voucherName,useScene,useRules,useDate,doscount,useStatus,expStatus,canUse")));
    }

    // ---------------------------------------------------------------- the bank's face check

    private static StubServer.Plain bank(String code, String msg, JSONObject result) throws Exception {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (result != null) o.put("result", result);
        return StubServer.Plain.json(o);
    }

    /** The sign of the token call, as the bank would check it. */
    static String faceSign(String appId, String userId, String nonce, String version) {
        return sha1(appId + userId + nonce + version + FACE_SECRET);
    }

    /** Signs a face check of a loan waiting for it, for the bank's SDK (signStr, ecifNo, afsBizNo). */
    static Object computeSign(Req q) throws Exception {
        String m = member(q);
        JSONObject l = m == null ? null : Store.one("loan", "agreementNo", q.s("agreementNo"), "memberId", m);
        if (l == null && m != null && "2".equals(q.s("type"))) l = CashLoanArea.forFaceCheck(q.s("agreementNo"), m);
        if (l == null) return fail("借款合同不存在");
        if (!"01".equals(l.optString("status"))) return fail("该笔借款无需面核");
        JSONObject c = customer(m);
        String nonce = digits(32), userId = "U" + m, ecif = "EC" + sha1(c.optString("idNo")).substring(0, 16);
        String afs = no("AFS");
        String sign = faceSign(FACE_APP_ID, userId, nonce, FACE_VERSION);
        Store.delete("face_session", "agreementNo", l.optString("agreementNo"));
        Store.insert("face_session", obj("afsBizNo", afs, "ecifNo", ecif, "agreementNo", l.optString("agreementNo"),
                "orderNo", l.optString("orderNo"), "memberId", m, "appId", FACE_APP_ID, "nonce", nonce, "userId", userId,
                "sign", sign, "status", "signed", "time", System.currentTimeMillis()));
        return ok(obj("idNo", c.optString("idNo"), "idType", "01", "responseCode", "0000", "responseMsg", "成功",
                "signStr", "app_id=" + FACE_APP_ID + "&version=" + FACE_VERSION + "&nonce=" + nonce + "&sign=" + sign,
                "reqChannel", q.s("reqChannel"), "txnId", no("TXN"), "userId", userId, "name", c.optString("legalName"),
                "reqTime", LocalDateTime.now().format(STAMP), "pmtCd", "FACE", "merchantId", FACE_APP_ID,
                "agreementNo", l.optString("agreementNo"), "afsBizNo", afs, "ecifNo", ecif));
    }

    /** The eight digits the customer reads aloud in the video. */
    static Object faceLips(Req q) throws Exception {
        JSONObject s = Store.one("face_session", "ecifNo", q.s("ecifNo"), "status", "signed");
        if (s == null) s = Store.one("face_session", "ecifNo", q.s("ecifNo"), "status", "lips");
        if (s == null) return bank("66660002", "会话不存在或已过期", null);
        if (Store.one("video_token", "token", q.cookie("wb_token"), "userId", s.optString("userId")) == null)
            return bank("66660006", "登录态已失效，请重新进入", null);
        String lips = digits(8);
        int lipId = Integer.parseInt(Store.nextId());
        s.put("lips", lips).put("lipId", lipId).put("status", "lips");
        return bank("0", "success", obj("lipId", lipId, "lips", lips));
    }

    /** The recorded video: the face check passes and the bank pays the loan out ("03"). */
    static Object faceUpload(Req q) throws Exception {
        java.util.Map<String, byte[]> parts = multipart(q);
        String afs = text(parts, "faceBizSeqNo"), ecif = text(parts, "ecifNo");
        JSONObject s = Store.one("face_session", "afsBizNo", afs, "ecifNo", ecif);
        if (s == null) return bank("66660003", "会话不存在", null);
        if (!"lips".equals(s.optString("status"))) return bank("66660004", "请先获取数字", null);
        // The video is never analysed. Any non-empty file passes, and the faceId comes only from
        // the session number and the file's length. The bank's real face check matches the
        // recorded face and the spoken digits against the customer.
        byte[] video = parts.get("file");
        if (video == null || video.length == 0) return bank("66660005", "视频文件为空", null);
        String faceId = "F" + sha1(afs + video.length).substring(0, 20);
        s.put("faceId", faceId).put("status", "verified").put("videoSize", video.length);
        JSONObject l = Store.one("loan", "orderNo", s.optString("orderNo"));
        if (l != null && "01".equals(l.optString("status"))) {
            LocalDate today = LocalDate.now();
            l.put("status", "03").put("statusDesc", "未还款").put("faceId", faceId).put("loanTime", today.format(DAY))
                    .put("repaymentTime", today.plusDays(l.optInt("days", 90)).format(DAY));
        }
        CashLoanArea.paidOut(s.optString("orderNo"), faceId);
        return bank("0", "success", obj("ecifNo", ecif, "faceId", faceId));
    }

    private static String text(java.util.Map<String, byte[]> parts, String k) {
        byte[] b = parts.get(k);
        return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
    }

    /** The parts of a multipart/form-data body by name. */
    static java.util.Map<String, byte[]> multipart(Req q) {
        java.util.Map<String, byte[]> out = new java.util.HashMap<>();
        int bi = q.contentType.indexOf("boundary=");
        if (bi < 0) return out;
        String boundary = q.contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = q.body, sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            int end = next - 2; // the CRLF before the boundary
            if (mt.find() && end >= headEnd + 4) out.put(mt.group(1), java.util.Arrays.copyOfRange(body, headEnd + 4, end));
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
