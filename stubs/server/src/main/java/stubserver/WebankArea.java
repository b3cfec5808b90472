// Stands in for the bank partner's video service backend (com.webank.avsdk's retrofit calls, /api/video/...): sign-in token, customer check, the agents' queue.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.route;

/**
 * Replies are plain JSON {"code","msg","result"} (HtdResponseWrapper); code "0" is success. The
 * token call sets the cookie wb_token, which the SDK sends with every later call; a call that
 * sends an unknown wb_token is refused, one that sends none is served by the ids in its body.
 * Tables: video_token {token, appId, userId}, video_customer {name, idType, idNo, regCardNo} (whom
 * the bank knows), video_service {workStatus Y/N, workTime}, video_agent {agentId, name, bizType
 * ("" any), state free/busy, roomId}, video_queue {videoSessionId, identifier, userId, bizType,
 * agreementNo, state waiting/serving/quit, seq, roomId, userSign, agentId, quitReason}.
 * A free agent of the customer's business type takes the first one waiting for that type.
 */
final class WebankArea {
    private WebankArea() {}

    /** A call of the bank's service: its result, or a refusal (code != "0"). */
    interface Call { Object answer(Req q) throws Exception; }

    static void register() {
        route("/api/video/login", WebankArea::login).open();
        call("/api/video/validate", WebankArea::validate);
        call("/api/video/info", WebankArea::enter);
        call("/api/video/queueNum", WebankArea::position);
        call("/api/video/quit", WebankArea::quit);
        call("/api/video/queryQueue", WebankArea::serviceState);
        call("/api/video/queryShutDown", WebankArea::sessionState);
    }

    static void call(String path, Call c) {
        route(path, q -> {
            String t = q.cookie("wb_token");
            if (!t.isEmpty() && Store.one("video_token", "token", t) == null) return reply("401", "登录态已失效，请重新进入", null);
            Object r = c.answer(q);
            return r instanceof Plain ? r : reply("0", "成功", (JSONObject) r);
        }).open();
    }

    static Plain reply(String code, String msg, JSONObject result) throws Exception {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (result != null) o.put("result", result);
        return Plain.json(o);
    }

    static Plain refuse(String msg) throws Exception { return reply("66", msg, null); }

    /** GET app_id, version, nonce, user_id, sign: a token for the user, also as the cookie wb_token. */
    static Object login(Req q) throws Exception {
        for (String k : new String[]{"app_id", "version", "nonce", "user_id", "sign"})
            if (q.s(k).isEmpty()) return refuse("参数" + k + "不能为空");
        String token = UUID.randomUUID().toString().replace("-", "");
        Store.insert("video_token", new JSONObject().put("token", token).put("appId", q.s("app_id")).put("userId", q.s("user_id")));
        return reply("0", "成功", new JSONObject().put("webankToken", token)).header("Set-Cookie", "wb_token=" + token + "; Path=/");
    }

    /** The customer's name, id and card against what the bank holds: result 0 when they match, 1 when not. */
    static Object validate(Req q) throws Exception {
        if (q.s("name").isEmpty() || q.s("idNo").isEmpty() || q.s("regCardNo").isEmpty()) return refuse("客户信息不完整");
        JSONObject c = Store.one("video_customer", "idNo", q.s("idNo"));
        boolean match = c != null && c.optString("name").equals(q.s("name")) && c.optString("regCardNo").equals(q.s("regCardNo"))
                && (q.s("idType").isEmpty() || c.optString("idType").equals(q.s("idType")));
        return new JSONObject().put("result", match ? 0 : 1);
    }

    static JSONObject service() {
        JSONObject s = Store.one("video_service");
        return s == null ? new JSONObject() : s;
    }

