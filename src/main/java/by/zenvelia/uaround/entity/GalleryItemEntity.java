package by.zenvelia.uaround.entity;

import android.os.Parcel;
import android.os.Parcelable;

import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.utils.Constants;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

        /**
         * Gallery entry. FAKE marks placeholders built without server data; ITEM marks entries
         * built from server data. A Parcel keeps the type.
         */
        public class GalleryItemEntity implements Parcelable {

    /**
     * Server id and the sole basis of equals and hashCode. It is 0 for placeholders and for
     * uploads whose response has no id.
     */
    private int ID;
    private String albumID;
    private String title;
    private WebImage image;
    private String to;
    private String miniDescription;
    private String description;
    private int lastMod;
    private String copyright;
    private String hash;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastMod(int lastMod) {
        this.lastMod = lastMod;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setImage(WebImage image) {
        this.image = image;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public static enum TYPE {
        ITEM, FAKE;
    }

    /**
     * writeToParcel calls type.ordinal(), so type must be non-null whenever the entity is
     * parceled.
     */
    private TYPE type;

    public GalleryItemEntity() {
        type = TYPE.FAKE;
    }

    public GalleryItemEntity(WebImage source) {
        type = TYPE.FAKE;
        this.image = source;

        this.miniDescription = this.description = new String();
    }

    public GalleryItemEntity(UploadResponse from) {
        type = TYPE.ITEM;

        // The response's numeric fields are boxed and may be null; they map to 0 instead of
        // failing on unboxing.
        ID = from.getID() != null ? from.getID().intValue() : 0;
        albumID = String.valueOf(from.getAlbumID());
        title = from.getTitle();

        // The image is rebuilt field by field from the response's location parts: dirname,
        // extension, filename and host.
        image = new WebImage();
        image.setDirName(from.getDirname());
        image.setExtension(from.getExtension());
        image.setFileName(from.getFilename());
        image.setHost(from.getHost());
        to = from.getTo();

        miniDescription = from.getSmall_description();
        description = from.getDescription();
        lastMod = from.getLast_mod() != null ? from.getLast_mod().intValue() : 0;
        copyright = from.getCopyright();
        hash = from.getHash();

        // Only these four text fields are given defaults; title and to may remain null.
        if (miniDescription == null) {
            miniDescription = Constants.EMPTY;
        }

        if (description == null) {
            description = Constants.EMPTY;
        }

        if (copyright == null) {
            copyright = Constants.EMPTY;
        }

        if (hash == null) {
            hash = Constants.EMPTY;
        }
    }

    public GalleryItemEntity(JSONObject from) {
        // All reads share one try block, so the first missing or mistyped key stops parsing.
        // Fields after it keep their defaults (null or 0), while type stays ITEM.
        try {
            type = TYPE.ITEM;

            this.ID = from.getInt("ID");
            this.albumID = from.getString("albumID");
            this.title = from.getString("title");

            // WebImage reads its own keys from the same JSON object.
            this.image = new WebImage(from);
            this.to = from.getString("to");

            this.miniDescription = from.getString("small_description");
            this.description = from.getString("description");
            this.lastMod = from.getInt("last_mod");
            this.copyright = from.getString("copyright");
            this.hash = from.getString("hash");
        } catch (JSONException e) {
            // These fallbacks run only when parsing throws; after a full parse the fields already
            // hold strings, since Android's getString does not return null.
            if (miniDescription == null) {
                miniDescription = Constants.EMPTY;
            }

            if (description == null) {
                description = Constants.EMPTY;
            }

            if (copyright == null) {
                copyright = Constants.EMPTY;
            }

            if (hash == null) {
                hash = Constants.EMPTY;
            }
        }
    }

    public GalleryItemEntity(JsonObject from) {
        // Catches any Exception because Gson's get returns null for a missing key, so the
        // following getAs call throws NullPointerException. A JSON null throws
        // UnsupportedOperationException instead.
        try {
            type = TYPE.ITEM;

            this.ID = from.get("ID").getAsInt();
            this.albumID = from.get("albumID").getAsString();
            this.title = from.get("title").getAsString();

            this.image = new WebImage(from);
            this.to = from.get("to").getAsString();

            this.miniDescription = from.get("small_description").getAsString();
            this.description = from.get("description").getAsString();
            this.lastMod = from.get("last_mod").getAsInt();
            this.copyright = from.get("copyright").getAsString();
            this.hash = from.get("hash").getAsString();
        } catch (Exception e) {
            if (miniDescription == null) {
                miniDescription = Constants.EMPTY;
            }

            if (description == null) {
                description = Constants.EMPTY;
            }

            if (copyright == null) {
                copyright = Constants.EMPTY;
            }

            if (hash == null) {
                hash = Constants.EMPTY;
            }
        }
    }


    /**
     * The write order must mirror the Parcel constructor exactly, so a new field has to go in at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(albumID);
        dest.writeString(title);

        dest.writeString(miniDescription);
        dest.writeString(description);
        dest.writeInt(lastMod);

        dest.writeString(copyright);
        dest.writeString(hash);
        dest.writeString(to);

        // The image is nested in its own Parcelable format, and reading it back needs WebImage's
        // class loader.
        dest.writeParcelable(image, flags);
        // The enum is stored as its ordinal, so reordering ITEM and FAKE would make an existing
        // parcel decode to the other type.
        dest.writeInt(type.ordinal());
    }

    private GalleryItemEntity(Parcel from) {
        ID = from.readInt();
        albumID = from.readString();
        title = from.readString();

        miniDescription = from.readString();
        description = from.readString();
        lastMod = from.readInt();

        copyright = from.readString();
        hash = from.readString();
        to = from.readString();

        image = from.readParcelable(WebImage.class.getClassLoader());

        // values()[ordinal] throws ArrayIndexOutOfBoundsException if the stored int is anything
        // other than 0 or 1.
        type = TYPE.values()[from.readInt()];
    }

    public static final Parcelable.Creator<GalleryItemEntity> CREATOR = new Parcelable.Creator<GalleryItemEntity>() {

        @Override
        public GalleryItemEntity createFromParcel(Parcel in) {
            return new GalleryItemEntity(in);
        }

        @Override
        public GalleryItemEntity[] newArray(int size) {
            return new GalleryItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getID() {
        return ID;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getTitle() {
        return title;
    }

    public String getMiniDescription() {
        return miniDescription;
    }

    public String getDescription() {
        return description;
    }

    public int getLastMod() {
        return lastMod;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getHash() {
        return hash;
    }

    public void setMiniDescription(String miniDescription) {
        this.miniDescription = miniDescription;
    }

    public WebImage getImage() {
        return image;
    }

    public String getTo() {
        return to;
    }

    public TYPE getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GalleryItemEntity that = (GalleryItemEntity) o;

        // Only ID is compared, so two entries with ID 0, such as two placeholders, are equal even
        // when their images differ.
        return ID == that.ID;

    }

    public boolean isEmpty() {
        // Requires an image; an entry made with the no-argument constructor has none until
        // setImage is called.
        return image.isEmpty();
    }

    @Override
    public int hashCode() {
        // Matches equals by using the ID itself as the hash, so ID 42 hashes to 42.
        return ID;
    }
}
