// Stands in for the app's backend (the real server can't be had): the records it keeps in memory
// and their JSON forms, in the shapes the app's readers expect (never a JSON null for a field it reads).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plain mutable records for users, groups, gallery photos, images and comments, plus static
 * writers that turn them into the JSON objects StandInServer answers with. A missing Img is
 * written as four empty strings, so those fields stay strings. A user's cash is written only when
 * the caller marks the object as the user's own.
 */
final class Model {
    static final String IMG_HOST = "img.service-example.ru";
    static final String FILE_HOST = "ucdns.api.service.example";

    private Model() {
    }

    /** An uploaded image: https://IMG_HOST + dir + name + "." + ext, dir starting and ending with "/". */
    static final class Img {
        final String dir;
        final String name;
        final String ext;
        final String mime;

        Img(String dir, String name, String ext, String mime) {
            this.dir = dir;
            this.name = name;
            this.ext = ext;
            this.mime = mime;
        }

        String path() {
            return dir + name + "." + ext;
        }
    }

    static final class Gal {
        int id;
        int albumID;
        Img img;
        String small = "";
        String hash = "";
        long lastMod;
    }

    static final class User {
        final String id;
        String phone;
        String name = "";
        String email = "";
        String aboutMe = "";
        String city = "";
        long birthday;
        int isMale = 1;
        double cityLat;
        double cityLng;
        Double lat;
        Double lng;
        int viewInSearch = 1;
        int cash;
        Img avatar;
        int galleryID;
        int webrtcGalleryID;
        int uaiGalleryID;
        final List<Gal> gallery = new ArrayList<>();
        final Map<String, Integer> blacklist = new LinkedHashMap<>();
        boolean offer;
        String parent;
        long boostUntil;

        User(String id) {
            this.id = id;
        }
    }

    static final class Group {
        int id;
        User owner;
        boolean draft = true;
        String name = "";
        String description = "";
        String website = "";
        String phone = "";
        final List<String> tags = new ArrayList<>();
        long created;
        long lastMod;
        Img avatar;
        Img background;
        int galleryID;
        final List<Gal> gallery = new ArrayList<>();
        final Set<String> followers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        long boostUntil;
    }

    static final class Comment {
        String id;
        User author;
        long created;
        JsonObject body;
    }

    static JsonObject img(Img i) {
        JsonObject o = new JsonObject();
        o.addProperty("host", i == null ? "" : IMG_HOST);
        o.addProperty("dirname", i == null ? "" : i.dir);
        o.addProperty("filename", i == null ? "" : i.name);
        o.addProperty("extension", i == null ? "" : i.ext);
        return o;
    }

    static JsonObject gal(Gal g) {
        JsonObject o = img(g.img);
        o.addProperty("ID", g.id);
        o.addProperty("albumID", g.albumID);
        o.addProperty("title", "");
        o.addProperty("small_description", g.small);
        o.addProperty("description", "");
        o.addProperty("last_mod", g.lastMod);
        o.addProperty("copyright", "");
        o.addProperty("hash", g.hash);
        o.addProperty("to", "");
        o.addProperty("mime", g.img.mime);
        return o;
    }

    static JsonArray gallery(List<Gal> list) {
        JsonArray a = new JsonArray();
        for (Gal g : list) {
            a.add(gal(g));
        }
        return a;
    }

    /** cash only for the user himself. */
    static JsonObject user(User u, boolean self) {
        JsonObject o = new JsonObject();
        o.addProperty("objectID", u.id);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("aboutMe", u.aboutMe);
        o.addProperty("city", u.city);
        o.addProperty("cityLat", u.cityLat);
        o.addProperty("cityLng", u.cityLng);
        o.addProperty("birthday", u.birthday);
        o.addProperty("isMale", u.isMale);
        if (self) {
            o.addProperty("cash", u.cash);
        }
        o.add("avatar", img(u.avatar));
        o.add("gallery", gallery(u.gallery));
        o.addProperty("galleryID", u.galleryID);
        o.addProperty("webrtcGalleryID", u.webrtcGalleryID);
        o.addProperty("UAIGalleryID", u.uaiGalleryID);
        return o;
    }

    static JsonObject group(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", g.id);
        o.addProperty("name", g.name);
        o.addProperty("description", g.description);
        o.addProperty("created", g.created);
        o.addProperty("last_mod", g.lastMod);
        o.add("avatar", img(g.avatar));
        o.add("background", img(g.background));
        o.addProperty("website", g.website);
        o.addProperty("phone", g.phone);
        o.addProperty("galleryID", g.galleryID);
        o.addProperty("attr", "");
        o.addProperty("follower", g.followers.size());
        o.add("author", user(g.owner, false));
        o.add("gallery", gallery(g.gallery));
        JsonArray tags = new JsonArray();
        for (String t : g.tags) {
            tags.add(t);
        }
        o.add("tags", tags);
        return o;
    }

    /** REST form: "comment" is an object; socket form (see StandInServer's header): a JSON string plus type and group. */
    static JsonObject comment(Comment c, Group g, boolean socket) {
        JsonObject o = new JsonObject();
        if (socket) {
            o.addProperty("type", "GROUP_COMMENT");
            o.addProperty("group", g.id);
        }
        o.addProperty("ID", c.id);
        o.addProperty("created", c.created);
        o.addProperty("last_mod", c.created);
        o.add("author", user(c.author, false));
        if (socket) {
            o.addProperty("comment", c.body.toString());
        } else {
            o.add("comment", c.body);
        }
        return o;
    }
}
