package by.zenvelia.uaround.entity.contacts

import by.zenvelia.uaround.entity.retrofit.ApiPhoneBook
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class UAContactsWrapper {

    /**
     * Emits one list and then completes; the read runs on the io scheduler, not the caller's
     * thread.
     */
    fun getLocalPhoneBookObservable(): Observable<ArrayList<UAContact>> {

        return Observable.create<ArrayList<UAContact>> {

            val contacts = readLocalPhoneBook()

            it.onNext(contacts)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    fun getServerPhoneBookObservable(userId: String, token: String, cert: String): Observable<ArrayList<UAContact>> {

        // The local list is read first and handed to ApiPhoneBook; a failure in either step ends
        // this stream with onError.
        return Observable.create<ArrayList<UAContact>> { subscriber ->

            getLocalPhoneBookObservable().subscribe({

                val phoneBook = ApiPhoneBook(userId, token, cert)

                phoneBook.getBuilder(it).subscribe({ contacts ->

                    subscriber.onNext(contacts)
                    subscriber.onComplete()

                }, { throwable ->

                    subscriber.onError(throwable ?: Throwable())
                })

            }, {

                subscriber.onError(it)
            })
        }
    }

    private fun readLocalPhoneBook(): ArrayList<UAContact> {

        return arrayListOf()
    }
}
