/*
 * Country record holding a display name, an ISO code and a phone code, ordered by name.
 */
package by.zenvelia.uaround.entity;

/**
 * Do not use plurals in this entity
 */
public class Country implements Comparable<Country> {

    private String countryName;
    private String iso;
    private String phoneCode;

    public Country(String countryName, String iso, String phoneCode){
        this.countryName = countryName;
        this.iso = iso;
        this.phoneCode = phoneCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getIso() {
        return iso;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public int compareTo(Country entity) {
        // Ordering uses plain String.compareTo, which is case-sensitive and ignores locale, so
        // "Zambia" sorts before "albania"; a null name on either side throws NullPointerException.
        return this.countryName.compareTo(entity.getCountryName());
    }
}
