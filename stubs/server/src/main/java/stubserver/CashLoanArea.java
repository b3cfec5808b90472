// Stands in for the app's backend and the partner bank behind the cash loan (自由贷, the period
// product "2"): instalment trials, draw-downs, the loan home page, loan records and instalment repayment.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Activation, the finance password, codes, rates and bank cards are FinanceArea's (finance_customer,
 * finance_account of productType "2", finance_rate, bank_card). Tables here (amounts in fen):
 * cash_pre {preNo, memberId, accountNo, loanMoney, time}: trials, one per member (the last);
 * cash_loan {orderNo, bankOrderNo, memberId, accountNo, productType, loanPrincipal, totalPeriod,
 *   rate (daily, "0.05%"), rateInfo, repaymentType, loanTime, status 00 review|01 face check due|
 *   02 repaid|03 repaying|99 refused, loanName, loanMobileNo, repaymentBankInfo, settleTime};
 * cash_phase {orderNo, subOrderNo, phasedNumber, principal, interest, repaymentTime, status 02 repaid|
 *   03 to repay, settleTime}; cash_repayment {orderNo, subOrderNo, memberId, amount, repaymentType, bankNo, time}.
 * A seed row may give "daysAgo" instead of dates: its loan day (and its instalments' days) are then
 * counted back from today when the row is first read.
 * An instalment plan is equal principal: the amount in totalPeriod monthly parts, each month's
 * interest the daily rate on what is still owed for 30 days.
 */
final class CashLoanArea {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final String PRODUCT = "2";

    private CashLoanArea() {}

    static void register() {
        route("/b2cConsumerFinanceActive/phasedLoanPre", CashLoanArea::trial);
        route("/b2cConsumerFinanceActive/phasedLoan", CashLoanArea::borrow);
        route("/cashloan/queryCustomerPhasedOrLoanDetail", CashLoanArea::home);
        route("/cashloan/queryCustomerPhasedLoanInfo", CashLoanArea::loans);
        route("/cashloan/queryCustomerPhasedDetail", CashLoanArea::phases);
        route("/cashloan/phasedRepaymentPre", CashLoanArea::payOffTrial);
        FinanceArea.cashRepayment = CashLoanArea::repay; // /repayment/repayment with repaymentProduct "2"
    }

    // ---------------------------------------------------------------- helpers

    static long fen(String s) {
        try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    static long fen(JSONObject r, String k) { return fen(r.optString(k, "0")); }

    static String s(long v) { return String.valueOf(v); }

    /** The signed-in user's finance id; a request naming another member gets null. */
    static String member(Req q) {
        String own = q.user.optString("v7orgid"), asked = q.s("memberId");
        return asked.isEmpty() || asked.equals(own) ? own : null;
    }

    /** The member's cash-loan account (by number when the request gives one). */
    static JSONObject account(Req q) {
        String m = member(q);
        if (m == null) return null;
        return q.s("accountNo").isEmpty() ? Store.one("finance_account", "memberId", m, "productType", PRODUCT)
                : Store.one("finance_account", "memberId", m, "productType", PRODUCT, "accountNo", q.s("accountNo"));
    }

    static JSONObject rate() { return Store.one("finance_rate", "productType", PRODUCT); }

    static double daily(String rate) { return Double.parseDouble(rate.replace("%", "").trim()) / 100; }

    /** The plan of {@code amount} over {@code n} months from {@code day}: [principal, interest] per month. */
    static long[][] plan(long amount, int n, double daily) {
        long[][] p = new long[n][2];
        long left = amount, part = amount / n;
        for (int k = 0; k < n; k++) {
            long principal = k == n - 1 ? left : part;
            p[k][0] = principal;
            p[k][1] = Math.round(left * daily * 30);
            left -= principal;
        }
        return p;
    }

    /** Seed rows that count their days back from today get their dates now. */
    static JSONObject fix(JSONObject l) throws Exception {
        if (l.has("daysAgo")) {
            LocalDate day = LocalDate.now().minusDays(l.optInt("daysAgo"));
            l.remove("daysAgo");
            l.put("loanTime", day.format(DAY));
            for (JSONObject p : Store.where("cash_phase", "orderNo", l.optString("orderNo")))
                p.put("repaymentTime", day.plusMonths(p.optInt("phasedNumber")).format(DAY));
        }
        return l;
    }

    static List<JSONObject> phaseRows(JSONObject l) {
        List<JSONObject> ps = Store.where("cash_phase", "orderNo", l.optString("orderNo"));
        ps.sort((a, b) -> Integer.compare(a.optInt("phasedNumber"), b.optInt("phasedNumber")));
        return ps;
    }

    static JSONObject due(JSONObject l) {
        for (JSONObject p : phaseRows(l)) if ("03".equals(p.optString("status"))) return p;
        return null;
    }

    static long overdueDays(JSONObject p) {
        if (!"03".equals(p.optString("status"))) return 0;
        long d = ChronoUnit.DAYS.between(LocalDate.parse(p.optString("repaymentTime")), LocalDate.now());
        return Math.max(0, d);
    }

    /** One instalment as LoanDetailPhasedDetail reads it; isOverdue "0" means overdue, isRepayment "1" repayable now. */
    static JSONObject phaseRow(JSONObject l, JSONObject p, JSONObject current) throws Exception {
        long late = overdueDays(p);
        return new JSONObject().put("phasedNumber", p.optString("phasedNumber")).put("loanTime", l.optString("loanTime"))
                .put("repaymentAmount", s(fen(p, "principal") + fen(p, "interest"))).put("repaymentTime", p.optString("repaymentTime"))
                .put("status", p.optString("status")).put("isOverdue", late > 0 ? "0" : "1").put("overDueDay", (int) late)
                .put("settleTime", p.optString("settleTime")).put("subOrderNo", p.optString("subOrderNo"))
                .put("isRepayment", p == current ? "1" : "0");
    }

    /** A loan's instalments (all, or only those to repay) as HistoryLoanDetailItem reads them. */
    static JSONObject detail(JSONObject l, boolean open) throws Exception {
        JSONArray a = new JSONArray();
        JSONObject current = due(l);
        long interest = 0;
        List<JSONObject> ps = phaseRows(l);
        for (JSONObject p : ps) {
            interest += fen(p, "interest");
            if (!open || "03".equals(p.optString("status"))) a.put(phaseRow(l, p, current));
        }
        return new JSONObject().put("totalCount", s(a.length())).put("totalPage", "1").put("phasedDetail", a)
                .put("orderNo", l.optString("orderNo")).put("principalAmount", l.optString("loanPrincipal"))
                .put("totalInterestAmount", s(interest)).put("totalPhased", s(ps.size()))
                .put("responseCode", "0000").put("responseMsg", "成功");
    }

    /** A loan as LoanDetail reads it: repaid principal ("0" when none), instalments repaid, overdue ("0") and days. */
    static JSONObject loanRow(JSONObject l) throws Exception {
        long repaid = 0, interest = 0, late = 0;
        int paid = 0;
        JSONObject current = due(l);
        for (JSONObject p : phaseRows(l)) {
            interest += fen(p, "interest");
            if ("02".equals(p.optString("status"))) { repaid += fen(p, "principal"); paid++; }
            late = Math.max(late, overdueDays(p));
        }
        JSONObject o = Store.pick(l, "orderNo,bankOrderNo,loanPrincipal,loanTime,status,repaymentBankInfo,settleTime,repaymentType,"
                + "totalPeriod,loanMobileNo,loanName,rateInfo");
        long n = Math.max(1, l.optLong("totalPeriod", 1));
        return o.put("repaymentPrincipal", s(repaid)).put("totalInterest", s(interest)).put("repaymentNumber", s(paid))
                .put("eachPrincipal", s(fen(l, "loanPrincipal") / n)).put("repaymentCustomerBankInfo", l.optString("repaymentBankInfo"))
                .put("repaymentTime", current == null ? l.optString("settleTime") : current.optString("repaymentTime"))
                .put("isOverdue", late > 0 ? "0" : "1").put("overDueDay", s(late));
    }

    static List<JSONObject> memberLoans(String m) throws Exception {
        List<JSONObject> l = Store.where("cash_loan", "memberId", m);
        for (JSONObject x : l) fix(x);
        l.sort((a, b) -> {
            int c = b.optString("loanTime").compareTo(a.optString("loanTime"));
            return c != 0 ? c : b.optString("orderNo").compareTo(a.optString("orderNo"));
        });
        return l;
    }

    static JSONObject loan(Req q) throws Exception {
        String m = member(q);
        JSONObject l = m == null ? null : Store.one("cash_loan", "orderNo", q.s("orderNo"), "memberId", m);
        return l == null ? null : fix(l);
    }

    static boolean passwordOk(String m, String pw) {
        JSONObject c = Store.one("finance_customer", "memberId", m);
        return c != null && !c.optString("financePassword").isEmpty() && c.optString("financePassword").equals(pw);
    }

    // ---------------------------------------------------------------- borrowing

    /** Checks a loan amount against the account: null when it may be borrowed, else why not. */
    static String refuse(JSONObject a, long amount) {
        if (a == null) return "借款账户不存在";
        if (!"3".equals(a.optString("activateStatus"))) return "额度尚未激活";
        if (amount <= 0 || amount % 10000 != 0) return "借款金额须为100元的整数倍";
        if (amount > fen(a, "balanceAmount")) return "借款金额超过可用额度";
        return null;
    }

    /** The instalment plan of the amount, from today; the trial's number (preNo) is what a draw-down needs. */
    static Object trial(Req q) throws Exception {
        JSONObject a = account(q), r = rate();
        long amount = fen(q.s("loanMoney"));
        String why = refuse(a, amount);
        if (why != null) return fail(why);
        if (r == null) return fail("暂无借款利率");
        int n = r.optInt("number", 10);
        long[][] plan = plan(amount, n, daily(r.optString("rate")));
        LocalDate today = LocalDate.now();
        JSONArray list = new JSONArray();
        long total = 0;
        for (int k = 0; k < n; k++) {
            total += plan[k][0] + plan[k][1];
            list.put(new JSONObject().put("phasedNumber", s(k + 1)).put("repaymentMoney", s(plan[k][0] + plan[k][1]))
                    .put("repaymentTime", today.plusMonths(k + 1).format(DAY)));
        }
        String preNo = "PRE" + LocalDateTime.now().format(STAMP) + Store.nextId();
        Store.delete("cash_pre", "memberId", a.optString("memberId"));
        Store.insert("cash_pre", new JSONObject().put("preNo", preNo).put("memberId", a.optString("memberId"))
                .put("accountNo", a.optString("accountNo")).put("loanMoney", s(amount)).put("time", LocalDateTime.now().format(TIME)));
        return ok(new JSONObject().put("phasedLoanPreList", list).put("preNo", preNo).put("preRepaymentAmount", s(amount))
                .put("totalInterest", s(total)).put("repaymentType", "等额本金").put("responseCode", "0000").put("responseMsg", "成功"));
    }

    /**
     * A draw-down on the trial's plan with the finance password, paid to the member's own card: the
     * bank approves it within the line at once and it then waits for the face check ("01").
     */
    static Object borrow(Req q) throws Exception {
        JSONObject a = account(q), r = rate();
        long amount = fen(q.s("loanMoney"));
        String why = refuse(a, amount);
        if (why != null) return fail(why);
        String m = a.optString("memberId");
        JSONObject pre = Store.one("cash_pre", "preNo", q.s("preNo"), "memberId", m);
        if (pre == null || fen(pre, "loanMoney") != amount) return fail("请重新计算分期明细");
        if (!passwordOk(m, q.s("password"))) return fail("贷款密码错误");
        JSONObject card = Store.one("bank_card", "memberId", m, "bankCard", q.s("bankNo"));
        if (card == null) return fail("请先绑定本人银行卡");
        JSONObject c = Store.one("finance_customer", "memberId", m);
        int n = r.optInt("number", 10);
        long[][] plan = plan(amount, n, daily(r.optString("rate")));
        String id = Store.nextId();
        LocalDate today = LocalDate.now();
        String orderNo = "ZYD" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + id;
        Store.insert("cash_loan", new JSONObject().put("orderNo", orderNo).put("bankOrderNo", "HT" + m + id).put("memberId", m)
                .put("accountNo", a.optString("accountNo")).put("productType", PRODUCT).put("loanPrincipal", s(amount))
                .put("totalPeriod", s(n)).put("rate", r.optString("rate")).put("rateInfo", r.optString("desc"))
                .put("repaymentType", "等额本金").put("loanTime", today.format(DAY)).put("status", "01")
                .put("loanName", c == null ? "" : c.optString("legalName")).put("loanMobileNo", c == null ? "" : c.optString("mobile"))
                .put("repaymentBankInfo", card.optString("bankCard")).put("settleTime", ""));
        for (int k = 0; k < n; k++)
            Store.insert("cash_phase", new JSONObject().put("orderNo", orderNo).put("subOrderNo", orderNo + "-" + (k + 1))
                    .put("phasedNumber", s(k + 1)).put("principal", s(plan[k][0])).put("interest", s(plan[k][1]))
                    .put("repaymentTime", today.plusMonths(k + 1).format(DAY)).put("status", "03").put("settleTime", ""));
        a.put("balanceAmount", s(fen(a, "balanceAmount") - amount));
        Store.delete("cash_pre", "memberId", m);
        return StubServer.envelope("1", "借款申请已提交");
    }

    // ---------------------------------------------------------------- the face check (FinanceArea's)

    /** A cash loan waiting for the face check, by its contract number (bankOrderNo), as FinanceArea.computeSign reads loans. */
    static JSONObject forFaceCheck(String agreementNo, String member) throws Exception {
        JSONObject l = Store.one("cash_loan", "bankOrderNo", agreementNo, "memberId", member);
        return l == null ? null : fix(l).put("agreementNo", agreementNo);
    }

    /** The face check passed: the bank pays the cash loan out today and its instalments run from today. */
    static void paidOut(String orderNo, String faceId) throws Exception {
        JSONObject l = Store.one("cash_loan", "orderNo", orderNo);
        if (l == null || !"01".equals(l.optString("status"))) return;
        LocalDate today = LocalDate.now();
        l.put("status", "03").put("faceId", faceId).put("loanTime", today.format(DAY));
        for (JSONObject p : phaseRows(l)) p.put("repaymentTime", today.plusMonths(p.optInt("phasedNumber")).format(DAY));
    }

    // ---------------------------------------------------------------- the loan home page, records

    /**
     * The loan home page in one: the loans waiting for the face check, the loan whose instalment
     * is due first (its open instalments, the due one first) and the account's line and balance.
     */
    static Object home(Req q) throws Exception {
        JSONObject a = account(q);
        if (a == null) return fail("借款账户不存在");
        List<JSONObject> loans = memberLoans(a.optString("memberId"));
        JSONArray face = new JSONArray();
        JSONObject first = null, firstDue = null;
        for (JSONObject l : loans) {
            if ("01".equals(l.optString("status"))) face.put(loanRow(l));
            JSONObject d = "03".equals(l.optString("status")) ? due(l) : null;
            if (d != null && (firstDue == null || d.optString("repaymentTime").compareTo(firstDue.optString("repaymentTime")) < 0)) {
                first = l;
                firstDue = d;
            }
        }
        JSONObject phased = first == null ? new JSONObject().put("phasedDetail", new JSONArray()).put("totalCount", "0")
                .put("responseCode", "0000") : detail(first, true);
        return ok(new JSONObject()
                .put("customerPhasedLoanInfoMap", new JSONObject().put("totalCount", face.length()).put("totalPage", "1")
                        .put("loanDetail", face).put("responseCode", "0000"))
                .put("customerPhasedMap", phased)
                .put("accountInfoMap", Store.pick(a, "approvedAmount,balanceAmount,operateQuotaFlag,maxoperateQuotaAmount")
                        .put("responseCode", "0000").put("responseMsg", "成功")));
    }

    /**
     * The member's cash loans: one by orderNo; with queryScene "1" those being repaid, oldest due
     * first (the repayment list); else all of them, newest first (the loan records); page by page.
     */
    static Object loans(Req q) throws Exception {
        String m = member(q);
        if (m == null) return fail("无权查看该会员的借款");
        List<JSONObject> list = new ArrayList<>();
        if (!q.s("orderNo").isEmpty()) {
            JSONObject l = loan(q);
            if (l == null) return fail("借款订单不存在");
            list.add(l);
        } else if ("1".equals(q.s("queryScene"))) {
            for (JSONObject l : memberLoans(m)) if ("03".equals(l.optString("status"))) list.add(l);
            list.sort((x, y) -> due(x).optString("repaymentTime").compareTo(due(y).optString("repaymentTime")));
        } else {
            list = memberLoans(m);
        }
        int rows = q.i("rows", q.i("pageSize", 10));
        JSONArray a = new JSONArray();
        for (JSONObject l : Store.page(list, q.page(), rows)) a.put(loanRow(l));
        return ok(new JSONObject().put("totalCount", list.size()).put("totalPage", s((list.size() + rows - 1) / Math.max(1, rows)))
                .put("loanDetail", a).put("responseCode", "0000").put("responseMsg", "成功"));
    }

    /** All instalments of one loan. */
    static Object phases(Req q) throws Exception {
        JSONObject l = loan(q);
        if (l == null) return fail("借款订单不存在");
        if (!"03".equals(l.optString("status")) && !"02".equals(l.optString("status"))) return fail("该笔借款尚未放款");
        return ok(detail(l, false));
    }

    // ---------------------------------------------------------------- repaying

    /** Paying the whole loan off now: the principal still owed plus the due instalment's interest. */
    static long payOff(JSONObject l) {
        long left = 0;
        JSONObject d = due(l);
        for (JSONObject p : phaseRows(l)) if ("03".equals(p.optString("status"))) left += fen(p, "principal");
        return left + (d == null ? 0 : fen(d, "interest"));
    }

    static Object payOffTrial(Req q) throws Exception {
        JSONObject l = loan(q);
        if (l == null) return fail("借款订单不存在");
        if (!"03".equals(l.optString("status"))) return fail("该笔借款无需还款");
        return ok(new JSONObject().put("totalRepaymentAmount", s(payOff(l))));
    }

    /**
     * Repays the due instalment (repaymentType 0, its subOrderNo and amount) or the whole loan
     * (1, the pay-off amount; not on the day it was borrowed) with the finance password, from the
     * member's card at the bank; the principal repaid is available again.
     */
    static Object repay(Req q) throws Exception {
        JSONObject l = loan(q);
        if (l == null) return fail("借款订单不存在");
        if (!"03".equals(l.optString("status"))) return fail("02".equals(l.optString("status")) ? "该笔借款已还清" : "该笔借款尚未放款");
        String m = l.optString("memberId");
        if (!passwordOk(m, q.s("password"))) return fail("贷款密码错误");
        JSONObject card = q.s("bankNo").isEmpty() ? Store.one("bank_card", "memberId", m, "bankType", "weBank")
                : Store.one("bank_card", "memberId", m, "bankCard", q.s("bankNo"));
        if (card == null) return fail("暂无还款银行卡");
        JSONObject d = due(l);
        String now = LocalDateTime.now().format(TIME);
        long amount = fen(q.s("repaymentMoney")), principal = 0;
        List<JSONObject> paid = new ArrayList<>();
        if ("1".equals(q.s("repaymentType"))) {
            if (!LocalDate.parse(l.optString("loanTime")).isBefore(LocalDate.now())) return fail("借款当日不能全部还清");
            if (amount != payOff(l)) return fail("还款金额有误，请重新试算");
            for (JSONObject p : phaseRows(l)) if ("03".equals(p.optString("status"))) paid.add(p);
        } else {
            if (!d.optString("subOrderNo").equals(q.s("subOrderNo"))) return fail("请先还清更早的一期");
            if (amount != fen(d, "principal") + fen(d, "interest")) return fail("还款金额有误");
            paid.add(d);
        }
        for (JSONObject p : paid) {
            principal += fen(p, "principal");
            if (p != d) p.put("interest", "0"); // paying off early: no interest for the months not begun
            p.put("status", "02").put("settleTime", now);
        }
        if (due(l) == null) l.put("status", "02").put("settleTime", now);
        Store.insert("cash_repayment", new JSONObject().put("orderNo", l.optString("orderNo")).put("memberId", m)
                .put("subOrderNo", "1".equals(q.s("repaymentType")) ? "" : d.optString("subOrderNo")).put("amount", s(amount))
                .put("repaymentType", q.s("repaymentType")).put("bankNo", card.optString("bankCard")).put("time", now));
        JSONObject a = Store.one("finance_account", "accountNo", l.optString("accountNo"));
        if (a != null) a.put("balanceAmount", s(Math.min(fen(a, "approvedAmount"), fen(a, "balanceAmount") + principal)));
        return StubServer.envelope("1", "还款成功");
    }
}
