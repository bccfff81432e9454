/*
 * Sends a payment through the repository; on an accepted response code it adds the CALL_50
 * operation value to the balance and posts the given navigation string.
 */
package by.zenvelia.uaround.wm

import androidx.lifecycle.MutableLiveData

import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.entity.purchases.ServerBody
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.task.responses.TransactionResponse
import by.zenvelia.uaround.utils.Enums

import javax.inject.Inject

class ProfileViewModel() : BaseViewModel() {
	@Inject
	constructor(repository: RepoHelper) : this() {
		this.repository = repository
	}
	
	val navigation = MutableLiveData<String>()
	fun makePayment(body: ServerBody, nav: String) {
		requestWrapper(
			RequestType.COIN,
			repository.makePayment(body),
			{ it: TransactionResponse ->
				it.code == 200 || it.code == 201 || it.code == 2000
			},
			{
				repository.concatBalance(Enums.OPERATION.CALL_50.value)
				navigation.postValue(nav)
			}
		)
	}
}
