/*
 * Groups the app's enum types in one abstract holder class. Most of them are plain constant sets,
 * while OPERATION and LOG_TYPE also carry data.
 */
package by.zenvelia.uaround.utils;

public abstract class Enums {

    /**
     * Enum to choose between different views in user gallery
     */
    public enum USER_GALLERY_VIEW_MODE {
        ORDINAL,
        ZOOMABLE
    }

    public enum MENU_TYPE {
        PROFILE,
        CLICKABLE_MESSAGE_COUNTER,
        CLICKABLE,
        BALANCE,
        BUTTON
    }

    public enum REFERRAL_BODY_STATE {
        MINE,
        ALREADY_REGISTERED,
        IDLE,
        MONEY_TRANSFER_TO_ME,
        MONEY_TRANSFER_FROM_ME
    }

    /**
     * Each operation pairs a string token with a signed amount: the COINS entries are positive,
     * TRANSFER is zero and all the rest are negative.
     */
    public enum OPERATION {
        TOP1 ("PhotoToTop", -50),
        TOP3 ("PhotoToTop3", -150),
        TOP7 ("PhotoToTop7", -350),
        COINS50 ("coins50", 50),
        COINS150 ("coins150", 150),
        COINS500 ("coins500", 500),
        COINS2000 ("coins2000", 2000),
        COINS2500 ("coins2500", 2500),
        UP_IN_SEARCH ("UpInSearch3", -50),
        UP_GROUP_IN_SEARCH ("GroupInSearch3", -150),
        CRYPTO ("Crypto", -50),
        STICKER_50 ("emoji50", -50),
        STICKER_150 ("emoji150", -150),
        CALL_50 ("call50", -50),
        TRANSFER ("transfer", 0);

        public String token;
        public int value;

        OPERATION(String token, int value) {
            this.token = token;
            this.value = value;
        }

        /**
         * Does a linear search by exact, case-sensitive token and returns null when no token
         * matches, including for a null str. For example, "coins150" gives COINS150 and "Coins150"
         * gives null.
         */
        public static OPERATION findByStr(String str) {
            for (OPERATION op : values()) {
                if (op.token.equals(str))
                    return op;
            }
            return null;
        }

    }
    public enum SEX {
        FEMALE,
        MALE,
        NONE
    }

    public enum REGISTRATION_STAGE {
        FIRST,
        SECOND,
        THIRD
    }

    /**
     * Each log type supplies a string prefix through getPrefix; DEFAULT's prefix is empty, so it
     * adds nothing.
     */
    public enum LOG_TYPE {
        WEB_API("API_"),
        PEER_SERVICE("peer_"),
        IMAGE_SERVICE("images_"),
        FILES_API("files_api_"),
        MESSAGE_SERVICE("web_socket_"),
        DEFAULT(""),
        VERSION_CONTROLLER("version_controller_"),
        DEEP_LOGGING("deep_logging_");

        private String prefix;

        LOG_TYPE(String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }

    }

    public enum CONNECTION_STATUS {
        CONNECTED,
        CONNECTION_IN_PROGRESS,
        FINALIZED,
        DISCONNECTED
    }

    public enum GROUP_TYPE {
        MINE,
        MINE_NOT_CREATED,
        SUBSCRIBED,
        OTHER
    }

    public enum OPTION {
        PHOTO_CAMERA,
        PHOTO_GALLERY,
        VIDEO_CAMERA,
        VIDEO_GALLERY,
        FILE,
        CONTACT,
        GEO,
        GIFT, REFERRAL, MONEY_TRANSFER
    }

}
