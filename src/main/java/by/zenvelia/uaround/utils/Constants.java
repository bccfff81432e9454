/*
 * Gathers the app's shared literals in one place: keys for JSON bodies, intents, FCM extras and
 * SharedPreferences, WebRTC signalling tags, Android request codes and permission groups, file
 * paths, date and number formats, and regex patterns. It has only static fields and no methods, so
 * callers read the values directly. The few non-final fields (EMPTY, MA_LOG_LEVEL, NON_CHAR, the
 * VIDEO_* values and FILE_MAX_WIFI_SIZE) can be reassigned by any code, and every reader then sees
 * the new value. Several names hold equal strings, so each name must be edited on its own.
 */
package by.zenvelia.uaround.utils;

import android.Manifest;

public class Constants {

    public static final String TOP_LAST_MODIFY = "topLastModify";
    /**
     * A plain comma, not a regex metacharacter, so split(CO) cuts on literal commas.
     */
    public static final String CO = ",";

    /**
     * SimpleDateFormat pattern in which capital MM is the month and lower mm would be minutes.
     * Each field is two digits with slashes between, so the output is always eight characters.
     */
    public static final String DD_MM_YY = "dd/MM/yy";

    public static String EMPTY = "";

    public static final String EXTRA_DONT_INIT = "getContact";
    public static final String EXTRA_GET_CONTACT = "getContact";
    /**
     * The VIP limit is exactly twice the standard one (20 against 10). Neither value is derived
     * from the other.
     */
    public static final int PRESENT_STANDARD_LIMIT = 10;
    public static final int PRESENT_VIP_LIMIT = 20;

    public static String MA_LOG_LEVEL = "TAG";


    public static final String PEERJS = "PEERJS";


    /**
     * FILE_MAX_WIFI_SIZE (109,830,400) is exactly twice VIDEO_MAX_LTE (54,915,200), which is five
     * times VIDEO_MAX_E (10,983,040). The fields are non-final and independent, so changing one
     * does not rescale the others.
     */
    public static long VIDEO_MAX_LTE = 54_915_200L;
    public static long VIDEO_MAX_E = 10_983_040L;
    public static long FILE_MAX_WIFI_SIZE = 109_830_400L;
    public static int VIDEO_MAX_TIME = 30;


    //json
    public static final String JSON_IS_MALE = "isMale";
    public static final String JSON_SETTINGS = "settings";
    public static final String JSON_STORE = "STORE";

    /**
     * Matching is case-sensitive, so SUBSCRIBE here and SUBSCRIBE_RTC (subscribe) are different
     * values.
     */
    public static final String UNSUBSCRIBE = "UNSUBSCRIBE";
    public static final String SUBSCRIBE = "SUBSCRIBE";


    /**
     * Upper-case WebRTC signalling tags, with OFFER and ANSWER for the SDP exchange and CANDIDATE
     * for ICE candidates. They differ from the lower-case field names such as CANDIDATE_WRT.
     */
    public static final String OFFER = "OFFER";
    public static final String ANSWER = "ANSWER";
    public static final String BYE = "BYE";
    public static final String CANDIDATE = "CANDIDATE";

    public static final String VIDEOCALL = "VIDEOCALL";
    public static final String VIDEOANSWER = "VIDEOANSWER";
    public static final String AUDIOANSWER = "AUDIOANSWER";
    public static final String AUDIOCALL = "AUDIOCALL";
    /**
     * These repeat the values of VIDEOCALL and VIDEOANSWER as separate literals, so changing a
     * wire value means editing both names.
     */
    public static final String JSON_VIDEOCALL = "VIDEOCALL";
    public static final String JSON_VIDEOCALL_ANSWER = "VIDEOANSWER";

    /**
     * The values have no underscore (MEDIARESUME, MEDIAPAUSE), unlike the constant names.
     */
    public static final String MEDIA_RESUME = "MEDIARESUME";
    public static final String MEDIA_PAUSE = "MEDIAPAUSE";

