/*
 * Pairs a sticker's int message value with the resource id that StickerManager maps it to, plus an
 * Enums.OPERATION; the lookup runs once, in the constructor.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.StickerManager;

import java.io.Serializable;

public class Sticker implements Serializable {

    private int resource;

    private int name;

    private Enums.OPERATION operation;

    public int getResource() {
        return resource;
    }

    public int getName() {
        return name;
    }

    public Enums.OPERATION getOperation() {
        return operation;
    }

    public Sticker(int name, Enums.OPERATION operation) {
        this.resource = StickerManager.INSTANCE.getStickerByMessageValue(name);
        this.name = name;
        this.operation = operation;
    }
}
