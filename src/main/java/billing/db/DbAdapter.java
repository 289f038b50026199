/*
 * Stores bundle and package records in one SQLite table named status, one row per item with a
 * type, an integer state, a page number, a download URL and a market key. open must be called
 * before any query or update, because every method uses the writable database it sets, and close
 * releases it. Getters read SELECT * results by column position, so index 0 is _id, 1 bundle_type,
 * 2 state, 3 page, 4 download_url and 5 marketkey, matching the creation statement. Methods
 * returning a Cursor leave closing it to the caller, while the single-value getters close their
 * own.
 */
package billing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_BUNDLE_TYPE = "bundle_type";
	public static final String KEY_STATE = "state";
	public static final String KEY_PAGE = "page";
	public static final String KEY_DOWNLOAD_URL = "download_url";
	public static final String KEY_MARKETKEY = "marketkey";

	private static final String TAG = "NotesDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE = "create table status (_id integer primary key autoincrement, "
			+ "bundle_type text not null,"
			+ "state integer not null, "
			+ "page integer not null,"
			+ "download_url text,"
			+ "marketkey text" + ");";

	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "status";
	private static final int DATABASE_VERSION = 2;

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * Raising DATABASE_VERSION makes this drop the status table and rebuild it empty, so every
		 * stored row is lost on a version change.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the notes database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		// getWritableDatabase creates the file and runs onCreate on first use, or onUpgrade when
		// the stored version is lower than 2.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Insert a bundle using the parameters provided. If the bundle is
	 * successfully created return the new rowId for that note, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param bundle_type
	 *            the type of the bundle
	 * @param state
	 *            the state of the bundle
	 * @param page
	 *            the page of the bundle
	 * @param download_url
	 *            the download url of the bundle
	 * @param market_key
	 *            the market key of the bundle
	 * @return rowId or -1 if failed
	 */
	public long createNote(String bundle_type, int state, int page,
			String download_url, String market_key) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_BUNDLE_TYPE, bundle_type);
		initialValues.put(KEY_STATE, state);
		initialValues.put(KEY_PAGE, page);
		initialValues.put(KEY_DOWNLOAD_URL, download_url);
		initialValues.put(KEY_MARKETKEY, market_key);

		// insert returns the new _id; download_url and market_key may be null, but a null
		// bundle_type breaks the not null column and insert returns -1.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Delete the note with the given rowId
	 * 
	 * @param rowId
	 *            id of note to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteNote(long rowId) {

		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public void deleteAll() {
		// Rows are deleted one at a time by the _id read from the cursor; an empty table gives a
		// count of zero and the loop does nothing.
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_BUNDLE_TYPE, KEY_STATE,
				KEY_PAGE, KEY_DOWNLOAD_URL, KEY_MARKETKEY }, null, null, null, null, null);
		mCursor.moveToFirst();
		for (int i = 0; i < mCursor.getCount(); i++) {
			mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + mCursor.getLong(0), null);
			mCursor.moveToNext();
		}
		mCursor.close();
	}

	/**
	 * Return a Cursor over the list of all notes in the database
	 * 
	 * @return Cursor over all notes
	 */
	public Cursor fetchAllNotes() {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_BUNDLE_TYPE, KEY_STATE,
				KEY_PAGE, KEY_DOWNLOAD_URL, KEY_MARKETKEY }, null, null, null, null, null);
	}

	public boolean is_Null() {
		Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_BUNDLE_TYPE,
				KEY_STATE, KEY_PAGE, KEY_DOWNLOAD_URL, KEY_MARKETKEY }, null,
				null, null, null, null);
		cursor.moveToFirst();
		// True for an empty table and also for a table with exactly one row; only two or more rows
		// give false.
		if (cursor.getCount() <= 1) {
			cursor.close();
			return true;
		}

		cursor.close();
		return false;
	}

	public void DB_Delete() {
		mDb.execSQL("DROP TABLE "+DATABASE_TABLE);
	}

	/**
	 * Return a Cursor positioned at the note that matches the given rowId
	 * 
	 * @param rowId
	 *            id of note to retrieve
	 * @return Cursor positioned to matching note, if found
	 * @throws SQLException
	 *             if note could not be found/retrieved
	 */
	public Cursor fetchNote(long rowId) throws SQLException {

		// The distinct query matches at most one row because _id is the primary key; when none
		// matches the cursor is empty and moveToFirst leaves it with no current row.
		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_BUNDLE_TYPE, KEY_STATE,
				KEY_PAGE, KEY_DOWNLOAD_URL, KEY_MARKETKEY }, KEY_ROWID + "="
				+ rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	

	public Cursor _Query(String q) {
		return mDb.rawQuery(q, null);
	}

	/**
	 * The cursor holds one row whose column 0 is the number of rows in state 1; the caller must
	 * move to it and close it.
	 */
	public Cursor CountNOte() throws SQLException {
		String qr = "SELECT count(*) FROM status WHERE state = 1";
		Cursor cur = mDb.rawQuery(qr, null);
		return cur;
	}

	public Cursor GetPage(int page) throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type in('movie','interaction') AND page = "
				+ page;
		Cursor cur = mDb.rawQuery(qr, null);
		return cur;
	}

	public int GetBundle_State(int page, int bundleNo) throws SQLException {

		String qr = "SELECT * FROM status WHERE page = " + page;
		Cursor cur = mDb.rawQuery(qr, null);
		// bundleNo is a zero-based position among the page's rows in the order SQLite returns
		// them; a position past the last row makes getInt throw.
		cur.moveToPosition(bundleNo);
		int value = cur.getInt(2);
		cur.close();
		return value;
	}

	
	public String GetBundle_type(int page) throws SQLException {

		String qr = "SELECT * FROM status WHERE page = " + page;
		Cursor cur = mDb.rawQuery(qr, null);
		// Only the first row for the page is read, so when a page holds several types the result
		// depends on row order.
		cur.moveToPosition(0);
		String value = cur.getString(1);
		cur.close();
		return value;
	}

	public int GetBundle_id(int page, int bundleNo) throws SQLException {

		String qr = "SELECT * FROM status WHERE page = " + page;
		Cursor cur = mDb.rawQuery(qr, null);
		cur.moveToPosition(bundleNo);
		int value = cur.getInt(0);
		cur.close();
		return value;
	}

	public String Get_Type_marketkey(String market_Key) throws SQLException {
		String qr = "SELECT * FROM status WHERE marketkey = ?";
		// When several rows share the market key only the first returned is used; with no match
		// the cursor is empty and getString throws.
		Cursor cur = mDb.rawQuery(qr, new String[] { String.valueOf(market_Key) });
		cur.moveToFirst();
		String value = cur.getString(1);
		cur.close();
		return value;
	}

	

	public boolean update_Package(String key) {
		ContentValues args = new ContentValues();

		args.put(KEY_STATE, 2);
		// Only package rows with this key move to state 2; other rows with the same key keep their
		// state.
		return mDb.update(DATABASE_TABLE, args,
				KEY_MARKETKEY + "= ? AND bundle_type = 'package'",
				new String[] { String.valueOf(key) }) > 0;
	}

	public Cursor Query(String qr) throws SQLException {
		return mDb.rawQuery(qr, null);

	}

	public int Get_Page_marketkey(String market_Key) throws SQLException {
		String qr = "SELECT * FROM status WHERE marketkey = ?";
		Cursor cur = mDb.rawQuery(qr, new String[] { String.valueOf(market_Key) });
		cur.moveToFirst();
		int value = cur.getInt(3);
		cur.close();
		return value;
	}

	public Cursor Get_Bundle_Cursor(int page) throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type in('interaction','movie') and page = "
				+ page;
		Cursor cur = mDb.rawQuery(qr, null);
		return cur;
	}

	public Cursor Get_Bundle_Cursor() throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type in('movie','interaction')";
		Cursor cur = mDb.rawQuery(qr, null);
		return cur;
	}
	
	public Cursor Get_Buy_Bundle_Cursor() throws SQLException {
		// Takes every non-package row whose state is 2 or 3, so movie, interaction and any other
		// non-package type are included.
		String qr = "SELECT * FROM status WHERE bundle_type != 'package' AND state in (2,3)";
		Cursor cur = mDb.rawQuery(qr, null);
		return cur;
	}

	

	public Cursor Get_Package_Cursor() throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type = 'package'";
		Cursor cur = mDb.rawQuery(qr, null);
		return cur;

	}
	
	public Cursor Get_Buy_Package_Cursor() throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type = 'package' and state = 2 ";
		Cursor cur = mDb.rawQuery(qr, null);
		return cur;

	}

	


	public int Get_Id_marketkey(String market_Key) throws SQLException {
		String qr = "SELECT * FROM status WHERE marketkey = ?";
		Cursor cur = mDb.rawQuery(qr, new String[] { String.valueOf(market_Key) });
		cur.moveToFirst();
		int value = cur.getInt(0);
		cur.close();
		return value;
	}

	public int Get_marketkey_state(String market_Key) throws SQLException {
		String qr = "SELECT * FROM status WHERE marketkey = ?";
		Cursor cur = mDb.rawQuery(qr, new String[] { String.valueOf(market_Key) });
		cur.moveToFirst();
		int value = cur.getInt(2);
		cur.close();
		return value;
	}

	public String Get_marketKey_page(int page) throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type = 'package' AND page= "
				+ page;
		Cursor cur = mDb.rawQuery(qr, null);
		cur.moveToFirst();
		String value = cur.getString(5);
		cur.close();
		return value;

	}

	public String Get_URL(int No) throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type in('movie','interaction') ORDER BY _id ASC";
		Cursor cur = mDb.rawQuery(qr, null);
		// No is a zero-based index into movie and interaction rows sorted by ascending _id, so No
		// 0 reads the lowest _id; Get_Market_key_No walks the same ordering.
		cur.moveToPosition(No);
		String value = cur.getString(4);
		cur.close();
		return value;

	}

	public String Get_Market_key_No(int No) throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type in('movie','interaction') ORDER BY _id ASC";
		Cursor cur = mDb.rawQuery(qr, null);
		cur.moveToPosition(No);
		String value = cur.getString(5);
		cur.close();
		return value;
	}

	public boolean GetPackage_state(int packageNum) throws SQLException {
		String qr = "SELECT * FROM status WHERE bundle_type = 'package' AND page = "
				+ packageNum;
		Cursor cur = mDb.rawQuery(qr, null);
		// The last matching package row decides the result: a state of 1 gives false and any other
		// state, such as 2, gives true.
		cur.moveToLast();
		
		return cur.getInt(2) != 1;
	}

	public int Get_pack_count() throws SQLException {
		String qr = "SELECT count(*) FROM status WHERE bundle_type = 'package'";
		Cursor cur = mDb.rawQuery(qr, null);
		// A count query yields exactly one row, so moving to the last row positions on that count.
		cur.moveToLast();
		int val = cur.getInt(0);
		cur.close();
		return val;
	}
	public int Get_Buy_pack_count() throws SQLException {
		String qr = "SELECT count(*) FROM status WHERE bundle_type = 'package' AND state = 2";
		Cursor cur = mDb.rawQuery(qr, null);
		cur.moveToLast();
		int val = cur.getInt(0);
		cur.close();
		return val;
	}

	public int Get_Buy_bundle_count() throws SQLException {
		// Free and event market keys are left out, so a movie row in state 2 with market key
		// 'free' is not counted.
		String qr = "SELECT count(*) FROM status WHERE bundle_type in('movie','interaction') AND state in (2,3) AND marketkey not in('free','event') ";
		Cursor cur = mDb.rawQuery(qr, null);
		cur.moveToLast();
		int val = cur.getInt(0);
		cur.close();

		return val;
	}

	public int GetState_Count(int Page, int state) throws SQLException {
		String qr = "SELECT count(*) FROM status WHERE state = " + state
				+ " AND page = " + Page;
		Cursor cur = mDb.rawQuery(qr, null);
		cur.moveToLast();
		int val = cur.getInt(0);
		cur.close();
		return val;
	}

	public boolean update_State_Note(int id, int state) {
		ContentValues args = new ContentValues();

		args.put(KEY_STATE, state);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
	}

	public boolean update_State_Note(String key, int state) {
		ContentValues args = new ContentValues();

		args.put(KEY_STATE, state);
		// Every row with this market key is updated whatever its type, so rows sharing a key all
		// change together.
		return mDb.update(DATABASE_TABLE, args, KEY_MARKETKEY + "=?",
				new String[] { String.valueOf(key) }) > 0;
	}

	/**
	 * marketKey is compared with marketkey, not _id, which gives the same effect as
	 * update_State_Note(String, int).
	 */
	public boolean update_package_state(String marketKey, int state) {
		ContentValues args = new ContentValues();

		args.put(KEY_STATE, state);
		return mDb.update(DATABASE_TABLE, args, KEY_MARKETKEY + " =?",
				new String[] { String.valueOf(marketKey) }) > 0;
	}

	public boolean update_AllPackage() {
		ContentValues args = new ContentValues();

		args.put(KEY_STATE, 2);
		// First moves movie and interaction rows in state 1 to state 2, except those with a free
		// or event key, then moves every package row to 2 whatever its state. The returned flag
		// reflects only the second update.
		mDb.update(DATABASE_TABLE, args, "state = 1 AND bundle_type in('movie','interaction') AND marketkey not in('free','event')",
				null);
		return mDb.update(DATABASE_TABLE, args,
				"bundle_type = 'package'", null) > 0;
	}

	public boolean update_Package_Cancel(int page) {
		ContentValues args = new ContentValues();

		args.put(KEY_STATE, 1);
		// Resets only the package rows on this page to state 1; other rows on the page keep their
		// state.
		return mDb
				.update(DATABASE_TABLE, args,
						"bundle_type = 'package' AND marketkey not in('free','event') AND page = "
								+ page, null) > 0;
	}

	public boolean update_AllPackage_Cancel() {
		ContentValues args = new ContentValues();

		args.put(KEY_STATE, 1);
		// This first pass is not limited by type: any row in state 2 or 3 without a free or event
		// key returns to 1, then every package row is set to 1 and only that count decides the
		// result.
		mDb.update(DATABASE_TABLE, args,
				"state in(2,3) AND marketkey not in('free','event')", null);
		return mDb.update(DATABASE_TABLE, args,
				"bundle_type = 'package'", null) > 0;
	}

	public boolean update_Package(int packagenum) {
		ContentValues args = new ContentValues();
		args.put(KEY_STATE, 2);
		// Sets every package row on the given page to state 2, the page-number counterpart of
		// update_Package(String), which matches by market key instead.
		return mDb.update(DATABASE_TABLE, args,
				"page= " + packagenum + " AND bundle_type = 'package'", null) > 0;
	}
	
}