    public static final String LABEL = "label";

    public static final String OPEN = "OPEN";
    public static final String VIDEOMUTE = "VIDEOMUTE";

    public static final String VIDEO = "VIDEO";

    /**
     * Lower-case field names of a WebRTC session description, kept apart from the upper-case
     * message tags above.
     */
    public static final String SDP = "sdp";
    public static final String TYPE = "type";
    public static final String AUDIO_CALL = "audioCall";
    public static final String JSON_WEBRTC = "webrtc";

    public static final String DISCONNECTED = "DISCONNECTED";

    //firebase
    public static final String GCM_NOTIFICATION_BODY = "gcm.notification.body";

    public static final String JSON_ATTR = "attr";

    public static final String JSON_CERT = "cert";
    public static final String JSON_REQUEST = "request";
    /**
     * CHAR_COL and COL are the same semicolon as a char and as a String. PAIR_DIVIDER is COL
     * twice, so "a;;b".split(COL) gives a, an empty string and b, while split(PAIR_DIVIDER) gives
     * just a and b. Text that uses both must be split on PAIR_DIVIDER before COL.
     */
    public static final char CHAR_COL = ';';
    public static final String COL = ";";
    public static final String JSON_D = "d";
    public static final String PAIR_DIVIDER = ";;";
    public static final String PHONE_DIVIDER = "/phone/";
    public static final String JSON_PHONES = "phones";
    public static final String NONE = "none";

    public static final String URL_SITE = "http://www.app-site.example";
    public static final String URL_FAQ = "http://app-site.example/en/faq";
    public static final String URL_URL_REF_RU = "http://app-site.example/oferta";
    public static final String URL_URL_REF_ENG = "http://app-site.example/en/offer";

    public static final String URL_TERMS = "http://app-site.example/usloviya-ispolzovaniya";

    public static final String JSON_DATA = "data";

    public static final String JSON_AVATAR = "avatar";


    public static final String JSON_ABOUT = "about";
    public static final String JSON_DESCRIPTION = "description";
    public static final String JSON_WEBSITE = "website";
    public static final String JSON_GALLERY = "gallery";
    public static final String JSON_SMALL_DESCRIPTION = "small_description";
    public static final String JSON_COPYRIGHT = "copyright";

    public static final String JSON_CITY = "city";
    public static final String JSON_STATUS = "status";
    public static final String JSON_FILES = "files";
    public static final String JSON_TAGS = "tags";

    public static final String JSON_ERROR = "error";
    public static final String JSON_VERIFICATION_CODE = "verificationCode";

    /**
     * JSON_LATITUDE/JSON_LONGITUDE and JSON_LAT/JSON_LON are different keys, so a body written
     * with one pair is not read by the other.
     */
    public static final String JSON_LATITUDE = "latitude";
    public static final String JSON_LONGITUDE = "longitude";
    public static final String JSON_COORD = "coord";
    public static final String JSON_LAT = "lat";
    public static final String JSON_LON = "lon";
    public static final String JSON_DISTANCE = "distance";
    public static final String JSON_BYE = "BYE";

    /**
     * Field names from Google Places responses: autocomplete returns a predictions array whose
     * items carry place_id, and place details nest coordinates under geometry.
     */
    public static final String JSON_PREDICTIONS = "predictions";
    public static final String JSON_PLACE_ID = "place_id";

    public static final String JSON_GEOMETRY = "geometry";
    /**
     * Google spells longitude lng, so JSON_GOOGLE_LON differs from JSON_LON even though both
     * latitude keys are lat.
     */
    public static final String JSON_GOOGLE_LAT = "lat";
    public static final String JSON_GOOGLE_LON = "lng";

