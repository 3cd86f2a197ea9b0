/*
 * Stand-in for the app's backend API, part 2: the catalogue read from catalogue.json and every
 * catalogue answer (categories, product lists with filters, search, products, offers, merchants,
 * ratings, price history), computed per request. See ApiServer.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.m;

class Catalogue {

    static final Set<String> ALL_CC = new LinkedHashSet<>(Arrays.asList("at", "de", "uk", "pl"));
    static final Set<String> HOME_CC = new HashSet<>(Arrays.asList("at", "de"));
    private static final Pattern TOKEN = Pattern.compile("(\\d{1,6})_(.+)");
    private static final Pattern LAT_LON = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final Map<String, Object> SHIP_LABELS = m("pa", "Vorkasse", "pp", "PayPal", "cc", "Kreditkarte", "cod", "Nachnahme");

    // The data file's shape; field names are its JSON keys.
    static class Data {
        List<Cat> categories = new ArrayList<>();
        Map<String, List<Flt>> filters = new LinkedHashMap<>();
        List<Merch> merchants = new ArrayList<>();
        List<Prod> products = new ArrayList<>();
        List<Acc> accounts = new ArrayList<>();
        Map<String, double[]> places = new LinkedHashMap<>(); // town or postcode -> [latitude, longitude] of its centre
    }

    static class Cat { String id, title, subtitle, iphone_icon, ppu_unit, ppu_type; List<Cat> childs = new ArrayList<>(); }

    static class Flt { int id; String title, type, attr; List<Map<String, String>> values = new ArrayList<>(); }

    static class Merch {
        String id, name, shortname, cc, logo_url, shop_url, hint;
        int offline, is_lg;
        Map<String, Map<String, Double>> ship = new LinkedHashMap<>(); // country -> va (pa, pp, cc, cod) -> cost
        Map<String, Integer> payment_methods = new LinkedHashMap<>();
        List<Branch> branches = new ArrayList<>();
        List<MRating> ratings = new ArrayList<>();
    }

    static class Branch {
        String id, title, email, phone, opening_times;
        int main_address;
        Map<String, String> address;
        double latitude, longitude;
    }

    static class MRating { String user, title, text, plonkreason; long created_at; double rating; int valid = 1; double[] detailed = new double[5]; }

    static class Prod {
        long id;
        String cat, title, iphone_icon, iphone_icon_hires, released;
        double pop, ppu_qty;
        List<String> subtitle = new ArrayList<>(), ean = new ArrayList<>(), pics = new ArrayList<>();
        JsonObject attrs = new JsonObject();
        List<JsonObject> links = new ArrayList<>();
        List<Offer> offers = new ArrayList<>();
        List<Double[]> history = new ArrayList<>(); // [days ago, price from then on (null = none)]
        List<PRating> ratings = new ArrayList<>();
    }

    static class Offer { String merchant_id, availability_text; double price, age; int availability; } // age: hours since the price was seen

    static class PRating { String user, title, text, lang, merchant_name, merchant_link, merchant_logo; long created_at; double stars; boolean own; }

    static class Acc { String id, mail, nick, password; Set<String> tokens = new HashSet<>(); List<ApiServer.Wishlist> wishlists = new ArrayList<>(); }

    final Data mData;
    final Map<String, Cat> mCats = new LinkedHashMap<>();
    final Map<String, Merch> mMerchants = new LinkedHashMap<>();
    final Map<Long, Prod> mProducts = new LinkedHashMap<>();

    Catalogue(String file) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            mData = ApiServer.GSON.fromJson(in, Data.class);
        }
        index(mData.categories);
        for (Merch m : mData.merchants)
            mMerchants.put(m.id, m);
        for (Prod p : mData.products) {
            p.offers.sort(Comparator.comparingDouble(o -> o.price));
            p.history.sort(Comparator.comparingDouble(h -> -h[0]));
            mProducts.put(p.id, p);
        }
    }

    private void index(List<Cat> cats) {
        for (Cat c : cats) {
            mCats.put(c.id, c);
            index(c.childs);
        }
    }

    // ---- shared helpers ----

    static Set<String> hloc(String value, Set<String> absent) {
        if (value == null || value.trim().isEmpty())
            return absent;
        Set<String> set = new HashSet<>(Arrays.asList(value.toLowerCase().split("\\s*,\\s*")));
        return set.contains("eu") ? ALL_CC : set;
    }

    private static boolean avlOk(int availability, String avl) {
        return "l".equals(avl) ? availability == 2 : !"k".equals(avl) || availability >= 1;
    }

    private List<Offer> offers(Prod p, Set<String> cc, String avl) {
        return p.offers.stream().filter(o -> cc.contains(merchant(o.merchant_id).cc) && avlOk(o.availability, avl))
                .collect(Collectors.toList());
    }

    private static double bestPrice(List<Offer> offers) {
        return offers.isEmpty() ? Double.MAX_VALUE : offers.get(0).price;
    }

    private static double stars(Prod p) {
        return p.ratings.stream().mapToDouble(r -> r.stars).average().orElse(0);
    }

    private static String price(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    Map<String, Object> productJson(Prod p, Set<String> cc, String avl) {
        List<Offer> in = offers(p, cc, avl), eu = offers(p, ALL_CC, avl);
        return m("id", p.id, "title", p.title, "subtitle", p.subtitle, "iphone_icon", p.iphone_icon,
                "iphone_icon_hires", p.iphone_icon_hires,
                "best_price", in.isEmpty() ? null : price(bestPrice(in)), "best_price_eu", eu.isEmpty() ? null : price(bestPrice(eu)),
                "best_avl", in.stream().mapToInt(o -> o.availability).max().orElse(0),
                "offer_count", in.size(), "offer_count_eu", eu.size(),
                "rating_count", p.ratings.size(), "rating_stars", round1(stars(p)), "rating_percent", round1(stars(p) * 20),
                "rating_comments", String.valueOf(p.ratings.stream().filter(r -> r.text != null && !r.text.isEmpty()).count()),
                "links", p.links, "pics", p.pics.stream().map(u -> m("url", u)).collect(Collectors.toList()));
    }

    private List<Object> productsJson(List<Prod> list, Set<String> cc, String avl) {
        return list.stream().map(p -> productJson(p, cc, avl)).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> list, ApiServer.Req r, int defCount) {
        int from = Math.min(list.size(), Math.max(0, r.num("offset", 0)));
        int count = Math.max(0, r.num("count", defCount));
        return new ArrayList<>(list.subList(from, (int) Math.min(list.size(), (long) from + count)));
    }

    Prod product(String id) {
        Prod p = id.trim().matches("\\d{1,18}") ? mProducts.get(Long.valueOf(id.trim())) : null;
        if (p == null)
            throw fail(404, "unknown product " + id);
        return p;
    }

    Merch merchant(String id) {
        Merch m = mMerchants.get(id);
        if (m == null)
            throw fail(404, "unknown merchant " + id);
        return m;
    }

    private Cat category(String id) {
        Cat c = mCats.get(id);
        if (c == null)
            throw fail(404, "unknown category " + id);
        return c;
    }

    private static void leaves(Cat c, List<Cat> out) {
        if (c.childs.isEmpty())
            out.add(c);
        for (Cat child : c.childs)
            leaves(child, out);
    }

    private List<Prod> productsUnder(Cat c) {
        List<Cat> leaves = new ArrayList<>();
        leaves(c, leaves);
        Set<String> ids = leaves.stream().map(l -> l.id).collect(Collectors.toSet());
        return mData.products.stream().filter(p -> ids.contains(p.cat)).collect(Collectors.toList());
    }

    private static boolean textMatch(Prod p, String q) {
        String title = p.title.toLowerCase();
        for (String word : q.toLowerCase().trim().split("\\s+"))
            if (!title.contains(word))
                return false;
        return true;
    }

    // ---- categories and product lists ----

    Object categories() {
        return m("categories", mData.categories);
    }

    private static List<String> attrValues(JsonElement a) {
        List<String> values = new ArrayList<>();
        if (a != null && a.isJsonArray())
            for (JsonElement e : a.getAsJsonArray())
                values.add(e.getAsString());
        else if (a != null && !a.isJsonNull())
            values.add(a.getAsString());
        return values;
    }

    private static boolean matches(Prod p, Flt f, List<String> keys) {
        for (String v : attrValues(p.attrs.get(f.attr)))
            for (String k : keys) {
                try {
                    if ("range_from".equals(f.type) ? Double.parseDouble(v) >= Double.parseDouble(k)
                            : "range_to".equals(f.type) ? Double.parseDouble(v) <= Double.parseDouble(k)
                            : "substring".equals(f.type) ? v.toLowerCase().contains(k.toLowerCase()) : v.equalsIgnoreCase(k))
                        return true;
                } catch (NumberFormatException ignored) {
                }
            }
        return false;
    }

    // AND across filter ids, OR within one id; skipId leaves one filter out (for its facet counts).
    private static List<Prod> applyFilters(List<Prod> list, List<Flt> flts, Map<Integer, List<String>> sel, int skipId) {
        return list.stream().filter(p -> flts.stream()
                .allMatch(f -> f.id == skipId || !sel.containsKey(f.id) || matches(p, f, sel.get(f.id))))
                .collect(Collectors.toList());
    }

    private static Double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Object categoryDetail(String id, ApiServer.Req r) {
        Cat cat = category(id);
        Set<String> cc = hloc(r.get("hloc"), HOME_CC);
        String avl = r.get("avl"), q = r.get("q");
        Double min = number(r.get("bpmin")), max = number(r.get("bpmax"));
        List<Prod> base = productsUnder(cat).stream().filter(p -> {
            double best = bestPrice(offers(p, cc, avl));
            return best != Double.MAX_VALUE && (q == null || q.trim().isEmpty() || textMatch(p, q))
                    && (min == null || best >= min) && (max == null || best <= max);
        }).collect(Collectors.toList());

        List<Flt> flts = mData.filters.getOrDefault(id, Collections.<Flt>emptyList());
        Map<Integer, List<String>> sel = new LinkedHashMap<>();
        for (String token : r.get("xf", "").split("~")) {
            Matcher mt = TOKEN.matcher(token.trim());
            if (mt.matches())
                sel.computeIfAbsent(Integer.valueOf(mt.group(1)), k -> new ArrayList<>()).add(mt.group(2));
        }
        List<String> active = new ArrayList<>();
        sel.forEach((fid, keys) -> keys.forEach(k -> active.add(fid + "_" + k)));
        List<Prod> hits = applyFilters(base, flts, sel, -1);
        hits.sort(sorter(r.get("sort", "t"), cc, avl));

        List<Object> filters = new ArrayList<>();
        for (Flt f : flts) {
            List<Prod> facetBase = applyFilters(base, flts, sel, f.id);
            List<List<String>> rows = new ArrayList<>();
            for (Map<String, String> v : f.values) {
                long n = facetBase.stream().filter(p -> matches(p, f, Collections.singletonList(v.get("key")))).count();
                // a value's filter string is the whole filter a tap on it asks for: its token first, then the active ones
                String token = f.id + "_" + v.get("key");
                List<String> xf = new ArrayList<>(Collections.singletonList(token));
                active.stream().filter(t -> !t.equals(token)).forEach(xf::add);
                if (n > 0 || sel.getOrDefault(f.id, Collections.<String>emptyList()).contains(v.get("key")))
                    rows.add(Arrays.asList(v.get("title"), String.valueOf(n), String.join("~", xf)));
            }
            filters.add(m("id", f.id, "title", f.title, "type", f.type, "values", rows));
        }
        return m("products", productsJson(page(hits, r, 20), cc, avl), "filters", filters, "count", hits.size(),
                "ppu_type", cat.ppu_type, "ppu_unit", cat.ppu_unit);
    }

    private Comparator<Prod> sorter(String sort, Set<String> cc, String avl) {
        Comparator<Prod> byPrice = Comparator.comparingDouble(p -> bestPrice(offers(p, cc, avl)));
        switch (sort) {
            case "p": return byPrice;
            case "artikel": return Comparator.comparing(p -> p.title.toLowerCase());
            case "bew": return Comparator.comparingDouble(p -> -stars(p));
            case "lz": return Comparator.<Prod>comparingInt(p -> -offers(p, cc, avl).stream().mapToInt(o -> o.availability).max().orElse(0))
                    .thenComparing(byPrice);
            case "eintr": return Comparator.comparingInt(p -> -offers(p, cc, avl).size());
            case "r": return Comparator.comparingDouble(p -> p.ppu_qty > 0 ? bestPrice(offers(p, cc, avl)) / p.ppu_qty : Double.MAX_VALUE);
            case "n": case "seit": return Comparator.comparing((Prod p) -> p.released).reversed();
            default: return Comparator.comparingDouble(p -> -p.pop);
        }
    }

    Object topProducts(ApiServer.Req r) {
        String cat = r.get("cat");
        List<Prod> list = cat == null ? new ArrayList<>(mData.products) : productsUnder(category(cat));
        list.sort(sorter("t", null, null));
        Set<String> cc = hloc(r.get("hloc"), HOME_CC);
        return m("products", productsJson(page(list, r, cat == null ? 100 : 10), cc, null));
    }

    Object newProducts(ApiServer.Req r) {
        List<Prod> sorted = new ArrayList<>(mData.products);
        sorted.sort(sorter("n", null, null));
        int count = r.num("count", 24), ncats = r.num("ncats", 12);
        Set<String> cats = new HashSet<>();
        List<Prod> list = new ArrayList<>();
        for (Prod p : sorted) {
            if (list.size() >= count)
                break;
            if (cats.contains(p.cat) || cats.size() < ncats) {
                cats.add(p.cat);
                list.add(p);
            }
        }
        return m("products", productsJson(list, hloc(r.get("hloc"), HOME_CC), null));
    }

    Object topCategories(ApiServer.Req r) {
        List<Cat> leaves = new ArrayList<>();
        for (Cat c : mData.categories)
            leaves(c, leaves);
        leaves.sort(Comparator.comparingDouble(c -> -productsUnder(c).stream().mapToDouble(p -> p.pop).sum()));
        return m("top_cats", leaves.stream().limit(r.num("count", 24)).map(c -> c.id).collect(Collectors.toList()));
    }

    // ---- search ----

    Object search(ApiServer.Req r) {
        String q = r.get("q", ""), ean = r.get("ean", ""), cat = r.get("cat");
        if (q.trim().isEmpty() && ean.trim().isEmpty())
            throw fail(406, "q or ean required");
        Map<String, List<Prod>> groups = new LinkedHashMap<>();
        for (Prod p : mData.products) {
            boolean hit = !ean.trim().isEmpty() ? p.ean.contains(ean.trim()) : textMatch(p, q) || p.ean.contains(q.trim());
            if (hit && (cat == null || cat.equals(p.cat)))
                groups.computeIfAbsent(p.cat, k -> new ArrayList<>()).add(p);
        }
        List<Map.Entry<String, List<Prod>>> ordered = new ArrayList<>(groups.entrySet());
        ordered.sort(Comparator.comparingInt(e -> -e.getValue().size()));
        Set<String> cc = hloc(r.get("hloc"), HOME_CC);
        int count = r.num("count", 10);
        List<Object> results = new ArrayList<>();
        for (Map.Entry<String, List<Prod>> e : ordered) {
            List<Prod> list = e.getValue();
            list.sort(sorter("t", null, null));
            boolean withProducts = cat != null || results.size() < 3;
            results.add(m("cat", e.getKey(), "hit_count", list.size(),
                    "products", withProducts ? productsJson(list.subList(0, Math.min(count, list.size())), cc, null) : new ArrayList<>()));
        }
        return m("results", results);
    }

    // Search preview: 15 fixed slots, 5 products, 5 categories, 5 query suggestions.
    Object preview(ApiServer.Req r) {
        String k = r.get("k", "").trim().toLowerCase();
        List<Prod> hits = k.isEmpty() ? new ArrayList<>()
                : mData.products.stream().filter(p -> textMatch(p, k)).collect(Collectors.toList());
        hits.sort(sorter("t", null, null));
        List<List<String>> products = new ArrayList<>(), cats = new ArrayList<>(), suggestions = new ArrayList<>();
        for (Prod p : hits.subList(0, Math.min(5, hits.size())))
            products.add(Arrays.asList(String.valueOf(p.id), p.title));
        Set<Cat> catHits = new LinkedHashSet<>();
        hits.forEach(p -> catHits.add(mCats.get(p.cat)));
        if (!k.isEmpty())
            mCats.values().stream().filter(c -> c.title.toLowerCase().contains(k)).forEach(catHits::add);
        catHits.stream().limit(5).forEach(c -> cats.add(Arrays.asList("?catid=" + c.id, c.title)));
        Set<String> phrases = new LinkedHashSet<>();
        for (Prod p : hits) { // the matched word completed, then with the word after it
            List<String> words = Arrays.asList(p.title.toLowerCase().split("\\s+"));
            int i = 0;
            while (!words.get(i).contains(k.split("\\s+")[0]))
                i++;
            phrases.add(String.join(" ", words.subList(0, i + 1)));
            phrases.add(String.join(" ", words.subList(0, Math.min(words.size(), i + 2))));
        }
        phrases.stream().limit(5).forEach(s -> suggestions.add(Arrays.asList(s,
                s + " (ca. " + mData.products.stream().filter(p -> textMatch(p, s)).count() + " Ergebnisse)")));
        List<List<String>> out = new ArrayList<>();
        for (List<List<String>> slots : Arrays.asList(products, cats, suggestions))
            for (int i = 0; i < 5; i++)
                out.add(i < slots.size() ? slots.get(i) : Arrays.asList("", ""));
        return out;
    }

    // ---- product, offers, price history, ratings ----

    private double[] locate(String loc) {
        if (loc == null || loc.trim().isEmpty())
            return null;
        Matcher mt = LAT_LON.matcher(loc);
        if (mt.matches())
            return new double[]{Double.parseDouble(mt.group(1)), Double.parseDouble(mt.group(2))};
        for (Map.Entry<String, double[]> place : mData.places.entrySet())
            if (loc.trim().equalsIgnoreCase(place.getKey()))
                return place.getValue();
        return null;
    }

    private static double km(double[] from, Branch b) {
        double dLat = Math.toRadians(b.latitude - from[0]), dLon = Math.toRadians(b.longitude - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static Map<String, Object> branchJson(Branch b, int availability, String text, double km) {
        return m("id", b.id, "title", b.title, "main_address", b.main_address, "address", b.address,
                "availability", availability, "availability_text", text, "distance", round1(km),
                "email", b.email, "phone", b.phone, "opening_times", b.opening_times, "latitude", b.latitude, "longitude", b.longitude);
    }

    private static Double cheapest(Merch m, String country) {
        Map<String, Double> costs = m.ship.get(country);
        return costs == null || costs.isEmpty() ? null : Collections.min(costs.values());
    }

    private static String shipText(Merch m, String country) {
        Double cost = cheapest(m, country);
        return cost == null ? "kein Versand nach " + country.toUpperCase()
                : cost == 0 ? "GRATISVERSAND" : String.format(Locale.GERMANY, "Versand ab %.2f \u20ac", cost);
    }

    private static List<MRating> valid(Merch m) {
        return m.ratings.stream().filter(x -> x.valid == 1).collect(Collectors.toList());
    }

    private static Double merchantStars(Merch m) {
        OptionalDouble avg = valid(m).stream().mapToDouble(x -> x.rating).average();
        return avg.isPresent() ? round1(avg.getAsDouble()) : null;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    Object product(String id, ApiServer.Req r) {
        Prod p = product(id);
        Set<String> cc = hloc(r.get("hloc"), ALL_CC);
        String t = r.get("t"), avl = r.get("avl"), vl = r.get("vl"), va = r.get("va", "b");
        double[] ref = locate(r.get("loc"));
        Double dist = number(r.get("dist"));
        boolean allBranches = "1".equals(r.get("all_branches")), shipping = "v".equals(t) && vl != null;
        List<Map<String, Object>> rows = new ArrayList<>(), noShipping = new ArrayList<>();
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
        long now = System.currentTimeMillis();
        for (Offer o : offers(p, cc, avl)) {
            Merch m = merchant(o.merchant_id);
            if ("a".equals(t) && m.offline == 0)
                continue;
            String avlText = o.availability_text != null ? o.availability_text
                    : o.availability == 2 ? "lagernd" : o.availability == 1 ? "lieferbar in 2-3 Tagen" : "keine Angabe";
            List<Object> branches = new ArrayList<>();
            for (Branch b : m.branches) {
                double d = ref == null ? 0 : km(ref, b);
                if (ref != null ? dist == null || dist <= 0 || d <= dist : allBranches || b.main_address == 1)
                    branches.add(branchJson(b, o.availability, avlText, d));
            }
            if (branches.isEmpty())
                continue;
            Double cost = cheapest(m, m.cc);
            String option = "";
            if (shipping) {
                Map<String, Double> costs = m.ship.getOrDefault(vl.toLowerCase(), Collections.<String, Double>emptyMap());
                String key = "b".equals(va) ? costs.entrySet().stream().min(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(null) : va;
                cost = key == null ? null : costs.get(key);
                option = cost == null ? "" : (String) SHIP_LABELS.getOrDefault(key, key);
            }
            String listTime = timeFormat.format(new Date(now - (long) (o.age * 3600_000L)));
            (shipping && option.isEmpty() ? noShipping : rows).add(m("merchant_id", m.id, "merchant_name", m.name,
                    "merchant_shortname", m.shortname, "merchant_cc", m.cc, "logo_url", m.logo_url,
                    "rating", merchantStars(m), "rating_count", String.valueOf(valid(m).size()),
                    "price", o.price, "shipping_price", cost == null ? 0 : cost, "shipping_option", option,
                    "shipping_txt", shipText(m, shipping ? vl.toLowerCase() : m.cc), "deep_link", m.shop_url + "?product=" + p.id, "list_time", listTime,
                    "product_description_short", p.title, "dist_class", 0, "branches", branches));
        }
        if (shipping)
            rows.sort(Comparator.comparingDouble(o -> (Double) o.get("price") + ((Number) o.get("shipping_price")).doubleValue()));
        rows.addAll(noShipping);
        return m("product", productJson(p, cc, avl), "offers", page(rows, r, Integer.MAX_VALUE));
    }

    Object products(String ids, ApiServer.Req r) {
        Set<String> cc = hloc(r.get("hloc"), ALL_CC);
        List<Object> list = new ArrayList<>();
        for (String id : ids.split(","))
            if (id.trim().matches("\\d{1,18}") && mProducts.containsKey(Long.valueOf(id.trim())))
                list.add(m(id.trim(), m("product", productJson(product(id), cc, r.get("avl")))));
        return m("products", list);
    }

    // Expands the compact history ([days ago, price or null] change points) into daily points; days
    // without a price are left out of both lists, which stay paired.
    Object priceHistory(String id, ApiServer.Req r) {
        Prod p = product(id);
        int first = p.history.isEmpty() ? -1 : p.history.get(0)[0].intValue();
        int from = Math.min(first, r.num("age", 9999) - 1);
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        LocalDate today = LocalDate.now();
        List<String> dates = new ArrayList<>();
        List<Double> prices = new ArrayList<>();
        for (int day = from; day >= 0; day--) {
            Double price = null;
            for (Double[] point : p.history)
                if (point[0] >= day)
                    price = point[1];
            if (price == null)
                continue;
            dates.add(today.minusDays(day).format(fmt));
            prices.add(price);
        }
        return m("price_history", m("cur", "EUR", "step", 1, "data", Arrays.asList(dates, prices)));
    }

    Object productRatings(String id, ApiServer.Req r) {
        Prod p = product(id);
        List<PRating> list = p.ratings.stream().filter(x -> !"1".equals(r.get("gh_only")) || x.own).collect(Collectors.toList());
        String sort = r.get("psort", "new");
        list.sort("bew".equals(sort) ? Comparator.comparingDouble(x -> -x.stars)
                : "-bew".equals(sort) ? Comparator.comparingDouble(x -> x.stars) : Comparator.comparingLong(x -> -x.created_at));
        Map<String, Object> byLang = m();
        for (String lang : Arrays.asList("de", "en", "pl"))
            byLang.put(lang, list.stream().filter(x -> lang.equals(x.lang)).count());
        String n = String.valueOf(list.size());
        return m("rating", m("rating_count", n, "count", n, "recommend_count", String.valueOf(list.stream().filter(x -> x.stars >= 4).count()),
                "aggregate", round1(list.stream().mapToDouble(x -> x.stars).average().orElse(0)),
                "rating_comments_by_lang", byLang), "user_ratings", page(list, r, 50));
    }

    // ---- merchants ----

    Object merchant(String id, ApiServer.Req r) {
        Merch m = merchant(id);
        Map<String, Object> delivers = m(), texts = m();
        for (String c : ALL_CC) {
            delivers.put(c.toUpperCase(), m.ship.containsKey(c) ? 1 : 0);
            texts.put(c.toUpperCase(), shipText(m, c));
        }
        Double stars = merchantStars(m);
        List<Branch> branches = new ArrayList<>(m.branches);
        String sel = r.get("sel_branch");
        branches.sort(Comparator.comparingInt(b -> b.id.equals(sel) ? 0 : 1));
        List<Object> out = page(branches, r, Integer.MAX_VALUE).stream().map(b -> branchJson(b, 0, "", 0)).collect(Collectors.toList());
        return m("merchant", m("id", m.id, "name", m.name, "shop_url", m.shop_url, "shop_url_redir", m.shop_url, "logo_url", m.logo_url,
                "rating", stars == null ? null : String.valueOf(stars), "rating_count", String.valueOf(valid(m).size()),
                "offline", m.offline, "is_lg", m.is_lg, "merchant_cc", m.cc,
                "shipping", m("hint", m.hint, "dpd", 0, "liefert", delivers, "text", texts),
                "payment_methods", m.payment_methods), "branches", out);
    }

    Object merchantRatings(String id, ApiServer.Req r) {
        Merch m = merchant(id);
        Double min = number(r.get("stars"));
        List<MRating> list = m.ratings.stream().filter(x -> min == null || min < 0 || x.rating >= min).collect(Collectors.toList());
        String sort = r.get("hsort", "new");
        list.sort("stars".equals(sort) ? Comparator.comparingDouble(x -> -x.rating)
                : "stars-".equals(sort) ? Comparator.comparingDouble(x -> x.rating) : Comparator.comparingLong(x -> -x.created_at));
        List<MRating> valid = valid(m);
        Map<String, Object> rating = m("id", m.id, "name", m.name, "rating_count", String.valueOf(list.size()),
                "overall_rating", merchantStars(m) == null ? 0 : merchantStars(m));
        for (int i = 0; i < 5; i++) {
            final int k = i;
            rating.put("detailed_rating_" + (i + 1), round1(valid.stream().mapToDouble(x -> x.detailed[k]).average().orElse(0)));
        }
        return m("rating", rating, "user_ratings", page(list, r, 50));
    }

    Object notify(String hid, ApiServer.Req r) {
        merchant(hid);
        return m("notify_call", m("hid", Integer.parseInt(hid), "id", r.num("id", 0)));
    }
}
