/*
 * Plain in-memory model of another user: avatar, name, distance, birthday, sex, about text, city
 * with its coordinates, and object id. It also gives formatted text for distance and birthday.
 */
package by.zenvelia.uaround.entity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class User {

    private WebImage mAvatar;
    private String mName;
    private double mDistance;
    private Date mBirthday;
    private boolean isMale;
    private String mAbout;
    private String mCity;
    private double mCityLat;
    private double mCityLng;
    private String mObjectId;

    /**
     * birthday arrives in seconds since the epoch and is stored as a Date in milliseconds, so
     * 86400 becomes one day after the epoch.
     */
    public User(WebImage avatar, String name, double distance, long birthday, boolean isMale, String about, String city,double cityLat, double cityLng,
                String objectId) {
        mAvatar = avatar;
        mName = name;
        mDistance = distance;
        mBirthday = new Date(birthday * 1000);
        this.isMale = isMale;
        mAbout = about;
        mCity = city;
        mCityLat = cityLat;
        mCityLng = cityLng;
        mObjectId = objectId;
    }



    public WebImage getAvatar() {
        return mAvatar;
    }

    public void setAvatar(WebImage avatar) {
        mAvatar = avatar;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public double getDistance() {
        return mDistance;
    }

    /**
     * The .## pattern shows at most two decimals, rounds half-even and adds no leading zero: 0.5
     * gives .5, 3.456 gives 3.46 and 12.0 gives 12. The decimal separator follows the default
     * locale.
     */
    public String getFormattedDistance() {
        return new DecimalFormat(".##").format(mDistance);
    }

    public void setDistance(double distance) {
        mDistance = distance;
    }

    public Date getBirthday() {
        return mBirthday;
    }

    /**
     * Day-month-year with a four-digit year; formatting needs a non-null birthday, so a null set
     * through setBirthday makes this throw.
     */
    public String getFormattedBirthDay(){
        return new SimpleDateFormat("dd-MM-yyyy").format(mBirthday);
    }

    public void setBirthday(Date birthday) {
        mBirthday = birthday;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setIsMale(boolean isMale) {
        this.isMale = isMale;
    }

    public String getAbout() {
        return mAbout;
    }

    public void setAbout(String about) {
        mAbout = about;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public double getCityLat() {
        return mCityLat;
    }

    public void setCityLat(double cityLat) {
        mCityLat = cityLat;
    }

    public double getCityLng() {
        return mCityLng;
    }

    public void setCityLng(double cityLng) {
        mCityLng = cityLng;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    @Override
    public String toString() {
        return "User{" +
                "mAvatar=" + mAvatar +
                ", mName='" + mName + '\'' +
                ", mDistance=" + mDistance +
                ", mBirthday=" + mBirthday +
                ", isMale=" + isMale +
                ", mAbout='" + mAbout + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mCityLat=" + mCityLat +
                ", mCityLng=" + mCityLng +
                ", mObjectId='" + mObjectId + '\'' +
                '}';
    }

}