    static List<JSONObject> waiting(String bizType) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : Store.sort(Store.where("video_queue", "state", "waiting"), "seq", false))
            if (bizType == null || bizType.equals(e.optString("bizType"))) l.add(e);
        return l;
    }

    /** Free agents take the first ones waiting for their business type. */
    static void assign() throws Exception {
        for (JSONObject a : Store.where("video_agent", "state", "free")) {
            for (JSONObject e : waiting(null)) {
                if (!a.optString("bizType").isEmpty() && !a.optString("bizType").equals(e.optString("bizType"))) continue;
                e.put("state", "serving").put("roomId", a.optLong("roomId")).put("agentId", a.optString("agentId")).put("agentName", a.optString("name"))
                        .put("userSign", UUID.randomUUID().toString().replace("-", ""));
                a.put("state", "busy");
                break;
            }
        }
    }

    /** An entry's queue state: its place among those waiting for its type (0 = next), or its room once an agent took it. */
    static JSONObject state(JSONObject e) throws Exception {
        JSONObject r = new JSONObject().put("result", 0).put("videoSessionId", e.optString("videoSessionId"))
                .put("position", "waiting".equals(e.optString("state")) ? waiting(e.optString("bizType")).indexOf(e) : 0);
        if ("serving".equals(e.optString("state")))
            r.put("roomId", e.optLong("roomId")).put("userSign", e.optString("userSign")).put("name", e.optString("agentName"));
        return r;
    }

    /** Joins the queue (a customer's earlier entry is dropped); outside working time it only says so (workStatus N). */
    static Object enter(Req q) throws Exception {
        if (q.s("identifier").isEmpty() || q.s("userId").isEmpty()) return refuse("缺少用户标识");
        JSONObject s = service();
        String work = s.optString("workStatus", "Y");
        if ("N".equals(work)) return new JSONObject().put("result", 0).put("workStatus", "N").put("workTime", s.optString("workTime"));
        for (JSONObject old : Store.where("video_queue", "identifier", q.s("identifier"), "state", "waiting")) old.put("state", "quit").put("quitReason", "rejoin");
        JSONObject e = Store.insert("video_queue", new JSONObject().put("videoSessionId", "VS" + Store.nextId()).put("identifier", q.s("identifier"))
                .put("userId", q.s("userId")).put("bizType", q.s("bizType")).put("agreementNo", q.s("agreementNo")).put("userName", q.s("userName"))
                .put("state", "waiting").put("seq", Long.parseLong(Store.nextId())));
        assign();
        return state(e).put("workStatus", work).put("workTime", s.optString("workTime"));
    }

    static JSONObject entry(Req q) {
        JSONObject e = Store.one("video_queue", "videoSessionId", q.s("videoSessionId"));
        return e == null || "quit".equals(e.optString("state")) ? null : e;
    }

    static Object position(Req q) throws Exception {
        JSONObject e = entry(q);
        if (e == null) return new JSONObject().put("result", -1).put("desc", "排队已结束，请重新排队");
        assign();
        return state(e);
    }

    /** Leaves the queue (or ends the call): the agent it had is free again. */
    static Object quit(Req q) throws Exception {
        JSONObject e = entry(q);
        if (e == null) return new JSONObject().put("result", -1).put("desc", "排队已结束");
        JSONObject a = Store.one("video_agent", "agentId", e.optString("agentId"));
        if (a != null) a.put("state", "free");
        e.put("state", "quit").put("quitReason", q.s("quitReason"));
        return new JSONObject().put("result", 0).put("desc", "已退出排队");
    }

    /** How many wait for the business type, and whether the service works now (-1 with the reason when not). */
    static Object serviceState(Req q) throws Exception {
        JSONObject s = service();
        boolean open = !"N".equals(s.optString("workStatus", "Y"));
        JSONObject r = new JSONObject().put("result", open ? 0 : -1).put("position", waiting(q.s("bizType").isEmpty() ? null : q.s("bizType")).size())
                .put("workStatus", open ? "1" : "0").put("workTime", s.optString("workTime"));
        if (!open) r.put("desc", "视频服务时间为" + s.optString("workTime"));
        return r;
    }

    /** ret 0 while the session waits or talks, 1 once it ended; type is its state. */
    static Object sessionState(Req q) throws Exception {
        JSONObject e = Store.one("video_queue", "videoSessionId", q.s("videoSessionId"));
        String st = e == null ? "quit" : e.optString("state");
        return new JSONObject().put("ret", "quit".equals(st) ? 1 : 0).put("type", st);
    }
}
