package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.utils.Enums
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads every answer of IRetrofitGroupsAPI as a list of groups of groupType.
 */
internal class JsonConverterFactory(val groupType: Enums.GROUP_TYPE, val profileHelper: ProfileHelper) : Converter.Factory() {
	override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
		return JsonConverter(groupType, profileHelper)
	}
}
