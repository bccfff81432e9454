/*
 * Syncs the device phone book with the server: the phone book is read on a worker thread and
 * handed to the listener, then names and numbers are encrypted and sent, and each returned account
 * is stored as a contact in the current profile's database. Every listener call goes through a
 * Handler created in getContactsFromServer, so the listener runs on that caller's thread, and the
 * handler must exist before the read starts.
 */
package by.zenvelia.uaround.entity.contacts;

import android.content.Context;
import android.os.Handler;

import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.beans.DataKt;
import by.zenvelia.uaround.db.beans.UAUser;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.interfaces.IContactPicker;
import by.zenvelia.uaround.interfaces.IPhoneContactPicker;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.ContactsResponse;
import by.zenvelia.uaround.utils.EncryptionUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UAContactManager {

    /**
     * Each getContactsFromServer call replaces it; the posting lambdas read this field when they
     * run, so callbacks still pending from an earlier sync post to the newer handler.
     */
    private Handler handler;

    public void getContactsFromServer(ProfileHelper profileHelper, Context context, IPhoneContactPicker iPhoneContactPicker) {
        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one, such as the main thread.
        handler = new Handler();
        sendLocalProfiles(profileHelper, context, iPhoneContactPicker);
    }

    private void sendLocalProfiles(ProfileHelper profileHelper, Context context, IPhoneContactPicker iContactPicker) {
        readPhoneContacts(context, new IContactPicker() {
            @Override
            public void onContactsPicked(List<UAContact> phoneContacts) {
                // An empty phone book skips the server request and reports the empty list as the
                // server result, so the listener still gets a final call.
                if (phoneContacts.isEmpty()) {
                    handler.post(() -> iContactPicker.onServerContacts(phoneContacts));
                    return;
                }
                handler.post(() -> iContactPicker.onPhoneContacts(phoneContacts));

                try {
                    JSONObject mJSONObjectRequest = new JSONObject();
                    JSONObject phones = new JSONObject();
                    for (UAContact Item : phoneContacts) {
                        JSONObject details = new JSONObject();
                        details.put("name", Item.getName());
                        // Keys keep only letters, digits and plus, so "+12 (34) 567-89" becomes
                        // "+123456789"; two contacts with the same key leave only the last name,
                        // and a contact without phones is keyed by Constants.EMPTY.
                        phones.put(Item.getPhone().replaceAll("[^a-zA-Z0-9+]+", ""), details);
                    }
                    mJSONObjectRequest.put("phones", phones);

                    // The request has the shape {"phones": {number: {"name": name}}} and is sent
                    // encrypted as text/plain.
                    EncryptionUtils e = new EncryptionUtils(mJSONObjectRequest.toString(), profileHelper);
                    String encJson = e.getResult();
                    RequestBody body = RequestBody.create(MediaType.parse("text/plain"), encJson);
                    profileHelper.getContacts(body, new Callback<ContactsResponse>() {
                        @Override
                        public void onSuccess(ContactsResponse resultEntity) {
                            if (resultEntity.getContacts() != null) {
                                for (String objectID : resultEntity.getContacts().keySet()) {
                                    UAUser uauser = resultEntity.getContacts().get(objectID);
                                    WebImage webImage = uauser.getUser() != null && uauser.getUser().getAvatar() != null
                                            ? DataKt.toWebImage(uauser.getUser().getAvatar())
                                            : new WebImage();
                                    String serverName = uauser.getName();
                                    UAContact mContact = new UAContact(serverName, webImage.getUrl(), objectID);
                                    // Phones come from the phone book entry whose name equals the
                                    // server's name; if several match, the last one wins, and its
                                    // list is shared rather than copied.
                                    for (UAContact contact : phoneContacts) {
                                        if (contact.getName().equals(serverName))
                                            mContact.setPhones(contact.getPhones());
                                    }
                                    try {
                                        // A contact whose object ID already exists in the current
                                        // profile's database is updated, otherwise it is created;
                                        // a failure is printed and the loop moves on to the next
                                        // ID.
                                        if (DBHelper.getInstance(profileHelper.getCurrentProfileId()).getContactByID(objectID) != null) {
                                            DBHelper.getInstance(profileHelper.getCurrentProfileId()).updateContact(mContact, profileHelper);
                                        } else {
                                            DBHelper.getInstance(profileHelper.getCurrentProfileId()).createContact(mContact, profileHelper);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // The listener receives everything stored in the database after
                                // the loop, not only the IDs this request returned.
                                handler.post(() -> {
                                    try {
                                        iContactPicker.onServerContacts(DBHelper
                                                .getInstance(profileHelper.getCurrentProfileId())
                                                .getAllUAContacts());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                            } else {
                                // A response without a contacts map, a request error, or an
                                // exception while building the request all end in onFailed.
                                handler.post(iContactPicker::onFailed);
                            }
                        }

                        @Override
                        public void onError(ExceptionWrapper exceptionWrapper) {
                            handler.post(iContactPicker::onFailed);
                        }
                    });

                } catch (Exception e) {
                    handler.post(iContactPicker::onFailed);
                }
            }

            @Override
            public void onContactsFailedToLoad() {

            }
        });
    }

    private void readPhoneContacts(Context context, final IContactPicker contactPicker) {
        // Reads the phone book on a new thread, so onContactsPicked runs off the handler's
        // thread. That is why every listener call above is posted.
        new Thread(() -> contactPicker.onContactsPicked(new UAContactsWrapper().readLocalPhoneBook())).start();

    }

}
