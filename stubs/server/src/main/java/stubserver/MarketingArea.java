// Stands in for the app's backend: the online shop's marketing: coupons, full-gift promotions, SMS campaigns, birthday greetings and SMS credit.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: coupon {couponid, orgid, couponname, couponexplain, cpfirstmoney, cplastmoney, cpcope (1 all, 2 categories,
 * 3 brands, 4 products), cpname / cpnameexplain (the chosen codes / names, comma-joined), starttime, endtime, isoff
 * ("1" online: customers may claim it), issend, isget, usecount, birthdaycoupon, createtime}, member_coupon {couponid,
 * memberno, orgid, sendtime}, full_gift {id, orgid, giftname, fullmoney, startdate, enddate, status ("1" on, "0" off),
 * type, userange, grantnum, createdate}, sms_batch {smsid, orgid, tosend (audience), sendcontent, alltotal,
 * sendsuccesscount, sendfailcount, units...}, sms_balance {orgid, cansendcount} (shared with ShopArea),
 * sms_recharge {tradeNo, orgid, fee, cansendcount, status WAIT|TRADE_SUCCESS|FAIL (cancelled), payChannel, operatetime, paid},
 * sms_birthday {orgid, smsswitch, sendcontent, couponswitch, cpfirstmoney, cplastmoney, withinday, couponid}.
 * Audiences (ismember / tosend): 1 all fans, 2 new this month, 3 no trade yet, 4 1-2 trades, 5 3-4 trades,
 * 6 5 or more, 7 owing (cash-on-delivery goods not yet paid for). An SMS costs one credit per 67 characters
 * (one up to 70) of "【示例商城】shop:text", per fan with a phone number.
 * Coupons and full gifts are VIP-only ("-3"). Nothing here confirms a recharge: only a test's StubServer.markPaid(tradeNo).
 */
final class MarketingArea {
    static final String LONG_START = "2010-01-01", LONG_END = "2099-01-01";
    static final String COUPON = "couponid,couponcode,couponname,couponvalid,cpcodename,cpcope,cpfirstmoney,cplastmoney,endtime,issend,"
            + "starttime,usecount,isget,isoff,cpname,cpnameexplain,couponstatus,orgid,birthdaycoupon";

    private MarketingArea() {}

    static void register() {
        route("/hgjCoupon/getCouponManagerMainList", MarketingArea::coupons).vip();
        route("/hgjCoupon/qryCouponInfo", MarketingArea::couponInfo).vip();
        route("/hgjCoupon/addHgjCoupon", q -> saveCoupon(q, true)).vip();
        route("/hgjCoupon/editHgjCoupon", q -> saveCoupon(q, false)).vip();
        route("/hgjCoupon/deleteHgjCoupon", MarketingArea::deleteCoupon).vip();
        route("/hgjCoupon/offCoupon", MarketingArea::offCoupon).vip();
        route("/hgjCoupon/qrySpSku", MarketingArea::couponProducts).vip();
        route("/hgjMemberCoupon/sendCoupon", MarketingArea::sendCoupon).vip();
        route("/hgjMemberCoupon/sendCouponCount", MarketingArea::audienceCount);
        route("/hgjMemberCoupon/sendSMSMessage", MarketingArea::sendSms);
        route("/hgjSms/hgjSmsList", MarketingArea::smsBatches);
        route("/organization/getOrgNameToSms", MarketingArea::smsName);
        route("/hgjSmsBrithday/queryHgjSmsBrithday", MarketingArea::birthday);
        route("/hgjSmsBrithday/saveHgjSmsBrithday", MarketingArea::saveBirthday);
        route("/hgjCoupon/queryFullGiftsList", MarketingArea::gifts).vip();
        route("/hgjCoupon/addhgjFullGifts", q -> saveGift(q, true)).vip();
        route("/hgjCoupon/updateFullGiftById", q -> saveGift(q, false)).vip();
        route("/hgjCoupon/offFullGiftById", MarketingArea::offGift).vip();
        route("/hgjCoupon/deleteFullGiftById", MarketingArea::deleteGift).vip();
        route("/recharge/rechargePay", MarketingArea::recharge);
        route("/recharge/searchTradeStatusByOrderNo", MarketingArea::tradeStatus);
        route("/recharge/searchRechargeDetailsList", MarketingArea::recharges);
        route("/alipay/smsCashier", MarketingArea::cashier).open();
        route("/alipay/success_SmsReturnUrl", MarketingArea::cashierReturn).open();
        route("/alipay/smsCancel", MarketingArea::cancel).open();
        StubServer.onPaid("sms_recharge", MarketingArea::paid);
    }

