// Stands in for the app's backend: sign-in, verification codes, password recovery and change, push binding.
package stubserver;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.with;

/** Tables: users (operators), org, sessions {token,userno}, sms_code {mobile,code,purpose,time}. */
final class AuthArea {
    /** UserModel's fields (password left out) plus userno: what LoginActivity stores. */
    static final String USER = "userno,loginname,name,headpic,userGradeCode,userGradeName,hzguserno,orgid,telephone,"
            + "orgname,orgshortname,iscenter,token,isVIP,operatorid,v7orgid";
    static final long CODE_TTL = 10 * 60 * 1000L;
    private static final SecureRandom RND = new SecureRandom();

    private AuthArea() {}

    static void register() {
        route("/login/login", AuthArea::login).open();
        route("/retrieve/sendYZM", AuthArea::sendCode).open();
        route("/retrieve/checkYZM", AuthArea::checkCode).open();
        route("/retrieve/retrievePwd", AuthArea::setPassword).open();
        route("/userPush/setRegid", AuthArea::setRegid);
    }

    static JSONObject findUser(String who) {
        if (who == null || who.isEmpty()) return null;
        for (String k : new String[]{"userno", "loginname", "telephone", "operatorid"}) {
            JSONObject u = Store.one("users", k, who);
            if (u != null) return u;
        }
        return null;
    }

    /** loginname (or mobile/telephone/phone/username) + password -> a new token and the user. */
    static Object login(Req q) throws Exception {
        String name = q.any("loginname", "mobile", "telephone", "phone", "username", "userName"), pw = q.s("password");
        if (name.isEmpty() || pw.isEmpty()) return fail("请输入账号和密码");
        JSONObject u = findUser(name);
        if (u == null || !pw.equals(u.optString("password"))) return fail("账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        Store.insert("sessions", new JSONObject().put("token", token).put("userno", u.optString("userno"))
                .put("time", System.currentTimeMillis()));
        JSONObject all = new JSONObject(u.toString()).put("token", token);
        JSONObject org = Store.one("org", "orgid", u.optString("orgid"));
        if (org != null) all.put("orgname", org.optString("orgname")).put("orgshortname", org.optString("orgshortname"));
        return with(ok(Store.pick(all, USER)), "msg", "登录成功");
    }

    private static JSONObject result(String status, String resultStatus, String msg) throws Exception {
        return with(StubServer.envelope(status, msg), "data", new JSONObject().put("resultStatus", resultStatus).put("resultMsg", msg));
    }

    /** Sends (stores) a 6-digit code for a registered mobile; the test reads it with StubServer.lastCode. */
    static Object sendCode(Req q) throws Exception {
        String mobile = q.s("mobile");
        if (mobile.isEmpty()) return result("0", "0", "请输入手机号");
        if (Store.one("users", "telephone", mobile) == null) return result("0", "0", "该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        Store.delete("sms_code", "mobile", mobile);
        Store.insert("sms_code", new JSONObject().put("mobile", mobile).put("code", code).put("purpose", "retrieve")
                .put("time", System.currentTimeMillis()));
        System.out.println("stubserver: code " + code + " sent to " + mobile);
        return result("1", "1", "验证码已发送");
    }

    private static String codeError(Req q) {
        JSONObject c = Store.one("sms_code", "mobile", q.s("mobile"));
        if (q.s("yzm").isEmpty()) return "请输入验证码";
        if (c == null || !c.optString("code").equals(q.s("yzm"))) return "验证码错误";
        if (System.currentTimeMillis() - c.optLong("time") > CODE_TTL) return "验证码已过期";
        return null;
    }

    static Object checkCode(Req q) throws Exception {
        String err = codeError(q);
        return err != null ? result("0", "0", err) : result("1", "1", "验证成功");
    }

    /** Checks the code again, then sets the new password (resultStatus "3" = changed). */
    static Object setPassword(Req q) throws Exception {
        String err = codeError(q);
        if (err != null) return result("0", "0", err);
        String pw = q.s("newpassword");
        if (pw.isEmpty()) return result("0", "0", "请输入新密码");
        if (!pw.equals(q.s("repassword"))) return result("0", "0", "两次输入的密码不一致");
        JSONObject u = Store.one("users", "telephone", q.s("mobile"));
        if (u == null) return result("0", "0", "该手机号未注册");
        u.put("password", pw);
        Store.delete("sms_code", "mobile", q.s("mobile"));
        return result("1", "3", "密码修改成功");
    }

    static Object setRegid(Req q) throws Exception {
        q.user.put("regid", q.s("regid"));
        return StubServer.envelope("1", "成功");
    }
}
