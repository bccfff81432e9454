/*
 * Uploads a phone book: getBuilder maps every cleaned phone number of every contact to that
 * contact's name, runs the JSON text through EncryptionUtils with cert, and POSTs the result,
 * whose reply is parsed by a converter that receives the original list and the user id.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.entity.contacts.UAContact
import by.zenvelia.uaround.utils.EncryptionUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class ApiPhoneBook(private val userId: String, token: String, val cert: String) : BaseAPI(token) {

	fun getBuilder(phoneBook: ArrayList<UAContact>): Observable<ArrayList<UAContact>> {

		val json = JSONObject()
		val phonesJSON = JSONObject()

		phoneBook.forEach { uaContact ->
			uaContact.phones.forEach {
				val uaContactJSON = JSONObject()
				uaContactJSON.put("name", uaContact.name)
				// keep only letters, digits and '+' as the phone key
				val phone = it.replace("[^a-zA-Z0-9+]+".toRegex(), "")
				// Because put replaces an existing key, a number shared by two contacts keeps only
				// the later name; "+1 (555) 010" is stored as "+1555010".
				phonesJSON.put(phone, uaContactJSON)
			}
		}

		json.put("phones", phonesJSON)

		val jsonString = json.toString()

		// A null result sends an empty body.
		val base64 = EncryptionUtils(jsonString, cert).result ?: ""

		val api = retrofitBuild.addConverterFactory(ApiPhoneBookJSONConverterFactory(phoneBook, userId)).build().create(IRetrofitPhoneBookAPI::class.java)
		val body = RequestBody.create(MediaType.parse("application/json"), base64)
		return api.getPhoneBookData(body)
	}
}
