package kx.com.app.equalizer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the presets in DatabaseHelper's equalizer table. Names are UNIQUE there, so
 * add and update let SQLite's constraint error through to the caller.
 */
public class DBManager {
	private SQLiteDatabase db;

	public DBManager(Context context) {
		db = new DatabaseHelper(context).getWritableDatabase();
	}

	public void add(PresetEqualizer p) {
		db.execSQL("INSERT INTO equalizer VALUES(null, ?, ?, ?, ?, ?, ?)", new Object[]{p.getName(), p.getArg1(), p.getArg2(), p.getArg3(), p.getArg4(), p.getArg5()});
	}

	/**
	 * Stores p's levels under name in the row now named p.getName(): a rename when name is new,
	 * an overwrite when it is the same name.
	 */
	public void update(PresetEqualizer p, String name) {
		db.execSQL("UPDATE equalizer SET name = ?, age1 = ?, age2 = ?, age3 = ?, age4 = ?, age5 = ? WHERE name = ?",
				new Object[]{name, p.getArg1(), p.getArg2(), p.getArg3(), p.getArg4(), p.getArg5(), p.getName()});
	}

	public void delete(PresetEqualizer p) {
		db.delete("equalizer", "name = ?", new String[]{p.getName()});
	}

	public List<PresetEqualizer> query() {
		List<PresetEqualizer> list = new ArrayList<PresetEqualizer>();
		Cursor c = db.rawQuery("SELECT name, age1, age2, age3, age4, age5 FROM equalizer ORDER BY _id", null);
		while (c.moveToNext()) {
			PresetEqualizer p = new PresetEqualizer();
			p.setName(c.getString(0));
			p.setArg1(c.getInt(1));
			p.setArg2(c.getInt(2));
			p.setArg3(c.getInt(3));
			p.setArg4(c.getInt(4));
			p.setArg5(c.getInt(5));
			list.add(p);
		}
		c.close();
		return list;
	}
}
