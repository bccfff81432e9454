package by.zenvelia.uaround.task.responses

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * The checkauth answer is parsed by hand in AccountResponse(JsonObject), not field by field.
 */
class AccountResponseDeserializer : JsonDeserializer<AccountResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AccountResponse {
        return AccountResponse(json.asJsonObject)
    }
}
