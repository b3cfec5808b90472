// Stands in for the app's backend: the in-memory tables of the server stand-in, rows as JSON objects.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A small generic table store: table name -> rows; every request runs under {@link #LOCK}. */
public final class Store {
    public static final Object LOCK = new Object();
    private static final Map<String, List<JSONObject>> TABLES = new LinkedHashMap<>();
    private static long seq = 1000;

    private Store() {}

    /** Replaces every table by the ones in the seed ({"table":[rows...],...}). */
    static void load(JSONObject seed) throws JSONException {
        TABLES.clear();
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray rows = seed.getJSONArray(name);
            List<JSONObject> list = table(name);
            for (int i = 0; i < rows.length(); i++) list.add(new JSONObject(rows.getJSONObject(i).toString()));
        }
    }

    public static List<JSONObject> table(String name) {
        List<JSONObject> t = TABLES.get(name);
        if (t == null) TABLES.put(name, t = new ArrayList<>());
        return t;
    }

    public static Iterable<String> names() { return new ArrayList<>(TABLES.keySet()); }

    /** Rows whose fields equal the given field/value pairs (values compared as strings). */
    public static List<JSONObject> where(String table, String... kv) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(table)) if (matches(r, kv)) out.add(r);
        return out;
    }

    public static JSONObject one(String table, String... kv) {
        for (JSONObject r : table(table)) if (matches(r, kv)) return r;
        return null;
    }

    public static boolean matches(JSONObject r, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) if (!r.optString(kv[i], "").equals(kv[i + 1] == null ? "" : kv[i + 1])) return false;
        return true;
    }

    public static JSONObject insert(String table, JSONObject row) { table(table).add(row); return row; }

    public static int delete(String table, String... kv) {
        int n = 0;
        for (Iterator<JSONObject> it = table(table).iterator(); it.hasNext(); ) if (matches(it.next(), kv)) { it.remove(); n++; }
        return n;
    }

    /** A new unique id (numeric text). */
    public static synchronized String nextId() { return String.valueOf(++seq); }

    /** Page {@code page} (1-based) of {@code rows} rows. */
    public static <T> List<T> page(List<T> list, int page, int rows) {
        if (rows <= 0) rows = 10;
        int from = Math.max(0, (Math.max(page, 1) - 1) * rows);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }

    /** Sorts by a field, text or numeric, newest/highest first when {@code desc}. */
    public static List<JSONObject> sort(List<JSONObject> list, final String field, boolean desc) {
        Comparator<JSONObject> c = (a, b) -> {
            String x = a.optString(field, ""), y = b.optString(field, "");
            try { return Double.compare(Double.parseDouble(x), Double.parseDouble(y)); } catch (NumberFormatException e) { return x.compareTo(y); }
        };
        list.sort(desc ? c.reversed() : c);
        return list;
    }

    public static double sum(List<JSONObject> list, String field) {
        double s = 0;
        for (JSONObject r : list) s += r.optDouble(field, 0);
        return s;
    }

    /**
     * Copies only the listed fields, the reply bean's: "a,b:i,c:l,d:n,e:b" - plain names are
     * strings, :i int, :l long, :n double, :b boolean. Fields the row lacks are left out.
     */
    public static JSONObject pick(JSONObject row, String spec) {
        JSONObject o = new JSONObject();
        try {
            for (String f : spec.split(",")) {
                String[] p = f.trim().split(":");
                if (!row.has(p[0]) || row.isNull(p[0])) continue;
                String t = p.length > 1 ? p[1] : "s";
                switch (t) {
                    case "i": o.put(p[0], row.optInt(p[0])); break;
                    case "l": o.put(p[0], row.optLong(p[0])); break;
                    case "n": o.put(p[0], row.optDouble(p[0])); break;
                    case "b": o.put(p[0], row.optBoolean(p[0])); break;
                    default: o.put(p[0], row.optString(p[0]));
                }
            }
        } catch (JSONException e) { throw new IllegalStateException(e); }
        return o;
    }

    public static JSONArray pickAll(List<JSONObject> rows, String spec) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(pick(r, spec));
        return a;
    }
}
