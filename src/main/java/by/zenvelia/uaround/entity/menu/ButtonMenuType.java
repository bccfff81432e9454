/*
 * Base for a menu button: holds its menu type and label, plus a selectable flag that starts false
 * and only subclasses can change, and leaves the click action to each subclass.
 */
package by.zenvelia.uaround.entity.menu;

import by.zenvelia.uaround.utils.Enums;

public abstract class ButtonMenuType {

    private Enums.MENU_TYPE type;
    private String menuText;
    protected boolean isSelectable;

    public ButtonMenuType(Enums.MENU_TYPE type, String menuText) {
        this.type = type;
        this.menuText = menuText;
        this.isSelectable = false;
    }

    public Enums.MENU_TYPE getType() {
        return type;
    }

    public String getMenuText() {
        return menuText;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public abstract void onClick();

}
