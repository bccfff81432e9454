/*
 * Catalogue of paid operations, each pairing a string token with a signed integer value. The three
 * coinsN tokens carry positive values and all other entries carry negative ones.
 */
package by.zenvelia.uaround.entity.purchases;

public abstract class Monetization {

    public enum OPERATION {
        TOP1("PhotoToTop", -50), TOP3("PhotoToTop3", -150), TOP7("PhotoToTop7", -350),
        COINS50("coins50", 50), COINS150("coins150", 150), COINS500("coins500", 500),
        UP_IN_SEARCH("UpInSearch3", -50), UP_GROUP_IN_SEARCH("GroupInSearch3", -150),
        CRYPTO("Crypto", -500),
        STICKER_50("emoji50", -50), STICKER_150("emoji150", -150), CALL_50("call50", -50);

        public String token;
        public int value;

        OPERATION(String token, int value) {
            this.token = token;
            this.value = value;
        }

        /**
         * Linear search by exact, case-sensitive token. An unknown token, or null, returns null
         * rather than throwing.
         */
        public static OPERATION findByStr(String str) {
            for (OPERATION op : values())
                if (op.token.equals(str))
                    return op;

            return null;
        }
    }
}
