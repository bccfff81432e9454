package by.zenvelia.uaround.utils.fresco_post_proc;

/**
 * Glide blur of the given radius, done by jp.wasabeef glide-transformations.
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(int radius) {
        super(radius);
    }
}
