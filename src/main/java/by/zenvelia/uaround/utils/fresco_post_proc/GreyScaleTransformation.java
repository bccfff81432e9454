package by.zenvelia.uaround.utils.fresco_post_proc;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * Glide greyscale, done by jp.wasabeef glide-transformations.
 */
public class GreyScaleTransformation extends GrayscaleTransformation {
}
