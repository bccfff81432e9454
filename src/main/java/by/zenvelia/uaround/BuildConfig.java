package by.zenvelia.uaround;

/**
 * The build's flags, for the variant the checked-in Dagger output names: flavour datingDeutschland
 * (a dating build), release, JWT, GoogleInApp (Play billing for coins).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "uaround.german";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "datingDeutschland";
    public static final int VERSION_CODE = 607;
    public static final String VERSION_NAME = "6.07";
    public static final boolean LOG_ENABLED = false;
    public static final boolean IS_DATING = true;
    public static final boolean IS_POLITIC = false;
    public static final boolean IN_APP_ENABLED = true;
    public static final boolean SHOW_ME_IN_PUBLIC_SEARCH_V = true;
    // Largest photo upload, in bytes.
    public static final long UPLOAD_LIMIT = 2 * 1024 * 1024;
}