    public static final String JSON_APPLICATION = "application";
    public static final String JSON_APPLICATION_ID = "applicationID";
    public static final String JSON_OBJECT_ID = "objectID";
    public static final String JSON_ALBUM_ID = "albumID";
    public static final String JSON_GALLERY_ID = "galleryID";
    public static final String JSON_EMOJI_ID = "emojiID";
    /**
     * CHECKCODE and CHECK_CODE differ only in case, and JSON keys are case-sensitive, so neither
     * matches the other.
     */
    public static final String CHECKCODE = "checkcode";
    public static final String CHECK_CODE = "CheckCode";
    public static final String CODE = "code";
    public static final String JSON_HOST = "host";
    public static final String JSON_DST = "dst";
    public static final String DST = "dst";
    public static final String JSON_TO = "to";

    public static final String JSON_PHONE2 = "phone2";
    public static final String JSON_EMAIL = "email";
    public static final String BODY = "body";

    public static final String JSON_USER = "user";
    /**
     * A regex for one whitespace character, not literal text: "+1 23\t4".replaceAll(NON_CHAR,
     * EMPTY) yields "+1234".
     */
    public static String NON_CHAR = "\\s";

    public static final String JSON_CHECKSUM = "checksum";
    public static final String CHECKSUM = "checksum";
    public static final String JSON_HASH = "hash";
    public static final String JSON_MIMES = "mimeType";

    public static final String JSON_REFERRALS_IS_OFFER_ACCEPTED = "offer";
    public static final String JSON_REFERRALS_USERS = "users";
    public static final String JSON_REFERRALS = "contragents";

    public static final String JSON_STORED = "stored";
    /**
     * Some file keys appear twice under different names with equal values (dirname, filename,
     * file, and extension again as JSON_EXTENSION). Where two names mean one wire field, both must
     * change together.
     */
    public static final String JSON_DIR_NAME = "dirname";
    public static final String JSON_FILE_SIZE = "filesize";
    public static final String JSON_FILE_NAME = "filename";
    public static final String JSON_FILENAME = "filename";
    public static final String JSON_DIRNAME = "dirname";
    public static final String JSON_VIDEO_URL = "file";
    public static final String JSON_FILE = "file";
    public static final String JSON_EXT = "extension";
    public static final String JSON_PREVIEW = "preview";
    public static final String JSON_PICTURE = "picture";
    public static final String JSON_PHONE = "phone";

    public static final String JSON_ERRORS = "errors";
    public static final String JSON_USERS = "users";
    public static final String JSON_CLIENT_ID = "client_id";
    public static final String JSON_LAST_MOD = "last_mod";

    public static final String JSON_NO_AUTH = "noauth";
    public static final String JSON_PROTOCOL = "allowProtocol";

    /**
     * Profile city coordinates use cityLat and cityLng, while JSON_CITY_LAT and JSON_CITY_LON hold
     * city_latitude and city_longitude, so the two pairs never match.
     */
    public static final String JSON_PROFILE_CITY_LAT = "cityLat";

    public static final String JSON_PROFILE_CITY_LON = "cityLng";

    public static final String JSON_FOLLOWER = "follower";

    /**
     * Each folder path starts and ends with a slash, so it goes straight after a storage root and
     * before a file name: root + IMAGE_DIR + name + JPEG gives root/UAround/Pictures/name.jpeg.
     */
    public static final String FILE_DIR = "/UAround/Files/";
    public static final String VIDEO_DIR = "/UAround/Videos/";
    public static final String IMAGE_DIR = "/UAround/Pictures/";

    public static final String JSON_BACKGROUND = "background";
    public static final String JSON_OFFSET = "offset";
    public static final String JSON_LIMIT = "limit";

    public static final String JSON_TT = "tt";

    public static final String JSON_T = "t";
    public static final String JSON_N = "n";
    public static final String JSON_CODE = "code";
    public static final String JSON_AUTHOR = "author";
    public static final String JSON_CATEGORY = "category";
    public static final String JSON_COMMENT = "comment";
    public static final String JSON_COMMENTS = "comments";
    public static final String JSON_CREATED = "created";
    public static final String JSON_RESULT = "result";
    public static final String IMAGE_URL_STAT = "imageUrl";
    public static final String IMAGE = "image";

