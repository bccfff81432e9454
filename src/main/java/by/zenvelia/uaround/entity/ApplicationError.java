package by.zenvelia.uaround.entity;

/**
 * EventBus event for an error the current screen shows; the code picks the message or dialog.
 */
public class ApplicationError {
    private final int code;

    public ApplicationError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