    static String today() { return HomeArea.today(); }

    static boolean isDate(String s) {
        if (!s.matches("\\d{4}-\\d{2}-\\d{2}")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try { f.parse(s); return true; } catch (Exception e) { return false; }
    }

    static String day(String s) { return s.length() > 10 ? s.substring(0, 10) : s; }

    // ---------------------------------------------------------------- audiences and SMS credit

    /** Paid, not closed orders of a fan. */
    static int trades(String org, String memberno) {
        int n = 0;
        for (JSONObject o : Store.where("online_order", "orgid", org, "memberno", memberno)) if (OrderArea.traded(o)) n++;
        return n;
    }

    static boolean owes(String org, String memberno) {
        for (JSONObject o : Store.where("online_order", "orgid", org, "memberno", memberno, "recordstatus", "1", "paytype", "1"))
            if ("1".equals(o.optString("status")) || "4".equals(o.optString("status"))) return true;
        return false;
    }

    /** The fans of an audience group, or null for an unknown group. */
    static List<JSONObject> audience(String org, String group) {
        if (!Arrays.asList("1", "2", "3", "4", "5", "6", "7").contains(group)) return null;
        String month = today().substring(0, 7);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : Store.where("members", "orgid", org)) {
            int n = trades(org, m.optString("memberno"));
            boolean in;
            switch (group) {
                case "2": in = m.optString("createdate").startsWith(month); break;
                case "3": in = n == 0; break;
                case "4": in = n >= 1 && n < 3; break;
                case "5": in = n >= 3 && n < 5; break;
                case "6": in = n >= 5; break;
                case "7": in = owes(org, m.optString("memberno")); break;
                default: in = true;
            }
            if (in) l.add(m);
        }
        return l;
    }

    static String orgName(String org) {
        JSONObject o = Store.one("org", "orgid", org);
        return o == null ? "" : o.optString("orgname");
    }

    /** Credits one message to one fan costs. */
    static int units(String org, String content) {
        int len = ("【示例商城】" + orgName(org) + ":" + content).length();
        return len <= 70 ? 1 : (len + 66) / 67;
    }

    static JSONObject balance(String org) throws Exception {
        JSONObject b = Store.one("sms_balance", "orgid", org);
        if (b == null) b = Store.insert("sms_balance", new JSONObject().put("orgid", org).put("cansendcount", 0));
        return b;
    }

    /**
     * Sends one SMS to every fan of the group who has a phone number, using up credits; null when sent, else why not.
     * The batch is recorded for the SMS list.
     */
    static String send(Req q, List<JSONObject> fans, String group, String content) throws Exception {
        String org = q.org();
        int reach = 0;
        for (JSONObject f : fans) if (!f.optString("tel").isEmpty()) reach++;
        int cost = reach * units(org, content);
        JSONObject b = balance(org);
        if (cost > b.optInt("cansendcount")) return "短信余额不足，请先充值";
        b.put("cansendcount", b.optInt("cansendcount") - cost);
        Store.insert("sms_batch", new JSONObject().put("smsid", Store.nextId()).put("orgid", org).put("operatorid", q.user.optString("operatorid"))
                .put("operatetime", OrderArea.now()).put("sendcontent", content).put("tosend", group)
                .put("sendcount", String.valueOf(fans.size())).put("alltotal", String.valueOf(fans.size()))
                .put("sendstatus", "发送成功").put("sendsuccesscount", String.valueOf(reach))
                .put("sendfailcount", String.valueOf(fans.size() - reach)).put("units", cost).put("status", "1"));
        return null;
    }

    static Object audienceCount(Req q) {
        List<JSONObject> l = audience(q.org(), q.s("ismember"));
        return l == null ? fail("请选择发送对象") : ok(String.valueOf(l.size()));
    }

