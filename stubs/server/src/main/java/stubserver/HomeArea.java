// Stands in for the app's backend: the home tab and MainActivity's start-up calls, the popup and coupon gateways, images.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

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
 * activity + activity_signup, popup, coupon_campaign + coupon_remind + coupon_claim, gw_token,
 * notice + notice_read (platform notices and their reads from the message screen).
 * "Today" is the stand-in's clock: the real date, or -Dstubserver.today=yyyy-MM-dd when set (the
 * report windows count back from it).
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
        route("/index/getMicomallSaleorderReport", HomeArea::report);
        route("/basicNotice/basicNoticeList", HomeArea::notices);
        route("/askAndAnswer/getNoticeContentById", HomeArea::noticePage).open();
        route("/middleware-superboss/b2bmobile/getCouponsReceived", HomeArea::claimCoupon).open();
        route("/memberSignupApp/signup", HomeArea::signupPage).open();
        route("/img/", HomeArea::image).open();
        route("/b2cspjpg/", HomeArea::image).open();
    }

    static String today() {
        String t = System.getProperty("stubserver.today", "");
        return t.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : t;
    }

    /** Paid and not closed: what the reports count as a sale. */
    static boolean sold(JSONObject o) {
        return !"3".equals(o.optString("status")) && !"0".equals(o.optString("recordstatus"));
    }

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
            if (!sold(o)) continue; // unpaid or closed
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

    // ---------------------------------------------------------------- store performance (ChartActivity)

    /** The last {@code n} days up to today, oldest first, as yyyy-MM-dd. */
    static List<String> window(int n) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(f.parse(today()));
        c.add(java.util.Calendar.DAY_OF_MONTH, -(Math.max(n, 1) - 1));
        List<String> days = new java.util.ArrayList<>();
        for (int i = 0; i < Math.max(n, 1); i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) days.add(f.format(c.getTime()));
        return days;
    }

    static String day(String time) { return time.length() >= 10 ? time.substring(0, 10) : time; }

    /** A number as text, without a needless ".0"/".00". */
    static String num(double d) {
        String s = String.format(java.util.Locale.ROOT, "%.2f", d);
        return s.replaceAll("\\.?0+$", "");
    }

    static String money(double d) { return String.format(java.util.Locale.ROOT, "%.2f", d); }

    /**
     * The report charts of the shop, by operationType: 1 visitors per day, 2 conversion (buyers
     * against visits), 3 customer unit price, each over the last operationTime days; 4 repeat
     * purchases over all of the shop's sales (its caller sends a fixed operationTime of 2, which is
     * no day window).
     */
    static Object report(Req q) throws Exception {
        String org = q.org();
        int type = q.i("operationType", 0), n = q.i("operationTime", 0);
        List<String> days = window(n);
        java.util.Set<String> in = new java.util.HashSet<>(days);
        List<JSONObject> visits = Store.where("visit", "orgid", org), sales = new java.util.ArrayList<>();
        visits.removeIf(v -> !in.contains(day(v.optString("time"))));
        for (JSONObject o : Store.where("online_order", "orgid", org)) if (sold(o)) sales.add(o);
        List<JSONObject> recent = new java.util.ArrayList<>(sales);
        recent.removeIf(o -> !in.contains(day(o.optString("createdate"))));
        JSONObject map = new JSONObject();
        switch (type) {
            case 1: {
                JSONArray points = new JSONArray();
                int max = 0;
                for (String d : days) {
                    int all = 0, members = 0;
                    for (JSONObject v : visits) if (d.equals(day(v.optString("time")))) { all++; if (!v.optString("memberno").isEmpty()) members++; }
                    max = Math.max(max, all);
                    points.put(new JSONObject().put("visittime", d.substring(5)).put("saleordervisitcount", String.valueOf(all))
                            .put("membervisitcount", String.valueOf(members)));
                }
                // how this shop stands among all shops over the same days
                Map<String, Integer> perShop = new HashMap<>();
                for (JSONObject s : Store.table("org")) perShop.put(s.optString("orgid"), 0);
                for (JSONObject v : Store.table("visit")) if (in.contains(day(v.optString("time")))) perShop.merge(v.optString("orgid"), 1, Integer::sum);
                int mine = visits.size(), below = 0, others = 0;
                double all = 0;
                for (Map.Entry<String, Integer> e : perShop.entrySet()) {
                    all += e.getValue();
                    if (e.getKey().equals(org)) continue;
                    others++;
                    if (e.getValue() < mine) below++;
                }
                map.put("micomallSaleorderVisitMap", points).put("maxmicomallSaleorderPriceMap", new JSONObject()
                        .put("avgvisst", num(mine / (double) days.size())).put("maxvisit", String.valueOf(max))
                        .put("percentvisit", num(others == 0 ? 0 : below * 100.0 / others))
                        .put("ishigh", mine > all / Math.max(1, perShop.size()) ? "1" : "0"));
                break;
            }
            case 2: {
                java.util.Set<String> buyers = new java.util.HashSet<>();
                for (JSONObject o : recent) buyers.add(o.optString("memberno"));
                String best = "0";
                double bestRate = 0;
                for (String d : days) {
                    int v = 0;
                    java.util.Set<String> b = new java.util.HashSet<>();
                    for (JSONObject x : visits) if (d.equals(day(x.optString("time")))) v++;
                    for (JSONObject o : recent) if (d.equals(day(o.optString("createdate")))) b.add(o.optString("memberno"));
                    if (v > 0 && b.size() / (double) v > bestRate) { bestRate = b.size() / (double) v; best = d; }
                }
                map.put("micomallSaleorderPercentonMap", new JSONObject().put("visitcount", visits.size()).put("momeycount", buyers.size())
                        .put("percentonversion", visits.isEmpty() ? "0" : num(buyers.size() * 100.0 / visits.size()))
                        .put("operationtime", String.valueOf(days.size())).put("createtime", best));
                break;
            }
            case 3: {
                double total = 0;
                JSONObject biggest = null;
                java.util.Set<String> buyers = new java.util.HashSet<>();
                for (JSONObject o : recent) {
                    total += o.optDouble("sptotalprice", 0);
                    buyers.add(o.optString("memberno"));
                    if (biggest == null || o.optDouble("sptotalprice", 0) > biggest.optDouble("sptotalprice", 0)) biggest = o;
                }
                map.put("micomallSaleorderMap", new JSONObject().put("totalmomey", money(total)).put("totalmomeytype", "元")
                        .put("totalpeople", String.valueOf(buyers.size()))
                        .put("averageprice", money(recent.isEmpty() ? 0 : total / recent.size())).put("averagepricetype", "元")
                        .put("maxprice", biggest == null ? "0" : money(biggest.optDouble("sptotalprice", 0))).put("maxpricetype", "元")
                        .put("createdate", biggest == null ? "0" : biggest.optString("createdate")));
                break;
            }
            case 4: {
                Map<String, Integer> per = new HashMap<>();
                for (JSONObject m : Store.where("members", "orgid", org)) per.put(m.optString("memberno"), 0);
                for (JSONObject o : sales) per.merge(o.optString("memberno"), 1, Integer::sum);
                int zero = 0, one = 0, more = 0, max = 0;
                for (int c : per.values()) {
                    if (c == 0) zero++; else if (c == 1) one++; else more++;
                    max = Math.max(max, c);
                }
                map.put("micomallSaleorderRepeatMap", new JSONObject().put("buyzeros", zero).put("buyone", one).put("buytwo", more)
                        .put("buymax", String.valueOf(max)).put("repeatbuy", one + more == 0 ? "0" : num(more * 100.0 / (one + more))));
                break;
            }
            default:
                return StubServer.fail("operationType 不正确");
        }
        return ok(new JSONObject().put("status", "1").put("msg", "成功").put("resultMap", map));
    }

    // ---------------------------------------------------------------- messages (MessageManageActivity)

    /** Platform notices of a type, sorted by the given column and order, paged. */
    static Object notices(Req q) throws Exception {
        List<JSONObject> l = Store.where("notice", "type", q.s("type").isEmpty() ? "1" : q.s("type"));
        Store.sort(l, q.s("sort").isEmpty() ? "noticeid" : q.s("sort"), !"asc".equalsIgnoreCase(q.s("order")));
        return ok(new JSONObject().put("total", l.size())
                .put("rows", Store.pickAll(Store.page(l, q.page(), q.rows()), "noticeid,noticename,content,createdate")));
    }

    /** A notice as a web page (param is plain JSON); opened from the message screen (isFromMsg 1) it counts as read. */
    static Object noticePage(Req q) throws Exception {
        JSONObject n = Store.one("notice", "noticeid", q.any("noticeId", "noticeid"));
        if (n == null) return Plain.html("<html><head><title>公告</title></head><body><p>公告不存在</p></body></html>");
        if ("1".equals(q.s("isFromMsg")))
            Store.insert("notice_read", new JSONObject().put("noticeid", n.optString("noticeid")).put("time", System.currentTimeMillis()));
        int reads = Store.where("notice_read", "noticeid", n.optString("noticeid")).size();
        String body = n.optString("body", n.optString("content"));
        return Plain.html("<html><head><title>" + esc(n.optString("noticename")) + "</title></head><body><h3>" + esc(n.optString("noticename"))
                + "</h3><p>" + esc(n.optString("createdate")) + "</p><div>" + esc(body) + "</div><p>已读 " + reads + " 次</p></body></html>");
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---------------------------------------------------------------- purchase-mall coupons (LingquanActivity)

    /** Claims a coupon of a campaign for the member: his grade must match, within dates and the campaign's limit. */
    static Object claimCoupon(Req q) throws Exception {
        if (q.s("token").isEmpty() || Store.one("gw_token", "token", q.s("token")) == null)
            return Plain.json(new JSONObject().put("code", "0").put("msg", "token无效"));
        JSONObject c = Store.one("coupon_campaign", "promotionId", q.s("promotionId"));
        JSONObject u = Store.one("users", "operatorid", q.s("memberCode"));
        String day = today();
        String refused = c == null ? "优惠券不存在"
                : u == null || !c.optString("levelCode").equals(u.optString("userGradeCode")) || !c.optString("levelCode").equals(q.s("levelCode")) ? "您的会员等级不能领取该券"
                : c.optString("effectiveTime").compareTo(day) > 0 || c.optString("invalidTime").compareTo(day) < 0 ? "该优惠券不在领取时间内"
                : Store.where("coupon_claim", "promotionId", c.optString("promotionId"), "memberCode", q.s("memberCode")).size()
                        >= Math.max(1, c.optInt("couponLimit", 1)) ? "您已领取过该优惠券" : null;
        if (refused != null) return Plain.json(new JSONObject().put("code", "0").put("msg", refused));
        String id = Store.nextId();
        Store.insert("coupon_claim", new JSONObject().put("claimId", id).put("promotionId", c.optString("promotionId"))
                .put("memberCode", q.s("memberCode")).put("levelCode", c.optString("levelCode")).put("createdate", day));
        return Plain.json(new JSONObject().put("code", "1").put("msg", "成功").put("data", id));
    }

    /** The campaign signup page (banner and home entry): the current campaign; a POST with memberCode signs up. */
    static Object signupPage(Req q) throws Exception {
        String day = today();
        for (JSONObject a : Store.table("activity")) {
            if (a.optString("beginDate").compareTo(day) > 0 || a.optString("endDate").compareTo(day) < 0) continue;
            String member = q.s("memberCode"), note = "";
            if ("POST".equals(q.method) && !member.isEmpty()) {
                if (Store.one("activity_signup", "activityId", a.optString("activityId"), "memberCode", member) == null)
                    Store.insert("activity_signup", new JSONObject().put("activityId", a.optString("activityId")).put("memberCode", member));
                note = "<p>报名成功</p>";
            }
            return Plain.html("<html><head><title>" + esc(a.optString("name")) + "</title></head><body><h3>" + esc(a.optString("name")) + "</h3><p>"
                    + a.optString("beginDate") + " 至 " + a.optString("endDate") + "</p>" + note
                    + "<form method=\"post\"><input name=\"memberCode\"/><button>报名</button></form></body></html>");
        }
        return Plain.html("<html><head><title>活动报名</title></head><body><p>暂无活动</p></body></html>");
    }

    /** Any image path that no upload made: one plain grey placeholder (uploads are served back as stored by their own areas). */
    static Object image(Req q) throws Exception {
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) img.setRGB(x, y, 0xDDDDDD);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return new Plain("image/png", b.toByteArray());
    }
}
