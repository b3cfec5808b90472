// Stands in for the app's backend: the home tab and MainActivity's start-up calls, the popup and coupon gateways, images.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.with;

/**
 * Tables: online_order, purchase_order, agent_application, banner, business_article, visit,
 * activity + activity_signup, popup, coupon_campaign + coupon_remind, gw_token.
 */
final class HomeArea {
    private HomeArea() {}

    static void register() {
        route("/index/getMsgList", HomeArea::msgList);
        route("/basicAppAdvert/basicAdvertList", HomeArea::banners);
        route("/businessExpe/queryListByPage", HomeArea::businessArticles);
        route("/index/getMicomallSaleorderDetail", HomeArea::saleSummary);
        route("/memberSignUpInfo/queryMemberSignUpStatus", HomeArea::signUpStatus);
        route("/promotiongateway-war/popupActivity/getActivityInfo", HomeArea::popup).open();
        route("/gateway/token/client", HomeArea::gatewayToken).open();
        route("/gateway/b2bmobile/getCouponsRemind", HomeArea::couponsRemind).open();
        route("/img/", HomeArea::image).open();
        route("/b2cspjpg/", HomeArea::image).open();
    }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    /** Open online orders of the shop in the given states. */
    static int orders(String org, String... states) {
        int n = 0;
        for (JSONObject o : Store.where("online_order", "orgid", org, "recordstatus", "1"))
            for (String s : states) if (s.equals(o.optString("status"))) n++;
        return n;
    }

    /** Notice-bar counters: 1 orders to handle, 5 presale orders unpaid, 6 purchase orders to confirm, 7 agent applications. */
    static Object msgList(Req q) throws Exception {
        String org = q.org();
        Map<String, Integer> c = new HashMap<>();
        c.put("1", orders(org, "1", "5"));
        int presale = 0;
        for (JSONObject o : Store.where("online_order", "orgid", org, "recordstatus", "1", "ispresale", "1"))
            if ("3".equals(o.optString("status"))) presale++;
        c.put("5", presale);
        c.put("6", Store.where("purchase_order", "orgid", org, "status", "toBeConfirmed").size());
        c.put("7", Store.where("agent_application", "orgId", org, "state", "0").size());
        JSONArray a = new JSONArray();
        for (String t : new String[]{"1", "5", "6", "7"})
            if (c.get(t) > 0) a.put(new JSONObject().put("opttype", t).put("count", String.valueOf(c.get(t))));
        return ok(a);
    }

    /** Banners of a placement (type 1 home, 2 shop tab), platform-wide or the shop's own. */
    static Object banners(Req q) {
        String type = q.s("type").isEmpty() ? "1" : q.s("type");
        List<JSONObject> l = Store.where("banner", "type", type);
        l.removeIf(b -> !b.optString("orgid").isEmpty() && !b.optString("orgid").equals(q.org()));
        return ok(Store.pickAll(Store.sort(l, "sort", false), "advertid,advertname,filepath,linkurl"));
    }

    /** Business tips (生意经): title search, highlight and placement filters, paged. */
    static Object businessArticles(Req q) {
        List<JSONObject> l = Store.where("business_article");
        String title = q.s("businessTitle"), high = q.s("highStatus"), area = q.s("displayArea");
        l.removeIf(b -> !b.optString("businessTitle").contains(title)
                || (!high.isEmpty() && !high.equals(b.optString("highStatus")))
                || (!area.isEmpty() && !("," + b.optString("displayArea") + ",").contains("," + area + ",")));
        Store.sort(l, "createdate", true);
        return ok(Store.pickAll(Store.page(l, q.page(), q.rows()), "businessId,businessTitle,highStatus"));
    }

    /** Home KPI tiles from the shop's orders and visits: visitors, paid orders, average basket, repeat buyers. */
    static Object saleSummary(Req q) throws Exception {
        String org = q.org();
        int count = 0;
        double total = 0;
        Map<String, Integer> perMember = new HashMap<>();
        for (JSONObject o : Store.where("online_order", "orgid", org)) {
            if ("3".equals(o.optString("status")) || "0".equals(o.optString("recordstatus"))) continue; // unpaid or closed
            count++;
            total += o.optDouble("sptotalprice", 0);
            perMember.merge(o.optString("memberno"), 1, Integer::sum);
        }
        int repeat = 0;
        for (int n : perMember.values()) if (n > 1) repeat++;
        JSONObject d = new JSONObject()
                .put("visitcount", String.valueOf(Store.where("visit", "orgid", org).size()))
                .put("mallsubmitcount", String.valueOf(count))
                .put("mallprice", String.format(java.util.Locale.ROOT, "%.2f", count == 0 ? 0 : total / count))
                .put("repeatbuy", String.valueOf(repeat))
                .put("pricetype", "元");
        return ok(d);
    }

