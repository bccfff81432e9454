/*
 * Reads the device's phone contacts through the content resolver and exposes them as RxJava
 * observables. The local observable reads on the io scheduler, emits one list, then completes. The
 * server observable subscribes to the local one, passes that list to an ApiPhoneBook builder, and
 * forwards that builder's result or any error to its own subscriber.
 */
package by.zenvelia.uaround.entity.contacts

import android.provider.ContactsContract.CommonDataKinds.Phone
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.entity.retrofit.ApiPhoneBook
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class UAContactsWrapper {

    fun getLocalPhoneBookObservable(): Observable<ArrayList<UAContact>> {

        return Observable.create<ArrayList<UAContact>> {

            // The query runs on each subscription, not when the observable is created.
            val contacts = readLocalPhoneBook()

            it.onNext(contacts)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    fun getServerPhoneBookObservable(userId: String, token: String, cert: String): Observable<ArrayList<UAContact>> {

        return Observable.create<ArrayList<UAContact>> { subscriber ->

            getLocalPhoneBookObservable().subscribe({

                val phoneBook = ApiPhoneBook(userId, token, cert)

                // Here it is the local contact list, and a fresh ApiPhoneBook is built for it.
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

    /**
     * The device's phone book: one phone contact per entry, with all its numbers and its photo URI.
     */
    fun readLocalPhoneBook(): ArrayList<UAContact> {

        // Keyed by contact ID, so several phone rows of one contact merge into one entry;
        // insertion order keeps the query's name sort. For example, two rows with ID 7 give one
        // contact with both numbers.
        val contacts = LinkedHashMap<String, UAContact>()
        // If the query returns null, the result is an empty list; use closes the cursor.
        UaroundApplication.getInstance().contentResolver.query(Phone.CONTENT_URI,
                arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI),
                null, null, Phone.DISPLAY_NAME + " ASC")?.use {
            while (it.moveToNext()) {
                contacts.getOrPut(it.getString(0)) {
                    // Indexes follow the projection: 0 ID, 1 name, 2 number, 3 photo URI. Name and
                    // photo come only from a contact's first row.
                    UAContact(it.getString(1) ?: "", it.getString(3) ?: "", it.getString(0)).apply { setIsPhoneContact(true) }
                }.phones.add(it.getString(2))
            }
        }
        return ArrayList(contacts.values)
    }
}
