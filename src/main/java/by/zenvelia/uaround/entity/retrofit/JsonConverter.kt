/*
 * Converts a groups reply into GroupEntity objects of the configured type: the body is logged and
 * read as JSON, and each element of its data array is parsed on its own.
 */
package by.zenvelia.uaround.entity.retrofit

import android.util.Log
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.Utils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import java.io.IOException

internal class JsonConverter
(val groupType: Enums.GROUP_TYPE, val profileHelper:ProfileHelper) : Converter<ResponseBody, ArrayList<GroupEntity>> {

	@Throws(IOException::class)
    override fun convert(responseBody: ResponseBody): ArrayList<GroupEntity> {

        val entities = ArrayList<GroupEntity>()

		// Any failure reading the body or its data array returns what was collected so far, so
		// callers get a possibly empty list rather than an error.
		try {
            val body = responseBody.string()
            Log.d("kkk", body)
            val jsonBody = JSONObject(body)
            // When data is null, Utils.noAuth is called; getJSONArray then throws, and the outer
            // catch returns an empty list.
            if (jsonBody.isNull("data"))
                Utils.noAuth(profileHelper)
            val data = jsonBody.getJSONArray("data")

            if (data.length() <= 0)
                return entities

            // a group that fails to parse is skipped
            for (i in 0 until data.length()) {
                try {
                    val entity = GroupEntity(data.getJSONObject(i), groupType)
                    entities.add(entity)
                } catch (e:Exception){}
            }
        } catch (e:Exception){}

        return entities
    }
}
