/*
 * Common base for serializable message bodies: each kind must encrypt its fields in place, give
 * back a decrypted copy for a message, and serialize itself in both org.json and Gson form.
 */
package by.zenvelia.uaround.entity.message;

import by.zenvelia.uaround.entity.MessageUAround;

import com.google.gson.JsonElement;

import java.io.Serializable;

public abstract class AbstractBody implements Serializable {

    boolean isValidString(String s) {
        return s != null && !s.isEmpty();
    }

    public abstract void crypt(String radom);

    public abstract AbstractBody getDeStatedClone(MessageUAround msg);

    public abstract Object toJSON();

    public abstract JsonElement toJson();
}
