/*
 * A call drop whose toast says the user is not available.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R

internal class AnswerTimeout : AbstractCallDrop(R.string.user_not_available)
