/*
 * Creates and versions the local SQLite database, which holds chat messages, conversations and
 * name/value configs. Android calls onCreate on first open to build the tables and their indexes.
 * It calls onUpgrade when DATABASE_VERSION is higher than the stored version, and that upgrade
 * drops everything and rebuilds it. The public column constants are meant for queries elsewhere,
 * so renaming one also changes the schema created here.
 */
package com.obvevo.usadatingsite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SimpleSqliteHelper extends SQLiteOpenHelper {

    public static final String TABLE_MESSAGES = "messages";
    public static final String TABLE_CONVERSATIONS = "conversations";
    public static final String TABLE_CONFIGS = "configs";
    /**
     * All three tables use "_id" as their key, which is the column name Android's CursorAdapter
     * requires.
     */
    public static final String MESSAGE_ID = "_id";
    public static final String MESSAGE_FROM_USER = "from_user";
    public static final String MESSAGE_TEXT = "text";
    public static final String MESSAGE_CONVERSATION_WITH = "conversation_with";
    public static final String MESSAGE_UNIX_TIME = "unix_time";
    public static final String MESSAGE_UUID = "uuid";
    public static final String MESSAGE_CONVERSATION_ID = "conversation_id";
    public static final String MESSAGE_IS_SEEN_BY_SERVER = "is_seen_by_server";
    public static final String MESSAGE_IS_SEEN_BY_PERSON = "is_seen_by_person";
    public static final String CONVERSATION_ID = "_id";
    public static final String CONVERSATION_UPDATED_AT = "updated_at";
    public static final String CONVERSATION_IS_SEEN = "is_seen";
    public static final String CONVERSATION_WITH_USER = "with_user";
    public static final String CONFIG_ID = "_id";
    public static final String CONFIG_NAME = "name";
    public static final String CONFIG_VALUE = "value";


    private static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number triggers onUpgrade on existing installs, which erases all stored
     * messages, conversations and configs.
     */
    private static final int DATABASE_VERSION = 2;


    /**
     * Rows inserted without unix_time get strftime('%s','now'), which is seconds since the epoch.
     * The two is_seen flags are stored as text, not integers.
     */
    private static final String TABLE_CREATE_MESSAGES = "create table "
            + TABLE_MESSAGES + "(" +
            MESSAGE_ID + " integer primary key autoincrement, "
            +
            MESSAGE_FROM_USER + " text," +
            MESSAGE_TEXT + " text not null," +
            MESSAGE_CONVERSATION_WITH + " text," +
            MESSAGE_UNIX_TIME + " timestamp default (strftime('%s', 'now')),"
            +
            MESSAGE_CONVERSATION_ID + " integer,"
            +
            MESSAGE_UUID + " text,"
            +
            MESSAGE_IS_SEEN_BY_SERVER + " text,"
            +
            MESSAGE_IS_SEEN_BY_PERSON + " text "
            +
            ");";

    /**
     * New conversations start with is_seen set to 0. updated_at has no default, so inserts must
     * supply it.
     */
    private static final String TABLE_CREATE_CONVERSATIONS = "create table "
            +
            TABLE_CONVERSATIONS
            +
            "("
            +
            CONVERSATION_ID + " integer primary key autoincrement, "
            +
            CONVERSATION_WITH_USER + " text,"
            +
            CONVERSATION_UPDATED_AT + " integer, "
            +
            CONVERSATION_IS_SEEN + " integer default 0  "
            +
            ");";

    /**
     * Config names are required, and the unique index created in onCreate keeps them distinct.
     */
    private static final String TABLE_CREATE_CONFIGS = "create table "
            +
            TABLE_CONFIGS
            +
            "("
            +
            CONFIG_ID + " integer primary key autoincrement, "
            +
            CONFIG_NAME + " text not null,"
            +
            CONFIG_VALUE + " text  "
            +
            ");";

    public SimpleSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_MESSAGES);
        db.execSQL(TABLE_CREATE_CONVERSATIONS);
        db.execSQL(TABLE_CREATE_CONFIGS);
        // Because the index is unique on name, inserting a second row with an existing name
        // violates the constraint instead of adding a duplicate.
        db.execSQL("CREATE UNIQUE INDEX index_config " + " on " + TABLE_CONFIGS + " (" + CONFIG_NAME + ");");
        // This composite index serves lookups of one partner's messages ordered or filtered by
        // unix_time.
        db.execSQL("CREATE INDEX common_index_on_messages " + " on " + TABLE_MESSAGES + " (" + MESSAGE_CONVERSATION_WITH + "," + MESSAGE_UNIX_TIME+ ");");
        // Speeds up finding a message by uuid.
        db.execSQL("CREATE INDEX uuid_index_on_messages " + " on " + TABLE_MESSAGES + " (" + MESSAGE_UUID +  ");");
        // Speeds up finding a conversation by its other user, ordered by updated_at.
        db.execSQL("CREATE INDEX common_index_on_conversations " + " on " + TABLE_CONVERSATIONS + " (" + CONVERSATION_WITH_USER + "," + CONVERSATION_UPDATED_AT + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SimpleSqliteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Every upgrade drops all tables whatever the old and new versions are, then onCreate
        // rebuilds the empty schema and its indexes.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);
        onCreate(db);
    }

}
