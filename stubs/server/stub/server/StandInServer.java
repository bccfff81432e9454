// Stands in for the app's backend, which can't be had: a small working server that keeps everything in
// memory (users, tokens, profiles, settings, locations, galleries, uploaded files, groups, followers,
// comments, blacklists, referrals, cash, socket queues) and computes every answer from what earlier
// requests stored. The payment service behind the web shop is not rebuilt (its page says nothing was paid).
//
// Network: start() picks a random loopback address 127.a.b.c, binds port 443 there,
// writes the JVM hosts file named by the system property jdk.net.hosts.file (uas, uds, ups, uis, uls, ucdns
// and wss .api.service.example, img.service-example.ru and localhost -> that address), and makes a
// self-signed certificate for all those names: a PKCS12 trust store holding it is named by
// javax.net.ssl.trustStore/trustStorePassword/trustStoreType, and HttpsURLConnection's default
// SSLSocketFactory trusts it. Images: https://img.service-example.ru/<dirname><filename>.<extension>, an
// optional "NNNx-/" segment after the host is ignored and "//" collapsed. Files (/upload):
// https://ucdns.api.service.example/<dirname><filename>.<extension>, allowProtocol ["https"].
//
// Socket: wss://wss.api.service.example/ws with header "Authorization: Bearer <token>".
// - Unknown token: {"status":"error","code":403}, then close. On open nothing special is sent; everything
//   queued for the user (receipts, unconfirmed chat messages) goes in ONE frame {"status":"OK","data":[...]}.
// - Server -> app frames are always {"status":"OK","data":[item,...]}; an item is an event object (the
//   sender's inner data object with src and name overwritten and time copied from the envelope when absent)
//   or a receipt string "<id>;<13-digit ms>".
// - Chat (attr.checksum "true"): stored; the sender gets "<dst>;<time>" at once (sent); delivered to dst now
//   or on each next connect until dst answers "<src>;<time>", which sends the sender "<dst>;<time>" again
//   (delivered). A receipt string matching no pending message (the sender's echo) is ignored. Messages from
//   a user the recipient blacklisted are not delivered.
// - Black list (REST): GET /api/v1/acl/blacklist/{category} lists every blacklisted user, whatever the path's
//   category, each with his "category"; a second POST for a user already in that category is refused (409).
// - Calls and signalling (checksum "false"): the data object is relayed to dst if online, else dropped.
// - dst "server", data.type SUBSCRIBE/UNSUBSCRIBE: "groups:<id>:comments" gets every comment posted by REST
//   as {"type":"GROUP_COMMENT","group":<id>,"ID":"<commentId>","created":<s>,"author":{User},
//   "comment":"<JSON string of {\"d\":..,\"t\":n}>"}; "top" (with "topLastModify":"<ms>") gets at once, and on
//   every later ladder change, {"type":"TOP","topLastModify":"<ms of newest entry>","items":[{"url","objectID"}]}
//   with the entries newer than what it has, newest first, 7 at most (nothing is sent when there are none). Entries
//   come from paid PhotoToTop* transactions.
// - Once releaseVersion(v) has published the app's newest version, {"type":"VERSION","version":v} goes to every
//   connected app and to each app when it connects (none by default). No heartbeat is required.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Acts as MockWebServer's dispatcher: every request is routed under the instance lock, which Hub
 * shares, by matching "METHOD /path" against patterns whose starred segments land in args. A
 * bearer token resolves to a user only after its session's code was confirmed. Callers reach it
 * through the static methods, which start it and then go through the control function kept in the
 * system properties, so a copy of the class loaded in another sandbox reuses the first server. Ids
 * for users, galleries, groups, comments and stored files all come from the one counter seq.
 */
public final class StandInServer extends Dispatcher {
    static final List<String> HOSTS = Arrays.asList("uas.api.service.example", "uds.api.service.example",
            "ups.api.service.example", "uis.api.service.example", "uls.api.service.example",
            "ucdns.api.service.example", "wss.api.service.example", Model.IMG_HOST, "localhost");
    /** ComplainDialogActivity sends complaints to this account. */
    public static final String SUPPORT = "57d4893bedeb80a6c485594723e354943c813e3f5d11baaad06ce7ed6a0a22ab";
    /** The code the app fills in itself when no SMS arrives (RegistrationStepOne). */
    static final String APP_CODE = "991133";
    private static final long DAY = 86400;
    private static final Map<String, Integer> COINS = new HashMap<>();
    private static final Map<String, Integer> COSTS = new HashMap<>();
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    /** Robolectric may load this class once per sandbox: the running server is kept JVM-wide here. */
    private static final String KEY = "stub.server.control";
    private static Function<Object[], Object> control;

    static {
        for (int n : new int[]{50, 150, 500, 2000, 2500}) {
            COINS.put("coins" + n, n);
        }
        COSTS.put("PhotoToTop", 50);
        COSTS.put("PhotoToTop3", 150);
        COSTS.put("PhotoToTop7", 350);
        COSTS.put("UpInSearch3", 50);
        COSTS.put("GroupInSearch3", 150);
        COSTS.put("Crypto", 50);
        COSTS.put("emoji50", 50);
        COSTS.put("emoji150", 150);
        COSTS.put("call50", 50);
    }

