/*
 * Creates the SQLite database that holds equalizer presets and seeds it when it is first created.
 * onCreate builds an equalizer table with a unique name and five integer band columns, age1 to
 * age5. It then inserts one row for each name in the preset_valune string array, paired with the
 * row of values at the same index. All of this runs in one transaction, which endTransaction rolls
 * back unless setTransactionSuccessful was reached. onUpgrade does nothing at version 1.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import music.volume.equalizer.R;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "fenvaro_equalizer_volume_data.db";
	private static final int version = 1;
	private Context mContext;
	/**
	 * Row i holds the five band values for preset name i; there must be at least as many rows as
	 * names, or onCreate throws ArrayIndexOutOfBoundsException and the whole seed rolls back.
	 */
	private int[][] values = {
			{3, 0, 0, 0, 3},
			{5, 3, -2, 4, 4},
			{6, 0, 2, -2, 1},
			{0, 0, 0, 0, 0},
			{2, 0, 0, 2, -1},
			{4, 1, 9, 3, 0},
			{5, 3, 0, 1, 3},
			{4, 2, -2, 2, 5},
			{-1, 2, 5, 1, -2},
			{5, 3, -1, 3, 5},
			};
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, version);
		this.mContext=context;
	}
	// Create a table called equalizer, including the following fields (_id, name, age1 - age5)
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Open the manual transaction pattern
		db.beginTransaction();
		try {						
			//Create table structure
			db.execSQL("CREATE TABLE IF NOT EXISTS equalizer(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR UNIQUE, age1 INTEGER not null, " +
					"age2 INTEGER not null, age3 INTEGER not null, age4 INTEGER not null, age5 INTEGER not null)");
			String [] presetnames=mContext.getResources().getStringArray(R.array.preset_valune);
			for (int i = 0; i < presetnames.length; i++) {
				// The null _id lets AUTOINCREMENT assign the key; a repeated preset name violates
				// UNIQUE, and the exception aborts the transaction.
				db.execSQL("INSERT INTO equalizer VALUES(null, ?, ?, ?,?,?,?)", new Object[]{presetnames[i], values[i][0],values[i][1],values[i][2],values[i][3],values[i][4]});
			}

		    //Set the transaction processing success
		    db.setTransactionSuccessful();
		} finally {
		    db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
