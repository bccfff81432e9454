/*
 * Dialog entry pairing an int resource and a text with either a single option or a nested list of
 * further entries.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.utils.Enums;

import java.util.List;

        public class DialogItem {
    private String mText;
    private int mRes;
    private Enums.OPTION option;
    private List<DialogItem> innerList;

    /**
     * Shared constructor; each public constructor sets exactly one of option or innerList and
     * leaves the other null, so a caller can tell leaf items from nested groups by which getter is
     * non-null.
     */
    private DialogItem(int res, String text) {
        this.mRes = res;
        this.mText = text;
    }

    public DialogItem(int res, String text, Enums.OPTION op) {
        this(res, text);
        option = op;
    }

    public DialogItem(int res, String text, List<DialogItem> inner) {
        this(res, text);
        innerList = inner;
    }

    public int getRes() {
        return mRes;
    }

    public String getText() {
        return mText;
    }

    public List<DialogItem> getInnerList() {
        return innerList;
    }

    public Enums.OPTION getOption() {
        return option;
    }
}