    static Object sendSms(Req q) throws Exception {
        List<JSONObject> fans = audience(q.org(), q.s("ismember"));
        if (fans == null) return fail("请选择发送对象");
        String content = q.s("msgcontent");
        if (content.isEmpty()) return fail("请输入短信内容");
        if (fans.isEmpty()) return fail("没有符合条件的粉丝");
        String err = send(q, fans, q.s("ismember"), content);
        return err != null ? fail(err) : ok(String.valueOf(fans.size()));
    }

    static Object smsBatches(Req q) {
        List<JSONObject> l = Store.where("sms_batch", "orgid", q.org());
        l.sort((a, b) -> {
            int c = b.optString("operatetime").compareTo(a.optString("operatetime"));
            return c != 0 ? c : Long.compare(b.optLong("smsid"), a.optLong("smsid"));
        });
        return ok(Store.pickAll(Store.page(l, q.page(), q.rows()), "smsid,orgid,operatorid,operatetime,sendcontent,tosend,sendcount,alltotal,"
                + "sendstatus,sendsuccesscount,sendfailcount,status"));
    }

    static Object smsName(Req q) {
        String name = orgName(q.org());
        return name.isEmpty() ? fail("门店不存在") : ok(name);
    }

    // ---------------------------------------------------------------- coupons

    static String rangeName(String cope) {
        switch (cope) {
            case "1": return "全场通用";
            case "2": return "指定品类";
            case "3": return "指定品牌";
            default: return "指定商品";
        }
    }

    static String couponStatus(JSONObject c) {
        String t = today();
        if (day(c.optString("endtime")).compareTo(t) < 0) return "已过期";
        if (day(c.optString("starttime")).compareTo(t) > 0) return "未开始";
        return "1".equals(c.optString("isoff")) ? "已上架" : "未上架";
    }

    static JSONObject couponView(JSONObject c) throws Exception {
        String st = couponStatus(c);
        return new JSONObject(c.toString()).put("couponstatus", st).put("couponvalid", "已过期".equals(st) ? "0" : "1")
                .put("cpcodename", rangeName(c.optString("cpcope"))).put("issend", String.valueOf(c.optInt("issend")))
                .put("isget", String.valueOf(c.optInt("isget"))).put("usecount", String.valueOf(c.optInt("usecount")));
    }

    static JSONObject coupon(Req q) {
        return Store.one("coupon", "couponid", q.s("couponid"), "orgid", q.org());
    }

    /** The shop's coupons sorted by createtime, issend or usecount, page by page. */
    static Object coupons(Req q) throws Exception {
        String sort = q.s("sort");
        if (!Arrays.asList("createtime", "issend", "usecount").contains(sort)) sort = "createtime";
        List<JSONObject> l = Store.sort(Store.where("coupon", "orgid", q.org()), sort, !"asc".equalsIgnoreCase(q.s("order")));
        JSONArray a = new JSONArray();
        for (JSONObject c : Store.page(l, q.page(), q.rows())) a.put(Store.pick(couponView(c), COUPON));
        return ok(a);
    }

