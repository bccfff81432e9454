/*
 * A single callback passing the chosen Enums.OPTION value to whoever implements it.
 */
package by.zenvelia.uaround.interfaces

import by.zenvelia.uaround.utils.Enums

interface IOnOptionClick {
    fun onOptionClick(option: Enums.OPTION)
}
