package by.zenvelia.uaround;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Another registered user on the stand-in server, driven by a test over plain HTTP and the socket
 * (the socket protocol in StandInServer's header), so that chats, calls, groups and the near-by list have a far side.
 */
public final class RemoteUser {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final String phone;
    public final String id;
    public String name = "";
    private String token;
    private WebSocket socket;
    /** What the socket brought, item by item: event objects (JSONObject) and receipt strings. */
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    /** Registers (or logs in) by phone, confirming with the code the app also uses. */
    public RemoteUser(String phone) {
        this.phone = phone;
        JSONObject login = request("POST", "https://uas.api.service.example/login",
                json("phone", phone, "deviceToken", ""));
        request("POST", "https://uas.api.service.example/login",
                json("verificationCode", "991133", "requestToken", login.optString("requestToken")));
        this.id = request("GET", "https://uds.api.service.example/api/v1/auth/checkauth?userInfo=true", null)
                .optJSONObject("data").optJSONObject("user").optString("objectID");
    }

    /** A new user with a name, a city and a place (its location), and an avatar. */
    public static RemoteUser ready(String name, boolean male, double lat, double lng) {
        return new RemoteUser("+1" + AppTest.newPhone()).profile(name, male, lat, lng).avatar();
    }

    public RemoteUser profile(String name, boolean male, double lat, double lng) {
        this.name = name;
        request("PUT", "https://uds.api.service.example/api/v1/account", json("name", name,
                "email", name.replace(' ', '.') + "@mail.example", "isMale", male ? 1 : 0, "birthday", 631152000L,
                "aboutMe", "About " + name, "city", "Minsk", "lat", String.valueOf(lat), "lng", String.valueOf(lng)));
        request("PUT", "https://uds.api.service.example/api/v1/location", json("lat", lat, "lng", lng));
        return this;
    }

    /** Uploads a small JPEG as the avatar. */
    public RemoteUser avatar() {
        return upload("account/avatar");
    }

    /** Adds a small JPEG to the user's gallery. */
    public RemoteUser photo() {
        return upload("users/gallery");
    }

    /** Uploads a small JPEG as the multipart "file" to /api/v1/<path>, e.g. "groups/gallery". */
    public RemoteUser upload(String path) {
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file",
                    "avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray())).build();
            send(new Request.Builder().url("https://uds.api.service.example/api/v1/" + path).post(body));
            return this;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates this user's group (one per user) as the app does: a draft, then its fields; returns its ID. */
    public int createGroup(String name, String description) {
        request("POST", "https://uds.api.service.example/api/v1/groups/tmp", null);
        return request("PUT", "https://uds.api.service.example/api/v1/groups", json("group", json("name", name,
                "description", description, "website", "", "phone", "", "tags", new org.json.JSONArray()))).optInt("ID");
    }

    /** Uploads a file as the app uploads chat attachments (POST /upload); returns the server's file entry. */
    public JSONObject upload(String name, String mime, byte[] bytes) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name,
                RequestBody.create(MediaType.parse(mime), bytes)).build();
        return send(new Request.Builder().url("https://ucdns.api.service.example/upload").post(body))
                .optJSONArray("files").optJSONObject(0);
    }

    /** Any REST call as this user (body null for none); returns the answer, failing on an HTTP error. */
    public JSONObject request(String method, String url, JSONObject body) {
        RequestBody b = body == null ? (method.equals("GET") || method.equals("DELETE") ? null
                : RequestBody.create(JSON, "{}")) : RequestBody.create(JSON, body.toString());
        return send(new Request.Builder().url(url).method(method, b));
    }

    private JSONObject send(Request.Builder request) {
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) throw new AssertionError(response.code() + " " + text);
            String auth = response.header("Authorization");
            if (auth != null) token = auth.replaceFirst("^Bearer ", "");
            return new JSONObject(text);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the socket; what arrives is kept for receive(). */
    public RemoteUser connect() {
        socket = CLIENT.newWebSocket(new Request.Builder().url("https://wss.api.service.example/ws")
                .header("Authorization", "Bearer " + token).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    JSONObject frame = new JSONObject(text);
                    Object data = frame.opt("data");
                    if (data instanceof org.json.JSONArray) {
                        for (int i = 0; i < ((org.json.JSONArray) data).length(); i++) {
                            received.add(((org.json.JSONArray) data).get(i));
                        }
                    } else if (data != null) {
                        received.add(data);
                    }
                } catch (JSONException e) {
                    received.add(text);
                }
            }
        });
        return this;
    }

    /** Sends data to dst in the app's envelope (chat: checksum "true"); returns the time it carries. */
    public long send(String dst, JSONObject data, boolean chat) {
        long time = data.optLong("time", System.currentTimeMillis());
        try {
            data.put("time", time);
            sendRaw(json("time", time, "dst", dst, "data", data, "attr", json("checksum", String.valueOf(chat))).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return time;
    }

    /** A raw text frame, e.g. a receipt "<objectID>;<ms>". */
    public void sendRaw(String text) {
        if (!socket.send(text)) throw new IllegalStateException("socket closed");
    }

    /** The next item the socket brought (JSONObject event or receipt String), or null after timeoutMs. */
    public Object receive(long timeoutMs) {
        AppTest.waitUntil(() -> !received.isEmpty(), timeoutMs);
        return received.poll();
    }

    /** The next event of this type, skipping other items, or null after timeoutMs. */
    public JSONObject event(String type, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        for (Object item; (item = receive(Math.max(0, end - System.currentTimeMillis()))) != null; ) {
            if (item instanceof JSONObject && type.equals(((JSONObject) item).optString("type"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    public void close() {
        if (socket != null) socket.close(1000, null);
    }

    /** A JSON object from key, value pairs. */
    public static JSONObject json(Object... pairs) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
