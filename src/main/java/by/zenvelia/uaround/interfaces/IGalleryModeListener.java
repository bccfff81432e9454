/*
 * Callback that receives the new Enums.USER_GALLERY_VIEW_MODE value when the mode changes.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.utils.Enums;

public interface IGalleryModeListener {
    void onGalleryModeChange(Enums.USER_GALLERY_VIEW_MODE mode);
}
