/*
 * Keeps a small SQLite store of login user names for the whole process behind one shared DBHelper
 * object. initDB must run once with a Context before getInstance, which otherwise throws. Callers
 * bracket work with writeOpen or readOpen and then closeDatabase. A shared counter means only the
 * first open fetches the connection into ourDataBase and only the matching last close closes it.
 * insertLoginUserName, callDeleteLoginHistory, isUserAlreadyExit and getLoginHistory all read
 * ourDataBase, so they must run between an open and its close.
 */
package net.mellefen.app.util

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DBHelper {

    companion object {
        private val TAG = "DBHelper"

        private var ourInstance: DBHelper? = null

        private var ourDataBase: SQLiteDatabase? = null
        private var ourHelper: DBOpenHelper? = null;

        private val TABLE_LOGIN_DET = "logindet"
        private val DB_NAME = "mellefen"
        /**
         * Version handed to SQLiteOpenHelper; raising it makes an existing database run
         * DBOpenHelper.onUpgrade on next open.
         */
        private val DB_VER = 3


        /**
         * Only the first call creates the instance and helper; later calls, even with another
         * Context, change nothing.
         */
        @Synchronized
        fun initDB(context: Context) {
            if (ourInstance == null) {
                ourInstance = DBHelper()
                ourHelper = DBOpenHelper(context)
            }
        }

        @Synchronized
        fun getInstance(): DBHelper {
            if (ourInstance == null)
                throw IllegalStateException(TAG + " is not initialized, call initializeInstance(..) method first.")
            return ourInstance!!
        }



        /**
         * Treats a query that runs without throwing as proof the table exists; any exception, such
         * as a missing table, gives false.
         */
        private fun isTableExists(db: SQLiteDatabase, table_name: String): Boolean {
            try {
                Log.d(TAG, "isTableExists: " + table_name)
                db.rawQuery("SELECT * FROM " + table_name, null)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        private fun isColumnExists(db: SQLiteDatabase, table_name: String, column_name: String): Boolean {
            var cursor: Cursor? = null
            try {
                Log.d(TAG, "isColumnExists: " + table_name + " : " + column_name)
                // LIMIT 0 returns no rows but the cursor still carries the column names, so
                // getColumnIndex returning -1 means the column is absent.
                cursor = db.rawQuery("SELECT * FROM " + table_name + " LIMIT 0", null)
                if (cursor!!.getColumnIndex(column_name) != -1) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (cursor != null)
                    cursor.close()
            }
            return false
        }
    }

    /**
     * Only the 0 to 1 step opens a connection; later opens reuse it in whatever mode the first
     * open chose, e.g. readOpen then writeOpen leaves the readable database in place with the
     * counter at 2.
     */
    @Synchronized
    fun writeOpen() {
        openCounter++
        if (openCounter == 1) {
            Log.d(TAG, "new write open")
            ourDataBase = ourHelper!!.writableDatabase
        } else
            Log.d(TAG, "old write open")
    }

    @Synchronized
    fun readOpen() {
        openCounter++
        if (openCounter == 1) {
            Log.d(TAG, "new read open")
            ourDataBase = ourHelper!!.readableDatabase
        } else
            Log.d(TAG, "old read open")
    }

    /**
     * Each call must pair with an earlier open: after two opens the first close takes the counter
     * from 2 to 1 and keeps the connection, the second reaches 0 and closes it.
     */
    @Synchronized
    fun closeDatabase() {
        openCounter--
        if (openCounter == 0) {
            Log.d(TAG, "closing db")
            ourDataBase!!.close()
        } else
            Log.d(TAG, "not closing db. Open connections: " + openCounter)
    }

    class DBOpenHelper
        (context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VER) {

        private val CREATE_LOGING_DET_TABLE = "create table " + TABLE_LOGIN_DET +
                "(db_id integer primary key autoincrement, " +
                "user_name TEXT" +
                ");"

        // Runs only when no database file exists yet; existing installs get the table through
        // onUpgrade instead.
        override fun onCreate(db: SQLiteDatabase) {
            Log.d(TAG, "onCreate sql: " + CREATE_LOGING_DET_TABLE)
            db.execSQL(CREATE_LOGING_DET_TABLE)
        }

        // Only an upgrade from a version below 2 runs the create statement. Any other upgrade
        // leaves the schema unchanged.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            when {
                oldVersion < 2 -> {
                    Log.d(TAG, "onCreate sql: " + CREATE_LOGING_DET_TABLE)
                    db.execSQL(CREATE_LOGING_DET_TABLE)
                }
            }
        }
    }

    // number of open/close pairs sharing the single database connection
    private var openCounter = 0

    /**
     * Skips names already stored, so each user name is kept once; if the lookup fails it reports
     * false and the insert still goes ahead.
     */
    fun insertLoginUserName(userName: String) {
        if(!isUserAlreadyExit(userName)) {
            val values = ContentValues()
            values.put("user_name", userName)
            ourDataBase!!.insert(TABLE_LOGIN_DET, null, values)
        }
    }

    private fun callDeleteLoginHistory() {
        // Null where clause and arguments delete every row in the table.
        ourDataBase!!.delete(TABLE_LOGIN_DET, null, null)
    }

    // queries
    private fun isUserAlreadyExit(userName: String): Boolean{
        // The name is bound to the placeholder rather than joined into the SQL, so quotes in it
        // cannot change the query.
        val selectQuery = "SELECT * FROM " + TABLE_LOGIN_DET + " where user_name = ?"
        var cursor: Cursor? = null
        try {
            cursor = ourDataBase!!.rawQuery(selectQuery, arrayOf(userName))
            return cursor.count > 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return false
    }

    /**
     * Appends stored names to the caller's list in place and returns that same list, skipping any
     * already present: a list holding a with rows a and b ends as a, b. If the query fails
     * partway, names read so far stay added.
     */
    fun getLoginHistory(configList : ArrayList<String>): ArrayList<String> {
        val selectQuery = "SELECT * FROM " + TABLE_LOGIN_DET
        var cursor: Cursor? = null
        try {
            cursor = ourDataBase!!.rawQuery(selectQuery, null)
            if (cursor.moveToFirst()) {
                do {
                    val userName = cursor.getString(cursor.getColumnIndex("user_name"))
                    Log.d(TAG, "data: " + userName + " : " + userName)
                    if(!configList.contains(userName))
                        configList.add(userName)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return configList
    }
}
