/*
 * Menu button that can be checked: it keeps the two image resource ids to show for the checked and
 * unchecked states, and turns the inherited selectable flag on.
 */
package by.zenvelia.uaround.entity.menu;

import by.zenvelia.uaround.utils.Enums;

public abstract class SelectableMenuItem extends ButtonMenuType {

    private int checkedImageRes;
    private int uncheckedImageRes;

    protected SelectableMenuItem(Enums.MENU_TYPE type, String menuText, int checkedImageRes, int uncheckedImageRes) {
        super(type, menuText);
        this.checkedImageRes = checkedImageRes;
        this.uncheckedImageRes = uncheckedImageRes;
        isSelectable = true;
    }

    public int getCheckedImageRes() {
        return checkedImageRes;
    }

    public int getUncheckedImageRes() {
        return uncheckedImageRes;
    }

}
