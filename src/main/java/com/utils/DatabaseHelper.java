/*
 * Opens the SQLite file Rummy.db at schema version 1, creating on first use a User table whose
 * columns besides the autoincrement id are all text. The comparator orders user row maps by the
 * integer stored under GameData's chipsColumn key, highest first.
 */
package com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Comparator;
import java.util.HashMap;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public static String dbLockName = "dblock";
	GameData gameData = GameData.getInstance();

	
	public DatabaseHelper(Context context) {
		super(context, "Rummy.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table User(id integer primary key autoincrement, user_id text, user_name text, user_image text, user_chip text, user_played text, user_win text, user_big_won text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}


	Comparator<HashMap<String, String>> chipsComparator = new Comparator<HashMap<String, String>>() {
		@Override
		public final int compare(HashMap<String, String> user1, HashMap<String, String> user2) {
			int num1 = Integer.valueOf(user1.get(gameData.chipsColumn));
			int num2 = Integer.valueOf(user2.get(gameData.chipsColumn));

			// The swapped comparison gives descending order: chips 500 against 200 returns -1, so
			// the 500 row sorts first, and equal counts return 0.
			if (num2 < num1)
				return -1;
			else if (num2 > num1)
				return 1;

			return 0;
		}

	};
}
