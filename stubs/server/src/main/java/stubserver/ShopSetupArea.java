// Stands in for the app's backend: the online shop's setup (business categories and brands, shop profile and photos, regions) and the buyer-facing shop pages that the preview and share links open.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.Plain;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: category, brand (dictionaries, see ProductArea); org_category {orgid, spflcode} and
 * org_brand {orgid, ppcode}: what the shop sells, switched on and off one by one; org (the
 * profile: orgfactname, realphone, regionid, regionname, realaddress, description, orgphoto);
 * org_photo {orgid, orderno, orgphoto} (the shop photos); region {regionid, pid, regionname,
 * regionlevel} (four levels under pid -1); shop_img {imgId, orgid, type (2 main/door photo,
 * 3 description/shop photo), data (Base64)}: uploaded pictures, served under /b2cPrintModel/img/.
 */
final class ShopSetupArea {
    private ShopSetupArea() {}

    static void register() {
        route("/b2cSpxxFl/qryThirdSpCategoryByOrg", ShopSetupArea::shopCategories);
        route("/b2cSpxxFl/qrySpCategortiesVN", ShopSetupArea::categories);
        route("/b2cSpxxFl/saveSimCategoryRalation", ShopSetupArea::switchCategory);
        route("/b2cSpxxPp/querySpxxPpByOrgVN", ShopSetupArea::shopBrands);
        route("/b2cSpxxPp/querySpxxAllPpHot", q -> brands(q, true));
        route("/b2cSpxxPp/querySpxxPp", q -> brands(q, false));
        route("/b2cSpxxPp/saveSpxxPpOrgRelation", ShopSetupArea::switchBrand);
        route("/b2cPrintModel/printIntiVN", ShopSetupArea::profile);
        route("/b2cPrintModel/updateForeignShow", ShopSetupArea::saveProfile);
        route("/b2cPrintModel/uploadB2cOrgPic", ShopSetupArea::upload).open(); // multipart: the session is in its param part
        route("/b2cPrintModel/img/", ShopSetupArea::image).open();
        route("/region/queryUpRegionBypid", ShopSetupArea::regions);
        route("/shopping/index.html", ShopSetupArea::shopPage).open();
        route("/shopping/detail.html", ShopSetupArea::productPage).open();
    }

    // ---------------------------------------------------------------- categories

    static String checked(String org, String code) {
        return Store.one("org_category", "orgid", org, "spflcode", code) == null ? "0" : "1";
    }

    static JSONObject node(JSONObject c, String org) throws Exception {
        return Store.pick(c, "pspflcode,spflname,spflcode,spflleval").put("checked", checked(org, c.optString("spflcode")));
    }

