// Stands in for the app's backend: the shop's logistics drivers and vehicles (运力管理), with their uploaded licence and ID photos.
package stubserver;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: transport {driverId, orgId, appName, approveStatus (1 draft, 2 to review, 3 approved,
 * 4 frozen, 5 to amend), driverType, driverName, driverPhone, cardID, driLicense, cardType,
 * cardlenth, cardLicense, cardImgPos, cardImgOpp, driLicenseImg, driverImg, travelImg, operationImg,
 * carImg}; transport_img {imgId, orgid, type, data (Base64)}: uploaded photos, served under
 * /b2cTransport/img/. A saved driver goes to review; only drafts and ones sent back may be edited.
 */
final class TransportArea {
    static final String ITEM = "approveStatus:i,cardID,cardType,cardLicense,cardImgOpp,driLicenseImg,driverType,driverImg,driverPhone,"
            + "driverName,driLicense,orgId,driverId,appName,cardlenth,carImg,cardImgPos,operationImg,travelImg";
    static final String[] FIELDS = {"driverType", "driverName", "driverPhone", "cardID", "driLicense", "cardType", "cardlenth", "cardLicense"};
    static final String[] IMAGES = {"cardImgPos", "cardImgOpp", "driLicenseImg", "driverImg", "travelImg", "operationImg", "carImg"};

    private TransportArea() {}

    static void register() {
        route("/b2cTransport/getTransportList", TransportArea::list);
        route("/b2cTransport/addOrUpdateTransportInfo", TransportArea::save);
        route("/b2cTransport/uploadImg", TransportArea::upload).open(); // multipart: the session is in its own param part
        route("/b2cTransport/img/", TransportArea::image).open();
    }

    /** The shop's drivers, or the one named by driverId. */
    static Object list(Req q) throws Exception {
        List<JSONObject> l = q.s("driverId").isEmpty() ? Store.where("transport", "orgId", q.org())
                : Store.where("transport", "orgId", q.org(), "driverId", q.s("driverId"));
        return ok(new JSONObject().put("dataList", Store.pickAll(l, ITEM)));
    }

    /** ADD inserts a driver with his vehicle, EDIT updates one; either way it goes to review. */
    static Object save(Req q) throws Exception {
        String org = q.org(), mode = q.s("addOrUpdate");
        for (String f : FIELDS) if (q.s(f).isEmpty()) return fail("司机或车辆信息不完整");
        for (String f : IMAGES) if (q.s(f).isEmpty()) return fail("请上传全部证件照片");
        JSONObject row;
        if ("EDIT".equals(mode)) {
            row = Store.one("transport", "driverId", q.s("driverId"), "orgId", org);
            if (row == null) return fail("司机不存在");
            int st = row.optInt("approveStatus");
            if (st != 1 && st != 5) return fail("该司机信息审核中或已审核，不能修改");
        } else if ("ADD".equals(mode)) {
            row = null;
        } else {
            return fail("未知操作");
        }
        for (JSONObject o : Store.where("transport", "orgId", org))
            if (o != row && (o.optString("driverPhone").equals(q.s("driverPhone")) || o.optString("cardLicense").equalsIgnoreCase(q.s("cardLicense"))))
                return fail("该司机手机号或车牌号已登记");
        if (row == null)
            row = Store.insert("transport", new JSONObject().put("driverId", "D" + Store.nextId()).put("orgId", org).put("appName", q.s("appName")));
        for (String f : FIELDS) row.put(f, q.s(f));
        for (String f : IMAGES) row.put(f, q.s(f));
        row.put("approveStatus", 2);
        return ok(row.optString("driverId"));
    }

    /** One photo (multipart: "param" with the session, "file" the picture); answers the photo's address. */
    static Object upload(Req q) throws Exception {
        Map<String, byte[]> parts = multipart(q);
        JSONObject p = parts.containsKey("param") ? Req.decodeParam(new String(parts.get("param"), StandardCharsets.UTF_8)) : new JSONObject();
        JSONObject s = Store.one("sessions", "token", p.optString("token"));
        if (p.optString("token").isEmpty() || s == null) return envelope("-2", "登录失效，请重新登录！");
        JSONObject user = Store.one("users", "userno", s.optString("userno"));
        byte[] file = parts.get("file");
        if (file == null || file.length == 0 || ImageIO.read(new ByteArrayInputStream(file)) == null) return fail("图片格式错误，请重新上传");
        String id = Store.nextId();
        Store.insert("transport_img", new JSONObject().put("imgId", id).put("orgid", user == null ? "" : user.optString("orgid"))
                .put("data", Base64.getEncoder().encodeToString(file)));
        return ok("http://superboss.example/b2cTransport/img/" + id + ".jpeg");
    }

    static Object image(Req q) throws Exception {
        String name = q.path.substring(q.path.lastIndexOf('/') + 1);
        JSONObject r = Store.one("transport_img", "imgId", name.replace(".jpeg", ""));
        if (r == null) return new Plain("text/plain;charset=UTF-8", StubServer.utf8("no such image"));
        return new Plain("image/jpeg", Base64.getDecoder().decode(r.optString("data")));
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(Req q) {
        Map<String, byte[]> out = new HashMap<>();
        int b = q.contentType.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = "--" + q.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        List<String> chunks = new ArrayList<>();
        for (int i = body.indexOf(boundary); i >= 0; ) {
            int next = body.indexOf(boundary, i + boundary.length());
            if (next < 0) break;
            chunks.add(body.substring(i + boundary.length(), next));
            i = next;
        }
        for (String c : chunks) {
            int h = c.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = c.substring(0, h);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String content = c.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            out.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }
}
