/*
 * Click callback that receives the selected Sticker.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.Sticker;

public interface RecyclerViewStickerClick {

    void onItemClick(Sticker sticker);
}
