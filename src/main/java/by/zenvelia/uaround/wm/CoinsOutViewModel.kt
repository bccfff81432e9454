/*
 * Issues a coin withdrawal through the repository, then, in the callback passed to requestWrapper,
 * adds the negated amount to the balance and posts true to result.
 */
package by.zenvelia.uaround.wm

import androidx.lifecycle.MutableLiveData

import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.task.requests.WithdrawalRequest
import by.zenvelia.uaround.task.responses.BaseResponse

import javax.inject.Inject

class CoinsOutViewModel() : BaseViewModel() {
	@Inject
	constructor(repository: RepoHelper) : this() {
		this.repository = repository
	}
	
	val result = MutableLiveData<Boolean>()
	fun withdrawMoney(body: WithdrawalRequest) {
		requestWrapper(RequestType.COIN, repository.withdrawMoney(body), {
			// Accepts any response that is a BaseResponse.
			it is BaseResponse
		}, {
			repository.concatBalance(-body.amount)
			result.postValue(true)
		})
	}
}
