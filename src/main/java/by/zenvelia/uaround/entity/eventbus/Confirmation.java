/*
 * Carries the code text from a checkcode push, which PushParser posts on EventBus.
 */
package by.zenvelia.uaround.entity.eventbus;

public class Confirmation {
    private String mCode;

    public Confirmation(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }
}
