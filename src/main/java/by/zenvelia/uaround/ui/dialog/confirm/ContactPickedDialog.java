/*
 * Offers two actions for a picked contact: the confirm button calls the contact through
 * KotlinUtilsKt.callUAroundContact, and the cancel button, labelled save, writes it into the
 * device contacts. Saving first builds a batch of content-provider inserts for a raw contact with
 * its name and mobile number. On an I/O thread it can then download the avatar into a cache file,
 * read it back as bytes and add a photo row. The resulting batch is applied through the content
 * resolver on the main thread.
 */
package by.zenvelia.uaround.ui.dialog.confirm;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.text.TextUtils;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.KotlinUtilsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ContactPickedDialog extends ConfirmDialogPattern {

    public ContactPickedDialog(BaseActivity context, UAContact contact) {
        super(context,
                R.drawable.a_contact,
                context.getString(R.string.pick_action),
                context.getString(R.string.call),
                context.getString(R.string.save),
                new ConfirmDialogOptionSelected() {

            @Override
            public void onConfirm(Object... args) {
                KotlinUtilsKt.callUAroundContact(context, contact);
            }

            @Override
            public void onCancel() {
                // Errors thrown while building the list are only printed, and nothing is saved.
                try {
                    ArrayList<ContentProviderOperation> ops = new ArrayList<>();

                    // Operation 0 creates the raw contact with no account type or name. Every
                    // later row points back to it with withValueBackReference(..., 0), so this
                    // insert must stay first in the list.
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

                    // Name and phone rows are added only when their value is non-null, so the
                    // batch can hold a single operation before the photo step.
                    if (contact.getName() != null)
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                                .build());

                    if (contact.getPhone() != null)
                        ops.add(ContentProviderOperation.
                                newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhone())
                                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                .build());

                    // subscribeOn moves the map step, including the network download, onto the I/O
                    // scheduler. observeOn then delivers the finished list to the main thread,
                    // where applyBatch runs under ContactsContract.AUTHORITY.
                    Observable.just(ops)
                            .subscribeOn(Schedulers.io())
                            .map(contentProviderOperations -> {
                                String avatarUrl = contact.getAvatar();

                                // With a null or empty avatar URL the list passes through
                                // unchanged and no photo row is added.
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    URL url = new URL(avatarUrl);
                                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                                    // Each save reuses one fixed file in the cache directory, and
                                    // FileOutputStream truncates it before the new image is
                                    // written.
                                    File file = new File(context.getCacheDir(), "uaround_temp.jpeg");
                                    // The nested finally blocks close the output, then the input,
                                    // then disconnect, in that order, even when a read or write
                                    // throws.
                                    try {
                                        c.connect();
                                        if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
                                            UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "loading failed ChatBaseActicity(c)");
                                        c.getContentLength();
                                        InputStream is = c.getInputStream();
                                        try {
                                            OutputStream output = new FileOutputStream(file);
                                            try {
                                                // Copies in 4096-byte chunks until read returns -1.
                                                // For a 10000-byte body that gives writes of 4096,
                                                // 4096 and 1808 bytes.
                                                byte data[] = new byte[4096];
                                                int count;
                                                while ((count = is.read(data)) != -1) {
                                                    output.write(data, 0, count);
                                                }
                                            } finally {
                                                output.close();
                                            }
                                        } finally {
                                            is.close();
                                        }
                                    } finally {
                                        c.disconnect();
                                    }

                                    // The file is read only after its output stream has been
                                    // closed, so all the written bytes are on disk.
                                    byte[] imageBytes = readFile(file);

                                    // The photo row uses the same back reference 0 as the name and
                                    // phone rows.
                                    contentProviderOperations
                                            .add(ContentProviderOperation.
                                                    newInsert(ContactsContract.Data.CONTENT_URI).
                                                    withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0).
                                                    withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE).
                                                    withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, imageBytes).build());
                                    return contentProviderOperations;
                                }
                                return contentProviderOperations;
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(cont -> context.getContentResolver().
                                            applyBatch(ContactsContract.AUTHORITY, cont),
                                    throwable -> {
                                        // Failures from the download, the file read or the batch
                                        // end here and are only printed.
                                        throwable.printStackTrace();
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Loads a whole file into a byte array. A length that does not fit an int is rejected:
            // 3000000000 bytes casts to -1294967296, which differs from the long value, so an
            // IOException is thrown.
            private byte[] readFile(File file) throws IOException {
                RandomAccessFile f = new RandomAccessFile(file, "r");
                byte[] data;
                try {
                    long longLength = f.length();
                    int length = (int) longLength;
                    if (length != longLength)
                        throw new IOException("File size >= 2 GB");
                    data = new byte[length];
                    f.readFully(data);
                } catch (Throwable e) {
                    try {
                        f.close();
                    } catch (Throwable ignored) {

                    }
                    throw e;
                }
                // On success the file is closed here instead, before the data is returned.
                f.close();
                return data;
            }
        });
    }
}
