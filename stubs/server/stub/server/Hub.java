// Stands in for the app's backend (the real server can't be had): the socket side, exactly as
// StandInServer's header fixes the protocol: chat store/forward/queue with receipts,
// call and signalling relay, group-comment and top-ladder subscriptions, the version announcement.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Keeps the socket state behind one lock that it shares with StandInServer: online connections by
 * user id, unconfirmed chats and queued receipts per user, and the top ladder. REST handlers call
 * groupComment, top and release while holding that lock. Each Conn is made at upgrade and
 * registers itself on open. It routes incoming frames through envelope, receipt or subscription,
 * and it drops out of online on close or failure.
 */
final class Hub {
    private final Object lock;
    private final Map<String, Model.User> users;
    private final Map<String, Conn> online = new HashMap<>();
    /** Chat messages not yet confirmed by their recipient, by recipient id: resent on each connect. */
    private final Map<String, List<Chat>> pending = new HashMap<>();
    /** Receipt strings for users who were offline when they arose. */
    private final Map<String, List<String>> queued = new HashMap<>();
    /** The top ladder, oldest first. */
    private final List<String[]> ladder = new ArrayList<>();
    private long lastTop;
    /** The app's newest version, announced to every app that connects; null: none. */
    private String version;

    Hub(Object lock, Map<String, Model.User> users) {
        this.lock = lock;
        this.users = users;
    }

    private static final class Chat {
        final String from;
        final long time;
        final JsonObject data;

        Chat(String from, long time, JsonObject data) {
            this.from = from;
            this.time = time;
            this.data = data;
        }
    }

    /** The answer to the upgrade request; user is null for an unknown token. */
    MockResponse upgrade(Model.User user) {
        return new MockResponse().withWebSocketUpgrade(new Conn(user));
    }

    /** Sends a posted comment to the subscribers of groups:<id>:comments. */
    void groupComment(int group, JsonObject item) {
        String topic = "groups:" + group + ":comments";
        for (Conn c : online.values()) {
            if (c.topics.contains(topic)) {
                c.send(item);
            }
        }
    }

    /** Puts paid photos on the top ladder and tells the top subscribers. */
    void top(List<String> urls, String owner) {
        for (String url : urls) {
            lastTop = Math.max(System.currentTimeMillis(), lastTop + 1);
            ladder.add(new String[]{url, owner, String.valueOf(lastTop)});
        }
        for (Conn c : online.values()) {
            if (c.topics.contains("top")) {
                c.sendTop();
            }
        }
    }

    /** Publishes the app's newest version to everyone online now. */
    void release(String v) {
        version = v;
        for (Conn c : online.values()) {
            c.sendVersion();
        }
    }

    /** The chat messages not yet confirmed by this user, oldest first. */
    List<String> inbox(String userId) {
        List<String> out = new ArrayList<>();
        for (Chat chat : pending.getOrDefault(userId, new ArrayList<>())) {
            out.add(chat.data.toString());
        }
        return out;
    }

    private void deliver(String userId, String receipt) {
        Conn c = online.get(userId);
        if (c != null) {
            c.send(receipt);
        } else {
            queued.computeIfAbsent(userId, k -> new ArrayList<>()).add(receipt);
        }
    }

    final class Conn extends WebSocketListener {
        final Model.User user;
        final Set<String> topics = new HashSet<>();
        long topSeen;
        WebSocket ws;

        Conn(Model.User user) {
            this.user = user;
        }

