// Stands in for the app's backend: the paid VIP package (the purchase check stays in force).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: vip_deal {dealsNo, orgId, packageName, packageRetail, payAmount, packageStart, packageEnd,
 * dealsStatus, paid, dealsType (1 new, 2 renewal), createTime...}, vip_deal_detail (its invoice data,
 * by dealsNo), vip_payment {tradeNo, dealsNo, orgId, amount, paid} (a cashier order), vip_package
 * (what the VIP page offers), vip_package_item {packageName, setmealdetailid, content, amount} (what a
 * package includes), service_record (confirmed services use up package items: ServiceArea).
 * Nothing here confirms a payment: only a test's StubServer.markPaid(dealsNo or tradeNo) does.
 */
final class VipArea {
    private VipArea() {}

    static void register() {
        route("/vipDeals/queryVipOrderAuthority", VipArea::expiring).vip();
        route("/vipDeals/vipOrderList", VipArea::deals);
        route("/vipDeals/getVipDetails", VipArea::detail);
        route("/vipDeals/submitBuy", VipArea::submitBuy);
        route("/vipDeals/cashier", VipArea::cashier).open();
        route("/vipDeals/payReturn", VipArea::payReturn).open();
        route("/bossapp_front/vip/index.html", VipArea::offer).open();
        route("/bossapp_front/vip/buy", VipArea::buy).open();
        route("/manager/getOrgSetMealProccess", VipArea::packageLeft);
        StubServer.onPaid("vip_deal", VipArea::paid);
        StubServer.onPaid("vip_payment", p -> {
            JSONObject d = Store.one("vip_deal", "dealsNo", p.optString("dealsNo"));
            if (d != null && !"1".equals(d.optString("paid"))) { StubServer.with(d, "paid", "1"); paid(d); }
        });
    }