    public static final String JSON_TITLE = "title";
    public static final String JSON_URL = "url";
    public static final String JSON_NAME = "name";
    public static final String JSON_TYPE = "type";
    public static final String JSON_TIME = "time";

    public static final String JSON_SRC = "src";
    public static final String JSON_ATTACH = "attach";
    public static final String JSON_PARENT_ID = "parentID";
    public static final String JSON_CONTACTS = "contacts";


    /**
     * Attachment picker request codes run consecutively from 1101 to 1110 and do not collide with
     * the 227 to 235 codes below, so one onActivityResult can tell them all apart. Every value
     * fits in 16 bits, as FragmentActivity requires for requests started from fragments.
     */
    public static final int ATTACH_PHOTO_FROM_CAMERA = 1101;
    public static final int ATTACH_PHOTO_FROM_GALLERY = 1102;
    public static final int ATTACH_PHOTO_FROM_GALLERY_TWO = 1103;
    public static final int ATTACH_GALLERY_PHOTO_FROM_CAMERA = 1104;
    public static final int ATTACH_GALLERY_PHOTO_FROM_GALLERY = 1105;
    public static final int ATTACH_WALLPAPER_PHOTO_FROM_CAMERA = 1106;
    public static final int ATTACH_WALLPAPER_PHOTO_FROM_GALLERY = 1107;
    public static final int ATTACH_STICKER = 1108;
    public static final int ATTACH_VIDEO = 1109;
    public static final int ATTACH_FILE = 1110;

    public static final String PAGE_PAGER_ZOOM = "zoom_type";
    public static final String PAGE_PAGER_CLICK = "click";


    public static final String CONNECTION_ID = "connectionId";
    public static final String ACTION_INCOMING_CALL = "ringringhello";
    public static final String ACTION_MAKE_CALL = "callmemaybe";

    public static final String ACTION_CRYPTO_ENTER_PASSWORD = "PASSWORD";
    public static final String ACTION_CRYPTO_SET_PASSWORD = "set_PASSWORD";
    public static final String ACTION_MESSAGE_DECRIPTION_KEY_SET = "messageKeySet";

    public static final String EXTRA_LAUNCH = "launch";
    public static final String EXTRA_NOTIFICATION = "notification_e";
    public static final String EXTRA_FORCE_CHAT = "force_chat";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_INVITE_TEXT = "custom_invite";
    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_PROFILE_NAME = "profile_name";
    public static final String EXTRA_PROFILE_AVATAR = "profile_avat";
    public static final String EXTRA_PROFILE_ID = "profile_id";
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_GALLERY = "gallery item extra";
    public static final String EXTRA_PROFILE_2 = "profile.2";
    public static final String EXTRA_STICKER = "sticker";
    public static final String EXTRA_PRESENT_POSITION = "present_position";
    public static final String EXTRA_PRESENT_PRICE = "present_price";
    public static final String EXTRA_CONTACT = "contact";
    public static final String EXTRA_PHOTO = "photo";

    public static final String EXTRA_TYPE = "type";

    public static final String CHAT = "chat";


    public static final int ATTACHABLE_CODE_MSG = 1;
    public static final int ATTACHABLE_CODE_GALLERY = 2;





    //activity requests
    public static final int EDIT_GROUP_REQUEST = 228;
    /**
     * Together with EDIT_GROUP_REQUEST, these codes cover 227 to 235 once each, but not in
     * declaration order. A new code has to be checked against the whole list rather than taken as
     * the next number.
     */
    public static final int GROUP_OPEN_REQUEST = 227;
    public static final int CREATE_GROUP_REQUEST = 233;
    public static final int GET_CONTACT_CODE = 234;


