/*
 * Opens the OrmLite-managed SQLite database "db_mmorm" at schema version 1, creates the profile
 * and address tables on first open, and hands out DAOs memoized by the entity's simple class name.
 * Callers get DAOs through cachedDao. close() closes the connection and then discards the cache,
 * so cachedDao works only before close().
 */
package com.rennenix.rennenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.ProfileModel;
import com.rennenix.rennenix.util.LogHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Keyed by getSimpleName(), so two entity classes with the same simple name in different
	 * packages would share one entry.
	 */
	private Map<String, Dao> daoCache = new HashMap<String, Dao>();

	public DatabaseHelper(Context context) {
		super(context, "db_mmorm", null, 1);
	}

	/**
	 * 缓存dao
	 */
	@SuppressWarnings("rawtypes")
	public <T> Dao<T, Integer> cachedDao(Class<T> clazz) {
		// On SQLException the stack trace is printed and null is returned, so callers must handle
		// a null DAO.
		try {
			String className = clazz.getSimpleName();
			Dao dao;
			if (this.daoCache.containsKey(className)) {
				dao = this.daoCache.get(className);
			} else {
				// The first request for a class builds the DAO through OrmLite and stores it, and
				// later calls return that same instance.
				dao = super.getDao(clazz);
				this.daoCache.put(className, dao);
			}
			return dao;
		} catch (SQLException exception) {
			exception.printStackTrace();
		}

		return null;
	}

	@Override
	public void close() {
		super.close();
		LogHelper.logMessage("db close");
		daoCache.clear();
		daoCache = null;
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Both tables share one try block, so if the first createTable throws, the second
			// table is not attempted.
			TableUtils.createTable(connectionSource, ProfileModel.class);
			TableUtils.createTable(connectionSource, MyAddressModel.Rst.Address.class);
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}
}
