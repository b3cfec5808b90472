// Stands in for the app's backend: the "me" tab's start-up call.
package stubserver;

import org.json.JSONObject;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.route;

/** Tables: org (its "transport" flag: the shop uses the logistics service). */
final class MeArea {
    private MeArea() {}

    static void register() {
        route("/b2cTransport/getTransportDetail", MeArea::transport);
    }

    /** Status "1" when the shop has the logistics service (MyFragment then shows "my logistics"). */
    static Object transport(Req q) {
        JSONObject o = Store.one("org", "orgid", q.org());
        return o != null && "1".equals(o.optString("transport")) ? envelope("1", "成功") : fail("未开通物流服务");
    }
}