    private static final class Session {
        final String token;
        final String userId;
        final String requestToken;
        final String code;
        boolean confirmed;

        Session(String token, String userId, String requestToken, String code) {
            this.token = token;
            this.userId = userId;
            this.requestToken = requestToken;
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final KeyPair crypt;
    private final Map<String, Model.User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, Model.Group> groups = new LinkedHashMap<>();
    /** Uploaded files by URL path: {bytes, content type}. */
    private final Map<String, Object[]> files = new HashMap<>();
    /** Web-shop orders by transaction id: the operation. */
    private final Map<String, String> checkouts = new HashMap<>();
    /** Deferred transfers by transaction id: {src, dst, amount}. */
    private final Map<String, Object[]> deferred = new HashMap<>();
    private final Set<String> usedReceipts = new HashSet<>();
    private final Hub hub = new Hub(this, users);
    private MockWebServer server;
    private String address;
    private int seq = 100;
    private List<String> args;

    private StandInServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        crypt = generator.generateKeyPair();
        Model.User support = newUser(SUPPORT, null);
        support.name = "Support";
        support.viewInSearch = 0;
    }

    /** Starts the server once per JVM (see Network above); later calls do nothing. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() {
        if (control != null) {
            return;
        }
        Object running = System.getProperties().get(KEY);
        if (running instanceof Function) {
            control = (Function<Object[], Object>) running;
            return;
        }
        try {
            StandInServer s = new StandInServer();
            s.listen();
            control = s::control;
            System.getProperties().put(KEY, control);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Credits coins to a user, as the payment service would after a paid purchase. */
    public static void creditCash(String objectId, int amount) {
        start();
        control.apply(new Object[]{"credit", objectId, amount});
    }

    /** Publishes the app's newest version (null: none), as the app stores announce a release. */
    public static void releaseVersion(String version) {
        start();
        control.apply(new Object[]{"version", version});
    }

    /** The objectID of the user registered with this phone, or null. */
    public static String userIdByPhone(String phone) {
        start();
        return (String) control.apply(new Object[]{"user", phone});
    }

    /** The chat messages (their data objects as JSON) waiting for a user, e.g. the support account. */
    @SuppressWarnings("unchecked")
    public static List<String> inbox(String objectId) {
        start();
        return (List<String>) control.apply(new Object[]{"inbox", objectId});
    }

    /** Runs the server alone; prints the hosts-file lines to use. */
    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on " + control.apply(new Object[]{"address"}) + ":443; hosts lines:");
        for (String h : HOSTS) {
            System.out.println(control.apply(new Object[]{"address"}) + " " + h);
        }
        System.out.println("trust store: " + System.getProperty("javax.net.ssl.trustStore") + " (PKCS12, password "
                + System.getProperty("javax.net.ssl.trustStorePassword") + ")");
    }

    private Object control(Object[] a) {
        synchronized (this) {
            switch ((String) a[0]) {
                case "credit":
                    Model.User to = users.get((String) a[1]);
                    if (to == null) {
                        throw new IllegalArgumentException("no user " + a[1]);
                    }
                    to.cash += (Integer) a[2];
                    return null;
                case "version":
                    hub.release((String) a[1]);
                    return null;
                case "inbox":
                    return hub.inbox((String) a[1]);
                case "user":
                    Model.User u = byPhone(phone((String) a[1]));
                    return u == null ? null : u.id;
                default:
                    return address;
            }
        }
    }

