/*
 * Builds the groups API for one group type, authenticated with the profile's session token, with
 * replies parsed by JsonConverterFactory.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.utils.Enums

class GroupServerApi(val profileHelper: ProfileHelper) : BaseAPI(profileHelper.sessionToken) {

	companion object {
		/**
		 * Default page size for getGroups.
		 */
		val PAGINATOR_PAGE_SIZE = 25
	}

    fun getBuilder(groupType: Enums.GROUP_TYPE): IRetrofitGroupsAPI {
    	return retrofitBuild.addConverterFactory(JsonConverterFactory(groupType, profileHelper)).build().create(IRetrofitGroupsAPI::class.java)
    }
}
