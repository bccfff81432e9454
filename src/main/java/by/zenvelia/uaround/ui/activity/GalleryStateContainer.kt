/*
 * Holds a gallery view mode and its shown item as one combined state.
 */
package by.zenvelia.uaround.ui.activity

import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.utils.Enums

internal class GalleryStateContainer(
    val mode: Enums.USER_GALLERY_VIEW_MODE,
    val galleryItem: GalleryItemEntity
)
