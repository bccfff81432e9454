/*
 * Keeps an account's chats, contacts, cached partner profiles and wallpapers in SQLite, with a
 * single helper alive per process that getInstance swaps when a different account id arrives.
 * Messages are written through messageValues, which stores enums as numbers and the body as text.
 * Every message read goes through queryMessages, which rebuilds MessageUAround objects from those
 * columns. Unread counts are COUNT(*) queries over one shared UNREAD clause, and the contacts
 * table divides them by sender. Contacts and cached profiles share one column layout, so
 * ContactsCursor reads both, while ContactsHelperKt builds the rows written to either.
 */
package by.zenvelia.uaround.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import androidx.core.util.Pair;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.message.AbstractBody;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.entity.message.BodyVideo;
import by.zenvelia.uaround.utils.Wallpapers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local store of one account: chat history, contacts, cached profiles of chat partners and
 * the user's own wallpapers. Each account has its own database file; getInstance hands out the
 * helper of the account asked for and keeps it until another account is asked for.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * onCreate runs only when the file is new; an existing file changes schema only through
     * onUpgrade, and only after this number is raised.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The file name is this prefix plus the account id: account 42 lives in uaround_42.
     */
    private static final String DATABASE_PREFIX = "uaround_";

    private static final String TABLE_MESSAGES = "messages";
    private static final String TABLE_CONTACTS = "contacts";
    private static final String TABLE_CACHE_PROFILES = "cache_profiles";
    private static final String TABLE_WALLPAPERS = "wallpapers";

    /**
     * Column names shared across tables: USER_ID is the key of contacts and cached profiles, and
     * OBJECT_ID is the peer a message belongs to.
     */
    private static final String ID = "id";
    private static final String ACC_ID = "acc_id";
    private static final String OBJECT_ID = "object_id";
    private static final String TYPE = "type";
    private static final String CONTENT = "content";
    private static final String BODY = "body";
    private static final String CREATED_AT = "created_at";
    private static final String NAME = "name";
    private static final String ZIP = "zip";
    private static final String LOCAL_PATH = "local_path";
    private static final String MESSAGE_STATUS = "message_status";
    private static final String MIME_TYPE = "mime_type";
    private static final String USER_ID = "user_id";
    private static final String PATH = "path";

    // A message from a peer keeps status 2 until it is read.
    private static final int STATUS_UNREAD = 2;
    /**
     * Page size for history and image paging, passed to SQLite as the LIMIT text "20".
     */
    private static final int PAGE = 20;

    /**
     * Used for both contact tables so one reader handles both. USER_ID UNIQUE makes the
     * CONFLICT_REPLACE inserts below replace an existing row for the same user instead of adding a
     * second one.
     */
    private static final String CONTACT_COLUMNS = ACC_ID + " TEXT," + NAME + " TEXT,"
            + "ua_avatar_photo TEXT," + "phones TEXT," + USER_ID + " TEXT UNIQUE";

    /**
     * Matches rows whose type column equals the TO_ME id and whose status is still 2; each unread
     * count below adds its own condition to this clause with AND.
     */
    private static final String UNREAD = TYPE + "=" + MessageUAround.TYPE.TO_ME.getId()
            + " AND " + MESSAGE_STATUS + "=" + STATUS_UNREAD;

    /**
     * Guarded by the synchronized getInstance; through it, at most one helper, for one account, is
     * held at a time.
     */
    private static DBHelper instance;

    /**
     * Fixed per helper; it chooses the file and is written as the account of cached profiles.
     */
    private final String accountId;

    /**
     * Nothing is opened here; the file is created or opened on the first getWritableDatabase or
     * getReadableDatabase call.
     */
    private DBHelper(Context context, String accountId) {
        super(context, DATABASE_PREFIX + accountId, null, DATABASE_VERSION);
        this.accountId = accountId;
    }

    /**
     * Throws IllegalArgumentException for an empty account id: there is no store without a user.
     */
    public static synchronized DBHelper getInstance(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            throw new IllegalArgumentException("No account for the local store");
        }
        // The same id returns the cached helper, and a new id replaces it. Example:
        // getInstance("a") twice gives one object, then getInstance("b") closes a's helper and
        // returns a fresh one.
        if (instance == null || !instance.accountId.equals(accountId)) {
            if (instance != null) {
                // Closes the previous account's database so its connection is not left open once
                // the helper is replaced.
                instance.close();
            }
            // Uses the application object as the context. That object is set in the application's
            // onCreate, so this must not run before the application is created.
            instance = new DBHelper(UaroundApplication.getInstance(), accountId);
        }
        return instance;
    }

    /**
     * Opens the store of the account that has just been loaded.
     */
    public static void onNewUserID(String id) {
        // Opening for writing creates the file and runs onCreate now for a new account, instead of
        // on the first query.
        getInstance(id).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Type, content and status are stored as integers, and the body as text.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGES + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACC_ID + " TEXT," + OBJECT_ID + " TEXT," + TYPE + " INTEGER," + CONTENT + " INTEGER,"
                + BODY + " TEXT," + CREATED_AT + " INTEGER," + NAME + " TEXT," + ZIP + " INTEGER,"
                + LOCAL_PATH + " TEXT," + MESSAGE_STATUS + " INTEGER," + MIME_TYPE + " TEXT)");
        // Serves the per-peer queries, which all filter on object_id and sort or bound by
        // created_at.
        db.execSQL("CREATE INDEX messages_peer ON " + TABLE_MESSAGES + "(" + OBJECT_ID + "," + CREATED_AT + ")");
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + CONTACT_COLUMNS + ")");
        db.execSQL("CREATE TABLE " + TABLE_CACHE_PROFILES + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + CONTACT_COLUMNS + ")");
        // Holds only the file path of each wallpaper.
        db.execSQL("CREATE TABLE " + TABLE_WALLPAPERS + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------------------------------------------- messages

    public MessageUAround saveMessage(String objectID, String body, MessageUAround.CONTENT content, ProfileHelper profileHelper) throws EmptyProfileException {
        // Each overload builds or takes a message and ends in saveMessage(message, accountId).
        return saveMessage(new MessageUAround(objectID, body, content), profileHelper);
    }

    public MessageUAround saveMessage(String objectID, String body, MessageUAround.CONTENT content, ProfileHelper profileHelper, String localPath) throws EmptyProfileException {
        return saveMessage(new MessageUAround(objectID, body, content, localPath), profileHelper);
    }

    public MessageUAround saveMessage(String objectID, String body, MessageUAround.CONTENT content, String accountId) {
        return saveMessage(new MessageUAround(objectID, body, content), accountId);
    }

    public MessageUAround saveMessage(MessageUAround message, ProfileHelper profileHelper) throws EmptyProfileException {
        // getCurrentProfileId may throw EmptyProfileException, and then nothing is written.
        return saveMessage(message, profileHelper.getCurrentProfileId());
    }

    /**
     * Inserts the message and gives it its row id, which is then its identity (equals/hashCode).
     */
    public MessageUAround saveMessage(MessageUAround message, String accountId) {
        ContentValues values = messageValues(message);
        values.put(ACC_ID, accountId);
        // insertOrThrow throws SQLException on failure instead of returning -1, so the message
        // never gets -1 as its id.
        message.setID(getWritableDatabase().insertOrThrow(TABLE_MESSAGES, null, values));
        return message;
    }

    public void updateMessage(MessageUAround message, ProfileHelper profileHelper) throws EmptyProfileException {
        // Rewrites every column from the message, matched by its row id; an id with no row changes
        // nothing and reports nothing.
        ContentValues values = messageValues(message);
        values.put(ACC_ID, profileHelper.getCurrentProfileId());
        getWritableDatabase().update(TABLE_MESSAGES, values, ID + "=?", args(message.getID()));
    }

    public void deleteMessage(long id) {
        getWritableDatabase().delete(TABLE_MESSAGES, ID + "=?", args(id));
    }

    /**
     * The message created at that time in ms (as the socket receipts name it), or null.
     */
    public MessageUAround getMessageByMS(String createdAt) {
        // The argument is text, but the column's INTEGER affinity turns "1700000" into a number
        // before comparing. If two rows share the time, the newest row wins.
        List<MessageUAround> list = queryMessages(CREATED_AT + "=?", args(createdAt), ID + " DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The whole chat with objectID, oldest first.
     */
    public List<MessageUAround> getMessagesByProfileID(String objectID) {
        // Rows with the same created_at keep insertion order through the id tie-break.
        return queryMessages(OBJECT_ID + "=?", args(objectID), CREATED_AT + " ASC," + ID + " ASC", null);
    }

    /**
     * The twenty messages before createdAt, newest first.
     */
    public List<MessageUAround> getTwentyMessagesByProfileIDFromMS(String objectID, long createdAt) {
        // Only rows strictly older than createdAt, so the caller passes the oldest time already
        // shown. Example: with the oldest shown message at 45, this returns up to 20 rows below
        // 45, nearest first.
        return queryMessages(OBJECT_ID + "=? AND " + CREATED_AT + "<?", args(objectID, createdAt),
                CREATED_AT + " DESC," + ID + " DESC", String.valueOf(PAGE));
    }

    /**
     * Up to twenty images before the given one, the image itself and up to twenty after it, oldest
     * first, with the given image's position in that list.
     */
    public Pair<List<MessageUAround>, Integer> getTwentyImageMessages(String objectID, MessageUAround message) {
        // position is the number of earlier images: with seven of them, the given message sits at
        // index 7. The message itself is not read from the store, and images sharing its exact
        // time are left out on both sides. A null message gives the list [null] with position 0.
        List<MessageUAround> list = getNextTwentyImageMessages(objectID, message, false);
        int position = list.size();
        list.add(message);
        list.addAll(getNextTwentyImageMessages(objectID, message, true));
        return new Pair<>(list, position);
    }

    /**
     * Up to twenty images after (forward) or before the given one, oldest first.
     */
    public List<MessageUAround> getNextTwentyImageMessages(String objectID, MessageUAround message, boolean forward) {
        if (message == null) {
            return new ArrayList<>();
        }
        // Only image messages of this peer, strictly after or before the given time.
        String selection = OBJECT_ID + "=? AND " + CONTENT + "=? AND " + CREATED_AT + (forward ? ">?" : "<?");
        // Content is compared by ordinal, the same form messageValues stores.
        List<MessageUAround> list = queryMessages(selection,
                args(objectID, MessageUAround.CONTENT.IMAGE.ordinal(), message.getCreatedAt()),
                CREATED_AT + (forward ? " ASC" : " DESC"), String.valueOf(PAGE));
        // Going backwards, DESC with LIMIT picks the 20 nearest older images, not the 20 oldest;
        // reversing then puts them oldest first.
        if (!forward) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Null when there is no history with objectID.
     */
    public MessageUAround getLastMessage(String objectID) {
        List<MessageUAround> list = queryMessages(OBJECT_ID + "=?", args(objectID), CREATED_AT + " DESC," + ID + " DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int countUnreadMessagesByProfileID(String objectID) {
        return count(UNREAD + " AND " + OBJECT_ID + "=?", args(objectID));
    }

    /**
     * Unread messages from people in the contact book.
     */
    public int getUnreadMessagesInChats() {
        // Counts unread rows from peers whose id appears as a user_id in contacts.
        return count(UNREAD + " AND " + OBJECT_ID + " IN (SELECT " + USER_ID + " FROM " + TABLE_CONTACTS + ")", null);
    }

    /**
     * Unread messages from everyone else.
     */
    public int getUnreadMessagesInRelations() {
        // Under SQL NULL rules, a contacts row with a NULL user_id makes NOT IN never true, and
        // then this count is 0.
        return count(UNREAD + " AND " + OBJECT_ID + " NOT IN (SELECT " + USER_ID + " FROM " + TABLE_CONTACTS + ")", null);
    }

    /**
     * Everyone with a chat history, the latest chat first.
     */
    public ArrayList<String> getAllUsersThatHaveMessages() {
        ArrayList<String> result = new ArrayList<>();
        // Groups by peer and orders the groups by their latest message time.
        Cursor c = getReadableDatabase().query(TABLE_MESSAGES, new String[]{OBJECT_ID}, null, null,
                OBJECT_ID, null, "MAX(" + CREATED_AT + ") DESC");
        // The finally block closes the cursor even if reading throws.
        try {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public void removeChatHistory(String objectID) {
        getWritableDatabase().delete(TABLE_MESSAGES, OBJECT_ID + "=?", args(objectID));
    }

    // The body is kept as the text its content type parses from; a file not uploaded yet is kept
    // as "" so it reads back as its local path alone.
    private static ContentValues messageValues(MessageUAround message) {
        ContentValues values = new ContentValues();
        AbstractBody body = message.getMessageBody();
        String text = body == null ? "" : String.valueOf(body.toJSON());
        // Only a body holding exactly one item, a video whose file name is empty, is stored as "";
        // bodies with several files keep their JSON.
        if (body instanceof BodyFiles && ((BodyFiles) body).length() == 1 && ((BodyFiles) body).get(0) instanceof BodyVideo
                && TextUtils.isEmpty(((BodyVideo) ((BodyFiles) body).get(0)).getVideoFile().getFileName())) {
            text = "";
        }
        values.put(OBJECT_ID, message.getObjectID());
        // Enums are stored by ordinal, so reordering the TYPE or CONTENT constants changes the
        // meaning of rows already stored.
        values.put(TYPE, message.getType().ordinal());
        values.put(CONTENT, message.getContent().ordinal());
        values.put(BODY, text);
        values.put(CREATED_AT, message.getCreatedAt());
        values.put(NAME, message.getName());
        values.put(ZIP, message.getZipState());
        values.put(LOCAL_PATH, message.getLocalPath());
        values.put(MESSAGE_STATUS, message.getMessageStatus());
        // The MIME type is stored by constant name and read back with valueOf, so renaming a
        // constant makes old rows throw IllegalArgumentException on read.
        values.put(MIME_TYPE, message.getMimeType() == null ? null : message.getMimeType().name());
        return values;
    }

    /**
     * Reads all columns (null projection) and rebuilds a MessageUAround for each row, in the order
     * the query sets.
     */
    private List<MessageUAround> queryMessages(String selection, String[] args, String orderBy, String limit) {
        List<MessageUAround> result = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_MESSAGES, null, selection, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                MessageUAround m = new MessageUAround();
                m.setID(c.getLong(c.getColumnIndexOrThrow(ID)));
                m.setObjectID(c.getString(c.getColumnIndexOrThrow(OBJECT_ID)));
                // The type goes first: a referral body reads it.
                m.setType(c.getInt(c.getColumnIndexOrThrow(TYPE)));
                m.setCreatedAt(c.getLong(c.getColumnIndexOrThrow(CREATED_AT)));
                m.setName(c.getString(c.getColumnIndexOrThrow(NAME)));
                m.setZipState(c.getInt(c.getColumnIndexOrThrow(ZIP)));
                m.setMessageStatus(c.getInt(c.getColumnIndexOrThrow(MESSAGE_STATUS)));
                // Read before the body because setMessageBody and setLocalPath both take it.
                String localPath = c.getString(c.getColumnIndexOrThrow(LOCAL_PATH));
                // The stored ordinal indexes CONTENT.values(); a number outside the enum throws
                // ArrayIndexOutOfBoundsException.
                m.setMessageBody(MessageUAround.CONTENT.values()[c.getInt(c.getColumnIndexOrThrow(CONTENT))],
                        c.getString(c.getColumnIndexOrThrow(BODY)), localPath);
                m.setLocalPath(localPath);
                String mime = c.getString(c.getColumnIndexOrThrow(MIME_TYPE));
                if (mime != null) {
                    m.setMimeType(FilesFactory.MIME_TYPE.valueOf(mime));
                }
                result.add(m);
            }
        } finally {
            c.close();
        }
        return result;
    }

    private int count(String selection, String[] args) {
        // COUNT(*) without grouping always returns one row; the 0 branch only guards an empty
        // cursor.
        Cursor c = getReadableDatabase().query(TABLE_MESSAGES, new String[]{"COUNT(*)"}, selection, args, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Turns selection arguments into text with String.valueOf: args("7", 3L) gives {"7", "3"}, and
     * a null value becomes the text "null", which never matches an SQL NULL.
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    // ---------------------------------------------------------------- contacts

    public UAContact getContactByID(String objectID) {
        return findContact(TABLE_CONTACTS, objectID);
    }

    public void createContact(UAContact contact, ProfileHelper profileHelper) {
        // With CONFLICT_REPLACE, a contact whose user_id is already stored replaces that row, and
        // the new row gets a new id.
        getWritableDatabase().insertWithOnConflict(TABLE_CONTACTS, null,
                ContactsHelperKt.getContentValues(contact, profileHelper), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void createContact(UAContact contact, String accountId) {
        getWritableDatabase().insertWithOnConflict(TABLE_CONTACTS, null,
                ContactsHelperKt.getContentValues(contact, accountId), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateContact(UAContact contact, ProfileHelper profileHelper) {
        // Matches on user_id, so the contact's object id is the key; no matching row means no
        // change.
        getWritableDatabase().update(TABLE_CONTACTS, ContactsHelperKt.getContentValues(contact, profileHelper),
                USER_ID + "=?", args(contact.getObjectID()));
    }

    public void updateContact(UAContact contact, String accountId) {
        getWritableDatabase().update(TABLE_CONTACTS, ContactsHelperKt.getContentValues(contact, accountId),
                USER_ID + "=?", args(contact.getObjectID()));
    }

    public List<UAContact> getAllUAContacts() {
        // Same result as getAllUAContactsAsEntities: every contact, sorted by name.
        return getAllUAContactsAsEntities();
    }

    public List<UAContact> getAllUAContactsAsEntities() {
        return findContacts(TABLE_CONTACTS, null, null);
    }

    // ---------------------------------------------------------------- cached profiles

    public UAContact getCacheProfileByID(String objectID) {
        return findContact(TABLE_CACHE_PROFILES, objectID);
    }

    public void createCacheProfile(UAContact contact) {
        // Uses this helper's own account id, while the contact methods take it from the caller.
        getWritableDatabase().insertWithOnConflict(TABLE_CACHE_PROFILES, null,
                ContactsHelperKt.getContentValues(contact, accountId), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateCacheProfile(UAContact contact) {
        getWritableDatabase().update(TABLE_CACHE_PROFILES, ContactsHelperKt.getContentValues(contact, accountId),
                USER_ID + "=?", args(contact.getObjectID()));
    }

    /**
     * user_id is UNIQUE, so at most one row matches; returns null when none does.
     */
    private UAContact findContact(String table, String objectID) {
        List<UAContact> list = findContacts(table, USER_ID + "=?", args(objectID));
        return list.isEmpty() ? null : list.get(0);
    }

    private List<UAContact> findContacts(String table, String selection, String[] args) {
        List<UAContact> result = new ArrayList<>();
        // Orders by name; ContactsCursor turns each row into a UAContact.
        ContactsCursor c = new ContactsCursor(getReadableDatabase().query(table, null, selection, args, null, null, NAME + " ASC"));
        try {
            while (c.moveToNext()) {
                result.add(c.getContact());
            }
        } finally {
            c.close();
        }
        return result;
    }

    // ---------------------------------------------------------------- wallpapers

    public void createWallpaper(Wallpapers.Wallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put(PATH, wallpaper.getFile());
        // Plain insert with no unique column, so saving the same path twice makes two rows. insert
        // returns -1 on failure rather than throwing.
        getWritableDatabase().insert(TABLE_WALLPAPERS, null, values);
    }

    public List<Wallpapers.Wallpaper> getAllWallpapers(Context context) {
        List<Wallpapers.Wallpaper> result = new ArrayList<>();
        // Insertion order, through the id.
        Cursor c = getReadableDatabase().query(TABLE_WALLPAPERS, new String[]{PATH}, null, null, null, null, ID + " ASC");
        try {
            while (c.moveToNext()) {
                result.add(new Wallpapers.Wallpaper(c.getString(0), false));
            }
        } finally {
            c.close();
        }
        return result;
    }
}
