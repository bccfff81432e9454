/*
 * Stands in for the device contacts provider under ContactsContract.AUTHORITY. fill replaces a
 * static list of rows and registers the provider. Every query returns all rows, shaped to the
 * requested projection. Writes change nothing.
 */
package by.zenvelia.uaround;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's phone book as a test fills it: the contacts provider, answering the phone-number
 * query the app makes (contact id, name, number, photo).
 */
public class PhoneBook extends ContentProvider {
    /**
     * Rows hold contact id, name, number and photo URI in that order; the photo is always null.
     */
    private static final List<Object[]> ROWS = new ArrayList<>();

    /** Replaces the phone book with these entries: name, number, name, number... */
    public static void fill(String... nameNumber) {
        ROWS.clear();
        for (int i = 0; i < nameNumber.length; i += 2) {
            // Ids count pairs from 1: fill("Ann", "111", "Bob", "222") gives ids "1" and "2". An
            // odd number of arguments throws on nameNumber[i + 1].
            ROWS.add(new Object[]{String.valueOf(i / 2 + 1), nameNumber[i], nameNumber[i + 1], null});
        }
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Positions in this list match the order of values in each stored row.
        List<String> columns = List.of(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI);
        // Selection, arguments and sort are ignored. The projection must be non-null and may name
        // only these four columns, since an unknown column makes indexOf return -1.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row[columns.indexOf(projection[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update leave the rows untouched and report no new URI and zero rows
     * changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
