/*
 * A call drop whose toast says the call ended.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R

internal class CallDroppedByMe : AbstractCallDrop(R.string.call_ended)
