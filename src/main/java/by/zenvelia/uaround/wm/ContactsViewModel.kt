/*
 * Exposes a Boolean result LiveData and gets its repository through an injected constructor that
 * sets the inherited field.
 */
package by.zenvelia.uaround.wm

import androidx.lifecycle.MutableLiveData

import by.zenvelia.uaround.repo.RepoHelper

import javax.inject.Inject

class ContactsViewModel() : BaseViewModel() {
	@Inject
	constructor(repository: RepoHelper) : this() {
		this.repository = repository
	}
	
	val result = MutableLiveData<Boolean>()
}
