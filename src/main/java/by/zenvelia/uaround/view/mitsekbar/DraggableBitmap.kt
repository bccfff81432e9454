package by.zenvelia.uaround.view.mitsekbar

import android.graphics.Bitmap

/**
 * Handle of an AgeSeekBar drawn from a bitmap. Its value starts at the given fraction of the
 * seek bar's range (0 = minimum, 1 = maximum) once attached.
 */
abstract class DraggableBitmap(val bitmap: Bitmap, private val itemTag: String, private val percent: Float) : IDragable {

    lateinit var seekbar: AgeSeekBar
    val value = ValueWrapper()

    override fun getTag(): String = itemTag

    override fun getDraggableValueWrapper(): ValueWrapper = value

    override fun attachTo(seekBar: AgeSeekBar) {
        seekbar = seekBar
        value.value = seekBar.percentToValue(percent)
    }

    /**
     * The handle's place is worked out from its value when it is drawn, so the line's ends need
     * not be kept here.
     */
    override fun onUpdate(start: Int, end: Int) {
    }
}
