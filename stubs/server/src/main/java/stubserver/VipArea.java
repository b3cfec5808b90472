// Stands in for the app's backend: the paid VIP package (the purchase check stays in force).
package stubserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: vip_deal {dealsNo, orgId, packageName, packageStart, packageEnd, dealsStatus, paid}.
 * Nothing here confirms a payment: only a test's StubServer.markPaid(dealsNo) does.
 */
final class VipArea {
    private VipArea() {}

    static void register() {
        route("/vipDeals/queryVipOrderAuthority", VipArea::expiring).vip();
        StubServer.onPaid("vip_deal", VipArea::paid);
    }

    /** A paid deal: it runs for a year from today and every user of the shop becomes VIP. */
    static void paid(JSONObject d) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            d.put("dealsStatus", "1").put("packageStart", f.format(c.getTime()));
            c.add(Calendar.YEAR, 1);
            d.put("packageEnd", f.format(c.getTime()));
            for (JSONObject u : Store.where("users", "orgid", d.optString("orgId"))) u.put("isVIP", "1");
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** VIP only: the shop's paid package that ends within 30 days, for the renewal dialog; else "0". */
    static Object expiring(Req q) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 30);
        String today = HomeArea.today(), limit = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        for (JSONObject d : Store.where("vip_deal", "orgId", q.org(), "paid", "1")) {
            String end = d.optString("packageEnd");
            if (end.compareTo(today) >= 0 && end.compareTo(limit) <= 0)
                return ok(Store.pick(d, "packageName,packageEnd"));
        }
        return fail("套餐未到期");
    }
}
