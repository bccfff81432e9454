/*
 * Message body carrying plain text, optionally with a local path; only the text is encrypted,
 * decrypted and serialized.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.utils.MyLittleCrypter;
import by.zenvelia.uaround.utils.MyMessageCrypter;

import com.google.gson.JsonElement;

public class BodyMessage extends AbstractBody {

    private String message;
    private String localPath;


    public BodyMessage(String message) {
        this.message = message;
    }

    public BodyMessage(String message, String localPath) {
        this.message = message;
        this.localPath = localPath;
    }

    /**
     * Encrypts the message text with the given AES key
     */
    @Override
    public void crypt(String random) {
        message = MyMessageCrypter.encryptAES(message, random);
    }

    @Override
    public AbstractBody getDeStatedClone(MessageUAround msg) {
        // The decrypted copy is built with the one-argument constructor, so its localPath is null;
        // any other zip state returns this instance.
        if (msg.getZipState() == 1) {
            return new BodyMessage(MyMessageCrypter.decryptAES(message,
                    MyLittleCrypter.getInstance().findKey(msg.getObjectID())));
        } else {
            return this;
        }
    }

    /**
     * The JSON form is the raw message string itself.
     */
    @Override public String
    toJSON() {
        return message;
    }

    @Override
    public JsonElement toJson() {
        // Callers get null here rather than a Gson element.
        return null;
    }

    public String getMessageText() {
        return message;
    }

    public String getLocalPath() {
        return localPath;
    }
}
