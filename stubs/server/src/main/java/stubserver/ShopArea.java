// Stands in for the app's backend: the online-shop tab's start-up calls (setup state, badges, wallet, SMS credit).
package stubserver;

import org.json.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/** Tables: org, org_category, org_brand, online_order, agent_application, wallet, sms_balance. */
final class ShopArea {
    private ShopArea() {}

    static void register() {
        route("/b2cNewUserSet/getNeweUserStatus", ShopArea::setupStatus);
        route("/index/getIndexDetailData", ShopArea::badges);
        route("/agentRecruit/queryAgentCount", ShopArea::agentCount);
        route("/newAccountPay/getAccountInfo", ShopArea::wallet);
        route("/recharge/searchSmsCount", ShopArea::smsCount);
    }

    static int smsLeft(String org) {
        JSONObject b = Store.one("sms_balance", "orgid", org);
        return b == null ? 0 : b.optInt("cansendcount");
    }

    /** First-use setup still pending: "1" shop profile, "2" categories, "3" brands, "0" done. */
    static Object setupStatus(Req q) throws Exception {
        String org = q.org(), st;
        JSONObject o = Store.one("org", "orgid", org);
        if (o == null || o.optString("orgfactname").isEmpty() || o.optString("realphone").isEmpty() || o.optString("realaddress").isEmpty()) st = "1";
        else if (Store.where("org_category", "orgid", org).isEmpty()) st = "2";
        else if (Store.where("org_brand", "orgid", org).isEmpty()) st = "3";
        else st = "0";
        return ok(new JSONObject().put("userSetStatus", st));
    }

    /** Badge counts: open orders that wait for the shop (to ship or cancel request), SMS credits. */
    static Object badges(Req q) throws Exception {
        return ok(new JSONObject().put("hgjsmsCount", smsLeft(q.org())).put("micromallBuyRecordCount", HomeArea.orders(q.org(), "1", "5")));
    }

    /** Agent applications still waiting for a decision (state "0"). */
    static Object agentCount(Req q) {
        return ok((long) Store.where("agent_application", "orgId", q.org(), "state", "0").size());
    }

    /** Wallet: balance, frozen, available = balance - frozen. */
    static Object wallet(Req q) throws Exception {
        JSONObject w = Store.one("wallet", "orgid", q.org());
        if (w == null) return fail("账户不存在");
        double bal = w.optDouble("balance", 0), fr = w.optDouble("freeze", 0);
        return ok(new JSONObject().put("status", w.optString("status", "1")).put("balance", bal).put("freeze", fr).put("availableMoney", bal - fr));
    }

    static Object smsCount(Req q) throws Exception {
        return ok(new JSONObject().put("cansendcount", smsLeft(q.org())));
    }
}