    public static final int GALLERY_CHANGED_CODE = 231;
    public static final int GALLERY_ITEM_DESCRIPTION_CHANGED_CODE = 232;
    public static final int GROUP_SUBSCRIBED_CODE = 229;
    public static final int GROUP_UNSUBSCRIBED_CODE = 230;
    public static final int GET_PRESENT_CODE = 235;


    public static final String EDITED_GROUP = "edited_group";

    public static final String CURRENT_PAGE_PAGER_TAG = "current_photo_item";
    public static final String PAGE_PAGER_TAG = "photo_item";
    public static final String IS_MINE_TAG = "is_mine_tag";

    /**
     * Permission request codes are 1, 2 and 4 to 9, with 3 skipped. The code passed with a request
     * comes back unchanged in onRequestPermissionsResult, so each value must stay unique.
     */
    public static final int PERMISSION_RECORD_AUDIO = 1;
    public static final int PERMISSION_ACCESS_COARSE_LOCATION = 2;
    public static final int PERMISSION_ACCESS_CAMERA = 4;
    public static final int PERMISSION_ACCESS_CALL = 5;
    public static final int PERMISSION_STORAGE = 6;
    public static final int PERMISSION_SENSOR = 7;
    public static final int PERMISSION_PHONE_STATE = 8;

    public static final int PERMISSION_COMBINED_COARSE_LOCATION_AND_DEVICE_STATE = 9;

