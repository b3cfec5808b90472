// Stands in for the app's backend: services and visits that the platform's staff make at the shop, and the boss's confirmation of them.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: service_record {serviceid, orgid, setmealdetailid (the package item it uses), servicetype,
 * servicetitle, servicecontent, servicedate, servicetime, createdate, userid, username, userphone,
 * imgurl [urls], confirmed, score, advise, confirmTime, confirmOperator}; sign_visit {signid, orgid,
 * orgname, userid, username, userphone, servicetype, servicename, note, createdate, createtime,
 * evaluated, level, suggest, evaluateTime}.
 * Staff record a service or a visit; it reaches the boss's lists once the boss confirmed it (scanning
 * the staff member's code opens the confirmation), and a confirmed service uses up its package item.
 */
final class ServiceArea {
    private ServiceArea() {}

    static void register() {
        route("/manager/querySerRecordListByOrgId2Boss", ServiceArea::services);
        route("/manager/getServiceDetail", ServiceArea::serviceDetail);
        route("/manager/addSerConfirmRecord", ServiceArea::confirmService);
        route("/manager/getServiceRecordList", ServiceArea::itemServices);
        route("/manager/querySignListByOrgId2Boss", ServiceArea::visits);
        route("/manager/querySignDetail2Boss", ServiceArea::visitDetail);
        route("/manager/addSignEvaluate", ServiceArea::rateVisit);
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** Confirmed services of the shop, newest first. */
    static List<JSONObject> confirmed(String org) {
        return Store.sort(Store.where("service_record", "orgid", org, "confirmed", "1"), "servicedate", true);
    }

    /** The shop's services confirmed under a package item while the running package lasts. */
    static List<JSONObject> used(String org, String item) {
        JSONObject d = VipArea.running(org);
        List<JSONObject> out = new ArrayList<>();
        if (d == null) return out;
        for (JSONObject r : confirmed(org)) {
            String t = r.optString("confirmTime");
            t = t.length() >= 10 ? t.substring(0, 10) : t;
            if (item.equals(r.optString("setmealdetailid")) && t.compareTo(d.optString("packageStart")) >= 0 && t.compareTo(d.optString("packageEnd")) <= 0)
                out.add(r);
        }
        return out;
    }

    static Object services(Req q) throws Exception {
        List<JSONObject> l = confirmed(q.org());
        JSONArray rows = new JSONArray();
        for (JSONObject r : Store.page(l, q.page(), q.rows()))
            rows.put(new JSONObject().put("id", r.optString("serviceid")).put("content", r.optString("servicecontent"))
                    .put("username", r.optString("username")).put("servicedate", r.optString("servicedate"))
                    .put("userphone", r.optString("userphone")).put("servicetime", r.optString("servicetime")));
        return ok(new JSONObject().put("total", l.size()).put("rows", rows));
    }

    /** A service of the shop, confirmed or waiting for confirmation. */
    static Object serviceDetail(Req q) throws Exception {
        JSONObject r = Store.one("service_record", "serviceid", q.s("serviceid"), "orgid", q.org());
        if (r == null) return fail("服务记录不存在");
        JSONArray imgs = new JSONArray();
        JSONArray urls = r.optJSONArray("imgurl");
        for (int i = 0; urls != null && i < urls.length(); i++) imgs.put(new JSONObject().put("IMGURL", urls.getString(i)));
        return ok(Store.pick(r, "servicedate,createdate,username,servicetitle,servicetype,servicecontent").put("imgurl", imgs));
    }

    /** The boss confirms a service with a score (1-10) and advice; a service is confirmed once. */
    static Object confirmService(Req q) throws Exception {
        JSONObject r = Store.one("service_record", "serviceid", q.s("serviceid"), "orgid", q.org());
        if (r == null) return fail("服务记录不存在");
        if ("1".equals(r.optString("confirmed"))) return fail("该服务已确认");
        int score = q.i("score", 0);
        if (score < 1 || score > 10) return fail("请为本次服务评分");
        r.put("confirmed", "1").put("score", score).put("advise", q.s("advise"))
                .put("confirmOperator", q.user.optString("operatorid")).put("confirmTime", now());
        return ok(null);
    }

    /** The services that used one item of the running package (the package-remaining drill-down). */
    static Object itemServices(Req q) throws Exception {
        List<JSONObject> l = used(q.org(), q.s("setmealdetailid"));
        JSONArray rows = new JSONArray();
        for (JSONObject r : Store.page(l, q.page(), q.rows())) {
            JSONArray imgs = r.optJSONArray("imgurl");
            rows.put(Store.pick(r, "createdate,userid,username,userphone").put("content", r.optString("servicecontent"))
                    .put("imglist", imgs == null ? new JSONArray() : imgs));
        }
        return ok(new JSONObject().put("total", l.size()).put("rows", rows));
    }

    static Object visits(Req q) throws Exception {
        List<JSONObject> l = Store.sort(Store.where("sign_visit", "orgid", q.org(), "evaluated", "1"), "createdate", true);
        return ok(new JSONObject().put("total", l.size())
                .put("rows", Store.pickAll(Store.page(l, q.page(), q.rows()), "note,userid,username,createdate,createtime,userphone")));
    }

    static Object visitDetail(Req q) throws Exception {
        JSONObject v = Store.one("sign_visit", "signid", q.s("signid"), "orgid", q.org());
        if (v == null) return fail("拜访记录不存在");
        return ok(Store.pick(v, "servicetype,userid,note,createdate,orgname,username,signid,servicename"));
    }

    /** The boss rates a visit (level 1-10) with a suggestion; a visit is rated once. */
    static Object rateVisit(Req q) throws Exception {
        JSONObject v = Store.one("sign_visit", "signid", q.s("signid"), "orgid", q.org());
        if (v == null) return fail("拜访记录不存在");
        if ("1".equals(v.optString("evaluated"))) return fail("该拜访已确认");
        int level = q.i("level", 0);
        if (level < 1 || level > 10) return fail("请为本次拜访评分");
        v.put("evaluated", "1").put("level", level).put("suggest", q.s("suggest"))
                .put("evaluateOperator", q.user.optString("operatorid")).put("evaluateTime", now());
        return ok(null);
    }
}