    /** The shop's level-3 categories (SpTypeSetItem, all checked). */
    static Object shopCategories(Req q) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.sort(Store.where("category", "spflleval", "3"), "spflcode", false))
            if ("1".equals(checked(q.org(), c.optString("spflcode")))) out.put(node(c, q.org()));
        return ok(out);
    }

    /**
     * All categories with the shop's choice (checked "1"/"0"): given a level (spflleval), the
     * categories of that level whose name holds spflname, flat; else the level-2 categories, each
     * with its level-3 children (those whose name holds spflname).
     */
    static Object categories(Req q) throws Exception {
        String org = q.org(), name = q.s("spflname"), lev = q.s("spflleval");
        JSONArray out = new JSONArray();
        if (!lev.isEmpty()) {
            for (JSONObject c : Store.sort(Store.where("category", "spflleval", lev), "spflcode", false))
                if (c.optString("spflname").contains(name)) out.put(node(c, org));
            return ok(out);
        }
        for (JSONObject p : Store.sort(Store.where("category", "spflleval", "2"), "spflcode", false)) {
            JSONArray kids = new JSONArray();
            boolean any = false;
            for (JSONObject c : Store.sort(Store.where("category", "pspflcode", p.optString("spflcode")), "spflcode", false)) {
                if (!c.optString("spflname").contains(name)) continue;
                JSONObject k = node(c, org);
                any |= "1".equals(k.optString("checked"));
                kids.put(k);
            }
            if (kids.length() == 0) continue;
            out.put(Store.pick(p, "pspflcode,spflname,spflcode,spflleval").put("checked", any ? "1" : "0").put("children", kids));
        }
        return ok(out);
    }

    /** Switches one level-3 category on ("1") or off ("0") for the shop. */
    static Object switchCategory(Req q) throws Exception {
        JSONObject c = ProductArea.category(q.s("spflcode"));
        if (c == null || !"3".equals(c.optString("spflleval"))) return fail("类别不存在");
        String org = q.org();
        if ("1".equals(q.s("checked"))) {
            if (Store.one("org_category", "orgid", org, "spflcode", q.s("spflcode")) == null)
                Store.insert("org_category", new JSONObject().put("orgid", org).put("spflcode", q.s("spflcode")));
        } else if ("0".equals(q.s("checked"))) {
            Store.delete("org_category", "orgid", org, "spflcode", q.s("spflcode"));
        } else {
            return fail("参数错误");
        }
        return ok(new JSONObject().put("success", "1"));
    }

    // ---------------------------------------------------------------- brands

    static String chosen(String org, String ppcode) {
        return Store.one("org_brand", "orgid", org, "ppcode", ppcode) == null ? "0" : "1";
    }

    static JSONObject brandItem(JSONObject b, String org) throws Exception {
        return new JSONObject().put("letter", b.optString("letter")).put("ppcode", b.optString("ppcode"))
                .put("checked", chosen(org, b.optString("ppcode"))).put("orgid", org).put("ppname", b.optString("ppname"));
    }

    /** The shop's brands, by name and initial; paged when rows is given. */
    static Object shopBrands(Req q) throws Exception {
        String org = q.org();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : Store.sort(Store.where("brand"), "letter", false))
            if ("1".equals(chosen(org, b.optString("ppcode"))) && b.optString("ppname").contains(q.s("ppname"))
                    && b.optString("letter").startsWith(q.s("letter"))) l.add(b);
        if (!q.s("rows").isEmpty()) l = Store.page(l, q.page(), q.rows());
        JSONArray out = new JSONArray();
        for (JSONObject b : l) out.put(brandItem(b, org));
        return ok(out);
    }

    /** All brands with the shop's choice, hot ones first when hot, else by initial; by name, paged. */
    static Object brands(Req q, boolean hot) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : Store.sort(Store.where("brand"), "letter", false)) if (b.optString("ppname").contains(q.s("ppname"))) l.add(b);
        if (hot) l.sort((a, b) -> b.optString("hot").compareTo(a.optString("hot")));
        JSONArray out = new JSONArray();
        for (JSONObject b : Store.page(l, q.page(), q.rows())) out.put(brandItem(b, q.org()));
        return ok(new JSONObject().put("total", l.size()).put("spxxPpList", out));
    }

    /** Switches one brand on ("1") or off ("0") for the shop. */
    static Object switchBrand(Req q) throws Exception {
        if (ProductArea.brand(q.s("ppcode")) == null) return fail("品牌不存在");
        String org = q.org();
        if ("1".equals(q.s("checked"))) {
            if (Store.one("org_brand", "orgid", org, "ppcode", q.s("ppcode")) == null)
                Store.insert("org_brand", new JSONObject().put("orgid", org).put("ppcode", q.s("ppcode")));
        } else if ("0".equals(q.s("checked"))) {
            Store.delete("org_brand", "orgid", org, "ppcode", q.s("ppcode"));
        } else {
            return fail("参数错误");
        }
        return ok(new JSONObject().put("success", "1"));
    }

    // ---------------------------------------------------------------- profile

    /** "上海市-上海市-黄浦区-外滩街道" for a region id, else the fallback. */
    static String regionPath(String id, String fallback) {
        List<String> names = new ArrayList<>();
        for (JSONObject r = Store.one("region", "regionid", id); r != null; r = Store.one("region", "regionid", r.optString("pid")))
            names.add(0, r.optString("regionname"));
        return names.isEmpty() ? fallback : String.join("-", names);
    }

    static JSONObject profileOf(JSONObject o) throws Exception {
        JSONArray photos = new JSONArray();
        for (JSONObject p : Store.sort(Store.where("org_photo", "orgid", o.optString("orgid")), "orderno", false))
            photos.put(Store.pick(p, "orderno,orgid,orgphoto"));
        return new JSONObject().put("orgfactname", o.optString("orgfactname")).put("regionid", o.optString("regionid"))
                .put("regionname", regionPath(o.optString("regionid"), o.optString("regionname")))
                .put("realphone", o.optString("realphone")).put("realaddress", o.optString("realaddress"))
                .put("orgphoto", o.optString("orgphoto")).put("description", o.optString("description")).put("urlList", photos);
    }

    static Object profile(Req q) throws Exception {
        JSONObject o = Store.one("org", "orgid", q.org());
        if (o == null) return fail("网店不存在");
        return ok(profileOf(o));
    }

    /**
     * Saves the profile (basicOrganization) and replaces the shop photos (imgList): name, an
     * 11-digit phone, a known region, the address and the door photo are required.
     */
    static Object saveProfile(Req q) throws Exception {
        JSONObject o = Store.one("org", "orgid", q.org());
        if (o == null) return fail("网店不存在");
        JSONObject b = q.p.optJSONObject("basicOrganization");
        if (b == null) return fail("参数错误");
        JSONObject region = Store.one("region", "regionid", b.optString("regionid"));
        if (b.optString("orgfactname").trim().isEmpty()) return fail("请填写网店名称");
        if (!b.optString("realphone").matches("\\d{11}")) return fail("请输入正确手机号");
        if (region == null) return fail("请选择网店地区");
        if (b.optString("realaddress").trim().isEmpty()) return fail("请填写网店地址");
        if (!b.optString("orgphoto").startsWith("http")) return fail("请添加门头照片");
        JSONArray imgs = q.p.optJSONArray("imgList");
        o.put("orgfactname", b.optString("orgfactname").trim()).put("realphone", b.optString("realphone"))
                .put("regionid", region.optString("regionid")).put("regionname", region.optString("regionname"))
                .put("realaddress", b.optString("realaddress").trim()).put("description", b.optString("description"))
                .put("orgphoto", b.optString("orgphoto"));
        if (imgs != null) {
            Store.delete("org_photo", "orgid", q.org());
            for (int i = 0; i < imgs.length(); i++) {
                JSONObject im = imgs.getJSONObject(i);
                if (!im.optString("orgphoto").isEmpty())
                    Store.insert("org_photo", new JSONObject().put("orgid", q.org()).put("orderno", im.optString("orderno", String.valueOf(i)))
                            .put("orgphoto", im.optString("orgphoto")));
            }
        }
        return ok(profileOf(o));
    }

    /** The children of region pid (-1: the top), the ones on the way to the shop's region marked. */
    static Object regions(Req q) throws Exception {
        JSONObject o = Store.one("org", "orgid", q.org());
        List<String> path = new ArrayList<>();
        for (JSONObject r = o == null ? null : Store.one("region", "regionid", o.optString("regionid")); r != null;
             r = Store.one("region", "regionid", r.optString("pid"))) path.add(r.optString("regionid"));
        JSONArray out = new JSONArray();
        for (JSONObject r : Store.sort(Store.where("region", "pid", q.s("pid").isEmpty() ? "-1" : q.s("pid")), "regionid", false))
            out.put(new JSONObject().put("regionid", r.optInt("regionid")).put("pid", r.optInt("pid")).put("regionname", r.optString("regionname"))
                    .put("regionlevel", r.optInt("regionlevel")).put("selectregionname", path.contains(r.optString("regionid")) ? 1 : 0));
        return ok(out);
    }

    // ---------------------------------------------------------------- pictures

    /** One picture (multipart: "param" with the session and type, "file" the image); answers {faceurl:[its address]}. */
    static Object upload(Req q) throws Exception {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        for (Object[] part : ProductArea.parts(q)) parts.put((String) part[0], (byte[]) part[1]);
        JSONObject p = parts.containsKey("param") ? Req.decodeParam(new String(parts.get("param"), StandardCharsets.UTF_8)) : new JSONObject();
        JSONObject s = Store.one("sessions", "token", p.optString("token"));
        if (p.optString("token").isEmpty() || s == null) return envelope("-2", "登录失效，请重新登录！");
        JSONObject user = Store.one("users", "userno", s.optString("userno"));
        String type = p.optString("type");
        if (!"2".equals(type) && !"3".equals(type)) return fail("图片类型错误");
        byte[] file = parts.get("file");
        if (file == null || file.length == 0 || ImageIO.read(new ByteArrayInputStream(file)) == null) return fail("图片格式错误，请重新上传");
        String id = Store.nextId();
        Store.insert("shop_img", new JSONObject().put("imgId", id).put("orgid", user == null ? "" : user.optString("orgid")).put("type", type)
                .put("data", Base64.getEncoder().encodeToString(file)));
        return ok(new JSONObject().put("faceurl", new JSONArray().put("http://shop-api.example/b2cPrintModel/img/" + id + ".png")));
    }

    static Object image(Req q) throws Exception {
        String name = q.path.substring(q.path.lastIndexOf('/') + 1);
        JSONObject r = Store.one("shop_img", "imgId", name.replace(".png", ""));
        if (r == null) return new Plain("text/plain;charset=UTF-8", StubServer.utf8("no such image"));
        return new Plain("image/png", Base64.getDecoder().decode(r.optString("data")));
    }

    // ---------------------------------------------------------------- the buyer's pages

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** The shop as buyers see it: profile, photos and the listed products. */
    static Object shopPage(Req q) throws Exception {
        JSONObject o = Store.one("org", "orgid", q.s("orgid"));
        if (o == null) return Plain.html("<html><body><p>店铺不存在</p></body></html>");
        String org = o.optString("orgid");
        String name = o.optString("orgfactname").isEmpty() ? o.optString("orgname") : o.optString("orgfactname");
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(name)).append("</title></head><body>");
        h.append("<h1>").append(esc(name)).append("</h1>");
        if (!o.optString("orgphoto").isEmpty()) h.append("<img class=\"door\" src=\"").append(esc(o.optString("orgphoto"))).append("\">");
        h.append("<p class=\"phone\">").append(esc(o.optString("realphone"))).append("</p>");
        h.append("<p class=\"address\">").append(esc(regionPath(o.optString("regionid"), o.optString("regionname")) + " " + o.optString("realaddress"))).append("</p>");
        h.append("<p class=\"intro\">").append(esc(o.optString("description"))).append("</p>");
        for (JSONObject p : Store.sort(Store.where("org_photo", "orgid", org), "orderno", false))
            h.append("<img class=\"photo\" src=\"").append(esc(p.optString("orgphoto"))).append("\">");
        h.append("<ul>");
        for (JSONObject s : Store.sort(Store.where("shelf", "orgid", org), "updatedate", true)) {
            JSONObject p = ProductArea.product(org, s.optString("spxxno"));
            if (p == null) continue;
            h.append("<li><a href=\"").append(esc(ProductArea.previewUrl(org, p.optString("spxxno")))).append("\">")
                    .append(esc(p.optString("spxxname"))).append("</a> ¥").append(s.optString("price")).append("</li>");
        }
        return Plain.html(h.append("</ul></body></html>").toString());
    }

    /** A listed product as buyers see it. */
    static Object productPage(Req q) throws Exception {
        JSONObject p = ProductArea.product(q.s("orgid"), q.s("spxxno")), s = ProductArea.shelfOf(q.s("orgid"), q.s("spxxno"));
        if (p == null || s == null) return Plain.html("<html><body><p>商品已下架</p></body></html>");
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(p.optString("spxxname")))
                .append("</title></head><body><h1>").append(esc(p.optString("spxxname"))).append("</h1>");
        for (String u : ProductArea.pics(p)) h.append("<img src=\"").append(esc(u)).append("\">");
        h.append("<p class=\"price\">¥").append(s.optString("price")).append("</p>");
        if (!s.optString("originalprice").isEmpty()) h.append("<p class=\"original\">¥").append(esc(s.optString("originalprice"))).append("</p>");
        h.append("<p class=\"desc\">").append(esc(p.optString("desinfo"))).append("</p>");
        JSONArray params = p.optJSONArray("params");
        if (params != null) for (int i = 0; i < params.length(); i++)
            h.append("<p class=\"param\">").append(esc(params.getJSONObject(i).optString("name"))).append(": ")
                    .append(esc(params.getJSONObject(i).optString("value"))).append("</p>");
        for (String u : ProductArea.strings(p.opt("descpic"))) h.append("<img class=\"desc\" src=\"").append(esc(u)).append("\">");
        return Plain.html(h.append("</body></html>").toString());
    }
}