    /**
     * This group also asks for CAMERA and CALL_PHONE, so one request covers recording, camera and
     * calling. Android grants each permission separately, so results must be checked one by one.
     */
    public static final String[] ACCESS_RECORD_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE};

    /**
     * Coarse and fine location are asked together, and the user may grant only coarse. A caller
     * cannot assume fine location from a partly granted result.
     */
    public static final String[] ACCESS_COARSE_LOCATION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] ACCESS_SENSOR = new String[]{
            Manifest.permission.BODY_SENSORS};
    /**
     * WAKE_LOCK and DISABLE_KEYGUARD are normal-level permissions granted at install when declared
     * in the manifest, so no runtime dialog appears for them.
     */
    public static final String[] ACCESS_WAKE_LOCK = new String[]{
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.DISABLE_KEYGUARD};

    public static final String[] ACCESS_CAMERA = new String[]{
            Manifest.permission.CAMERA};

    public static final String[] ACCESS_PHONE_CALL = new String[]{
            Manifest.permission.CALL_PHONE};

    /**
     * Requested as a pair, so one dialog covers both reading and writing shared storage.
     */
    public static final String[] ACCESS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Extends the location pair with READ_PHONE_STATE and is requested under
     * PERMISSION_COMBINED_COARSE_LOCATION_AND_DEVICE_STATE (9).
     */
    public static final String[] COMBINED_COARSE_LOCATION_AND_DEVICE_STATE = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};





    /**
     * Name of the SharedPreferences file. It and the key names below are stored on the device, so
     * renaming any of them leaves earlier stored values unreachable after an update.
     */
    public static final String PREF_NAME = "uaround_pref";

    public static final String SHARED_PREF_TOKEN = "token";
    public static final String SHARED_PREF_PASSWORD = "password";
    public static final String SHARED_PREF_CERT = "cert";
    public static final String SHARED_PREF_PROFILE = "profile_pref";
    public static final String SHARED_PREF_FIRST_REG = "freg";
    public static final String SHARED_PREF_LADDER_TIME = "ladder";
    public static final String SHARED_PREF_LAST_LADDER = "last_ladder";

    /**
     * A String "OK", unrelated to Activity.RESULT_OK, which is the int -1. The two are never
     * equal.
     */
    public static final String RESULT_OK = "OK";
    public static final String RESULT_OK_AUTH = "auth";

    public static final String JSON_LOCATION = "location";
    /**
     * Server status codes are kept as strings, so they match a value read with getString and
     * compared with equals, not an int field.
     */
    public static final String JSON_OK = "2000";
    public static final String JSON_STOLNIK = "100";

    public static final String JSON_ERROR_NO_COINS = "402";
    public static final String JSON_ERROR_BANNED = "403";

    /**
     * ERROR_LOW_BALANCE (4200) and ERROR_LOW_BALANCE_2 (400) hold different values, so a test
     * against one does not catch the other. 7701 to 7703 are consecutive.
     */
    public static final int ERROR_CODE_NO_GPS = 7701;
    public static final int ERROR_LOW_BALANCE = 4200;
    public static final int ERROR_BROKEN_HASH = 7702;
    public static final int ERROR_NETWORK = 7703;
    public static final int ERROR_WRONG_JSON = 3001;
    public static final int ERROR_LOW_BALANCE_2 = 400;

    public static final String JSON_REGISTER = "register";
    public static final String JSON_REQUEST_TOKEN = "requestToken";

    public static final String JSON_ANDROID_VERSION = "androidVer";
    public static final String JSON_DEVICE_MODEL = "deviceModel";
    public static final String JSON_DEVICE_OS_NAME = "deviceOSName";
    public static final String JSON_DEVICE_OS_VERSION = "deviceOSVersion";
    public static final String JSON_DEVICE_TOKEN = "deviceToken";

    public static final String JSON_BIRTH_DATE = "birthday";
    public static final String JSON_SEX = "sex";
    public static final String JSON_VIEW_IN_SEARCH = "viewInSearch";


    /**
     * JSON_ID is upper-case ID, and JSON_BALANCE reads the key cash, so both wire keys differ from
     * the constant names.
     */
    public static final String JSON_ID = "ID";
    public static final String JSON_ABOUT_ME = "aboutMe";
    public static final String JSON_CITY_LAT = "city_latitude";
    public static final String JSON_CITY_LON = "city_longitude";
    public static final String AVATAR = "avatar";
    public static final String JSON_BALANCE = "cash";
    public static final String JSON_ZIP = "zip";
    public static final String JSON_PHOTO = "photo";
    public static final String JSON_AGE_FROM = "age_from";
    public static final String JSON_AGE_TO = "age_to";

    //Endpoints
    public static final String HTTPS = "https://";
    /**
     * Scheme prefixes already include the double slash, so a host is appended directly, as in
     * HTTPS + host + SLASH.
     */
    public static final String HTTP = "http://";

    /**
     * Both base addresses end with a slash, so relative paths are appended without a leading one.
     */
    public static final String OLD_UPLOAD_API = "https://s1.app-site.example/";
    public static final String OLD_PAYMENT_API = "https://api.app-site.example/";
    public static final String MESSAGE = "message";

    public static final String TIME = "time";
    public static final String PAYLOAD = "payload";

    public static final String JSON_MESSAGE = "message";
    public static final String JSON_MESS = "mess";



    /**
     * Includes the leading dot, as JPEG does, so it is appended to a bare file name.
     */
    public static final String MP3 = ".mp3";
    /**
     * A relative asset folder with no leading slash, as AssetManager expects, and a trailing slash
     * so a file name can follow.
     */
    public static final String WALLPAPERS_ASSET_DIR = "wallpapers/";
    public static final String DATA = "data";
    public static final String SOUNDS = "sounds";


    public static final String JSON_SERVER = "server";

    public static final String DOT = ".";

    /**
     * A literal JSON text, not a pattern: the OPEN tag under the type key. An equals test needs
     * incoming text with exactly this key order and no spaces.
     */
    public static final String PEERJS_REG_EXP = "{\"type\":\"OPEN\"}";

    /**
     * Equals SOUNDS + SLASH, so for a sound named ring, SOUNDS_SLASH + "ring" + MP3 gives the
     * asset path sounds/ring.mp3.
     */
    public static final String SOUNDS_SLASH = "sounds/";
    public static final String OS_NAME = "Android";
    public static final String GROUP = "isGroup";
    public static final String ICON = "icon";


    public static final String TOP = "top";

    public static final String DEFAULT_IMAGE = "sex";
    public static final String SUBSCRIBE_RTC = "subscribe";

    public static final String JPEG = ".jpeg";

    public static final String TITLE = "title";
    public static final String URL_REG_EXP =
            "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    /**
     * An optional minus, digits, then an optional fraction that needs at least one digit. With
     * matches(), "-12.5" passes, while "12.", ".5" and "+3" fail.
     */
    public static final String STRING_NUMBER_REG_EXP = "-?\\d+(\\.\\d+)?";


    /**
     * Boolean values as text. equals is case-sensitive, so "True" matches neither constant.
     */
    public static final String JSON_FALSE = "false";
    public static final String JSON_TRUE = "true";



    public static final String SLASH = "/";
    public static final String SRC = "src";


    /**
     * A charset name in the form String.getBytes(String) accepts. That overload declares the
     * checked UnsupportedEncodingException.
     */
    public static final String REST_UTF8 = "UTF-8";

    /**
     * A DecimalFormat pattern that keeps at most two fraction digits and requires no integer
     * digit, so 3.14159 formats as 3.14 and 0.5 as .5.
     */
    public static final String HASH_TAG_FORMATTER = ".##";
    public static final String DD_MM_YYYY = "dd-MM-yyyy";
    /**
     * HH is the 24-hour clock, so two in the afternoon shows as 14:00, not 02:00.
     */
    public static final String HH_MM = "HH:mm";

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String JSON_PING = "PING";
    public static final String JSON_PONG = "PONG";

    public static final String GROUPS = "groups";


    public static final String JSON_GROUPS = "groups";

    public static final String FIREFOX = "Firefox";
    public static final String CHROME = "Chrome";
    public static final String BROWSER = "browser";
    public static final String SERIALIZATION = "serialization";
    public static final String BINARY = "binary";

    public static final String LEAVE = "LEAVE";
    public static final String GROUP_INVITE = "в группу";





    /**
     * The Static Maps request is split around the center value: REQ1, then coordinates such as
     * 10.5,20.25, then REQ2 with the zoom, size and key parameters.
     */
    public static final String G_MAP_REQ1 = "https://maps.google.com/maps/api/staticmap?center=";
    public static final String G_MAP_REQ2 = "&zoom=15&size=200x200&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";

    /**
     * Parts of a composite key: GROUPS_COL + 42 + COL_COMMENTS gives groups:42:comments.
     */
    public static final String GROUPS_COL = "groups:";
    public static final String COL_COMMENTS = ":comments";

    public static final String NOTIFICATION = "notification";
    public static final String ATTR = "attr";
    public static final String JSON_ADD = "initiatePeerConnection";
    public static final String SETTINGS = "SETTINGS";

    /**
     * Field names of a WebRTC ICE candidate object. They are lower-case, unlike the upper-case
     * CANDIDATE message tag.
     */
    public static final String CANDIDATE_WRT = "candidate";
    public static final String SDP_MID = "sdpMid";
    public static final String SDP_M_LINE_INDEX = "sdpMLineIndex";

    public static final String MEDIA = "media" ;

    /**
     * Same dotted flat-key form as GCM_NOTIFICATION_BODY, read as single entries of the message's
     * data bundle.
     */
    public static final String GCM_NOTIFICATION_TYPE = "gcm.notification.type";
    public static final String GCM_NOTIFICATION_DATA = "gcm.notification.data";

    /**
     * Same value as JSON_EXT, so both names read the extension key.
     */
    public static final String JSON_EXTENSION = "extension";

    public static final String OPERATION = "operation";

    /**
     * The key is all lower-case, so a body spelling it objectType would not match.
     */
    public static final String OBJECT_TYPE = "objecttype";
    public static final String SPACE = " ";
}
