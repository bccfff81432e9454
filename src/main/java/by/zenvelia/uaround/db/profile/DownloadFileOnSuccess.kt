/*
 * Success lambda for a file download. It does not call the callback itself; the body, file and
 * callback go to a WriteResponseBodyToDisk object, which is then executed.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.task.Callback

import okhttp3.ResponseBody

internal class DownloadFileOnSuccess(private val file: BodyFile, private val callback: Callback<Boolean>) : (ResponseBody) -> Unit {

    override fun invoke(it: ResponseBody) {
        AppProfileHelper.WriteResponseBodyToDisk(file, callback, it).execute()
    }
}
