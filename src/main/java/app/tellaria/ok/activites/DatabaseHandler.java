/*
 * Stores quiz questions in a local SQLite table named modules, alongside two small tables named
 * title and favourite. SQLiteOpenHelper calls onCreate the first time the database is opened,
 * which builds all three tables. addModule and addTitle insert rows. getAllModules maps a level
 * string to a fixed range of the id column and rebuilds Module objects by column position.
 * getAllTitle reads either every title or favourite rows by id, and deleteModule removes rows by
 * id.
 */
package app.tellaria.ok.activites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.tellaria.ok.models.Module;
import app.tellaria.ok.models.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for the question table "modules" and the "title" and "favourite" tables.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "contactsManager";

	// Modules table name
	private static final String TABLE_MODULES = "modules";

	// Modules Table Columns names
	private static final String KEY_ID = "id";
	/**
	 * addModule writes by these names, but getAllModules reads by position, so the column order in
	 * onCreate has to stay as it is.
	 */
	private static final String KEY_QUESTION = "question";
	private static final String KEY_CHOICE1 = "choice1";
	private static final String KEY_CHOICE2 = "choice2";
	private static final String KEY_CHOICE3 = "choice3";
	private static final String KEY_ANSWER = "answer";

	/**
	 * A higher DATABASE_VERSION makes the helper call onUpgrade on an existing database; the null
	 * argument selects the default cursor factory.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite fills "no", the INTEGER PRIMARY KEY, because addModule never sets it. The id
		// column is a plain integer, so several rows may share an id. The positions are no 0, id
		// 1, question 2, choices 3 to 5 and answer 6.
		String CREATE_MODULES_TABLE = "CREATE TABLE " + TABLE_MODULES + "(no"
				+ " INTEGER PRIMARY KEY," + KEY_ID + " INTEGER," + KEY_QUESTION
				+ " TEXT," + KEY_CHOICE1 + " TEXT," + KEY_CHOICE2 + " TEXT,"
				+ KEY_CHOICE3 + " TEXT," + KEY_ANSWER + " TEXT" + ")";



        String CREATE_TITLE_TABLE = "CREATE TABLE title (title_id INTEGER PRIMARY KEY,name TEXT)";
        // The title and favourite tables both hold an integer key at position 0 and a name at
        // position 1, which lets getAllTitle parse rows from either table the same way.
        String CREATE_FAVOURITE_TABLE = "CREATE TABLE favourite (id INTEGER PRIMARY KEY,name TEXT)";


		db.execSQL(CREATE_MODULES_TABLE);
        db.execSQL(CREATE_TITLE_TABLE);
        db.execSQL(CREATE_FAVOURITE_TABLE);
		Log.e("CREATE TABLES","Success");
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODULES);

		// Create tables again
		onCreate(db);
	}

	// Adding new module
	void addModule(Module module) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The id decides which level range in getAllModules the row falls into.
		values.put(KEY_ID, module.get_id()); // Module Id
		values.put(KEY_QUESTION, module.get_question());
		values.put(KEY_CHOICE1, module.get_choice1());
		values.put(KEY_CHOICE2, module.get_choice2());
		values.put(KEY_CHOICE3, module.get_choice3());
		values.put(KEY_ANSWER, module.get_answer());
		// Inserting Row
		db.insert(TABLE_MODULES, null, values);
		Log.e("Success","Inserted");
	}

	// Getting all modules of a level
	public List<Module> getAllModules(String level) {
		// If no row falls in the range, the list is returned empty.
		List<Module> moduleList = new ArrayList<Module>();
		// Select Query for the level's id range
		String selectQuery;
		// Levels are compared as exact strings, and each of "1" to "28" maps to one inclusive
		// range starting at (level-1)*10+1. For example, "3" keeps ids 21 to 29 and "9" keeps only
		// 81 to 83. Any other string, such as "0", "29" or "03", reaches the last branch and reads
		// ids 300 to 330.
		if (level.equals("1")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=1 AND id<=10";
		} else if (level.equals("2")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=11 AND id<=20";
		} else if (level.equals("3")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=21 AND id<=29";
		} else if (level.equals("4")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=31 AND id<=40";
		} else if (level.equals("5")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=41 AND id<=50";
		} else if (level.equals("6")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=51 AND id<=57";
		} else if (level.equals("7")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=61 AND id<=70";
		} else if (level.equals("8")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=71 AND id<=80";
		} else if (level.equals("9")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=81 AND id<=83";
		} else if (level.equals("10")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=91 AND id<=100";
		} else if (level.equals("11")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=101 AND id<=108";
		} else if (level.equals("12")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=111 AND id<=116";
		} else if (level.equals("13")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=121 AND id<=130";
		} else if (level.equals("14")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=131 AND id<=132";
		} else if (level.equals("15")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=141 AND id<=145";
		} else if (level.equals("16")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=151 AND id<=160";
		} else if (level.equals("17")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=161 AND id<=170";
		} else if (level.equals("18")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=171 AND id<=173";
		} else if (level.equals("19")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=181 AND id<=185";
		} else if (level.equals("20")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=191 AND id<=194";
		} else if (level.equals("21")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=201 AND id<=205";
		} else if (level.equals("22")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=211 AND id<=220";
		} else if (level.equals("23")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=221 AND id<=230";
		} else if (level.equals("24")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=231 AND id<=240";
		} else if (level.equals("25")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=241 AND id<=249";
		} else if (level.equals("26")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=251 AND id<=260";
		} else if (level.equals("27")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=261 AND id<=263";
		} else if (level.equals("28")) {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=271 AND id<=280";
		} else {
			selectQuery = "SELECT  * FROM " + TABLE_MODULES
					+ " where id>=300 AND id<=330";
			Log.e("Grrr", "Else Loop");
		}

		SQLiteDatabase db = this.getWritableDatabase();
		// The ranges are literals in the SQL, so no selection arguments are passed.
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// A do-while fits here because moveToFirst already confirmed at least one row.
			do {
				Module module = new Module();
				// Index 1 is the id column; index 0 holds the "no" key and is skipped.
				module.set_id(Integer.parseInt(cursor.getString(1)));
				module.set_question(cursor.getString(2));
				module.set_choice1(cursor.getString(3));
				module.set_choice2(cursor.getString(4));
				module.set_choice3(cursor.getString(5));
				module.set_answer(cursor.getString(6));
				// Adding module to list
				moduleList.add(module);
			} while (cursor.moveToNext());
		}
		// The cursor is closed after reading, while the database stays open for reuse by the
		// helper.
		cursor.close();

		// return module list
		return moduleList;
	}

	// Deleting the modules with the given id
	public void deleteModule(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row whose id matches, which can be more than one because id is not unique.
		db.delete(TABLE_MODULES, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
		// Closes the helper's database; the next getWritableDatabase call reopens it.
		db.close();
	}


    public void addTitle(Title title) {
        try
        {

        // Any exception from opening or inserting is caught below and only printed, so the caller
        // cannot tell whether the title was stored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // title_id is the primary key, so a second title with the same id is not stored as a new
        // row.
        values.put("title_id", title.getId());
        values.put("name", title.getTitle());
        db.insert("title", null, values);
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * An empty query lists every title. Any other string is treated as a favourite id, so "5"
     * returns at most one Title holding favourite row 5.
     */
    public List<Title> getAllTitle(String query) {
        List<Title> titleList = new ArrayList<Title>();
        // Select All Query
        String selectQuery;
        String[] selectionArgs;
        if (query.equals("")) {
            selectQuery = "SELECT * FROM title";
            selectionArgs = null;
        } else {
            selectQuery = "SELECT * FROM favourite where id = ?";
            // The id is bound as a selection argument rather than joined into the SQL text.
            selectionArgs = new String[] { query };
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                Title title = new Title();
                // Column 0 is title_id or the favourite id, and column 1 is name, in both tables.
                title.setId(Integer.parseInt(cursor.getString(0)));
                title.setTitle(cursor.getString(1));

                // Adding title to list
                titleList.add(title);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return titleList;
    }
}
