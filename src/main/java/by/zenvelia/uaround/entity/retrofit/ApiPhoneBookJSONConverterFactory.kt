package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.entity.contacts.UAContact
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads the notebooks answer into contacts, matched against the phone book that was sent.
 */
internal class ApiPhoneBookJSONConverterFactory(val phoneBook: ArrayList<UAContact>, val userId: String) : Converter.Factory() {
	override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
		return ApiPhoneBookJSONConverter(phoneBook, userId)
	}
}