    private void listen() throws Exception {
        StringBuilder hosts = new StringBuilder();
        for (int attempt = 0; ; attempt++) {
            byte[] ip = {127, (byte) (1 + random.nextInt(254)), (byte) (1 + random.nextInt(254)),
                    (byte) (1 + random.nextInt(254))};
            address = InetAddress.getByAddress(ip).getHostAddress();
            HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("stand-in server")
                    .duration(3650, TimeUnit.DAYS).addSubjectAlternativeName(address);
            for (String h : HOSTS) {
                builder.addSubjectAlternativeName(h);
            }
            HeldCertificate cert = builder.build();
            MockWebServer s = new MockWebServer();
            s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            javax.net.ssl.SSLSocketFactory tls = new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory();
            // JSSE builds its static curve tables with its first socket; made now, before Robolectric puts
            // Conscrypt first among the providers (its EC parameters break those tables for the whole JVM).
            tls.createSocket().close();
            s.useHttps(tls, false);
            s.setDispatcher(this);
            try {
                s.start(InetAddress.getByAddress(ip), 443);
            } catch (IOException e) {
                if (attempt < 20) {
                    continue;
                }
                throw e;
            }
            server = s;
            LOG.setLevel(Level.WARNING);
            for (String h : HOSTS) {
                hosts.append(address).append(' ').append(h).append('\n');
            }
            String hostsFile = System.getProperty("jdk.net.hosts.file");
            if (hostsFile != null) {
                File f = new File(hostsFile);
                if (f.getAbsoluteFile().getParentFile() != null) {
                    f.getAbsoluteFile().getParentFile().mkdirs();
                }
                Files.write(f.toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in", cert.certificate());
            File store = File.createTempFile("stand-in-trust", ".p12");
            store.deleteOnExit();
            try (OutputStream out = new FileOutputStream(store)) {
                trust.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                    .addTrustedCertificate(cert.certificate()).build().sslSocketFactory());
            return;
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest r) {
        try {
            // MockWebServer keeps every request for takeRequest(); nothing here reads them.
            while (server != null && server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                continue;
            }
            synchronized (this) {
                return route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return error(500, 500, String.valueOf(e));
        }
    }

    private MockResponse route(RecordedRequest r) throws Exception {
        String method = r.getMethod();
        HttpUrl url = HttpUrl.parse("https://" + HOSTS.get(0) + r.getPath());
        String path = "/" + String.join("/", url.pathSegments());
        byte[] body = r.getBody().readByteArray();
        Session session = sessions.get(bearer(r));
        Model.User me = session != null && session.confirmed ? users.get(session.userId) : null;
        if (method.equals("GET") && path.equals("/ws")) {
            return hub.upgrade(me);
        }
        if (method.equals("GET") && !path.startsWith("/api/")) {
            return serve(url.encodedPath());
        }
        if (method.equals("POST") && path.equals("/login")) {
            JsonObject b = json(body);
            return b.has("phone") ? login(b) : confirm(session, b);
        }
        if (me == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "noauth");
            o.addProperty("code", 401);
            o.addProperty("message", "unknown token");
            o.addProperty("error", "401");
            return json(401, o);
        }
        String call = method + " " + path;
        if (at(call, "POST /logout")) {
            sessions.remove(bearer(r));
            return ok(null);
        }
        if (at(call, "GET /api/v1/auth/checkauth")) {
            return checkauth(me, url);
        }
        if (at(call, "PUT /api/v1/account")) {
            return account(me, json(body));
        }
        if (at(call, "POST /api/v1/account/settings")) {
            me.viewInSearch = num(json(body), "viewInSearch", me.viewInSearch);
            return ok(null);
        }
        if (at(call, "PUT /api/v1/location")) {
            JsonObject b = json(body);
            me.lat = b.get("lat").getAsDouble();
            me.lng = b.get("lng").getAsDouble();
            return ok(null);
        }
        if (at(call, "GET /api/v1/location")) {
            return near(me, num(url, "limit", 50));
        }
        if (at(call, "GET /api/v1/users/search")) {
            return search(me, url);
        }
        if (at(call, "GET /api/v1/users/*")) {
            Model.User u = users.get(args.get(0));
            return users(u == null ? Collections.emptyList() : Collections.singletonList(user(u, me)), u == null ? 0 : 1);
        }
        if (at(call, "POST /api/v1/acl/blacklist")) {
            JsonObject b = json(body);
            String id = str(b, "objectID", "");
            if (!users.containsKey(id) || id.equals(me.id)) {
                return error(404, 404, "no such user");
            }
            Integer category = num(b, "category", 1);
            if (category.equals(me.blacklist.get(id))) {
                return error(409, 409, "already in the blacklist");
            }
            me.blacklist.put(id, category);
            return ok(null);
        }
        if (at(call, "GET /api/v1/acl/blacklist/*")) {
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Integer> e : me.blacklist.entrySet()) {
                JsonObject u = Model.user(users.get(e.getKey()), false);
                u.addProperty("category", e.getValue());
                data.add(u);
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.addProperty("found_rows", data.size());
            return ok(o);
        }
        if (at(call, "DELETE /api/v1/acl/blacklist/*/*")) {
            Integer category = me.blacklist.get(args.get(1));
            if (category == null || !String.valueOf(category).equals(args.get(0))) {
                return error(404, 404, "not in the blacklist");
            }
            me.blacklist.remove(args.get(1));
            return ok(null);
        }
        if (at(call, "POST /api/v1/notebooks")) {
            return notebooks(me, body);
        }
        if (at(call, "POST /api/v1/account/avatar")) {
            Model.Img img = image(r, body);
            if (img == null) {
                return error(422, 422, "no file part");
            }
            me.avatar = img;
            return uploaded(img, "avatar", null);
        }
        if (at(call, "POST /api/v1/users/gallery")) {
            return addToGallery(me.gallery, me.galleryID, r, body);
        }
        if (at(call, "PUT /api/v1/gallery/*") || at(call, "DELETE /api/v1/gallery/*")) {
            Model.Gal g = find(me.gallery, args.get(0));
            // EditGalleryItemActivity edits the description of a photo of the own group's gallery here too
            for (Model.Group own : groups.values()) {
                if (g == null && method.equals("PUT") && own.owner == me) {
                    g = find(own.gallery, args.get(0));
                }
            }
            if (g == null) {
                return error(404, 404, "no such photo");
            }
            if (method.equals("PUT")) {
                g.small = str(json(body), "small_description", "");
                g.lastMod = now();
            } else {
                me.gallery.remove(g);
                files.remove(g.img.path());
            }
            return ok(null);
        }
        if (at(call, "POST /api/v1/webrtc/gallery") || at(call, "POST /api/v1/comments")) {
            Model.Img img = image(r, body);
            return img == null ? error(422, 422, "no file part") : uploaded(img, null, null);
        }
        if (at(call, "POST /upload")) {
            return upload(r, body);
        }
        if (at(call, "POST /api/v1/loyalty")) {
            return joinLoyalty(me, json(body));
        }
        if (at(call, "GET /api/v1/loyalty") || at(call, "GET /api/v1/loyalty/*")) {
            Model.User u = args.isEmpty() ? me : users.get(args.get(0));
            return u == null ? error(404, 404, "no such user") : referrals(u);
        }
        if (at(call, "POST /api/v1/payment/transaction")) {
            return pay(me, json(body));
        }
        if (at(call, "POST /api/v1/payment/export")) {
            int amount = num(json(body), "amount", 0);
            if (amount <= 0) {
                return error(422, 422, "bad amount");
            }
            if (me.cash < amount) {
                return shortfall();
            }
            me.cash -= amount;
            return ok(null);
        }
        if (call.startsWith(method + " /api/v1/groups")) {
            return groups(me, call, url, r, body);
        }
        return error(404, 404, "no such call: " + call);
    }

    private MockResponse groups(Model.User me, String call, HttpUrl url, RecordedRequest r, byte[] body) throws Exception {
        Model.Group own = null;
        for (Model.Group g : groups.values()) {
            if (g.owner == me) {
                own = g;
            }
        }
        if (at(call, "POST /api/v1/groups/tmp")) {
            if (own == null) {
                own = newGroup(me);
            }
            return ok(null);
        }
        if (at(call, "PUT /api/v1/groups")) {
            JsonObject g = json(body).getAsJsonObject("group");
            if (own == null) {
                own = newGroup(me);
            }
            own.name = str(g, "name", "");
            own.description = str(g, "description", "");
            own.website = str(g, "website", "");
            own.phone = str(g, "phone", "");
            own.tags.clear();
            if (g.has("tags")) {
                for (JsonElement t : g.getAsJsonArray("tags")) {
                    own.tags.add(t.getAsString());
                }
            }
            own.draft = false;
            own.lastMod = now();
            JsonObject o = new JsonObject();
            o.addProperty("ID", own.id);
            return ok(o);
        }
        if (at(call, "GET /api/v1/groups")) {
            return groupList(me, url);
        }
        if (at(call, "GET /api/v1/groups/comments/*")) {
            Model.Group g = group(args.get(0), me);
            if (g == null) {
                return error(404, 404, "no such group");
            }
            String before = url.queryParameter("beforeID");
            int end = g.comments.size();
            for (int i = 0; before != null && i < g.comments.size(); i++) {
                if (g.comments.get(i).id.equals(before)) {
                    end = i;
                }
            }
            JsonArray list = new JsonArray();
            for (int i = end - 1; i >= Math.max(0, end - num(url, "limit", 25)); i--) {
                list.add(Model.comment(g.comments.get(i), g, false));
            }
            JsonObject o = new JsonObject();
            o.add("comments", list);
            return ok(o);
        }
        if (at(call, "POST /api/v1/groups/comments/*")) {
            Model.Group g = group(args.get(0), me);
            JsonElement comment = json(body).get("comment");
            if (g == null || g.draft || comment == null || !comment.isJsonObject()) {
                return error(404, 404, "no such group or no comment");
            }
            Model.Comment c = new Model.Comment();
            c.id = String.valueOf(++seq);
            c.author = me;
            c.created = now();
            c.body = comment.getAsJsonObject();
            g.comments.add(c);
            hub.groupComment(g.id, Model.comment(c, g, true));
            return ok(null);
        }
        if (at(call, "DELETE /api/v1/groups/comments/*/*")) {
            Model.Group g = group(args.get(0), me);
            for (Model.Comment c : g == null ? new ArrayList<Model.Comment>() : g.comments) {
                if (c.id.equals(args.get(1)) && (c.author == me || g.owner == me)) {
                    g.comments.remove(c);
                    return ok(null);
                }
            }
            return error(404, 404, "no such comment of yours");
        }
        if (at(call, "POST /api/v1/groups/subscribe/*") || at(call, "DELETE /api/v1/groups/subscribe/*")) {
            Model.Group g = group(args.get(0), me);
            if (g == null || g.draft) {
                return error(404, 404, "no such group");
            }
            if (call.startsWith("POST")) {
                g.followers.add(me.id);
            } else {
                g.followers.remove(me.id);
            }
            return ok(null);
        }
        if (at(call, "DELETE /api/v1/groups/gallery/*")) {
            Model.Gal g = own == null ? null : find(own.gallery, args.get(0));
            if (g == null) {
                return error(404, 404, "no such photo in your group");
            }
            own.gallery.remove(g);
            files.remove(g.img.path());
            return ok(null);
        }
        if (at(call, "GET /api/v1/groups/*")) {
            Model.Group g = group(args.get(0), me);
            if (g == null) {
                return error(404, 404, "no such group");
            }
            JsonObject o = new JsonObject();
            o.add("data", Model.group(g));
            return ok(o);
        }
        if (own == null) {
            return error(404, 404, "no group of yours");
        }
        if (at(call, "DELETE /api/v1/groups")) {
            groups.remove(own.id);
            return ok(null);
        }
        if (at(call, "POST /api/v1/groups/gallery")) {
            return addToGallery(own.gallery, own.galleryID, r, body);
        }
        if (at(call, "POST /api/v1/groups/avatar") || at(call, "POST /api/v1/groups/background")) {
            Model.Img img = image(r, body);
            if (img == null) {
                return error(422, 422, "no file part");
            }
            own.lastMod = now();
            if (call.endsWith("avatar")) {
                own.avatar = img;
                return uploaded(img, "avatar", null);
            }
            own.background = img;
            return uploaded(img, "background", null);
        }
        return error(404, 404, "no such call: " + call);
    }

    // ---- auth and account

    private MockResponse login(JsonObject b) {
        String phone = phone(str(b, "phone", ""));
        if (phone.length() < 2) {
            return error(422, 422, "no phone");
        }
        Model.User u = byPhone(phone);
        boolean register = u == null;
        if (register) {
            u = newUser(hex(32), phone);
        }
        Double lat = dbl(str(b, "latitude", "")), lng = dbl(str(b, "longitude", ""));
        if (lat != null && lng != null) {
            u.lat = lat;
            u.lng = lng;
        }
        String token = hex(24);
        // The random code is kept only in the session and nothing here sends it out, so a client
        // that lacks it confirms with APP_CODE.
        Session s = new Session(token, u.id, hex(16), String.format("%06d", random.nextInt(1000000)));
        sessions.put(token, s);
        JsonObject o = new JsonObject();
        o.addProperty("cert", Base64.getEncoder().encodeToString(crypt.getPublic().getEncoded()));
        o.addProperty("register", register ? "1" : "");
        o.addProperty("requestToken", s.requestToken);
        return ok(o).setHeader("Authorization", "Bearer " + token);
    }

    private MockResponse confirm(Session s, JsonObject b) {
        if (s == null) {
            return error(401, 401, "unknown token");
        }
        String code = str(b, "verificationCode", "");
        JsonObject o = new JsonObject();
        if (!s.requestToken.equals(str(b, "requestToken", "")) || !(code.equals(s.code) || code.equals(APP_CODE))) {
            o.addProperty("status", "noauth");
            o.addProperty("code", 403);
            o.addProperty("mess", "wrong request token or code");
            return json(200, o);
        }
        s.confirmed = true;
        o.addProperty("objectID", s.userId);
        return ok(o).setHeader("Authorization", "Bearer " + s.token);
    }

    private MockResponse checkauth(Model.User me, HttpUrl url) {
        JsonObject data = new JsonObject();
        if ("true".equals(url.queryParameter("userInfo"))) {
            data.add("user", Model.user(me, true));
        }
        if ("true".equals(url.queryParameter("groupsInfo"))) {
            JsonArray list = new JsonArray();
            for (Model.Group g : groups.values()) {
                if (g.owner == me && !g.draft) {
                    list.add(Model.group(g));
                }
            }
            data.add("groups", list);
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("viewInSearch", me.viewInSearch);
        data.add("settings", settings);
        JsonObject o = new JsonObject();
        o.addProperty("status", "auth");
        o.addProperty("code", 200);
        o.add("data", data);
        return json(200, o);
    }

    private MockResponse account(Model.User me, JsonObject b) {
        me.name = str(b, "name", me.name);
        me.birthday = b.has("birthday") ? b.get("birthday").getAsLong() : me.birthday;
        me.isMale = num(b, "isMale", me.isMale);
        me.email = str(b, "email", me.email);
        me.aboutMe = str(b, "aboutMe", me.aboutMe);
        me.city = str(b, "city", me.city);
        Double cityLat = dbl(str(b, "lat", "")), cityLng = dbl(str(b, "lng", ""));
        if (cityLat != null && cityLng != null) {
            me.cityLat = cityLat;
            me.cityLng = cityLng;
        }
        Double lat = dbl(str(b, "latitude", "")), lng = dbl(str(b, "longitude", ""));
        if (lat != null && lng != null) {
            me.lat = lat;
            me.lng = lng;
        }
        return ok(null);
    }

    // ---- people

    private JsonObject user(Model.User u, Model.User me) {
        return Model.user(u, u == me);
    }

    private boolean listed(Model.User u, Model.User me) {
        return u != me && !u.name.isEmpty() && !me.blacklist.containsKey(u.id);
    }

    private MockResponse near(Model.User me, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (Model.User u : users.values()) {
            if (me.lat != null && u.lat != null && listed(u, me)) {
                JsonObject o = user(u, me);
                o.addProperty("distance", km(me.lat, me.lng, u.lat, u.lng));
                list.add(o);
            }
        }
        list.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        return users(list.subList(0, Math.min(limit, list.size())), list.size());
    }

    /** sex 1/0; age_from/age_to in years (from birthday); city_latitude/city_longitude: city within 100 km. */
    private MockResponse search(Model.User me, HttpUrl url) {
        String sex = url.queryParameter("sex");
        Double from = dbl(url.queryParameter("age_from")), to = dbl(url.queryParameter("age_to"));
        Double lat = dbl(url.queryParameter("city_latitude")), lng = dbl(url.queryParameter("city_longitude"));
        List<Model.User> found = new ArrayList<>();
        for (Model.User u : users.values()) {
            int age = Period.between(LocalDate.ofEpochDay(Math.floorDiv(u.birthday, DAY)),
                    LocalDate.now(ZoneOffset.UTC)).getYears();
            if (listed(u, me) && u.viewInSearch == 1 && (sex == null || sex.equals(String.valueOf(u.isMale)))
                    && (from == null || age >= from) && (to == null || age <= to)
                    && (lat == null || lng == null || km(lat, lng, u.cityLat, u.cityLng) <= 100)) {
                found.add(u);
            }
        }
        long now = now();
        found.sort((a, b) -> Boolean.compare(b.boostUntil > now, a.boostUntil > now));
        int offset = Math.min(num(url, "offset", 0), found.size());
        List<JsonObject> page = new ArrayList<>();
        for (Model.User u : found.subList(offset, Math.min(found.size(), offset + num(url, "limit", 40)))) {
            page.add(user(u, me));
        }
        return users(page, found.size());
    }

    private MockResponse users(List<JsonObject> list, int total) {
        JsonArray data = new JsonArray();
        list.forEach(data::add);
        JsonObject users = new JsonObject();
        users.add("data", data);
        users.addProperty("found_rows", total);
        JsonObject o = new JsonObject();
        o.add("users", users);
        return ok(o);
    }

    /** The body as EncryptionUtils builds it: Base64 of 256-byte RSA/PKCS1 blocks of gzipped JSON. */
    private MockResponse notebooks(Model.User me, byte[] body) throws Exception {
        JsonObject contacts = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            byte[] blocks = Base64.getMimeDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, crypt.getPrivate());
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < blocks.length; i += 256) {
                plain.write(cipher.doFinal(blocks, i, Math.min(256, blocks.length - i)));
            }
            byte[] unzipped;
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(plain.toByteArray()))) {
                unzipped = in.readAllBytes();
            }
            JsonObject phones = json(unzipped).getAsJsonObject("phones");
            for (String phone : phones.keySet()) {
                Model.User u = byPhone(phone(phone));
                if (u != null && u != me) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", str(phones.getAsJsonObject(phone), "name", ""));
                    c.add("user", user(u, me));
                    contacts.add(u.id, c);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("contacts", contacts);
        return ok(o);
    }

    // ---- loyalty and payments

    private MockResponse referrals(Model.User u) {
        JsonArray list = new JsonArray();
        for (Model.User child : users.values()) {
            if (u.id.equals(child.parent)) {
                int count = 0;
                for (Model.User c : users.values()) {
                    count += child.id.equals(c.parent) ? 1 : 0;
                }
                JsonObject o = Model.user(child, false);
                o.addProperty("contragents", count);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("offer", u.offer ? 1 : 0);
        o.add("users", list);
        return ok(o);
    }

    /** Joins the referral programme; a transfer deferred to this user by the inviter is credited now. */
    private MockResponse joinLoyalty(Model.User me, JsonObject b) {
        if (!me.id.equals(str(b, "ObjectID", ""))) {
            return error(422, 422, "ObjectID is not you");
        }
        if (me.offer) {
            return error(200, 4501, "ref already registered");
        }
        me.offer = true;
        String parent = str(b, "ParentID", "");
        if (users.containsKey(parent) && !parent.equals(me.id)) {
            me.parent = parent;
        }
        JsonElement data = b.get("data");
        if (data != null && data.isJsonObject()) {
            Object[] transfer = deferred.get(str(data.getAsJsonObject(), "transactionID", ""));
            if (transfer != null && transfer[1].equals(me.id)) {
                deferred.remove(str(data.getAsJsonObject(), "transactionID", ""));
                me.cash += (Integer) transfer[2];
            }
        }
        return ok(null);
    }

    private MockResponse pay(Model.User me, JsonObject b) throws Exception {
        String op = str(b, "operation", "");
        JsonElement de = b.get("data");
        JsonObject d = de != null && de.isJsonObject() ? de.getAsJsonObject() : new JsonObject();
        String tx = hex(12);
        JsonObject data = new JsonObject();
        data.addProperty("transactionID", tx);
        data.addProperty("payment_id", tx);
        JsonObject o = new JsonObject();
        o.add("data", data);
        Integer coins = COINS.get(op);
        if (coins != null) {
            String receipt = str(d, "receipt", "");
            if (receipt.isEmpty()) {
                checkouts.put(tx, op);
                data.addProperty("checkout_url", "https://ups.api.service.example/checkout/" + tx);
                return ok(o);
            }
            String bad = badReceipt(op, receipt);
            if (bad != null) {
                return error(422, 422, bad);
            }
            me.cash += coins;
            return ok(o);
        }
        if (op.equals("transfer")) {
            Model.User to = users.get(str(d, "dst", ""));
            int amount = num(d, "amount", 0);
            if (to == null || to == me || amount <= 0) {
                return error(422, 422, "bad transfer");
            }
            if (me.cash < amount) {
                return shortfall();
            }
            me.cash -= amount;
            if (d.has("deferred") && d.get("deferred").getAsBoolean()) {
                deferred.put(tx, new Object[]{me.id, to.id, amount});
            } else {
                to.cash += amount;
            }
            return ok(o);
        }
        Integer cost = COSTS.get(op);
        if (cost == null) {
            return error(404, 404, "unknown operation " + op);
        }
        Model.Group g = op.equals("GroupInSearch3") ? groups.get(num(d, "ID", -1)) : null;
        if (op.equals("GroupInSearch3") && (g == null || g.draft)) {
            return error(404, 404, "no such group");
        }
        if (me.cash < cost) {
            return shortfall();
        }
        me.cash -= cost;
        if (op.startsWith("PhotoToTop")) {
            List<String> urls = new ArrayList<>();
            if (d.has("imageUrl")) {
                for (JsonElement u : d.getAsJsonArray("imageUrl")) {
                    urls.add(u.getAsString());
                }
            }
            hub.top(urls, me.id);
        } else if (op.equals("UpInSearch3")) {
            me.boostUntil = Math.max(me.boostUntil, now()) + 3 * DAY;
        } else if (g != null) {
            g.boostUntil = Math.max(g.boostUntil, now()) + 3 * DAY;
        }
        return ok(o);
    }

    /** A Play receipt: Base64 of {"data":"<purchase JSON with productId = the SKU>","dataSignature":".."}, used once. */
    private String badReceipt(String sku, String receipt) {
        try {
            JsonObject r = json(Base64.getMimeDecoder().decode(receipt));
            String data = r.get("data").getAsString();
            JsonObject purchase = json(data.getBytes(StandardCharsets.UTF_8));
            if (!sku.equals(str(purchase, "productId", "")) || str(r, "dataSignature", "").isEmpty()) {
                return "receipt is not for " + sku;
            }
            return usedReceipts.add(str(purchase, "purchaseToken", data)) ? null : "receipt already used";
        } catch (RuntimeException e) {
            return "malformed receipt";
        }
    }

    // ---- files

    private MockResponse serve(String encodedPath) {
        String path = encodedPath.replaceAll("/+", "/");
        if (path.startsWith("/checkout/") && checkouts.containsKey(path.substring(10))) {
            String tx = path.substring(10);
            String op = checkouts.get(tx);
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>Payment not made</h1><p>Order " + tx + " (" + op + ", " + COINS.get(op)
                            + " coins): the payment service is not part of this stand-in, so no payment was made"
                            + " and no coins were credited.</p></body></html>");
        }
        Object[] file = files.get(path);
        if (file == null) {
            file = files.get(path.replaceFirst("^/[0-9]+x-/", "/"));
        }
        if (file == null) {
            return error(404, 404, "no such file");
        }
        return new MockResponse().setHeader("Content-Type", file[1]).setBody(new Buffer().write((byte[]) file[0]));
    }

    private Multipart filePart(RecordedRequest r, byte[] body) {
        for (Multipart p : Multipart.parse(r.getHeader("Content-Type"), body)) {
            if ("file".equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    /** Stores the part "file" under dir + its name; returns {name, extension, type, dir}. */
    private String[] store(Multipart part, String root) {
        String file = part.filename == null || part.filename.isEmpty() ? "file" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        int dot = file.lastIndexOf('.');
        String name = dot > 0 ? file.substring(0, dot) : file;
        String ext = dot > 0 && dot < file.length() - 1 ? file.substring(dot + 1) : "bin";
        String type = part.type == null || part.type.startsWith("multipart/") ? URLConnection.guessContentTypeFromName(file) : part.type;
        type = type == null ? "application/octet-stream" : type;
        String dir = root + (++seq) + "/";
        files.put(dir + name + "." + ext, new Object[]{part.data, type});
        return new String[]{name, ext, type, dir};
    }

    private Model.Img image(RecordedRequest r, byte[] body) {
        Multipart part = filePart(r, body);
        if (part == null) {
            return null;
        }
        String[] s = store(part, "/i/");
        return new Model.Img(s[3], s[0], s[1], s[2]);
    }

    private MockResponse uploaded(Model.Img img, String key, Model.Gal gal) {
        JsonObject o = gal != null ? Model.gal(gal) : Model.img(img);
        o.addProperty("mime", img.mime);
        if (key != null) {
            o.add(key, Model.img(img));
        }
        return ok(o);
    }

    private MockResponse addToGallery(List<Model.Gal> gallery, int albumID, RecordedRequest r, byte[] body) throws Exception {
        Model.Img img = image(r, body);
        if (img == null) {
            return error(422, 422, "no file part");
        }
        Model.Gal g = new Model.Gal();
        g.id = ++seq;
        g.albumID = albumID;
        g.img = img;
        g.lastMod = now();
        StringBuilder hash = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest((byte[]) files.get(img.path())[0])) {
            hash.append(String.format("%02x", x));
        }
        g.hash = hash.toString();
        gallery.add(g);
        return uploaded(img, null, g);
    }

    private MockResponse upload(RecordedRequest r, byte[] body) {
        Multipart part = filePart(r, body);
        if (part == null) {
            return error(422, 422, "no file part");
        }
        String[] s = store(part, "/f/");
        JsonObject f = new JsonObject();
        f.addProperty("host", Model.FILE_HOST);
        f.addProperty("dirname", s[3]);
        f.addProperty("filename", s[0]);
        f.addProperty("extension", s[1]);
        f.addProperty("mimeType", s[2]);
        JsonArray protocols = new JsonArray();
        protocols.add("https");
        f.add("allowProtocol", protocols);
        f.addProperty("code", 200);
        f.addProperty("filesize", part.data.length);
        f.addProperty("date", System.currentTimeMillis());
        f.addProperty("url", "https://" + Model.FILE_HOST + s[3] + s[0] + "." + s[1]);
        f.addProperty("file", s[0] + "." + s[1]);
        JsonArray list = new JsonArray();
        list.add(f);
        JsonObject o = new JsonObject();
        o.add("files", list);
        return ok(o);
    }

    // ---- groups

    private Model.Group newGroup(Model.User owner) {
        Model.Group g = new Model.Group();
        g.id = ++seq;
        g.owner = owner;
        g.created = now();
        g.lastMod = g.created;
        g.galleryID = ++seq;
        groups.put(g.id, g);
        return g;
    }

    /** A group by id; a draft only for its owner. */
    private Model.Group group(String id, Model.User me) {
        Model.Group g;
        try {
            g = groups.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return g == null || (g.draft && g.owner != me) ? null : g;
    }

    /** offset/limit; signed=true: the groups I follow; q: text in name, description or tags. Boosted first. */
    private MockResponse groupList(Model.User me, HttpUrl url) {
        String q = url.queryParameter("q");
        boolean signed = "true".equals(url.queryParameter("signed"));
        List<Model.Group> found = new ArrayList<>();
        for (Model.Group g : groups.values()) {
            String text = (g.name + "\n" + g.description + "\n" + String.join("\n", g.tags)).toLowerCase();
            if (!g.draft && (!signed || g.followers.contains(me.id)) && (q == null || text.contains(q.toLowerCase()))) {
                found.add(0, g);
            }
        }
        long now = now();
        found.sort((a, b) -> Boolean.compare(b.boostUntil > now, a.boostUntil > now));
        int offset = Math.min(num(url, "offset", 0), found.size());
        JsonArray data = new JsonArray();
        for (Model.Group g : found.subList(offset, Math.min(found.size(), offset + num(url, "limit", 25)))) {
            data.add(Model.group(g));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return ok(o);
    }

    // ---- helpers

    private Model.User newUser(String id, String phone) {
        Model.User u = new Model.User(id);
        u.phone = phone;
        u.galleryID = ++seq;
        u.webrtcGalleryID = ++seq;
        u.uaiGalleryID = ++seq;
        users.put(id, u);
        return u;
    }

    private Model.User byPhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        for (Model.User u : users.values()) {
            String mine = u.phone == null ? "" : u.phone.replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && (mine.equals(digits)
                    || (mine.length() >= 9 && digits.length() >= 9 && mine.endsWith(digits.substring(digits.length() - 9))))) {
                return u;
            }
        }
        return null;
    }

    private static String phone(String raw) {
        return raw.replaceAll("[^0-9+]", "");
    }

    private static Model.Gal find(List<Model.Gal> gallery, String id) {
        for (Model.Gal g : gallery) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Matches "METHOD /a/b" against a pattern whose "*" segments are captured into args. */
    private boolean at(String call, String pattern) {
        String[] have = call.split("/", -1), want = pattern.split("/", -1);
        if (have.length != want.length) {
            return false;
        }
        List<String> captured = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*") && !have[i].isEmpty()) {
                captured.add(have[i]);
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        args = captured;
        return true;
    }

    private static String bearer(RecordedRequest r) {
        String h = r.getHeader("Authorization");
        return h == null ? "" : h.replaceFirst("^Bearer ", "").trim();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static int num(HttpUrl url, String key, int fallback) {
        Double d = dbl(url.queryParameter(key));
        return d == null ? fallback : d.intValue();
    }

    private static Double dbl(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static MockResponse json(int code, JsonObject o) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(o.toString());
    }

    private static MockResponse ok(JsonObject extra) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.addProperty("code", 200);
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return json(200, o);
    }

    private static MockResponse error(int http, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("code", code);
        o.addProperty("mess", message);
        o.addProperty("message", message);
        o.addProperty("error", String.valueOf(code));
        return json(http, o);
    }

    /** Not enough coins: the only use of HTTP 400. */
    private static MockResponse shortfall() {
        return error(400, 4200, "not enough coins");
    }
}
