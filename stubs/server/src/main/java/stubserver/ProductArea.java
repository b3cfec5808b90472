// Stands in for the app's backend: the shop's products and their listings in the online shop (商品上下架, 添加/修改商品, 快速通道).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Tables: products {spxxno, orgid, spxxname, spflno (level-3 category), spflname, spppno (brand),
 * ppname, lsprice, purchaseprice, limitprice, stocknum, spmodel, desinfo, imgurl, pics [urls],
 * descpic [urls], params [{name,value}], ispresell, createdate, updatedate}; shelf (the products on
 * the online shop) {micromallid, orgid, spxxno, sptag (1 new, 2 promotion, 3 hot, 4 recommended,
 * 5 presale, 6 seckill), price, originalprice, onsite, delivery, salesareas, toptime, bkstarttime,
 * bkendtime, limitnum, limitbuynum, ispresale, updatedate (listed at), salenum, collectnum};
 * central_catalog {spuCode, spxxname, spflno, spppno, spmodel, lsprice, desinfo, jpgorder, params}
 * (the read-only catalogue of the quick channel); category {spflcode, pspflcode, spflname,
 * spflleval} with codes of three digits per level; brand {ppcode, ppname, letter, hot, spflcodes};
 * org_category, org_brand (the shop's own categories and brands: ShopSetupArea edits them).
 * A product not in shelf is "not listed"; listing inserts or updates its shelf row, delisting
 * deletes it.
 */
final class ProductArea {
    private ProductArea() {}

    /** The tags a listing may carry, in the order the listing screen expects (new, hot, seckill). */
    static final int[] TAG_VALUES = {1, 3, 6};
    static final String[] TAG_LABELS = {"新品上架", "爆款商品", "秒杀商品"};
    static final String ROW = "id,sptag:i,spxxno,spxxname,ispresale:i,presellstatdate,presellenddate,price,updatedate,salenum,collectnum,"
            + "purchasenum,orgid,imgurl,previewurl,lsprice,purchaseprice,originalprice,onsite,limitnum:i,bkstarttime,bkendtime,toptime";

    static void register() {
        route("/micromallShelves/getmicromallShelvesList", ProductArea::listed);
        route("/micromallShelves/micromallShelvesList", ProductArea::unlisted);
        route("/micromallShelves/addMicromallShelves", ProductArea::list);
        route("/micromallShelves/batchAddMicromallShelves", ProductArea::batchList);
        route("/micromallShelves/deleteMicromallShelves", ProductArea::delist);
        route("/micromallShelves/queryShowArea", ProductArea::showArea);
        route("/b2cPurchase/getFirstLevel", ProductArea::shopCategories);
        route("/b2cPurchase/getUserPP", ProductArea::shopBrands);
        route("/b2cPurchase/querySpXXByName", ProductArea::detail);
        route("/b2cPurchase/querySpxxBySpuCode", ProductArea::catalogDetail);
        route("/b2cPurchase/commodityMiddlewareList", ProductArea::catalog);
        // open: a multipart post (product data in its param part, pictures in "file"/"decpic" parts) carries the session inside
        route("/b2cPurchase/newAddB2cPurchaseNoShelf", q -> save(q, true)).open();
        route("/b2cPurchase/newUpdateB2cPurchaseNoShelf", q -> save(q, false)).open();
        route("/b2cPurchase/delSpxx", ProductArea::delete);
    }

    // ---------------------------------------------------------------- helpers

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    /** A positive amount, or -1 when the text is no number. */
    static double amount(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return -1; }
    }

    static JSONObject product(String org, String spxxno) { return Store.one("products", "orgid", org, "spxxno", spxxno); }

    static JSONObject shelfOf(String org, String spxxno) { return Store.one("shelf", "orgid", org, "spxxno", spxxno); }

    static JSONObject category(String code) { return Store.one("category", "spflcode", code); }

    static JSONObject brand(String code) { return Store.one("brand", "ppcode", code); }

    /** "食品饮料-饮料-饮用水" for a level-3 code. */
    static String fullName(String code) {
        List<String> names = new ArrayList<>();
        for (JSONObject c = category(code); c != null; c = category(c.optString("pspflcode"))) names.add(0, c.optString("spflname"));
        return String.join("-", names);
    }

    static String previewUrl(String org, String spxxno) {
        return "http://shop.example/shopping/detail.html?orgid=" + org + "&spxxno=" + spxxno;
    }

    /** The pictures of a product: its uploaded main images, else its one list image. */
    static List<String> pics(JSONObject p) {
        List<String> l = new ArrayList<>();
        JSONArray a = p.optJSONArray("pics");
        if (a != null) for (int i = 0; i < a.length(); i++) l.add(a.optString(i));
        else if (!p.optString("imgurl").isEmpty()) l.add(p.optString("imgurl"));
        return l;
    }

    static List<String> strings(Object o) {
        List<String> l = new ArrayList<>();
        if (o instanceof JSONArray) for (int i = 0; i < ((JSONArray) o).length(); i++) l.add(((JSONArray) o).optString(i));
        return l;
    }

    /** A millisecond time (as the listing screen sends it) or a date text, as date text. */
    static String time(String t) {
        if (t.matches("\\d{12,}")) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Long.parseLong(t)));
        return t;
    }

    /** A list row (CommoditySxjListItemDetail) of a product, listed or not. */
    static JSONObject row(JSONObject p, JSONObject s) throws Exception {
        String org = p.optString("orgid"), lsprice = money(p.optDouble("lsprice", 0));
        JSONObject r = new JSONObject()
                .put("spxxno", p.optString("spxxno")).put("spxxname", p.optString("spxxname")).put("orgid", org)
                .put("imgurl", pics(p).isEmpty() ? "" : pics(p).get(0)).put("lsprice", lsprice)
                .put("purchaseprice", p.optString("purchaseprice")).put("purchasenum", p.optString("stocknum", "0"))
                .put("presellstatdate", p.optString("presellstartdate")).put("presellenddate", p.optString("presellenddate"));
        if (s == null) {
            return r.put("id", "").put("sptag", "0").put("ispresale", p.optString("ispresell", "0").isEmpty() ? "0" : p.optString("ispresell"))
                    .put("price", lsprice).put("originalprice", "").put("updatedate", p.optString("updatedate", p.optString("createdate")))
                    .put("salenum", p.optString("salenum", "0")).put("collectnum", "0").put("previewurl", "").put("onsite", "")
                    .put("limitnum", "0").put("bkstarttime", "").put("bkendtime", "").put("toptime", "");
        }
        return r.put("id", s.optString("micromallid")).put("sptag", s.optString("sptag")).put("ispresale", s.optString("ispresale", "0"))
                .put("price", money(s.optDouble("price", 0))).put("originalprice", s.optString("originalprice"))
                .put("updatedate", s.optString("updatedate")).put("salenum", s.optString("salenum", "0"))
                .put("collectnum", s.optString("collectnum", "0")).put("previewurl", previewUrl(org, p.optString("spxxno")))
                .put("onsite", s.optString("onsite")).put("limitnum", s.optString("limitnum", "0"))
                .put("bkstarttime", s.optString("bkstarttime")).put("bkendtime", s.optString("bkendtime"))
                .put("toptime", time(s.optString("toptime")));
    }

    /** The list filters both lists share: brands (comma list), name, category (code prefix). */
    static boolean matches(Req q, JSONObject p) {
        Set<String> brands = new HashSet<>();
        for (String b : q.s("spxxppno").split(",")) if (!b.trim().isEmpty()) brands.add(b.trim());
        if (!brands.isEmpty() && !brands.contains(p.optString("spppno"))) return false;
        if (!p.optString("spxxname").contains(q.s("spxxname"))) return false;
        return p.optString("spflno").startsWith(q.s("spxxflno"));
    }

    /** One page, sorted by sort (updatedate, salenum, purchasenum) and order (asc/desc). */
    static Object page(Req q, List<JSONObject> rows) throws Exception {
        String sort = q.s("sort").isEmpty() ? "updatedate" : q.s("sort");
        Store.sort(rows, sort, !"asc".equals(q.s("order")));
        return ok(new JSONObject().put("total", String.valueOf(rows.size()))
                .put("rows", Store.pickAll(Store.page(rows, q.page(), q.rows()), ROW)));
    }

    // ---------------------------------------------------------------- lists

    /** The shop's listed products; sptag filters by tag ("" or "0": all). */
    static Object listed(Req q) throws Exception {
        String org = q.org(), tag = q.s("sptag");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : Store.where("shelf", "orgid", org)) {
            JSONObject p = product(org, s.optString("spxxno"));
            if (p == null || !matches(q, p)) continue;
            if (!tag.isEmpty() && !"0".equals(tag) && !tag.equals(s.optString("sptag"))) continue;
            rows.add(row(p, s));
        }
        return page(q, rows);
    }

    /** The shop's products not listed; ispresale filters presale ("1") or not ("0"). */
    static Object unlisted(Req q) throws Exception {
        String org = q.org(), pre = q.s("ispresale");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.where("products", "orgid", org)) {
            if (shelfOf(org, p.optString("spxxno")) != null || !matches(q, p)) continue;
            boolean presale = !p.optString("ispresell", "0").isEmpty() && !"0".equals(p.optString("ispresell", "0"));
            if (!pre.isEmpty() && presale != "1".equals(pre)) continue;
            rows.add(row(p, null));
        }
        return page(q, rows);
    }

    // ---------------------------------------------------------------- listing

    /**
     * Lists products (list[]): each entry updates the product's shelf row, or makes one. The price
     * must be above 0, seckill and hot items need their period and quantity.
     */
    static Object list(Req q) throws Exception {
        JSONArray list = q.p.optJSONArray("list");
        if (list == null || list.length() == 0) return fail("请选择商品");
        String org = q.org();
        JSONObject last = null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            JSONObject p = product(org, e.optString("spxxno"));
            if (p == null) return fail("商品不存在");
            if (amount(e.optString("price")) <= 0) return fail("请输入大于0的售价");
            String tag = e.optString("sptag", "1");
            if (("3".equals(tag) || "6".equals(tag)) && (e.optString("bkstarttime").isEmpty() || e.optString("bkendtime").isEmpty()))
                return fail("请选择活动时间");
            if (("3".equals(tag) || "6".equals(tag)) && e.optInt("limitnum", 0) <= 0) return fail("请输入活动商品数量");
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            JSONObject p = product(org, e.optString("spxxno"));
            JSONObject s = shelfOf(org, p.optString("spxxno"));
            if (s == null) s = Store.insert("shelf", new JSONObject().put("micromallid", "MM" + Store.nextId()).put("orgid", org)
                    .put("spxxno", p.optString("spxxno")).put("salenum", "0").put("collectnum", "0"));
            String tag = e.optString("sptag", "1");
            s.put("sptag", tag).put("price", money(amount(e.optString("price"))))
                    .put("originalprice", e.optString("originalprice")).put("onsite", e.optString("onsite", "1"))
                    .put("delivery", e.optString("delivery", "1,2")).put("salesareas", e.optString("salesareas"))
                    .put("toptime", e.optString("toptime")).put("bkstarttime", e.optString("bkstarttime"))
                    .put("bkendtime", e.optString("bkendtime")).put("limitnum", e.optString("limitnum", "0"))
                    .put("limitbuynum", e.optString("limitbuynum", "0"))
                    .put("ispresale", "5".equals(tag) ? "1" : e.optString("ispresale", "0")).put("updatedate", now());
            if (amount(e.optString("lsprice")) > 0) p.put("lsprice", money(amount(e.optString("lsprice"))));
            last = p;
        }
        return ok(new JSONObject().put("previewUrl", previewUrl(org, last.optString("spxxno"))).put("spxxname", last.optString("spxxname"))
                .put("imgList", new JSONArray(pics(last))));
    }

    /** Lists the products named in spxxno (comma list) as new items at their retail price. */
    static Object batchList(Req q) throws Exception {
        String org = q.org();
        List<String> nos = new ArrayList<>();
        for (String n : q.s("spxxno").split(",")) if (!n.trim().isEmpty()) nos.add(n.trim());
        if (nos.isEmpty()) return fail("请选择商品");
        for (String n : nos) if (product(org, n) == null) return fail("商品不存在");
        JSONObject o = Store.one("org", "orgid", org);
        int n = 0;
        for (String no : nos) {
            if (shelfOf(org, no) != null) continue;
            JSONObject p = product(org, no);
            Store.insert("shelf", new JSONObject().put("micromallid", "MM" + Store.nextId()).put("orgid", org).put("spxxno", no)
                    .put("sptag", "1").put("price", money(p.optDouble("lsprice", 0))).put("originalprice", "")
                    .put("onsite", o == null ? "1" : o.optString("onSite", "1")).put("delivery", "1,2").put("salesareas", "")
                    .put("toptime", "").put("bkstarttime", "").put("bkendtime", "").put("limitnum", "0").put("limitbuynum", "0")
                    .put("ispresale", "0").put("updatedate", now()).put("salenum", "0").put("collectnum", "0"));
            n++;
        }
        return ok(String.valueOf(n));
    }

    /** Delists the shelf rows named in list[].micromallid. */
    static Object delist(Req q) throws Exception {
        JSONArray list = q.p.optJSONArray("list");
        if (list == null || list.length() == 0) return fail("请选择商品");
        String org = q.org();
        int n = 0;
        for (int i = 0; i < list.length(); i++)
            for (String id : list.getJSONObject(i).optString("micromallid").split(","))
                n += Store.delete("shelf", "orgid", org, "micromallid", id.trim());
        if (n == 0) return fail("商品不存在或已下架");
        return ok(String.valueOf(n));
    }

    /** Where the shop sells: "1" phone shop only, "3" in-store screen only, else both. */
    static Object showArea(Req q) throws Exception {
        JSONObject o = Store.one("org", "orgid", q.org());
        return ok(new JSONObject().put("onSite", o == null ? "1" : o.optString("onSite", "1")));
    }

    // ---------------------------------------------------------------- the shop's categories and brands

    /** The shop's level-3 categories with their parents, flat (TypeBean), optionally of one level or under one code. */
    static Object shopCategories(Req q) throws Exception {
        String lev = q.s("spflleval"), under = q.s("spxxflno");
        Set<String> codes = new java.util.LinkedHashSet<>();
        for (JSONObject c : Store.sort(Store.where("category"), "spflcode", false))
            if ("3".equals(c.optString("spflleval")) && Store.one("org_category", "orgid", q.org(), "spflcode", c.optString("spflcode")) != null)
                for (JSONObject a = c; a != null; a = category(a.optString("pspflcode"))) codes.add(a.optString("spflcode"));
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.sort(Store.where("category"), "spflcode", false)) {
            if (!codes.contains(c.optString("spflcode")) || !c.optString("spflcode").startsWith(under)) continue;
            if (!lev.isEmpty() && !lev.equals(c.optString("spflleval"))) continue;
            out.put(Store.pick(c, "pspflcode,spflname,spflcode,spflleval:i"));
        }
        return ok(new JSONObject().put("firstList", out));
    }

    /** Whether a brand sells in a category (code or a code under it); any brand when code is empty. */
    static boolean brandIn(JSONObject b, String code) {
        if (code.isEmpty()) return true;
        for (String c : b.optString("spflcodes").split(",")) if (c.startsWith(code) || code.startsWith(c)) return true;
        return false;
    }

    /** The shop's brands (PinpaiBean), of a category when spxxflno is given. */
    static Object shopBrands(Req q) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : Store.sort(Store.where("brand"), "letter", false)) {
            if (Store.one("org_brand", "orgid", q.org(), "ppcode", b.optString("ppcode")) == null || !brandIn(b, q.s("spxxflno"))) continue;
            out.put(new JSONObject().put("orgid", q.org()).put("ppcode", b.optString("ppcode")).put("ppname", b.optString("ppname")));
        }
        return ok(new JSONObject().put("brandList", out));
    }

    // ---------------------------------------------------------------- details

    /** The tags a listing may take, the current one (new when not listed) checked. */
    static JSONArray tags(String current) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < TAG_VALUES.length; i++)
            a.put(new JSONObject().put("value", TAG_VALUES[i]).put("label", TAG_LABELS[i])
                    .put("isChecked", String.valueOf(TAG_VALUES[i]).equals(current.isEmpty() ? "1" : current)));
        return a;
    }

    static JSONArray params(JSONObject p) throws Exception {
        JSONArray a = p.optJSONArray("params"), out = new JSONArray();
        if (a != null) for (int i = 0; i < a.length(); i++)
            out.put(new JSONObject().put("name", a.getJSONObject(i).optString("name")).put("value", a.getJSONObject(i).optString("value")));
        return out;
    }

    static String regionName(String org) {
        JSONObject o = Store.one("org", "orgid", org);
        return o == null ? "" : ShopSetupArea.regionPath(o.optString("regionid"), o.optString("regionname"));
    }

    /** A product's detail (CommodityDetailItem), with its listing when it is listed. */
    static JSONObject detailOf(JSONObject p) throws Exception {
        String org = p.optString("orgid"), no = p.optString("spxxno");
        JSONObject s = shelfOf(org, no);
        JSONObject info = new JSONObject()
                .put("spxxno", no).put("spxxname", p.optString("spxxname")).put("spxxflno", p.optString("spflno"))
                .put("spflname", p.optString("spflname")).put("fullflName", fullName(p.optString("spflno")))
                .put("spxxppno", p.optString("spppno")).put("ppname", p.optString("ppname")).put("spmodel", p.optString("spmodel"))
                .put("lsprice", money(p.optDouble("lsprice", 0))).put("purchaseprice", p.optString("purchaseprice"))
                .put("limitprice", p.optString("limitprice")).put("kcnum", p.optString("stocknum")).put("purchasenum", p.optString("stocknum"))
                .put("purchaseno", "").put("desinfo", p.optString("desinfo")).put("ispresell", p.optString("ispresell"))
                .put("presellstartdate", p.optString("presellstartdate")).put("presellenddate", p.optString("presellenddate"))
                .put("member_price", money(p.optDouble("lsprice", 0))).put("vip_price", money(p.optDouble("lsprice", 0)))
                .put("sptype", 1).put("ifmain", "");
        if (s == null) {
            info.put("status", 0).put("sptag", "").put("price", "").put("originalprice", "").put("micromallid", "").put("istop", "0")
                    .put("onsite", "").put("delivery", "").put("salesareas", "").put("bkstarttime", "").put("bkendtime", "")
                    .put("limitnum", 0).put("limitbuynum", 0);
        } else {
            info.put("status", 1).put("sptag", s.optString("sptag")).put("price", s.optString("price"))
                    .put("originalprice", s.optString("originalprice")).put("micromallid", s.optString("micromallid"))
                    .put("istop", s.optString("toptime").isEmpty() ? "0" : "1").put("onsite", s.optString("onsite"))
                    .put("delivery", s.optString("delivery")).put("salesareas", s.optString("salesareas"))
                    .put("bkstarttime", s.optString("bkstarttime")).put("bkendtime", s.optString("bkendtime"))
                    .put("limitnum", s.optInt("limitnum", 0)).put("limitbuynum", s.optInt("limitbuynum", 0));
        }
        JSONArray imgs = new JSONArray(), des = new JSONArray();
        List<String> pics = pics(p);
        for (int i = 0; i < pics.size(); i++) imgs.put(new JSONObject().put("url", pics.get(i)).put("imgId", String.valueOf(i + 1)));
        List<String> d = strings(p.opt("descpic"));
        for (int i = 0; i < d.size(); i++)
            des.put(new JSONObject().put("orgid", org).put("spxxno", no).put("jpgorder", String.valueOf(i + 1)).put("picurl", d.get(i)).put("id", String.valueOf(i + 1)));
        return new JSONObject().put("spinfo", info).put("paramList", new JSONArray()).put("selfList", params(p)).put("imgList", imgs)
                .put("desPicUrl", des).put("sptag", tags(s == null ? "" : s.optString("sptag"))).put("ifmain", "").put("isexists", "1").put("regionname", regionName(org));
    }

    /** A product of the shop by spxxno, else the first one of a brand, name and category. */
    static Object detail(Req q) throws Exception {
        JSONObject p = null;
        if (!q.s("spxxno").isEmpty()) p = product(q.org(), q.s("spxxno"));
        else for (JSONObject c : Store.where("products", "orgid", q.org()))
            if (c.optString("spppno").equals(q.s("brand")) && c.optString("spxxname").contains(q.s("commodity"))
                    && c.optString("spflno").startsWith(q.s("spxxflno"))) { p = c; break; }
        if (p == null) return fail("商品不存在");
        return ok(detailOf(p));
    }

    /** A catalogue item as a product to add (no spxxno yet, not listed). */
    static Object catalogDetail(Req q) throws Exception {
        JSONObject c = Store.one("central_catalog", "spuCode", q.any("spucode", "spxxno"));
        if (c == null) return fail("商品不存在");
        JSONObject b = brand(c.optString("spppno")), cat = category(c.optString("spflno"));
        JSONObject p = new JSONObject().put("orgid", q.org()).put("spxxno", "").put("spxxname", c.optString("spxxname"))
                .put("spflno", c.optString("spflno")).put("spflname", cat == null ? "" : cat.optString("spflname"))
                .put("spppno", c.optString("spppno")).put("ppname", b == null ? "" : b.optString("ppname")).put("spmodel", c.optString("spmodel"))
                .put("lsprice", c.optString("lsprice")).put("desinfo", c.optString("desinfo")).put("stocknum", "")
                .put("pics", new JSONArray().put(c.optString("jpgorder"))).put("params", c.optJSONArray("params"));
        JSONObject d = detailOf(p);
        d.getJSONObject("spinfo").put("status", 0).put("sptag", "").put("micromallid", "");
        return ok(d);
    }

    /** The catalogue of the quick channel, searched by name, paged. */
    static Object catalog(Req q) throws Exception {
        JSONArray out = new JSONArray();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : Store.sort(Store.where("central_catalog"), "spuCode", false))
            if (c.optString("spxxname").contains(q.s("spxxname"))) l.add(c);
        for (JSONObject c : Store.page(l, q.page(), q.rows())) {
            JSONObject b = brand(c.optString("spppno")), cat = category(c.optString("spflno"));
            out.put(new JSONObject().put("spxxno", "").put("spxxname", c.optString("spxxname")).put("spuCode", c.optString("spuCode"))
                    .put("spflname", cat == null ? "" : cat.optString("spflname")).put("ppname", b == null ? "" : b.optString("ppname"))
                    .put("jpgorder", c.optString("jpgorder")));
        }
        return ok(new JSONObject().put("rows", out));
    }

    // ---------------------------------------------------------------- add, edit, delete

    /** The parts of a multipart/form-data body in order, as {name, bytes} (a name may repeat). */
    static List<Object[]> parts(Req q) {
        List<Object[]> out = new ArrayList<>();
        int b = q.contentType.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = "--" + q.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(q.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (int i = body.indexOf(boundary), next; i >= 0 && (next = body.indexOf(boundary, i + boundary.length())) >= 0; i = next) {
            String c = body.substring(i + boundary.length(), next);
            int h = c.indexOf("\r\n\r\n"), n = c.indexOf("name=\"");
            if (h < 0 || n < 0 || n > h) continue;
            String content = c.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            out.add(new Object[]{c.substring(n + 6, c.indexOf('"', n + 6)), content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)});
        }
        return out;
    }

    /**
     * The session of a product post: its fields (a multipart post's param part, whose pictures are
     * stored and added to pics/descpic) and the signed-in user. False when there is none.
     */
    static boolean signIn(Req q) throws Exception {
        if (q.contentType.startsWith("multipart/")) {
            List<Object[]> parts = parts(q);
            for (Object[] p : parts)
                if ("param".equals(p[0])) {
                    JSONObject o = Req.decodeParam(new String((byte[]) p[1], java.nio.charset.StandardCharsets.UTF_8));
                    for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) { String k = it.next(); q.p.put(k, o.get(k)); }
                }
            JSONObject s = Store.one("sessions", "token", q.s("token"));
            if (q.s("token").isEmpty() || s == null) return false;
            JSONObject u = Store.one("users", "userno", s.optString("userno"));
            JSONArray pics = new JSONArray(strings(q.p.opt("pics"))), des = new JSONArray(strings(q.p.opt("descpic")));
            for (Object[] p : parts) {
                if (!"file".equals(p[0]) && !"decpic".equals(p[0])) continue;
                if (javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream((byte[]) p[1])) == null) continue;
                String id = Store.nextId(), type = "file".equals(p[0]) ? "2" : "3";
                Store.insert("shop_img", new JSONObject().put("imgId", id).put("orgid", u == null ? "" : u.optString("orgid")).put("type", type)
                        .put("data", java.util.Base64.getEncoder().encodeToString((byte[]) p[1])));
                ("2".equals(type) ? pics : des).put("http://shop-api.example/b2cPrintModel/img/" + id + ".png");
            }
            q.p.put("pics", pics).put("descpic", des);
        }
        JSONObject s = Store.one("sessions", "token", q.s("token"));
        q.user = s == null || q.s("token").isEmpty() ? null : Store.one("users", "userno", s.optString("userno"));
        return q.user != null;
    }

    /** Adds or edits a product (not its listing): name, level-3 category, brand, stock above 0 and price above 0 are required. */
    static Object save(Req q, boolean add) throws Exception {
        if (!signIn(q)) return StubServer.envelope("-2", "登录失效，请重新登录！");
        if (q.s("spxxno").isEmpty() && !q.s("spxxNo").isEmpty()) q.p.put("spxxno", q.s("spxxNo"));
        String org = q.org(), name = q.s("spxxname");
        JSONObject cat = category(q.s("spflno")), b = brand(q.s("spppno"));
        if (name.isEmpty()) return fail("请输入商品名称");
        if (cat == null || !"3".equals(cat.optString("spflleval"))) return fail("请选择商品类别");
        if (b == null) return fail("请选择品牌");
        if (!q.s("stocknum").matches("\\d+") || Integer.parseInt(q.s("stocknum")) <= 0) return fail("请输入库存数量");
        if (amount(q.s("lsprice")) <= 0) return fail("请输入大于0的售价");
        JSONObject p;
        if (add && q.s("spxxno").isEmpty()) {
            for (JSONObject o : Store.where("products", "orgid", org))
                if (o.optString("spxxname").equals(name)) return fail("商品名称已存在");
            p = Store.insert("products", new JSONObject().put("spxxno", "SP" + Store.nextId()).put("orgid", org)
                    .put("createdate", now()).put("salenum", "0"));
        } else {
            p = product(org, q.s("spxxno"));
            if (p == null) return fail("商品不存在");
            for (JSONObject o : Store.where("products", "orgid", org))
                if (o != p && o.optString("spxxname").equals(name)) return fail("商品名称已存在");
        }
        List<String> pics = strings(q.p.opt("pics"));
        p.put("spxxname", name).put("spflno", cat.optString("spflcode")).put("spflname", cat.optString("spflname"))
                .put("spppno", b.optString("ppcode")).put("ppname", b.optString("ppname")).put("stocknum", q.s("stocknum"))
                .put("lsprice", money(amount(q.s("lsprice")))).put("purchaseprice", q.s("purchaseprice")).put("limitprice", q.s("limitprice"))
                .put("desinfo", q.s("spdetail")).put("spmodel", q.s("spmodel")).put("pics", new JSONArray(pics))
                .put("imgurl", pics.isEmpty() ? "" : pics.get(0)).put("descpic", new JSONArray(strings(q.p.opt("descpic"))))
                .put("params", q.p.optJSONArray("goosparam") == null ? new JSONArray() : q.p.optJSONArray("goosparam"))
                .put("updatedate", now());
        return ok(new JSONObject().put("spxxno", p.optString("spxxno")).put("spxxname", name).put("spflname", cat.optString("spflname"))
                .put("ppname", b.optString("ppname")).put("spuCode", "").put("jpgorder", p.optString("imgurl")));
    }

    /** Deletes a product of the shop, and its listing. */
    static Object delete(Req q) throws Exception {
        String org = q.org(), no = q.s("spxxno");
        if (Store.delete("products", "orgid", org, "spxxno", no) == 0) return fail("商品不存在");
        Store.delete("shelf", "orgid", org, "spxxno", no);
        return ok(null);
    }
}
