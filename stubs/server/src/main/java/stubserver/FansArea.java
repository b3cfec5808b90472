// Stands in for the app's backend: fans and agents (one member table), their messages, comments and
// purchase records, agent applications, and the tasks the shop gives its agents.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: members {memberno, orgid, typemark (1 fan, 2 agent), name, tel, agentid (the fan's agent),
 * gender, birthdate, address, shoppintention (dicids), ...}, shopping_intention {dicid, dicname},
 * member_message {orgid, memberno, message, createtime}, comment {commentid, orgid, memberno, billno,
 * spxxname, content, goodstar, createtime, commentImgList}, agent_application {agentId, orgId,
 * memberNo, memberName, memberPhone, state/type (0 waiting, 1 approved, 2 refused), createTime},
 * online_order (a member's purchases), task {taskid, orgid, agentids, begindate, enddate,
 * tasktarget (per agent), taskcontent, taskcreatetime}.
 */
final class FansArea {
    /** What an add or an edit may set on a member. */
    private static final String[] FIELDS = {"name", "tel", "memberVipCardNo", "gender", "birthdate", "familymoney",
            "familycount", "shoppintention", "address", "accountnumber", "idcard", "age", "havecar", "occupation",
            "email", "height", "weight", "income", "maritalStatus", "physiclalStatus", "conshop", "wxh", "qq"};

    private FansArea() {}

    static void register() {
        route("/hgjMember/getHgjMemberList", FansArea::members);
        route("/hgjMember/hgjMemberModify", FansArea::detail);
        route("/hgjMember/addHgjMember", q -> add(q, q.s("typemark").equals("2") ? "2" : "1"));
        route("/hgjMember/addHgjAgent", q -> add(q, "2"));
        route("/hgjMember/updateHgjMember", FansArea::update);
        route("/hgjMember/updateHgjAgent.htm", FansArea::update);
        route("/memberOrg/fansAgentTransfer.htm", FansArea::transfer);
        route("/hgjMember/getAllShoppintention", FansArea::intentions);
        route("/hgjAgent/getMemberSaleRecordList", FansArea::purchases);
        route("/hgjMember/queryCommentList", FansArea::comments);
        route("/hgjMemberMsg/hgjMemberMsgList", FansArea::messages);
        route("/agentRecruit/agentReview", FansArea::applications);
        route("/agentRecruit/accessAgent", q -> decide(q, "1"));
        route("/agentRecruit/accessAgentFalse", q -> decide(q, "2"));
        route("/hgjTask/hgjTaskList", FansArea::tasks);
        route("/hgjTask/addHgjTask", FansArea::addTask);
        route("/hgjAgentTask/hgjAgentTaskList", FansArea::taskDetail);
    }

    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static JSONObject member(Req q, String memberno) {
        return memberno.isEmpty() ? null : Store.one("members", "orgid", q.org(), "memberno", memberno);
    }

    // ---------------------------------------------------------------- fans and agents

    /** Members of the shop: kind (typemark, "" all), the fans of one agent (agentid), name/phone search; paged. */
    static Object members(Req q) throws Exception {
        String type = q.s("typemark"), agent = q.s("agentid"), kw = q.s("queryparam");
        List<JSONObject> l = Store.where("members", "orgid", q.org());
        l.removeIf(m -> (!type.isEmpty() && !type.equals(m.optString("typemark")))
                || (!agent.isEmpty() && !agent.equals(m.optString("agentid")))
                || (!kw.isEmpty() && !m.optString("name").contains(kw) && !m.optString("tel").contains(kw)));
        Store.sort(l, q.s("sort").isEmpty() ? "createdate" : q.s("sort"), !"asc".equals(q.s("order")));
        JSONArray rows = Store.pickAll(Store.page(l, q.page(), q.rows()), "memberno,name,headpic,tel,typemark");
        for (int i = 0; i < rows.length(); i++) rows.getJSONObject(i).put("ischeck", false);
        return ok(new JSONObject().put("total", l.size()).put("rows", rows));
    }

    /** Paid, open orders of a member (what the shop sold him). */
    static List<JSONObject> paidOrders(String org, String memberno) {
        List<JSONObject> l = Store.where("online_order", "orgid", org, "memberno", memberno, "recordstatus", "1");
        l.removeIf(o -> "3".equals(o.optString("status")));
        return Store.sort(l, "createdate", true);
    }

