/*
 * Mutable float holder that starts at 0 and is read and written only through its getter and
 * setter.
 */
package by.zenvelia.uaround.view.mitsekbar;

public final class ValueWrapper {

    private float value;

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

}
