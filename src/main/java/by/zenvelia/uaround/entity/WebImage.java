/*
 * Holds the four parts of a web image address (host, directory, file name, extension) and joins
 * them into an https URL, optionally with a size segment placed right after the host. Instances
 * come from either JSON library's object, from setters, or from a Parcel. The static resize
 * inserts the same size segment into a URL that is already built.
 */
package by.zenvelia.uaround.entity;

import android.os.Parcel;
import android.os.Parcelable;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.Utils;

import com.google.gson.JsonObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebImage implements Parcelable, Serializable {

    /**
     * Fields start as empty strings, so a default instance reports isEmpty and holds no null until
     * a setter or the Parcel constructor stores one.
     */
    private String host = new String();
    private String fileName = new String();
    private String extension = new String();
    private String dirName = new String();

    public WebImage() {

    }

    /**
     * A missing key makes getString throw JSONException.
     */
    public WebImage(JSONObject jsonObject) throws JSONException {
        this.host = jsonObject.getString("host");
        this.fileName = jsonObject.getString("filename");
        this.extension = jsonObject.getString("extension");
        this.dirName = jsonObject.getString("dirname");
    }

    /**
     * With Gson, a missing key makes get return null, so the chained getAsString throws instead of
     * producing a JSONException.
     */
    public WebImage(JsonObject jsonObject) throws JSONException {
        this.host = jsonObject.get("host").getAsString();
        this.fileName = jsonObject.get("filename").getAsString();
        this.extension = jsonObject.get("extension").getAsString();
        this.dirName = jsonObject.get("dirname").getAsString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is fileName, extension, host, dirName, and the Parcel constructor reads
        // in that same order; changing one side without the other mixes up the fields.
        out.writeString(this.fileName);
        out.writeString(this.extension);
        out.writeString(this.host);
        out.writeString(this.dirName);
    }

    public static final Parcelable.Creator<WebImage> CREATOR = new Parcelable.Creator<WebImage>() {
        public WebImage createFromParcel(Parcel in) {
            return new WebImage(in);
        }

        public WebImage[] newArray(int size) {

            return new WebImage[size];
        }

    };

    private WebImage(Parcel in) {
        this.fileName = in.readString();
        this.extension = in.readString();
        this.host = in.readString();
        this.dirName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return "https://" + host + "/" + dirName + fileName + "." + extension;
    }

    public String getUrl(RESIZE_VALUE value) {

        // When all four parts are empty this returns host, which is then the empty string.
        if (isEmpty())
            return host;

        String resizedUrl =
                "https://" + host + "/" + value.resizeValue + dirName + fileName + "." + extension;

        UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "resize", resizedUrl);

        return resizedUrl;
    }

    public String getHost() {
        return host;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public String getDirName() {
        return dirName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public boolean isEmpty() {
        return this.host.isEmpty() &&
                this.dirName.isEmpty() &&
                this.fileName.isEmpty() &&
                this.extension.isEmpty();
    }

    public static String resize(String url, RESIZE_VALUE resizeValue) {
        if (url == null || url.isEmpty()) return "";
        url = Utils.checkHTTPS(url);
        StringBuffer modifiedUrl = new StringBuffer(url);
        // the size prefix goes right after the ".ru/" of the host
        modifiedUrl.insert(url.lastIndexOf(".ru") + 4, resizeValue.resizeValue);
        UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "resize", modifiedUrl.toString());
        return modifiedUrl.toString();
    }

    /**
     * Each constant holds a path segment of width, "x-" and a slash; the trailing slash lets it be
     * prefixed directly to dirName or to the rest of a URL.
     */
    public enum RESIZE_VALUE {

        VALUE42("42x-/"),
        VALUE56("56x-/"),
        VALUE60("60x-/"),
        VALUE68("68x-/"),
        VALUE80("80x-/"),
        VALUE84("84x-/"),
        VALUE90("90x-/"),
        VALUE112("112x-/"),
        VALUE120("120x-/"),
        VALUE135("135x-/"),
        VALUE168("168x-/"),
        VALUE180("180x-/"),
        VALUE160("160x-/"),
        VALUE200("200x-/"),
        VALUE240("240x-/"),
        VALUE270("270x-/"),
        VALUE300("300x-/"),
        VALUE320("320x-/"),
        VALUE480("480x-/"),
        VALUE500("500x-/"),
        VALUE1024("1024x-/");

        public String resizeValue;

        RESIZE_VALUE(String resizeValue) {
            this.resizeValue = resizeValue;
        }
    }

}