    static String itemNames(JSONObject order) {
        StringBuilder b = new StringBuilder();
        JSONArray items = order.optJSONArray("recorditem");
        for (int i = 0; items != null && i < items.length(); i++)
            b.append(i == 0 ? "" : ",").append(items.optJSONObject(i).optString("spxxname"));
        return b.toString();
    }

    /** The category of the order's first product (its name when the product is gone). */
    static String category(JSONObject order) {
        JSONArray items = order.optJSONArray("recorditem");
        JSONObject first = items == null ? null : items.optJSONObject(0);
        if (first == null) return "";
        JSONObject p = Store.one("products", "spxxno", first.optString("spxxno"));
        return p != null && !p.optString("spflname").isEmpty() ? p.optString("spflname") : first.optString("spxxname");
    }

    static int itemCount(JSONObject order) {
        int n = 0;
        JSONArray items = order.optJSONArray("recorditem");
        for (int i = 0; items != null && i < items.length(); i++) n += items.optJSONObject(i).optInt("buynum");
        return n;
    }

    /** The shopping-intention dictionary, each ticked when the member chose it. */
    static JSONArray intentionList(String chosen) throws Exception {
        JSONArray a = new JSONArray();
        String ids = "," + chosen + ",";
        for (JSONObject d : Store.table("shopping_intention"))
            a.put(Store.pick(d, "dicid,dicname").put("ischeck", ids.contains("," + d.optString("dicid") + ",")));
        return a;
    }

    /** One member with what the detail screens show: purchases, last order, comments, own fans. */
    static Object detail(Req q) throws Exception {
        JSONObject m = member(q, q.s("memberno"));
        if (m == null) return fail("会员不存在");
        JSONObject info = new JSONObject(m.toString()).put("membervipcardno", m.optString("memberVipCardNo"));
        String g = m.optString("gender");
        info.put("gender", "1".equals(g) ? "男" : "2".equals(g) ? "女" : g); // the seed's codes as the screens show them
        JSONObject agent = member(q, m.optString("agentid"));
        if (agent != null) info.put("orgAgentName", agent.optString("name"));
        info.remove("recorditem");

        List<JSONObject> orders = paidOrders(q.org(), m.optString("memberno"));
        JSONObject topped = new JSONObject();
        if (!orders.isEmpty()) {
            JSONObject o = orders.get(0);
            topped.put("operatetime", o.optString("createdate")).put("totalprice", o.optString("sptotalprice"))
                    .put("spflname", category(o)).put("orderno", o.optString("orderno")).put("billno", o.optString("orderno"))
                    .put("deposit", "0").put("groupbuyingmoney", "0");
        }
        List<JSONObject> cs = Store.sort(Store.where("comment", "orgid", q.org(), "memberno", m.optString("memberno")), "createtime", true);
        JSONObject d = new JSONObject().put("memeberInfo", info).put("typemark", m.optString("typemark"))
                .put("salecount", String.valueOf(orders.size())).put("totalprice", money(Store.sum(orders, "sptotalprice")))
                .put("toppedMap", topped).put("integral", m.optString("integral", "0"))
                .put("hgjMemberVipCardNo", m.optString("memberVipCardNo"))
                .put("commentcount", String.valueOf(cs.size()))
                .put("membercount", String.valueOf(Store.where("members", "orgid", q.org(), "agentid", m.optString("memberno")).size()))
                .put("shoppintentionList", intentionList(m.optString("shoppintention")))
                .put("commentMap", new JSONObject()); // also when there is no comment: the agent screen shows the fan count inside it
        if (!cs.isEmpty()) {
            JSONObject c = cs.get(0);
            d.put("commentMap", Store.pick(c, "billno,commentid,comtype,content,createtime,orgid,spxxname,goodstar"))
                    .put("commentTime", c.optString("createtime"))
                    .put("commentImgList", c.optJSONArray("commentImgList") == null ? new JSONArray() : c.optJSONArray("commentImgList"));
        }
        return ok(d);
    }

