/*
 * Parses the phone book reply, where each key of the contacts object is a contact id. Each entry
 * becomes a UAContact with its name and user avatar URL and takes the phones of a local contact
 * with the same name. It is then created or updated in the user's DBHelper store before being
 * returned.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.contacts.UAContact
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

internal class ApiPhoneBookJSONConverter(val phoneBook: ArrayList<UAContact>, val userId: String) : Converter<ResponseBody, List<UAContact>> {
	
	override fun convert(responseBody: ResponseBody): ArrayList<UAContact> {
		
		val result = ArrayList<UAContact>()
		// Any failure stops parsing and returns only the contacts read so far, which are already
		// written to the database.
		try {
			val resultJSON = JSONObject(responseBody.string()).getJSONObject("contacts")
			
			val names = resultJSON.names()
			(0 until names.length()).forEach {
				val contact = resultJSON.getJSONObject(names.get(it).toString())
				val contactId = names.get(it) as String
				
				val avatar = if (contact.getJSONObject("user").isNull("avatar"))
						WebImage()
					else
						WebImage(contact.getJSONObject("user").getJSONObject("avatar"))
				
				val name = contact.getString("name")
				
				val uaContact = UAContact(name, avatar.url, contactId)
				
				// When several local contacts share the name, the last one's phones win.
				phoneBook.forEach {
					if (it.name == name) {
						uaContact.phones = it.phones
					}
				}

				val dbContact = DBHelper.getInstance(userId).getContactByID(contactId)
				if (dbContact != null) {
					DBHelper.getInstance(userId).updateContact(uaContact, userId)
				} else {
					DBHelper.getInstance(userId).createContact(uaContact, userId)
				}
				result.add(uaContact)
			}
		} catch (ignored: Throwable) {}
		
		return result
	}
}
