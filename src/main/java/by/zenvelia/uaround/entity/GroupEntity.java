/*
 * Holds one group's data, filled from a Gson JsonObject, an org.json JSONObject, a stored Group
 * bean or a Parcel, and lets it be copied and sent back. Both JSON constructors read the same
 * keys, keep the timestamps as Unix seconds, and fall back to blank images, profile and empty
 * lists when optional parts are absent. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order, and CREATOR links the two. Equality and hashing use only
 * the numeric ID. createGroup builds the smaller JSON object needed to create a group.
 */
package by.zenvelia.uaround.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import by.zenvelia.uaround.db.beans.DataKt;
import by.zenvelia.uaround.db.beans.Group;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.JSONObjectKt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupEntity implements Parcelable {

    private String name;
    private String description;
    /**
     * Unix time in seconds, as parsed from the JSON "created" and "last_mod" strings;
     * getCreatedAsText multiplies by 1000 before building a Date.
     */
    private long created;
    private long modifyed;
    private WebImage groupImage;
    private WebImage backgroundImage;
    private String website;
    private String phone;
    private ArrayList<String> tags;
    private String createdBy;
    private int ID;
    private int galeryID;
    private Enums.GROUP_TYPE groupType;
    /**
     * Starts at zero for blank entities; addFollower and removeFollower change it only locally,
     * with no bounds.
     */
    private int followers = 0;
    private Profile profile;
    private List<GalleryItemEntity> gallery;

    /**
     * Builds an empty entity whose strings, images and lists are non-null, so UI code can read
     * them at once; ID, timestamps and galeryID stay 0 and profile stays null until set.
     */
    public GroupEntity(Enums.GROUP_TYPE type) {
        this.groupType = type;
        this.name = new String();
        this.description = new String();
        this.groupImage = new WebImage();
        this.backgroundImage = new WebImage();
        this.website = new String();
        this.phone = new String();
        this.createdBy = new String();
        this.gallery = new ArrayList<>();
        this.tags = new ArrayList<>();
    }

    /**
     * Gson keys that are read without a null check are required: a missing "name" makes j.get
     * return null, and the chained call throws NullPointerException.
     */
    public GroupEntity(JsonObject j, Enums.GROUP_TYPE type) throws JSONException{
        this.groupType = type;
        // The ID comes as a JSON string, so it is read as text and parsed; "12" gives 12, and
        // non-numeric text throws NumberFormatException.
        this.ID = Integer.valueOf(j.get("ID").getAsString());
        this.name = j.get("name").getAsString();
        this.description = j.get("description").getAsString();
        this.created = Integer.valueOf(j.get("created").getAsString());
        this.modifyed = Integer.valueOf(j.get("last_mod").getAsString());

        // The broad catch covers both a missing key (NullPointerException) and a JSON null, where
        // Gson's getAsJsonObject throws IllegalStateException; either case leaves a blank
        // WebImage.
        try {
            JsonObject groupImageObj = j.get("avatar").getAsJsonObject();
            if(groupImageObj == null)
                this.groupImage = new WebImage();
            else
                this.groupImage = new WebImage(groupImageObj);
        } catch (Exception ex) {
            this.groupImage = new WebImage();
            ex.printStackTrace();
        }

        try {
            JsonObject backgroundImageObj = j.get("background").getAsJsonObject();
            if(backgroundImageObj == null)
                this.backgroundImage = new WebImage();
            else
                this.backgroundImage = new WebImage(backgroundImageObj);
        } catch (Exception ex) {
            this.backgroundImage = new WebImage();
            ex.printStackTrace();
        }

        this.website = j.get("website").getAsString();
        this.phone = j.get("phone").getAsString();
        this.galeryID = j.get("galleryID").getAsInt();
        this.followers = j.get("follower").getAsInt();

        // Only an absent key gives the blank Profile here; a key set to JSON null still goes to
        // getAsJsonObject.
        if(j.get("author") != null) {
            this.profile = new Profile(j.get("author").getAsJsonObject());
        } else {
            this.profile = new Profile();
        }

        // Tags and gallery always start as new lists, so an absent key yields an empty list, not
        // null.
        this.tags = new ArrayList<>();
        if(j.get("tags") != null) {
            JsonArray array = j.getAsJsonArray("tags");
            for(int i = 0; i < array.size(); i++) {
                tags.add(array.get(i).getAsString());
            }
        }
        gallery = new ArrayList<>() ;
        if(j.get("gallery") != null) {
            JsonArray array = j.getAsJsonArray("gallery");
            for (int i = 0; i < array.size(); i++) {
                gallery.add(new GalleryItemEntity(array.get(i).getAsJsonObject()));
            }
        }
    }

    /**
     * Reads the same keys as the Gson constructor; here the optional parts are tested with isNull,
     * which is true both for an absent key and for a JSON null.
     */
    public GroupEntity(JSONObject j, Enums.GROUP_TYPE type) throws JSONException {
        // Logs the whole raw payload under the "okh" tag on every parse.
        Log.d("okh", j.toString());
        this.groupType = type;
        this.ID = Integer.valueOf(j.getString("ID"));
        this.name = j.getString("name");
        this.description = j.getString("description");
        this.created = Integer.valueOf(j.getString("created"));
        this.modifyed = Integer.valueOf(j.getString("last_mod"));

        try {
            // A null result from getJSONObjectDefault means no avatar and gives a blank image;
            // only JSONException is caught here, so other exceptions propagate to the caller.
            JSONObject groupImageObj = JSONObjectKt.getJSONObjectDefault(j, "avatar");
            if(groupImageObj == null)
                this.groupImage = new WebImage();
            else
                this.groupImage = new WebImage(groupImageObj);
        } catch (JSONException ex) {
            this.groupImage = new WebImage();
            ex.printStackTrace();
        }

        try {
            JSONObject backgroundImageObj = JSONObjectKt.getJSONObjectDefault(j,"background");
            if(backgroundImageObj == null)
                this.backgroundImage = new WebImage();
            else
                this.backgroundImage = new WebImage(backgroundImageObj);
        } catch (JSONException ex) {
            this.backgroundImage = new WebImage();
            ex.printStackTrace();
        }

        this.website = j.getString("website");
        this.phone = j.getString("phone");
        // org.json's getInt also accepts numeric strings, so "7" and 7 both give 7.
        this.galeryID = j.getInt("galleryID");
        this.followers = j.getInt("follower");

        if(!j.isNull("author")) {
            this.profile = new Profile(j.getJSONObject("author"));
        } else {
            this.profile = new Profile();
        }

        this.tags = new ArrayList<>();
        if(!j.isNull("tags")) {
            JSONArray array = j.getJSONArray("tags");
            for(int i = 0; i < array.length(); i++) {
                tags.add(array.getString(i));
            }
        }
        gallery = new ArrayList<>();
        if(!j.isNull("gallery")) {
            JSONArray array = j.getJSONArray("gallery");
            for (int i = 0; i < array.length(); i++) {
                gallery.add(new GalleryItemEntity(array.getJSONObject(i)));
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Example: created = 86400 seconds becomes 86400000 ms, one day after the epoch, and is
     * formatted as dd/MM/yy in the default locale and time zone. The long field keeps the
     * multiplication from overflowing.
     */
    public String getCreatedAsText() {
        String pattern = "dd/MM/yy";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(created * 1000));
    }

    public long getModifyed() {
        return modifyed;
    }

    public int getGaleryID() {
        return galeryID;
    }

    public int getFollowers() {
        return followers;
    }

    public List<GalleryItemEntity> getGallery() {
        return gallery;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setAuthor(Profile author) {
        this.profile = author;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the live list, so changes made by callers change this entity.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Each tag is followed by ", ", so ["a", "b"] gives "a, b, " and an empty list gives "".
     */
    public String getTagsAsText(){
        StringBuffer buff = new StringBuffer();
        for(String tag : tags){
            buff.append(tag + ", ");
        }
        return buff.toString();
    }

    /**
     * Clears the current list in place, so any other holder of the same list sees the change; an
     * index that fails getString is logged and skipped, and the rest are kept.
     */
    public void setTags(JSONArray tags){
        this.tags.clear();
        for(int i = 0; i < tags.length(); i++){
            try {
                this.tags.add(tags.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it show up here.
     */
    public void setTags(ArrayList<String> tags){
        this.tags = tags;
    }

    /**
     * Unlike setTags(JSONArray), this swaps in a new list, so lists shared earlier are left
     * untouched; elements that are not objects are logged and skipped.
     */
    public void setGallery(JSONArray gallery){
        this.gallery = new ArrayList<>();
        for(int i = 0; i < gallery.length(); i++){
            try {
                this.gallery.add(new GalleryItemEntity(gallery.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public int getID() {
        return ID;
    }

    public void addFollower(){
        this.followers++;
    }

    public void removeFollower(){
        this.followers--;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Enums.GROUP_TYPE getGroupType() {
        return groupType;
    }

    public void setGroupType(Enums.GROUP_TYPE groupType) {
        this.groupType = groupType;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setModifyed(long modifyed) {
        this.modifyed = modifyed;
    }

    public WebImage getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(WebImage groupImage) {
        this.groupImage = groupImage;
    }

    public void setBackgroundImage(WebImage backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public WebImage getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order must match the order read in GroupEntity(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeParcelable(this.groupImage, flags);
        dest.writeParcelable(this.backgroundImage, flags);
        dest.writeString(this.website);
        dest.writeString(this.phone);
        dest.writeString(this.createdBy);
        dest.writeInt(this.ID);
        dest.writeInt(this.followers);
        // The enum is written as its ordinal and rebuilt with values()[ordinal], so both sides
        // need the same order of GROUP_TYPE constants.
        dest.writeInt(this.groupType.ordinal());
        dest.writeList(this.tags);
        dest.writeLong(this.created);
        dest.writeLong(this.modifyed);
        dest.writeInt(this.galeryID);
        dest.writeParcelable(this.profile, flags);
        // Pairs with createTypedArrayList(GalleryItemEntity.CREATOR) in the Parcel constructor; a
        // null gallery comes back as null.
        dest.writeTypedList(this.gallery);
    }

    /**
     * Private because only CREATOR.createFromParcel calls it, reading fields in exactly the order
     * writeToParcel wrote them.
     */
    private GroupEntity(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.groupImage = in.readParcelable(WebImage.class.getClassLoader());
        this.backgroundImage = in.readParcelable(WebImage.class.getClassLoader());
        this.website = in.readString();
        this.phone = in.readString();
        this.createdBy = in.readString();
        this.ID = in.readInt();
        this.followers = in.readInt();
        this.groupType = Enums.GROUP_TYPE.values()[in.readInt()];
        this.tags = new ArrayList<>();
        // tags holds only strings, so no class loader is passed for its elements.
        in.readList(this.tags, null);
        this.created = in.readLong();
        this.modifyed = in.readLong();
        this.galeryID = in.readInt();
        this.profile = in.readParcelable(Profile.class.getClassLoader());
        this.gallery = in.createTypedArrayList(GalleryItemEntity.CREATOR);
    }

    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel source) {
            return new GroupEntity(source);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };


    /**
     * Two entities with the same ID are equal even if every other field differs, so sets and list
     * lookups treat a reloaded group as the same group.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupEntity that = (GroupEntity) o;

        return ID == that.ID;
    }

    @Override
    public int hashCode() {
        // The ID itself is the hash, which agrees with equals since both use only ID.
        return ID;
    }

    /**
     * Builds the request body for a new group, for example
     * {"name":"N","description":"D","website":"w","phone":"p","tags":["a","b"]}; the ID,
     * timestamps and images are not included.
     */
    public static JSONObject createGroup(String name, String desc,
                                         String site, String phone,
                                         ArrayList<String> tags){
        JSONObject newGroup = new JSONObject();
        JSONArray tagsJ = new JSONArray();

        for(int i = 0; i < tags.size(); i++) {
            tagsJ.put(tags.get(i));
        }

        try {
            newGroup.put("name", name);
            newGroup.put("description", desc);
            newGroup.put("website", site);
            newGroup.put("phone", phone);
            newGroup.put("tags", tagsJ);
        } catch (JSONException e) {}

        return newGroup;
    }

    /**
     * Copies references, not contents: afterwards both entities share the same tags list, gallery
     * list, images and profile, so setTags(JSONArray) on one clears the other's tags too.
     */
    public void setData(GroupEntity entity) {
        this.name = entity.name;
        this.description = entity.description;
        this.created = entity.created;
        this.modifyed = entity.modifyed;
        this.groupImage = entity.groupImage;
        this.backgroundImage = entity.backgroundImage;
        this.website = entity.website;
        this.phone = entity.phone;
        this.tags = entity.tags;
        this.createdBy = entity.createdBy;
        this.ID = entity.ID;
        this.galeryID = entity.galeryID;
        this.groupType = entity.groupType;
        this.followers = entity.followers;
        this.profile = entity.profile;
        this.gallery = entity.gallery;
    }

    /**
     * Fills the fields from a stored Group bean, turning its avatar, background, author and
     * gallery into entity types through DataKt; createdBy keeps its previous value.
     */
    public void setData(Group group, Enums.GROUP_TYPE type) {
        this.name = group.getName();
        this.description = group.getDescription();
        this.created = group.getCreated();
        this.modifyed = group.getLast_mod();

        // These debug logs trace each step of the conversion under the "okh" tag.
        Log.d("okh", "" + group.getLast_mod());

        this.groupImage = DataKt.toWebImage(group.getAvatar());
        Log.d("okh", "groupImage");

        this.backgroundImage = DataKt.toWebImage(group.getBackground());
        Log.d("okh", "backgroundImage");

        this.website = group.getWebsite();
        Log.d("okh", group.getWebsite());

        this.phone = group.getPhone();
        this.tags = group.getTags();
        this.ID = group.getID();
        this.galeryID = group.getGalleryID();

        this.groupType = type;
        this.followers = group.getFollower();
        this.profile = DataKt.toProfile(group.getAuthor());
        this.gallery = DataKt.toGallery(group.getGallery());
    }

}
