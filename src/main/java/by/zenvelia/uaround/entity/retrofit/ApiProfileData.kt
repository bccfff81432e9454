/*
 * Builds the account API with the profile's session token and a converter that turns replies into
 * MyAccountResponse objects.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.db.profile.ProfileHelper

 class ApiProfileData(val profileHelper:ProfileHelper) : BaseAPI(profileHelper.sessionToken) {
	
	fun getBuilder(): IRetrofitAccountAPI {
		return retrofitBuild.addConverterFactory(ApiAccountJSONConverterFactory(profileHelper)).build().create(IRetrofitAccountAPI::class.java)
	}
}
