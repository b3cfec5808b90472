// Stands in for the app's backend: the shop guide's questions and answers and the business-tips pages.
package stubserver;

import org.json.JSONObject;

import java.util.List;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: notice rows of type "qa" {noticeid, noticename, highstatus, createdate, content} (the Q&A
 * of the shop guide; HomeArea serves any notice as a page at /askAndAnswer/getNoticeContentById),
 * business_article {businessId, businessTitle, createdate, content} (HomeArea lists them).
 */
final class GuideArea {
    private GuideArea() {}

    static void register() {
        route("/askAndAnswer/queryAllQuestionListByCondition.htm", GuideArea::questions);
        route("/businessExpe/getBusinessExpeContentById", GuideArea::articlePage).open();
    }

    /** Questions, newest first: highstatus "1" keeps the highlighted ones, noticename searches titles; paged. */
    static Object questions(Req q) {
        String high = q.s("highstatus"), title = q.s("noticename");
        List<JSONObject> l = Store.where("notice", "type", "qa");
        l.removeIf(n -> (!high.isEmpty() && !high.equals(n.optString("highstatus"))) || !n.optString("noticename").contains(title));
        Store.sort(l, "createdate", true);
        return ok(Store.pickAll(Store.page(l, q.page(), q.rows()), "noticeid,noticename,noticemenustr,createdate,operatorid,begindate,enddate,highstatus"));
    }

    /** A business-tips article as a web page (param is plain JSON). */
    static Object articlePage(Req q) {
        JSONObject a = Store.one("business_article", "businessId", q.any("businessId", "businessid"));
        if (a == null) return Plain.html("<html><head><title>生意经</title></head><body><p>文章不存在</p></body></html>");
        return Plain.html("<html><head><meta charset=\"utf-8\"><title>" + HomeArea.esc(a.optString("businessTitle")) + "</title></head><body><h3>"
                + HomeArea.esc(a.optString("businessTitle")) + "</h3><p>" + HomeArea.esc(a.optString("createdate")) + "</p><div>"
                + HomeArea.esc(a.optString("content")) + "</div></body></html>");
    }
}
