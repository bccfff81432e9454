/*
 * Retrofit converter that reads the whole reply body as one JSON object and builds a
 * MyAccountResponse from it, the given ProfileHelper and the application instance.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.responses.MyAccountResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import java.io.IOException

internal class ApiAccountJSONConverter(val profileHelper:ProfileHelper) : Converter<ResponseBody, MyAccountResponse> {
	@Throws(IOException::class)
	override fun convert(responseBody: ResponseBody): MyAccountResponse {
		return MyAccountResponse(profileHelper, UaroundApplication.getInstance(), JSONObject(responseBody.string()))
	}
}
