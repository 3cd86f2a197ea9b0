/*
 * Stand-in for the app's backend REST API: a small HTTP server on 127.0.0.1 for tests and local
 * runs. It serves every path of IIxteviaApi plus the search preview (GET /acses) and computes each
 * answer from catalogue.json (Catalogue.java) and the request. Accounts and wish lists live in
 * memory. Passwords arrive RSA-encrypted with the app's public key (res/values/rsa_key.xml) and are
 * decrypted with rsa_private_key.txt, found next to the data file.
 * Data file: system property pv.stub.data (default stubs/apiserver/catalogue.json).
 * Run: java -cp <gson.jar>:<classes> apiserver.ApiServer [port, default 8080]
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

public class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final Catalogue mCatalogue;
    private final PrivateKey mKey;
    private final Map<String, Catalogue.Acc> mAccounts = new LinkedHashMap<>();
    private final Map<String, Catalogue.Acc> mFacebookAccounts = new HashMap<>();
    private final Map<Integer, Wishlist> mWishlists = new LinkedHashMap<>();
    private int mNextWishlistId = 1001;

    static class Wishlist { int id; String owner, title, publicUrl = ""; Map<Long, Integer> items = new LinkedHashMap<>(); }

    /** One request: decoded path segments and the query/form parameters (repeated keys kept). */
    static class Req {
        final String mMethod;
        final String[] mSeg;
        final Map<String, List<String>> mParams = new HashMap<>();

        Req(String method, String[] seg) {
            mMethod = method;
            mSeg = seg;
        }

        String get(String key) {
            List<String> v = mParams.get(key);
            return v == null ? null : v.get(0);
        }

        String get(String key, String absent) {
            String v = get(key);
            return v == null || v.isEmpty() ? absent : v;
        }

        int num(String key, int absent) {
            try {
                return Integer.parseInt(get(key, "").trim());
            } catch (NumberFormatException e) {
                return absent;
            }
        }
    }

    static class ApiException extends RuntimeException {
        final int mStatus, mCode;

        ApiException(int status, int code, String message) {
            super(message);
            mStatus = status;
            mCode = code;
        }
    }

    static ApiException fail(int status, String message) {
        return new ApiException(status, status, message);
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private ApiServer(int port) throws Exception {
        String data = System.getProperty("pv.stub.data", "stubs/apiserver/catalogue.json");
        mCatalogue = new Catalogue(data);
        File keyFile = new File(new File(data).getAbsoluteFile().getParentFile(), "rsa_private_key.txt");
        byte[] der = Base64.getDecoder().decode(new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.US_ASCII).trim());
        mKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        for (Catalogue.Acc a : mCatalogue.mData.accounts) {
            a.id = String.valueOf(mAccounts.size() + 1);
            mAccounts.put(a.id, a);
            for (Wishlist w : a.wishlists) {
                w.owner = a.id;
                mWishlists.put(w.id, w);
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            body = route(request(ex));
        } catch (ApiException e) {
            status = e.mStatus;
            body = m("error_code", e.mCode, "error_msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 406;
            body = m("error_code", 406, "error_msg", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Req request(HttpExchange ex) throws IOException {
        String target = ex.getRequestURI().toString(); // not getRawPath(): it reads "//x/y" as host x, path /y
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        String[] seg = path.substring(1).split("/");
        for (int i = 0; i < seg.length; i++)
            seg[i] = decode(seg[i], StandardCharsets.UTF_8, false);
        Req r = new Req(ex.getRequestMethod(), seg);
        parse(r, q < 0 ? null : target.substring(q + 1));
        if ("POST".equals(r.mMethod)) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; )
                    body.write(buf, 0, n);
            }
            parse(r, new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
        return r;
    }

    // xf is Latin-1 encoded by the app, everything else UTF-8.
    private static void parse(Req r, String s) {
        if (s == null)
            return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8, true);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            r.mParams.computeIfAbsent(key, k -> new ArrayList<>())
                    .add(decode(value, "xf".equals(key) ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8, true));
        }
    }

    // Lenient percent-decoding: a '%' without two hex digits and raw (unencoded) characters pass through.
    static String decode(String s, Charset cs, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(cs);
                out.write(b, 0, b.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(out.toByteArray(), cs);
    }

    // ---- routing ----

    private Object route(Req r) {
        String[] s = r.mSeg;
        String id = s.length > 1 ? s[1] : null;
        switch (s[0] + "/" + s.length) {
            case "categories/1": return mCatalogue.categories();
            case "categories/2": return mCatalogue.categoryDetail(id, r);
            case "top_products/1": return mCatalogue.topProducts(r);
            case "new_products/1": return mCatalogue.newProducts(r);
            case "top_cats/1": return mCatalogue.topCategories(r);
            case "search/1": return mCatalogue.search(r);
            case "acses/1": return mCatalogue.preview(r);
            case "product/2": return mCatalogue.product(id, r);
            case "product/3":
                if (s[2].equals("offers"))
                    return mCatalogue.product(id, r);
                if (s[2].equals("price_history"))
                    return mCatalogue.priceHistory(id, r);
                if (s[2].equals("ratings"))
                    return mCatalogue.productRatings(id, r);
                break;
            case "products/2": return mCatalogue.products(id, r);
            case "merchant/2": return mCatalogue.merchant(id, r);
            case "merchant/3":
                if (s[2].equals("ratings"))
                    return mCatalogue.merchantRatings(id, r);
                break;
            case "notify_call/2": case "notify_mail/2": return mCatalogue.notify(id, r);
            case "login/1": return r.get("access_token") != null ? loginFacebook(r) : login(r);
            case "create_login/1": return createLogin(r);
            case "change_login/1": return changeLogin(r);
            case "reset_login/1": return m("answer", "Falls ein Konto zu " + r.get("mail", "") + " existiert, wurde eine E-Mail gesendet.");
            case "wl/1": return m("wishlists", wishlistsJson(auth(r), r));
            case "wl/2": return "create".equals(id) && "POST".equals(r.mMethod) ? createWishlist(r) : getWishlist(id, r);
            case "wl/3":
                if ("POST".equals(r.mMethod))
                    return changeWishlist(id, s[2], r);
                break;
            default:
        }
        throw fail(404, "no route " + String.join("/", s));
    }

    // ---- accounts ----

    private String password(String passdata) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(passdata.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Catalogue.Acc account(String mail) {
        return mAccounts.values().stream().filter(a -> a.mail != null && a.mail.equalsIgnoreCase(mail)).findFirst().orElse(null);
    }

    private static Object loginResponse(Catalogue.Acc a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        a.tokens.add(token);
        return m("id", a.id, "token", token, "nick", a.nick);
    }

    private Object login(Req r) {
        Catalogue.Acc a = account(r.get("mail", ""));
        String pass = password(r.get("passdata", ""));
        if (a == null || pass == null || !pass.equals(a.password))
            throw new ApiException(403, 103, "wrong mail or password");
        return loginResponse(a);
    }

    private Object loginFacebook(Req r) {
        String token = r.get("access_token", "");
        if (token.contains("%"))
            token = decode(token, StandardCharsets.UTF_8, true);
        if (token.isEmpty())
            throw fail(406, "access_token required");
        Catalogue.Acc a = mFacebookAccounts.get(token);
        if (a == null) {
            a = new Catalogue.Acc();
            a.id = String.valueOf(mAccounts.size() + 1);
            a.nick = "Facebook-Nutzer";
            mAccounts.put(a.id, a);
            mFacebookAccounts.put(token, a);
        }
        return loginResponse(a);
    }

    private Object createLogin(Req r) {
        String mail = r.get("mail", "").trim(), pass = password(r.get("passdata", ""));
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new ApiException(400, 105, "invalid e-mail");
        if (account(mail) != null)
            throw new ApiException(400, 106, "account exists");
        if (pass == null || pass.isEmpty())
            throw new ApiException(400, 100, "password could not be read");
        Catalogue.Acc a = new Catalogue.Acc();
        a.id = String.valueOf(mAccounts.size() + 1);
        a.mail = mail;
        a.nick = r.get("nick", mail.substring(0, mail.indexOf('@')));
        a.password = pass;
        mAccounts.put(a.id, a);
        return loginResponse(a);
    }

    private Object changeLogin(Req r) {
        Catalogue.Acc a = account(r.get("mail", ""));
        String old = password(r.get("passdata", "")), fresh = password(r.get("new_passdata", ""));
        if (a == null || old == null || !old.equals(a.password))
            throw new ApiException(403, 103, "wrong mail or password");
        if (fresh == null || fresh.isEmpty())
            throw new ApiException(400, 100, "new password could not be read");
        a.password = fresh;
        a.tokens.clear();
        return loginResponse(a);
    }

    // ---- wish lists ----

    private Catalogue.Acc auth(Req r) {
        Catalogue.Acc a = mAccounts.get(r.get("userid", ""));
        if (a == null || !a.tokens.contains(r.get("token", "")))
            throw fail(401, "login required");
        return a;
    }

    private Wishlist own(Catalogue.Acc a, String id) {
        Wishlist w = mWishlists.get(parseId(id));
        if (w == null || !w.owner.equals(a.id))
            throw fail(404, "unknown wish list " + id);
        return w;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw fail(404, "unknown wish list " + id);
        }
    }

    private Map<String, Object> wishlistJson(Wishlist w, Req r, boolean contents) {
        Set<String> cc = Catalogue.hloc(r.get("hloc"), Catalogue.HOME_CC);
        List<Object> products = new ArrayList<>();
        for (Map.Entry<Long, Integer> item : w.items.entrySet()) {
            Map<String, Object> p = mCatalogue.productJson(mCatalogue.mProducts.get(item.getKey()), cc, null);
            p.put("n", item.getValue());
            products.add(p);
        }
        return m("id", w.id, "title", w.title, "publish", w.publicUrl.isEmpty() ? 0 : 1, "public_url", w.publicUrl,
                "contents", contents ? products : new ArrayList<>());
    }

    private List<Object> wishlistsJson(Catalogue.Acc a, Req r) {
        boolean contents = !"0".equals(r.get("contents", "1"));
        return mWishlists.values().stream().filter(w -> w.owner.equals(a.id))
                .map(w -> wishlistJson(w, r, contents)).collect(Collectors.toList());
    }

    private Object getWishlist(String id, Req r) {
        Catalogue.Acc a = auth(r);
        Wishlist w = mWishlists.get(parseId(id));
        if (w == null || !w.owner.equals(a.id) && w.publicUrl.isEmpty())
            throw fail(404, "unknown wish list " + id);
        return m("wishlist", wishlistJson(w, r, true));
    }

    private Object createWishlist(Req r) {
        Catalogue.Acc a = auth(r);
        String title = r.get("title", "").trim(); // a create or copy without a title gets an empty one
        Wishlist w = new Wishlist();
        w.id = mNextWishlistId++;
        w.owner = a.id;
        w.title = title;
        if (r.get("contents") != null) {
            for (JsonElement e : new JsonParser().parse(r.get("contents")).getAsJsonArray()) {
                long product = e.getAsJsonObject().get("id").getAsLong();
                JsonElement n = e.getAsJsonObject().get("n");
                if (mCatalogue.mProducts.containsKey(product))
                    w.items.put(product, n == null || n.isJsonNull() ? 1 : n.getAsInt());
            }
        }
        mWishlists.put(w.id, w);
        return m("wishlist", wishlistJson(w, r, true));
    }

    private Object changeWishlist(String id, String action, Req r) {
        Catalogue.Acc a = auth(r);
        Wishlist w = own(a, id);
        switch (action) {
            case "set_item":
                long product = mCatalogue.product(r.get("id", "")).id;
                int n = r.num("n", 0);
                if (n > 0)
                    w.items.put(product, n);
                else
                    w.items.remove(product);
                return m("wishlist", wishlistJson(w, r, true));
            case "rename":
                String title = r.get("title", "").trim();
                if (title.isEmpty())
                    throw fail(406, "title required");
                w.title = title;
                break;
            case "delete":
                mWishlists.remove(w.id);
                break;
            case "public": case "publish":
                w.publicUrl = "http://127.0.0.1:" + getPort() + "/wl/" + w.id;
                break;
            case "private":
                w.publicUrl = "";
                break;
            default:
                throw fail(404, "no route wl/" + id + "/" + action);
        }
        return m("wishlists", wishlistsJson(a, r));
    }
}
