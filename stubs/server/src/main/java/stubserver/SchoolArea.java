// Stands in for the app's backend: the academy tab (article lists and the article page).
package stubserver;

import org.json.JSONObject;

import java.util.List;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/** Tables: school_article (mediaurl: a lesson's video or audio, linked from its page), school_read {id, operatorid}. */
final class SchoolArea {
    static final String ARTICLE = "category,createtime:l,coverphoto,id,identifierid,isshare,issharename,operatorid,summary,title,"
            + "updatetime:l,readtimes:i,categoryname,isread:b";

    private SchoolArea() {}

    static void register() {
        route("/b2cSchool/b2cSchoolList", SchoolArea::list);
        route("/b2cSchool/findB2cSchool", SchoolArea::page).open();
    }

    /** Articles, newest first, of one category (or all), with whether this operator read each. */
    static Object list(Req q) throws Exception {
        List<JSONObject> l = q.s("category").isEmpty() ? Store.where("school_article") : Store.where("school_article", "category", q.s("category"));
        Store.sort(l, "createtime", true);
        String op = q.s("operatorid").isEmpty() ? q.user.optString("operatorid") : q.s("operatorid");
        org.json.JSONArray rows = new org.json.JSONArray();
        for (JSONObject a : Store.page(l, q.page(), q.rows())) {
            JSONObject r = new JSONObject(a.toString()).put("isread", Store.one("school_read", "id", a.optString("id"), "operatorid", op) != null);
            rows.put(Store.pick(r, ARTICLE));
        }
        return ok(new JSONObject().put("rows", rows).put("total", l.size()));
    }

    /** The article page (WebView): counts the read and marks it read for the operator. */
    static Object page(Req q) throws Exception {
        JSONObject a = Store.one("school_article", "identifierid", q.s("identifierId"));
        if (a == null) return Plain.html("<html><body><p>文章不存在</p></body></html>");
        a.put("readtimes", a.optInt("readtimes") + 1);
        String op = q.s("operatorid");
        if (!op.isEmpty() && Store.one("school_read", "id", a.optString("id"), "operatorid", op) == null)
            Store.insert("school_read", new JSONObject().put("id", a.optString("id")).put("operatorid", op));
        return Plain.html("<html><head><meta charset=\"utf-8\"><title>" + esc(a.optString("title")) + "</title></head><body><h1>"
                + esc(a.optString("title")) + "</h1><p>" + esc(a.optString("contentStr")) + "</p>"
                + (a.optString("mediaurl").isEmpty() ? "" : "<p><a id=\"media\" href=\"" + esc(a.optString("mediaurl")) + "\">播放</a></p>")
                + "<p>阅读 " + a.optInt("readtimes") + "</p></body></html>");
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