    /** The current campaign and whether this member signed up ("1") or not ("2"). */
    static Object signUpStatus(Req q) throws Exception {
        String day = today();
        for (JSONObject a : Store.table("activity")) {
            if (a.optString("beginDate").compareTo(day) > 0 || a.optString("endDate").compareTo(day) < 0) continue;
            String member = q.s("memberCode").isEmpty() ? q.user.optString("operatorid") : q.s("memberCode");
            boolean signed = Store.one("activity_signup", "activityId", a.optString("activityId"), "memberCode", member) != null;
            return ok(new JSONObject().put("activityId", a.optString("activityId")).put("signStatus", signed ? "1" : "2"));
        }
        return with(ok(null), "msg", "暂无活动");
    }

    /** The popup gateway (plain, Gson ShowTopWindow): the active popup of a typeCode. */
    static Object popup(Req q) throws Exception {
        String day = today();
        JSONObject o = new JSONObject().put("status", "1").put("code", "1").put("resultMessage", "成功").put("errorMessage", "");
        for (JSONObject p : Store.where("popup", "typeCode", q.s("typeCode"))) {
            if (p.optString("beginDate").compareTo(day) > 0 || p.optString("endDate").compareTo(day) < 0) continue;
            o.put("result", Store.pick(p, "picUrl,adName,linkUrl,messageId,id:i").put("responseCode", "0000").put("responseMsg", "成功"));
            break;
        }
        return Plain.json(o);
    }

    /** Middleware token (plain {code,msg,data}). */
    static Object gatewayToken(Req q) throws Exception {
        String t = UUID.randomUUID().toString().replace("-", "");
        Store.insert("gw_token", new JSONObject().put("token", t).put("time", System.currentTimeMillis()));
        return Plain.json(new JSONObject().put("code", "1").put("msg", "成功").put("data", t));
    }

    /** The first coupon campaign of the member's grade not yet claimed or shown to him; shown once. */
    static Object couponsRemind(Req q) throws Exception {
        if (q.s("token").isEmpty() || Store.one("gw_token", "token", q.s("token")) == null)
            return Plain.json(new JSONObject().put("code", "0").put("msg", "token无效"));
        JSONObject o = new JSONObject().put("code", "1").put("msg", "暂无可领优惠券");
        JSONObject u = Store.one("users", "operatorid", q.s("memberCode"));
        String day = today();
        if (u != null) for (JSONObject c : Store.where("coupon_campaign", "levelCode", u.optString("userGradeCode"))) {
            String id = c.optString("promotionId");
            if (c.optString("effectiveTime").compareTo(day) > 0 || c.optString("invalidTime").compareTo(day) < 0) continue;
            if (Store.one("coupon_remind", "promotionId", id, "memberCode", q.s("memberCode")) != null) continue;
            if (Store.one("coupon_claim", "promotionId", id, "memberCode", q.s("memberCode")) != null) continue;
            Store.insert("coupon_remind", new JSONObject().put("promotionId", id).put("memberCode", q.s("memberCode")));
            o.put("msg", "成功").put("data", Store.pick(c, "promotionName,promotionId,discountPercent,effectiveTime,discountAmount,"
                    + "couponKind,invalidTime,levelCode,couponLimit,couponUseRange,discountThreshold"));
            break;
        }
        return Plain.json(o);
    }

    /** Any image path: a PNG drawn on the fly, its colour taken from the name (queries such as x-oss-process ignored). */
    static Object image(Req q) throws Exception {
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (q.path.hashCode() & 0xBFBFBF));
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) img.setRGB(x, y, ((x / 30 + y / 30) % 2 == 0 ? c : c.darker()).getRGB());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return new Plain("image/png", b.toByteArray());
    }
}
