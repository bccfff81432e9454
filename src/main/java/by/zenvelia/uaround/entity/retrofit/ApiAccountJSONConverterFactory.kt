/*
 * Makes Retrofit decode each response body with an ApiAccountJSONConverter, whatever the declared
 * type.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.db.profile.ProfileHelper
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads every answer of IRetrofitAccountAPI as a MyAccountResponse.
 */
internal class ApiAccountJSONConverterFactory(val profileHelper: ProfileHelper) : Converter.Factory() {
	/**
	 * Builds a new converter for every call, and each gets the same profileHelper.
	 */
	override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
		return ApiAccountJSONConverter(profileHelper)
	}
}