    /** A new fan (typemark 1) or agent (2): a name and an 11-digit phone that no member of the shop has yet. */
    static Object add(Req q, String typemark) throws Exception {
        String err = check(q, null);
        if (err != null) return fail(err);
        String no = "M" + Store.nextId();
        JSONObject m = new JSONObject().put("memberno", no).put("orgid", q.org()).put("typemark", typemark)
                .put("headpic", "").put("createdate", now("yyyy-MM-dd HH:mm:ss")).put("integral", "0").put("insid", Store.nextId());
        set(q, m);
        if ("1".equals(typemark) && member(q, q.s("agentid")) != null) m.put("agentid", q.s("agentid"));
        Store.insert("members", m);
        return ok(no);
    }

    /** Edits a member; typemark turns an agent into a fan or back. */
    static Object update(Req q) throws Exception {
        JSONObject m = member(q, q.s("memberno"));
        if (m == null) return fail("会员不存在");
        String err = check(q, m);
        if (err != null) return fail(err);
        set(q, m);
        if ("1".equals(q.s("typemark")) || "2".equals(q.s("typemark"))) m.put("typemark", q.s("typemark"));
        if (q.p.has("agentid") && !q.s("agentid").equals(m.optString("memberno"))
                && (q.s("agentid").isEmpty() || member(q, q.s("agentid")) != null)) m.put("agentid", q.s("agentid"));
        m.put("updatedate", now("yyyy-MM-dd HH:mm:ss"));
        return ok(m.optString("memberno"));
    }

    private static String check(Req q, JSONObject self) {
        if (q.p.has("name") && q.s("name").isEmpty()) return "真实姓名不能为空";
        if (self == null && q.s("name").isEmpty()) return "真实姓名不能为空";
        String tel = q.s("tel");
        if (self == null || q.p.has("tel")) {
            if (!tel.matches("\\d{11}")) return "手机号码不正确";
            JSONObject other = Store.one("members", "orgid", q.org(), "tel", tel);
            if (other != null && other != self) return "该手机号已是本店会员";
        }
        return null;
    }

    private static void set(Req q, JSONObject m) throws Exception {
        for (String f : FIELDS) if (q.p.has(f)) m.put(f, q.s(f));
        if (q.p.has("havacar")) m.put("havecar", q.s("havacar")); // the add screen's spelling
    }

    /** fToA: a fan becomes an agent; aToF: back. */
    static Object transfer(Req q) throws Exception {
        JSONObject m = member(q, q.s("memberno"));
        if (m == null) return fail("会员不存在");
        String to = "aToF".equals(q.s("transformType")) ? "1" : "2";
        if (to.equals(m.optString("typemark"))) return fail("2".equals(to) ? "该会员已是代理人" : "该会员已是粉丝");
        m.put("typemark", to);
        if ("2".equals(to)) m.remove("agentid");
        return ok("1");
    }

    static Object intentions(Req q) throws Exception {
        return ok(new JSONObject().put("shoppintentionList", intentionList("")));
    }

    /** A member's orders at this shop, newest first, paged. */
    static Object purchases(Req q) throws Exception {
        List<JSONObject> l = Store.sort(Store.where("online_order", "orgid", q.org(), "memberno", q.s("memberno")), "createdate", !"asc".equals(q.s("order")));
        JSONArray rows = new JSONArray();
        for (JSONObject o : Store.page(l, q.page(), q.rows()))
            rows.put(new JSONObject().put("orderno", o.optString("orderno")).put("operatetime", o.optString("createdate"))
                    .put("orderstatus", o.optString("status")).put("recordstatus", o.optString("recordstatus"))
                    .put("spname", itemNames(o)).put("receivename", o.optString("receivename")).put("receivetel", o.optString("tel"))
                    .put("spnumMemberRecord", String.valueOf(itemCount(o))).put("totalprice", o.optString("sptotalprice")));
        return ok(new JSONObject().put("rows", rows));
    }

    /** The comments a member wrote about this shop's goods, newest first (a bare list). */
    static Object comments(Req q) throws Exception {
        List<JSONObject> l = Store.sort(Store.where("comment", "orgid", q.org(), "memberno", q.s("memberno")), "createtime", true);
        JSONArray a = new JSONArray();
        for (JSONObject c : l) {
            JSONObject o = Store.pick(c, "commentid,content,createtime,orgid,comtype,billno,spxxname,goodstar");
            a.put(o.put("commentImgList", c.optJSONArray("commentImgList") == null ? new JSONArray() : c.optJSONArray("commentImgList")));
        }
        return ok(a);
    }

