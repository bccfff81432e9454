/*
 * Builds the flat list an adapter shows when picking a sticker, and maps a numeric sticker value
 * back to a drawable resource. The list mixes two StickerTableHeader rows with twenty Sticker
 * entries, so whatever consumes it has to tell the items apart by type. Sticker numbers 1 to 20 in
 * the list match the keys that getStickerByMessageValue resolves, so the two functions must change
 * together.
 */
package by.zenvelia.uaround.utils

import android.content.Context

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.Sticker
import by.zenvelia.uaround.entity.StickerTableHeader

object StickerManager {
    /**
     * Returns a new list on each call, typed Any so that headers and stickers can share it. The
     * order is header, stickers 1 to 10 with STICKER_50, header, stickers 11 to 20 with
     * STICKER_150.
     */
    fun getAllStickerListForAdapter(ctx: Context): MutableList<Any> {
        val mutableList: MutableList<Any> = emptyList<Any>().toMutableList()

        // Each header takes both of its texts from string resources through the given context.
        mutableList.add(StickerTableHeader(ctx.getString(R.string.sticker_default), ctx.getString(R.string.ftyCoins)))

        mutableList.add(Sticker(1, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(2, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(3, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(4, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(5, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(6, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(7, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(8, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(9, Enums.OPERATION.STICKER_50))
        mutableList.add(Sticker(10, Enums.OPERATION.STICKER_50))

        mutableList.add(StickerTableHeader(ctx.getString(R.string.sticker_vip), ctx.getString(R.string.hftyCoins)))

        mutableList.add(Sticker(11, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(12, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(13, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(14, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(15, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(16, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(17, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(18, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(19, Enums.OPERATION.STICKER_150))
        mutableList.add(Sticker(20, Enums.OPERATION.STICKER_150))

        return mutableList
    }

    /**
     * Any value outside 1..20, including 0 and negative numbers, falls back to sticker_21, so an
     * unknown value still yields a drawable instead of failing. For example, 7 gives sticker_7 and
     * 25 gives sticker_21.
     */
    fun getStickerByMessageValue(value: Int) = when (value) {
        1 -> R.drawable.sticker_1
        2 -> R.drawable.sticker_2
        3 -> R.drawable.sticker_3
        4 -> R.drawable.sticker_4
        5 -> R.drawable.sticker_5
        6 -> R.drawable.sticker_6
        7 -> R.drawable.sticker_7
        8 -> R.drawable.sticker_8
        9 -> R.drawable.sticker_9
        10 -> R.drawable.sticker_10
        11 -> R.drawable.sticker_11
        12 -> R.drawable.sticker_12
        13 -> R.drawable.sticker_13
        14 -> R.drawable.sticker_14
        15 -> R.drawable.sticker_15
        16 -> R.drawable.sticker_16
        17 -> R.drawable.sticker_17
        18 -> R.drawable.sticker_18
        19 -> R.drawable.sticker_19
        20 -> R.drawable.sticker_20
        else -> R.drawable.sticker_21
    }
}