        void send(Object... items) {
            JsonArray data = new JsonArray();
            for (Object item : items) {
                if (item instanceof JsonElement) {
                    data.add((JsonElement) item);
                } else {
                    data.add((String) item);
                }
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("status", "OK");
            frame.add("data", data);
            ws.send(frame.toString());
        }

        void sendVersion() {
            if (version != null) {
                JsonObject event = new JsonObject();
                event.addProperty("type", "VERSION");
                event.addProperty("version", version);
                send(event);
            }
        }

        void sendTop() {
            JsonArray items = new JsonArray();
            long newest = topSeen;
            // The app's ladder shows 7 places: the 7 newest entries at most.
            for (int i = ladder.size() - 1; i >= 0 && items.size() < 7; i--) {
                long ms = Long.parseLong(ladder.get(i)[2]);
                if (ms <= topSeen) {
                    break;
                }
                JsonObject item = new JsonObject();
                item.addProperty("url", ladder.get(i)[0]);
                item.addProperty("objectID", ladder.get(i)[1]);
                items.add(item);
                newest = Math.max(newest, ms);
            }
            if (items.size() > 0) {
                topSeen = newest;
                JsonObject event = new JsonObject();
                event.addProperty("type", "TOP");
                event.addProperty("topLastModify", String.valueOf(newest));
                event.add("items", items);
                send(event);
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (lock) {
                ws = webSocket;
                if (user == null) {
                    webSocket.send("{\"status\":\"error\",\"code\":403}");
                    webSocket.close(1008, "unknown token");
                    return;
                }
                online.put(user.id, this);
                List<Object> items = new ArrayList<>();
                List<String> receipts = queued.remove(user.id);
                if (receipts != null) {
                    items.addAll(receipts);
                }
                for (Chat chat : pending.getOrDefault(user.id, new ArrayList<>())) {
                    items.add(chat.data);
                }
                if (!items.isEmpty()) {
                    send(items.toArray());
                }
                sendVersion();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (lock) {
                if (user == null) {
                    return;
                }
                try {
                    text = text.trim();
                    if (text.startsWith("{")) {
                        envelope(new JsonParser().parse(text).getAsJsonObject());
                    } else {
                        receipt(text);
                    }
                } catch (RuntimeException e) {
                    System.err.println("stand-in socket: bad frame from " + user.id + ": " + text + " (" + e + ")");
                }
            }
        }

        /** "<src>;<time>" from the recipient confirms a pending message; anything else (the echo) is ignored. */
        private void receipt(String text) {
            int semi = text.lastIndexOf(';');
            if (semi < 0) {
                return;
            }
            String src = text.substring(0, semi);
            long time = Long.parseLong(text.substring(semi + 1).trim());
            Iterator<Chat> it = pending.getOrDefault(user.id, new ArrayList<>()).iterator();
            while (it.hasNext()) {
                Chat chat = it.next();
                if (chat.from.equals(src) && chat.time == time) {
                    it.remove();
                    deliver(src, user.id + ";" + time);
                    return;
                }
            }
        }

        private void envelope(JsonObject env) {
            JsonElement d = env.get("data");
            if (d == null || !d.isJsonObject()) {
                return;
            }
            JsonObject data = d.getAsJsonObject();
            String dst = env.has("dst") ? env.get("dst").getAsString() : "";
            if (dst.equals("server")) {
                subscription(data);
                return;
            }
            Model.User to = users.get(dst);
            if (to == null) {
                return;
            }
            data.addProperty("src", user.id);
            data.addProperty("name", user.name);
            if (!data.has("time") && env.has("time")) {
                data.add("time", env.get("time"));
            }
            JsonElement attr = env.get("attr");
            boolean chat = attr != null && attr.isJsonObject() && attr.getAsJsonObject().has("checksum")
                    && attr.getAsJsonObject().get("checksum").getAsString().equals("true");
            boolean blocked = to.blacklist.containsKey(user.id);
            Conn peer = online.get(dst);
            if (chat) {
                long time = data.get("time").getAsLong();
                send(dst + ";" + time);
                if (!blocked) {
                    pending.computeIfAbsent(dst, k -> new ArrayList<>()).add(new Chat(user.id, time, data));
                }
            }
            if (!blocked && peer != null) {
                peer.send(data);
            }
        }

        private void subscription(JsonObject data) {
            String type = data.has("type") ? data.get("type").getAsString() : "";
            String topic = data.has("subscribe") ? data.get("subscribe").getAsString() : "";
            if (type.equals("UNSUBSCRIBE")) {
                topics.remove(topic);
            } else if (type.equals("SUBSCRIBE")) {
                topics.add(topic);
                if (topic.equals("top")) {
                    try {
                        topSeen = Long.parseLong(data.get("topLastModify").getAsString());
                    } catch (RuntimeException e) {
                        topSeen = 0;
                    }
                    sendTop();
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            synchronized (lock) {
                if (user != null && online.get(user.id) == this) {
                    online.remove(user.id);
                }
            }
        }
    }
}