    /** Messages fans left for the shop, with the fan's name and picture; searched by text or name; paged. */
    static Object messages(Req q) throws Exception {
        String kw = q.s("queryparam");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject msg : Store.where("member_message", "orgid", q.org())) {
            JSONObject m = member(q, msg.optString("memberno"));
            JSONObject r = Store.pick(msg, "memberno,message,createtime").put("name", m == null ? "" : m.optString("name"))
                    .put("headpic", m == null ? "" : m.optString("headpic"));
            if (kw.isEmpty() || r.optString("message").contains(kw) || r.optString("name").contains(kw)) rows.add(r);
        }
        Store.sort(rows, "createtime", true);
        return ok(new JSONObject().put("rows", new JSONArray(Store.page(rows, q.page(), q.rows()))));
    }

    // ---------------------------------------------------------------- agent applications

    /** The shop's agent applications (any state), newest first, phone search; an empty page has no data. */
    static Object applications(Req q) throws Exception {
        String tel = q.s("memberTel");
        List<JSONObject> l = Store.where("agent_application", "orgId", q.org());
        l.removeIf(a -> !a.optString("memberPhone").contains(tel));
        Store.sort(l, "createTime", true);
        List<JSONObject> page = Store.page(l, q.page(), q.rows());
        if (page.isEmpty()) return ok(null);
        JSONObject org = Store.one("org", "orgid", q.org());
        JSONArray a = new JSONArray();
        for (JSONObject r : page) {
            String no = r.optString("memberNo");
            JSONObject m = member(q, no);
            a.put(Store.pick(r, "agentId,createTime,memberName,memberPhone,memberNo,orgId,countyName,cityName,provinceName")
                    .put("addressDetails", r.optString("addressDetails", m == null ? "" : m.optString("address")))
                    .put("orgName", org == null ? "" : org.optString("orgname"))
                    .put("orderCount", String.valueOf(paidOrders(q.org(), no).size()))
                    .put("recommendCount", String.valueOf(Store.where("members", "orgid", q.org(), "agentid", no).size()))
                    .put("type", r.optInt("state")));
        }
        return ok(a);
    }

    /** Approves ("1": the member becomes an agent) or refuses ("2") a waiting application. */
    static Object decide(Req q, String state) throws Exception {
        JSONObject a = Store.one("agent_application", "agentId", q.s("agentId"), "orgId", q.org());
        if (a == null) return fail("申请不存在");
        if (!"0".equals(a.optString("state"))) return fail("该申请已审核");
        a.put("state", state).put("type", state).put("reviewTime", now("yyyy-MM-dd HH:mm:ss"));
        JSONObject m = member(q, a.optString("memberNo"));
        if ("1".equals(state) && m != null) { m.put("typemark", "2"); m.remove("agentid"); }
        return ok(new JSONObject().put("msg", "成功").put("data", a.optString("agentId")).put("status", 1).put("success", true));
    }

    // ---------------------------------------------------------------- agent tasks

    static List<String> agents(JSONObject task) {
        List<String> l = new ArrayList<>();
        JSONArray a = task.optJSONArray("agentids");
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    /** What an agent did for a task: paid orders of the agent and his fans between its dates. */
    static int done(String org, JSONObject task, String agent) {
        int n = 0;
        String from = task.optString("begindate"), to = task.optString("enddate") + " 99";
        for (JSONObject o : Store.where("online_order", "orgid", org, "recordstatus", "1")) {
            if ("3".equals(o.optString("status"))) continue;
            String day = o.optString("createdate");
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            JSONObject m = Store.one("members", "orgid", org, "memberno", o.optString("memberno"));
            if (agent.equals(o.optString("memberno")) || (m != null && agent.equals(m.optString("agentid")))) n++;
        }
        return n;
    }

    /** -1 not begun, 1 running, 3 every agent reached the target, 2 ended short of it. */
    static String status(String org, JSONObject t) {
        int target = t.optInt("tasktarget");
        boolean all = true;
        for (String a : agents(t)) if (done(org, t, a) < target) all = false;
        String day = now("yyyy-MM-dd");
        if (all) return "3";
        if (day.compareTo(t.optString("begindate")) < 0) return "-1";
        return day.compareTo(t.optString("enddate")) > 0 ? "2" : "1";
    }

    static Object tasks(Req q) throws Exception {
        String agent = q.s("agentid"), st = q.s("taskstatus");
        JSONArray rows = new JSONArray();
        List<JSONObject> l = Store.sort(Store.where("task", "orgid", q.org()), "taskcreatetime", true);
        l.removeIf(t -> (!agent.isEmpty() && !agents(t).contains(agent)) || (!st.isEmpty() && !st.equals(status(q.org(), t))));
        for (JSONObject t : Store.page(l, q.page(), q.rows()))
            rows.put(Store.pick(t, "orgid,taskid,begindate,enddate,taskcontent,tasktarget,taskcreatetime")
                    .put("agentcount", String.valueOf(agents(t).size())).put("taskstatus", status(q.org(), t)));
        return ok(new JSONObject().put("rows", rows));
    }

    private static boolean date(String s) {
        try { SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd"); f.setLenient(false); f.parse(s); return s.matches("\\d{4}-\\d{1,2}-\\d{1,2}"); } catch (Exception e) { return false; }
    }

    private static String day(String s) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(f.parse(s));
    }

    /** Publishes a task to agents of the shop; a refusal answers success "0". */
    static Object addTask(Req q) throws Exception {
        JSONArray ids = q.p.optJSONArray("agentids");
        if (ids == null && q.s("agentids").startsWith("[")) ids = new JSONArray(q.s("agentids"));
        JSONObject no = new JSONObject().put("success", "0");
        if (ids == null || ids.length() == 0) return StubServer.with(ok(no), "msg", "未选择代理人");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject m = member(q, ids.optString(i));
            if (m == null || !"2".equals(m.optString("typemark"))) return StubServer.with(ok(no), "msg", "代理人不存在");
        }
        String from = q.s("begindate"), to = q.s("enddate");
        if (!date(from) || !date(to) || day(to).compareTo(day(from)) < 0) return StubServer.with(ok(no), "msg", "任务日期不正确");
        if (q.i("tasktarget", 0) <= 0) return StubServer.with(ok(no), "msg", "目标数量不正确");
        if (q.s("taskcontent").isEmpty()) return StubServer.with(ok(no), "msg", "未填写任务内容");
        Store.insert("task", new JSONObject().put("taskid", "T" + Store.nextId()).put("orgid", q.org()).put("agentids", ids)
                .put("begindate", day(from)).put("enddate", day(to)).put("tasktarget", String.valueOf(q.i("tasktarget", 0)))
                .put("taskcontent", q.s("taskcontent")).put("taskcreatetime", now("yyyy-MM-dd HH:mm:ss")));
        return ok(new JSONObject().put("success", "1"));
    }

    /** A task with its total progress and each agent's "done/target". */
    static Object taskDetail(Req q) throws Exception {
        JSONObject t = Store.one("task", "taskid", q.s("taskid"), "orgid", q.org());
        if (t == null) return ok(new JSONObject().put("success", "0"));
        int total = 0;
        JSONArray rows = new JSONArray();
        for (String a : agents(t)) {
            int n = done(q.org(), t, a);
            total += n;
            JSONObject m = member(q, a);
            rows.put(new JSONObject().put("name", m == null ? "" : m.optString("name")).put("info", n + "/" + t.optString("tasktarget")));
        }
        JSONArray page = new JSONArray(Store.page(toList(rows), q.page(), q.rows()));
        JSONObject info = Store.pick(t, "taskcontent").put("tasktarget", String.valueOf(t.optInt("tasktarget") * agents(t).size()))
                .put("completenum", String.valueOf(total));
        return ok(new JSONObject().put("success", "1").put("resultMap",
                new JSONObject().put("hgjTaskInfo", info).put("hgjAgentTaskList", new JSONObject().put("rows", page))));
    }

    private static List<JSONObject> toList(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }
}