    static JSONArray split(String s) {
        JSONArray a = new JSONArray();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) a.put(p.trim());
        return a;
    }

    static Object couponInfo(Req q) throws Exception {
        JSONObject c = coupon(q);
        if (c == null) return fail("优惠券不存在");
        JSONObject v = couponView(c);
        JSONObject d = Store.pick(v, "couponid,couponcode,couponname,couponexplain,cpcope,cpfirstmoney,cplastmoney,starttime,endtime,cpcodename,"
                + "couponstatus,couponvalid");
        return ok(d.put("coupontype", "1").put("coupontypename", "满减券")
                .put("cpname", split(c.optString("cpname"))).put("cpnameexplain", split(c.optString("cpnameexplain"))));
    }

    /** Why a threshold/discount pair is not right, or null. */
    static String amountError(String man, String jian) {
        Double m = OrderArea.number(man), j = OrderArea.number(jian);
        if (m == null || j == null) return "请输入满减金额";
        if (j <= 0) return "优惠金额不能为0";
        if (j >= m) return "优惠金额需小于消费金额";
        return null;
    }

    /** Why a validity period is not right, or null. */
    static String periodError(String start, String end) {
        if (!isDate(start) || !isDate(end)) return "请选择有效期";
        if (start.compareTo(end) > 0) return "开始日期不能晚于结束日期";
        if (end.compareTo(today()) < 0) return "结束日期不能早于当前日期";
        return null;
    }

    /** Add (scope and its items fixed from then on) or edit a coupon; birthday coupons are edited through the birthday settings only. */
    static Object saveCoupon(Req q, boolean add) throws Exception {
        JSONObject c = add ? null : coupon(q);
        if (!add && c == null) return fail("优惠券不存在");
        if (!add && "1".equals(c.optString("birthdaycoupon"))) return fail("生日券不允许修改");
        String man = q.s("cpfirstmoney"), jian = q.s("cplastmoney"), start = day(q.s("starttime")), end = day(q.s("endtime"));
        String err = amountError(man, jian);
        if (err == null) err = periodError(start, end);
        if (err == null && add && start.compareTo(today()) < 0 && !LONG_START.equals(start)) err = "开始日期不能早于当前日期";
        if (err != null) return fail(err);
        if (add) {
            String cope = q.s("cpcope");
            if (!Arrays.asList("1", "2", "3", "4").contains(cope)) return fail("请选择适用范围");
            if (!"1".equals(cope) && split(q.s("cpname")).length() == 0) return fail("请选择适用范围");
            String id = Store.nextId();
            c = Store.insert("coupon", new JSONObject().put("couponid", id).put("couponcode", "CP" + id).put("orgid", q.org())
                    .put("cpcope", cope).put("cpname", "1".equals(cope) ? "" : q.s("cpname"))
                    .put("cpnameexplain", "1".equals(cope) ? "" : q.s("cpnameexplain")).put("isoff", "0").put("issend", 0)
                    .put("isget", 0).put("usecount", 0).put("birthdaycoupon", "0").put("createtime", OrderArea.now())
                    .put("creator", q.user.optString("operatorid")));
        }
        c.put("couponname", q.s("couponname").isEmpty() ? "满" + man + "减" + jian : q.s("couponname")).put("couponexplain", q.s("couponexplain"))
                .put("cpfirstmoney", man).put("cplastmoney", jian).put("starttime", start).put("endtime", end);
        return with(ok(c.optString("couponid")), add ? "添加成功" : "修改成功");
    }

    static JSONObject with(JSONObject reply, String msg) { return StubServer.with(reply, "msg", msg); }

    /** A coupon that has been given out stays (it can only be taken off sale). */
    static Object deleteCoupon(Req q) throws Exception {
        JSONObject c = coupon(q);
        if (c == null) return fail("优惠券不存在");
        if (c.optInt("issend") > 0) return fail("优惠券已发放，不能删除");
        Store.delete("coupon", "couponid", c.optString("couponid"));
        return with(ok(c.optString("couponid")), "删除成功");
    }

    /** isoff "1": on sale (customers can claim it in the shop), "0": off. */
    static Object offCoupon(Req q) throws Exception {
        JSONObject c = coupon(q);
        if (c == null) return fail("优惠券不存在");
        String on = q.s("isoff");
        if (!"1".equals(on) && !"0".equals(on)) return fail("请选择上架或下架");
        if ("1".equals(on) && "已过期".equals(couponStatus(c))) return fail("优惠券已过期，不能上架");
        c.put("isoff", on);
        return with(ok(on), "1".equals(on) ? "上架成功" : "下架成功");
    }

    /** The shop's products to choose for a coupon, searched by name; ischecked "1" for those the coupon already holds. */
    static Object couponProducts(Req q) throws Exception {
        JSONObject c = q.s("couponid").isEmpty() ? null : coupon(q);
        List<String> chosen = c == null ? new ArrayList<>() : Arrays.asList(c.optString("cpname").split(","));
        String name = q.s("spxxname");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : Store.where("products", "orgid", q.org())) if (p.optString("spxxname").contains(name)) l.add(p);
        Store.sort(l, "spxxno", false);
        JSONArray a = new JSONArray();
        for (JSONObject p : Store.page(l, q.page(), q.rows())) {
            JSONObject shelf = Store.one("shelf", "orgid", q.org(), "spxxno", p.optString("spxxno")); // listed in the online shop, with its tag
            a.put(Store.pick(p, "spxxno,spxxname,lsprice").put("sptag", shelf == null ? "0" : shelf.optString("sptag", "0"))
                    .put("kcnum", String.valueOf(p.optInt("stocknum")))
                    .put("ischecked", chosen.contains(p.optString("spxxno")) ? "1" : "0"));
        }
        return ok(a);
    }

    /** Gives the coupon to every fan of the group; with msgcontent, an SMS goes with it (using up credits). */
    static Object sendCoupon(Req q) throws Exception {
        JSONObject c = coupon(q);
        if (c == null) return fail("优惠券不存在");
        if ("已过期".equals(couponStatus(c))) return fail("优惠券已过期，不能发放");
        List<JSONObject> fans = audience(q.org(), q.s("ismember"));
        if (fans == null) return fail("请选择发放对象");
        if (fans.isEmpty()) return fail("没有符合条件的粉丝");
        String content = q.s("msgcontent");
        if (!content.isEmpty()) {
            String err = send(q, fans, q.s("ismember"), content);
            if (err != null) return fail(err);
        }
        for (JSONObject f : fans)
            Store.insert("member_coupon", new JSONObject().put("couponid", c.optString("couponid")).put("orgid", q.org())
                    .put("memberno", f.optString("memberno")).put("sendtime", OrderArea.now()));
        c.put("issend", c.optInt("issend") + fans.size());
        return with(ok(String.valueOf(fans.size())), "发放成功");
    }

    // ---------------------------------------------------------------- birthday greetings

    static Object birthday(Req q) throws Exception {
        JSONObject s = Store.one("sms_birthday", "orgid", q.org());
        if (s == null) s = new JSONObject().put("orgid", q.org()).put("smsswitch", "0").put("couponswitch", "0").put("sendcontent", "")
                .put("cpfirstmoney", "").put("cplastmoney", "").put("withinday", "");
        return ok(Store.pick(s, "smsbrithdayid,couponswitch,cpfirstmoney,cplastmoney,withinday,sendcontent,smsid,smssendstatus,couponid,smsswitch,orgid"));
    }

    /**
     * Saves the settings. A birthday coupon (VIP only) is kept as one coupon of the shop, marked birthdaycoupon,
     * valid for withinday days from the fan's birthday; switched off, it is removed.
     */
    static Object saveBirthday(Req q) throws Exception {
        String org = q.org(), sms = q.s("smsswitch"), cp = q.s("couponswitch"), content = q.s("sendcontent");
        if ("1".equals(sms) && content.isEmpty()) return fail("请输入短信内容");
        String man = q.s("cpfirstmoney"), jian = q.s("cplastmoney"), within = q.s("withinday");
        if ("1".equals(cp)) {
            if (!"1".equals(q.user.optString("isVIP"))) return envelope("-3", "您还未开通该功能");
            String err = amountError(man, jian);
            if (err != null) return fail(err);
            int days;
            try { days = Integer.parseInt(within); } catch (NumberFormatException e) { days = 0; }
            if (days <= 0) return fail("请填写优惠券使用期限");
        }
        JSONObject s = Store.one("sms_birthday", "orgid", org);
        if (s == null) s = Store.insert("sms_birthday", new JSONObject().put("orgid", org).put("smsbrithdayid", Store.nextId()));
        s.put("smsswitch", "1".equals(sms) ? "1" : "0").put("sendcontent", content).put("couponswitch", "1".equals(cp) ? "1" : "0")
                .put("cpfirstmoney", man).put("cplastmoney", jian).put("withinday", within).put("userno", q.s("userno"))
                .put("telephone", q.s("telephone"));
        String id = "BD" + org;
        if ("1".equals(cp)) {
            JSONObject c = Store.one("coupon", "couponid", id);
            if (c == null) c = Store.insert("coupon", new JSONObject().put("couponid", id).put("couponcode", id).put("orgid", org)
                    .put("cpcope", "1").put("cpname", "").put("cpnameexplain", "").put("isoff", "0").put("issend", 0).put("isget", 0)
                    .put("usecount", 0).put("birthdaycoupon", "1").put("createtime", OrderArea.now()));
            c.put("couponname", "生日券满" + man + "减" + jian).put("couponexplain", "生日起" + within + "天内有效")
                    .put("cpfirstmoney", man).put("cplastmoney", jian).put("starttime", LONG_START).put("endtime", LONG_END);
            s.put("couponid", id);
        } else {
            Store.delete("coupon", "couponid", id);
            s.put("couponid", "");
        }
        return envelope("1", "保存成功");
    }

    // ---------------------------------------------------------------- full-gift promotions

    static String giftStatus(JSONObject g) {
        String t = today();
        if (day(g.optString("enddate")).compareTo(t) < 0) return "已过期";
        if (!"1".equals(g.optString("status"))) return "已下架";
        if (day(g.optString("startdate")).compareTo(t) > 0) return "未开始";
        return "进行中";
    }

    static JSONObject gift(Req q) {
        return Store.one("full_gift", "id", q.s("id"), "orgid", q.org());
    }

    static Object gifts(Req q) throws Exception {
        List<JSONObject> l = Store.sort(Store.where("full_gift", "orgid", q.org()), "createdate", true);
        JSONArray rows = new JSONArray();
        for (JSONObject g : Store.page(l, q.page(), q.rows()))
            rows.put(Store.pick(g, "id,giftname,fullmoney,createdate,startdate,enddate,status,type,orgid")
                    .put("grantnum", String.valueOf(g.optInt("grantnum"))).put("activitystatus", giftStatus(g)));
        return ok(new JSONObject().put("rows", rows).put("total", l.size()));
    }

    /** Add, or edit one not yet over; once running only its end date may change. */
    static Object saveGift(Req q, boolean add) throws Exception {
        JSONObject g = add ? null : gift(q);
        if (!add && g == null) return fail("满赠活动不存在");
        String money = q.s("fullmoney"), name = q.s("giftname"), start = day(q.s("startdate")), end = day(q.s("enddate"));
        Double m = OrderArea.number(money);
        if (m == null) return fail("请输入金额");
        if (m <= 0) return fail("金额不能为0");
        if (name.isEmpty()) return fail("请输入赠送礼品名称");
        String err = periodError(start, end);
        if (err != null) return fail(err);
        if (add) {
            if (start.compareTo(today()) < 0) return fail("开始日期不能早于当前日期");
            g = Store.insert("full_gift", new JSONObject().put("id", Store.nextId()).put("orgid", q.org()).put("status", "1")
                    .put("type", q.s("type")).put("userange", q.s("userange")).put("grantnum", 0).put("createdate", OrderArea.now())
                    .put("creator", q.user.optString("operatorid")));
        } else {
            String st = giftStatus(g);
            if ("已过期".equals(st)) return fail("此满赠活动已过期，无法编辑！");
            boolean begun = day(g.optString("startdate")).compareTo(today()) <= 0;
            if (begun && (OrderArea.number(g.optString("fullmoney")) == null || m.doubleValue() != OrderArea.number(g.optString("fullmoney"))
                    || !name.equals(g.optString("giftname")) || !start.equals(day(g.optString("startdate")))))
                return fail("活动已开始，只能修改结束日期");
        }
        g.put("giftname", name).put("fullmoney", money).put("startdate", start).put("enddate", end);
        return with(ok(g.optString("id")), add ? "新增成功" : "修改成功");
    }

    static Object offGift(Req q) throws Exception {
        JSONObject g = gift(q);
        if (g == null) return fail("满赠活动不存在");
        String on = q.s("isoff");
        if (!"1".equals(on) && !"0".equals(on)) return fail("请选择上架或下架");
        if ("已过期".equals(giftStatus(g))) return fail("此满赠活动已过期");
        g.put("status", on);
        return with(ok(on), "1".equals(on) ? "上架成功" : "下架成功");
    }

    /** Only one not running (not started or over) may be deleted. */
    static Object deleteGift(Req q) throws Exception {
        JSONObject g = gift(q);
        if (g == null) return fail("满赠活动不存在");
        String st = giftStatus(g);
        if (!"未开始".equals(st) && !"已过期".equals(st)) return fail("进行中的活动不能删除，请先下架");
        Store.delete("full_gift", "id", g.optString("id"));
        return with(ok(g.optString("id")), "删除成功");
    }

    // ---------------------------------------------------------------- SMS credit

    static final String CASHIER = "http://boss.example/alipay/smsCashier?tradeNo=";

    /** A recharge order (waiting for payment) and the cashier page to pay it on; 0.06 yuan a message. */
    static Object recharge(Req q) throws Exception {
        int money;
        try { money = Integer.parseInt(q.s("money")); } catch (NumberFormatException e) { money = 0; }
        if (money <= 0) return fail("请输入正确的充值金额");
        String no = "SMS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Store.nextId();
        Store.insert("sms_recharge", new JSONObject().put("tradeNo", no).put("orgid", q.org()).put("operatorid", q.user.optString("operatorid"))
                .put("fee", money).put("cansendcount", money * 100 / 6).put("status", "WAIT").put("payChannel", "ALIPAY_PAGE_PAY")
                .put("operatetime", OrderArea.now()).put("paid", "0"));
        return ok(new JSONObject().put("resultUrl", URLEncoder.encode(CASHIER + no, "UTF-8")));
    }

    /** A paid recharge: its credits are added to the shop's balance (a closed one stays closed). */
    static void paid(JSONObject r) {
        try {
            if (!"WAIT".equals(r.optString("status"))) return;
            r.put("status", "TRADE_SUCCESS").put("paytime", OrderArea.now());
            JSONObject b = balance(r.optString("orgid"));
            b.put("cansendcount", b.optInt("cansendcount") + r.optInt("cansendcount"));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static JSONObject trade(Req q) {
        return Store.one("sms_recharge", "tradeNo", q.s("tradeNo"), "orgid", q.org());
    }

    static Object tradeStatus(Req q) throws Exception {
        JSONObject r = trade(q);
        if (r == null) return fail("充值订单不存在");
        String st = r.optString("status");
        return ok(new JSONObject().put("status", st.startsWith("TRADE_") ? st : "TRADE_" + st));
    }

    static Object recharges(Req q) throws Exception {
        List<JSONObject> l = Store.sort(Store.where("sms_recharge", "orgid", q.org()), "operatetime", true);
        return ok(new JSONObject().put("total", l.size())
                .put("rows", Store.pickAll(Store.page(l, q.page(), q.rows()), "cansendcount:i,fee:i,status,payChannel,operatetime")));
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** The app's return URL for a recharge. */
    static String back(JSONObject r) {
        return "http://boss.example/alipay/success_SmsReturnUrl?out_trade_no=" + r.optString("tradeNo") + "&merchOrderNo=" + r.optString("tradeNo");
    }

    /** The payment page: it waits for the payment (or its cancel); once paid it leads back to the app (the return URL). */
    static Object cashier(Req q) throws Exception {
        JSONObject r = Store.one("sms_recharge", "tradeNo", q.s("tradeNo"));
        if (r == null) return Plain.html(page("支付宝", "<p>订单不存在</p>"));
        String body = "<p>短信充值 " + r.optInt("cansendcount") + "条</p><p>应付金额 ¥" + OrderArea.money(r.optDouble("fee")) + "</p>";
        body += "TRADE_SUCCESS".equals(r.optString("status"))
                ? "<p>支付成功</p><a id=\"back\" href=\"" + back(r) + "\">返回商户</a>"
                : "WAIT".equals(r.optString("status"))
                ? "<p>等待支付</p><a href=\"http://boss.example/alipay/smsCancel?tradeNo=" + r.optString("tradeNo") + "\">取消支付</a>"
                : "<p>交易已关闭</p>";
        return Plain.html(page("支付宝", body));
    }

    /** The cashier's cancel: the waiting trade is closed (its status answers TRADE_FAIL) and the page goes back to the app. */
    static Object cancel(Req q) throws Exception {
        JSONObject r = Store.one("sms_recharge", "tradeNo", q.s("tradeNo"));
        if (r == null) return Plain.html(page("支付宝", "<p>订单不存在</p>"));
        if ("WAIT".equals(r.optString("status"))) r.put("status", "FAIL");
        return Plain.redirect(back(r));
    }

    static Object cashierReturn(Req q) throws Exception {
        JSONObject r = Store.one("sms_recharge", "tradeNo", q.s("merchOrderNo"));
        return Plain.html(page("支付结果", r != null && "TRADE_SUCCESS".equals(r.optString("status")) ? "<p>支付成功</p>" : "<p>尚未支付</p>"));
    }
}