    /** A paid deal: it runs for a year from today (a renewal: from the day after the running package ends) and every user of the shop becomes VIP. */
    static void paid(JSONObject d) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            d.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
            JSONObject run = running(d.optString("orgId"));
            if (run != null && run != d) {
                c.setTime(f.parse(run.optString("packageEnd")));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            d.put("dealsStatus", "1").put("packageStart", f.format(c.getTime()));
            c.add(Calendar.YEAR, 1);
            d.put("packageEnd", f.format(c.getTime()));
            for (JSONObject u : Store.where("users", "orgid", d.optString("orgId"))) u.put("isVIP", "1");
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** VIP only: the shop's paid package that ends within 30 days, for the renewal dialog; else "0". */
    static Object expiring(Req q) throws Exception {
        String today = HomeArea.today(), limit = LocalDate.parse(today).plusDays(30).toString();
        for (JSONObject d : Store.where("vip_deal", "orgId", q.org(), "paid", "1")) {
            String end = d.optString("packageEnd");
            if (end.compareTo(today) >= 0 && end.compareTo(limit) <= 0)
                return ok(Store.pick(d, "packageName,packageEnd"));
        }
        return fail("套餐未到期");
    }

    // ---------------------------------------------------------------- the shop's deals

    static final String DEAL = "dealsId:i,dealsNo,dealsType:i,packageType:i,renewFee:i,packageName,packageRetail:i,packageRetailStr,"
            + "packageStatusStr,packageStart,packageEnd,packageAmount,collectBank:i,collectBankStr,payType:i,payTypeStr,payTime,payAmount,"
            + "dealsStatus:i,dealsStatusStr,createTime,modifyId,modifyTime,memberId,orgId,orgName,sourceType:i,represeNtativePhone,"
            + "represeNtative,validityStr,orderStatusStr";
    static final String DETAILS = "invoiceType,traderType,taxManId,bankName,bankAccount,contactPhone,invoiceAddress,receiveName,receivePhone,"
            + "receiveAddress,bz,invoiceNotify,receiveShopname,detailsId:i,orgId,dealsNo,recommendId,createTime,createId,modifyId,modifyTime";

    static boolean isPaid(JSONObject d) { return "1".equals(d.optString("paid")); }

    /** A deal as the screens show it: its states and texts follow whether it was paid and today's date. */
    static JSONObject view(JSONObject d) throws Exception {
        JSONObject v = new JSONObject(d.toString());
        boolean paid = isPaid(d);
        String today = HomeArea.today(), start = d.optString("packageStart"), end = d.optString("packageEnd");
        int type = d.optInt("dealsType", 1);
        v.put("dealsType", type).put("dealsTypeStr", type == 2 ? "续费" : "新购")
                .put("dealsStatus", paid ? 1 : 0).put("dealsStatusStr", paid ? "已支付" : "未支付")
                .put("orderStatusStr", paid ? "已完成" : "待付款")
                .put("packageStatusStr", !paid ? "未生效" : today.compareTo(start) < 0 ? "未开始" : today.compareTo(end) > 0 ? "已过期" : "正常")
                .put("validityStr", paid ? start + " 至 " + end : "付款后生效，有效期一年")
                .put("packageAmount", BooksArea.money(d.optDouble("packageRetail", 0)))
                .put("packageRetailStr", "¥" + d.optInt("packageRetail") + "/年")
                .put("payTypeStr", paid ? d.optString("payTypeStr", "网银支付") : "")
                .put("payTime", paid ? d.optString("payTime") : "");
        if (!paid) v.put("packageStart", "").put("packageEnd", "");
        return v;
    }

    /** The shop's deals, newest first (of two made in the same second, the later one), page by page. */
    static Object deals(Req q) throws Exception {
        List<JSONObject> l = Store.where("vip_deal", "orgId", q.org());
        Collections.reverse(l);
        Store.sort(l, "createTime", true);
        JSONArray rows = new JSONArray();
        for (JSONObject d : Store.page(l, q.page(), q.rows())) {
            JSONObject v = view(d);
            rows.put(Store.pick(v, DEAL).put("dealsTypeStr", v.optString("dealsTypeStr")));
        }
        return ok(new JSONObject().put("total", l.size()).put("rows", rows));
    }

    static Object detail(Req q) throws Exception {
        JSONObject d = Store.one("vip_deal", "dealsNo", q.s("dealsNo"), "orgId", q.org());
        if (d == null) return fail("订单不存在");
        JSONObject v = view(d), out = new JSONObject();
        out.put("vipDeals", Store.pick(v, DEAL + ",selectType,invoiceType,ascriptionCompany,ascriptionDivision"));
        JSONObject det = Store.one("vip_deal_detail", "dealsNo", d.optString("dealsNo"));
        if (det != null) out.put("vipDealsDetails", Store.pick(det, DETAILS));
        return ok(out);
    }

    /** Pay for an unpaid deal: opens a cashier order and answers the cashier page; the payment itself never comes. */
    static Object submitBuy(Req q) throws Exception {
        JSONObject d = Store.one("vip_deal", "dealsNo", q.s("dealsNo"), "orgId", q.org());
        if (d == null) return fail("订单不存在");
        if (isPaid(d)) return fail("该订单已支付");
        return ok(cashierOrder(d));
    }

    /** A cashier order for an unpaid deal: the address of its cashier page. */
    static String cashierOrder(JSONObject d) throws Exception {
        String no = "PAY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Store.nextId();
        Store.insert("vip_payment", new JSONObject().put("tradeNo", no).put("dealsNo", d.optString("dealsNo")).put("orgId", d.optString("orgId"))
                .put("amount", d.optString("payAmount")).put("paid", "0")
                .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return "https://m.retail.example/vipDeals/cashier?tradeNo=" + no;
    }

    /**
     * The VIP page's buy link. The page has no session of the app (the app gives its cookies to
     * its own domain only), so the owner signs in on it; then a new unpaid deal of the package is
     * made (a renewal while a paid one runs) and its cashier opens.
     */
    static Object buy(Req q) throws Exception {
        JSONObject k = Store.one("vip_package", "packageName", q.s("packageName"));
        if (k == null) return Plain.html(page("开通会员", "<p>套餐不存在</p>"));
        JSONObject u = AuthArea.findUser(q.s("mobile"));
        if (u == null || q.s("password").isEmpty() || !q.s("password").equals(u.optString("password")))
            return Plain.html(page("登录", (q.s("mobile").isEmpty() ? "" : "<p>手机号或密码错误</p>") + "<form action=\"/bossapp_front/vip/buy\">"
                    + "<input type=\"hidden\" name=\"packageName\" value=\"" + SchoolArea.esc(k.optString("packageName")) + "\">"
                    + "<input name=\"mobile\" placeholder=\"手机号\"><input name=\"password\" type=\"password\" placeholder=\"密码\">"
                    + "<button>登录并购买</button></form>"));
        String org = u.optString("orgid"), now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject o = Store.one("org", "orgid", org);
        JSONObject d = Store.insert("vip_deal", new JSONObject().put("dealsNo", "VIP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + Store.nextId())
                .put("orgId", org).put("orgName", o == null ? "" : o.optString("orgname")).put("packageName", k.optString("packageName"))
                .put("packageRetail", String.valueOf(k.optInt("packageRetail"))).put("payAmount", BooksArea.money(k.optInt("packageRetail")))
                .put("dealsStatus", "0").put("paid", "0").put("dealsType", running(org) == null ? 1 : 2).put("packageStart", "").put("packageEnd", "")
                .put("createTime", now).put("represeNtative", u.optString("name")).put("represeNtativePhone", u.optString("telephone")));
        return Plain.redirect(cashierOrder(d));
    }

    /** The cashier: waits for the bank; once the order is paid it leads back to the app (payReturn). */
    static Object cashier(Req q) throws Exception {
        JSONObject p = Store.one("vip_payment", "tradeNo", q.s("tradeNo"));
        if (p == null) return Plain.html(page("收银台", "<p>支付单不存在</p>"));
        JSONObject d = Store.one("vip_deal", "dealsNo", p.optString("dealsNo"));
        String body = "<p>订单 " + SchoolArea.esc(p.optString("dealsNo")) + "</p><p>" + SchoolArea.esc(d == null ? "" : d.optString("packageName"))
                + "</p><p>应付金额 ¥" + SchoolArea.esc(p.optString("amount")) + "</p>";
        // The page only reports the paid flag of the cashier order or its deal. Unlike a real
        // cashier, it offers no step that takes a payment, so "支付成功" appears only after a test's
        // StubServer.markPaid.
        body += "1".equals(p.optString("paid")) || (d != null && isPaid(d))
                ? "<p>支付成功</p><a id=\"back\" href=\"https://m.retail.example/vipDeals/payReturn?dealsNo=" + p.optString("dealsNo") + "\">返回超级老板</a>"
                : "<p>等待支付：请在网银完成付款</p>";
        return Plain.html(page("收银台", body));
    }

    static Object payReturn(Req q) throws Exception {
        JSONObject d = Store.one("vip_deal", "dealsNo", q.s("dealsNo"));
        return Plain.html(page("支付结果", d != null && isPaid(d) ? "<p>支付成功</p>" : "<p>尚未支付</p>"));
    }

    /** The VIP page (the purchase front-end): the packages on offer. */
    static Object offer(Req q) throws Exception {
        StringBuilder b = new StringBuilder();
        for (JSONObject k : Store.table("vip_package")) {
            b.append("<h2>").append(SchoolArea.esc(k.optString("packageName"))).append("</h2><p>¥").append(k.optInt("packageRetail")).append("/年</p><ul>");
            for (JSONObject i : Store.where("vip_package_item", "packageName", k.optString("packageName")))
                b.append("<li>").append(SchoolArea.esc(i.optString("content"))).append(" ").append(i.optString("amount")).append("次</li>");
            b.append("</ul><a href=\"/bossapp_front/vip/buy?packageName=").append(URLEncoder.encode(k.optString("packageName"), "UTF-8")).append("\">购买</a>");
        }
        return Plain.html(page("开通会员", b.toString()));
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** The shop's paid package running today, or null. */
    static JSONObject running(String org) {
        String today = HomeArea.today();
        for (JSONObject d : Store.where("vip_deal", "orgId", org, "paid", "1"))
            if (d.optString("packageStart").compareTo(today) <= 0 && d.optString("packageEnd").compareTo(today) >= 0) return d;
        return null;
    }

    /** Package remaining: the running package's items, each with the services confirmed under it. */
    static Object packageLeft(Req q) throws Exception {
        JSONObject d = running(q.org()), out = new JSONObject();
        JSONArray items = new JSONArray();
        if (d != null) {
            out.put("orgsetmealdetail", new JSONObject().put("setmealid", d.optString("dealsNo")).put("orgid", q.org())
                    .put("startdate", d.optString("packageStart")).put("enddate", d.optString("packageEnd")));
            for (JSONObject i : Store.where("vip_package_item", "packageName", d.optString("packageName")))
                items.put(new JSONObject().put("setmealdetailid", i.optString("setmealdetailid")).put("content", i.optString("content"))
                        .put("amount", i.optString("amount")).put("proccess", String.valueOf(ServiceArea.used(q.org(), i.optString("setmealdetailid")).size())));
        }
        return ok(out.put("orgsetmealproccess", items));
    }
}
