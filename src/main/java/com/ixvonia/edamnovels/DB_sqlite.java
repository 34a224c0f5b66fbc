/*
 * Keeps the app's local SQLite data: one account row, cached novels and parts, and one row of
 * notification counters and switches. onCreate builds four tables and seeds exactly one row in
 * mytable and one in notfiy. Every getter reads the first row of its table and every setter
 * updates the row with id 1, so both depend on that single seeded row. Novels and parts are plain
 * inserts with bulk deletes, and parts are fetched by novel_id. Each method opens the database
 * through the helper and closes its cursor before returning.
 */
package com.ixvonia.edamnovels;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DB_sqlite extends SQLiteOpenHelper {

    /**
     * File name of the database in the app's private database directory; a different name would
     * open a new, empty database and run onCreate again.
     */
    public static final String BDname = "mdata.db";
    public DB_sqlite(Context contex) {

        // Version 12 is compared with the version stored in the file; a database created under
        // another version number is sent to onUpgrade on the next open.
        super(contex, BDname, null, 12);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mytable holds the single account row. AUTOINCREMENT on a fresh table gives the seed row
        // below id 1, which is the row every account update targets.
        db.execSQL("create table mytable ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "username TEXT,password TEXT,savedata TEXT, email TEXT  )");
        // novel has its own autoincrement key in column i, so the server id lands in column 1 and
        // the title in column 2, the positions get_all_novel reads.
        db.execSQL("create table novel ( i INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id TEXT , title TEXT,date TEXT)");
        // parts has no key and no unique constraint, so inserting the same part twice stores two
        // rows; its five columns are read by position in get_all_parts.
        db.execSQL("create table parts ( id TEXT , title TEXT," +
                "part TEXT,novel_id TEXT ," +
                "date_time TEXT)");
        // notfiy holds one row of integer settings; the seed below starts numb, numw, numc, numq,
        // numn and both enable flags at 0, and sure and surec at 1.
        db.execSQL("create table notfiy (id INTEGER PRIMARY KEY AUTOINCREMENT, numb INTEGER," +
                "numw INTEGER,numc INTEGER,numq INTEGER,enableb INTEGER," +
                "numn INTEGER,enablen INTEGER,sure INTEGER,surec INTEGER)");
        // The seed stores the text "null", not SQL NULL, so the getters return that four-letter
        // string before any login. savedata starts as the text "0", and MainActivity compares it
        // with "1".
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", "null");
        contentValues.put("password", "null");
        contentValues.put("savedata", "0");
        contentValues.put("email", "null");
        db.insert("mytable", null, contentValues);
        ContentValues contentValues_not = new ContentValues();
        contentValues_not.put("numb", 0);
        contentValues_not.put("numw", 0);
        contentValues_not.put("numc", 0);
        contentValues_not.put("numq", 0);
        contentValues_not.put("enableb", 0);
        contentValues_not.put("numn", 0);
        contentValues_not.put("enablen", 0);
        contentValues_not.put("sure", 1);
        contentValues_not.put("surec", 1);
        db.insert("notfiy", null, contentValues_not);


    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored data, including the saved account and cached
        // parts, then onCreate rebuilds the tables and both seed rows.
        db.execSQL("DROP TABLE IF EXISTS mytable");
        db.execSQL("DROP TABLE IF EXISTS novel");
        db.execSQL("DROP TABLE IF EXISTS parts");
        db.execSQL("DROP TABLE IF EXISTS notfiy");
        onCreate(db);
    }

    /**
     * moveToFirst always finds a row here because onCreate seeds mytable. Returns "1" when the
     * last stored login had the checkbox ticked, otherwise "0".
     */
    public String get_Check() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select savedata from mytable ", null);
        cursor.moveToFirst();
        String savedata = cursor.getString(cursor.getColumnIndex("savedata"));
        cursor.close();
        return (savedata);
    }

    /**
     * Reads without a WHERE clause, so the result is the first row's value; with only the seeded
     * row this is the same row that the updates change.
     */
    public String get_username() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select username from mytable ", null);
        cursor.moveToFirst();
        String username = cursor.getString(cursor.getColumnIndex("username"));
        cursor.close();
        return (username);
    }

    public String get_email() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select email from mytable ", null);
        cursor.moveToFirst();
        String email = cursor.getString(cursor.getColumnIndex("email"));
        cursor.close();
        return (email);
    }

    /**
     * Same single-row read as get_username; returns the password text written by the last login,
     * register or profile update.
     */
    public String get_Password() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select password from mytable ", null);
        cursor.moveToFirst();
        String password = cursor.getString(cursor.getColumnIndex("password"));
        cursor.close();
        return (password);
    }

    /**
     * Overwrites all four account fields of row 1. Always returns true, even when no row matched,
     * because the update count is discarded.
     */
    public boolean updateData_R(String username, String password, String savedata, String email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", username);
        contentValues.put("password", password);
        contentValues.put("savedata", savedata);
        contentValues.put("email", email);
        db.update("mytable", contentValues, "id= ?", new String[]{"1"});
        return true;
    }

    /**
     * Stores the entered name, password and checkbox state, and leaves email as it was.
     */
    public boolean updateData_Login(String username, String password, String savedata) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", username);
        contentValues.put("password", password);
        contentValues.put("savedata", savedata);
        db.update("mytable", contentValues, "id= ?", new String[]{"1"});
        return true;
    }

    /**
     * Leaves savedata untouched, so a profile edit keeps the earlier auto-login choice.
     */
    public boolean updateData_profile(String username, String password, String email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", username);
        contentValues.put("password", password);
        contentValues.put("email", email);

        db.update("mytable", contentValues, "id= ?", new String[]{"1"});
        return true;
    }

    /**
     * Returns false only when insert reports -1. Nothing makes id unique, so the same novel can be
     * stored more than once.
     */
    public boolean add_novel(String id,String title,String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("title", title);
        contentValues.put("date", date);

        long result = db.insert("novel", null, contentValues);
        if(result == -1)
            return  false;
        else return  true;
    }

    /**
     * Builds one item per row from columns 1 and 2, the server id and the title; date is stored
     * but not read here. On an empty table moveToFirst fails, isAfterLast is then true, and an
     * empty list is returned.
     */
    public ArrayList<listitme_novel> get_all_novel() {
        ArrayList<listitme_novel> modelList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from novel", null);
        cursor.moveToFirst();

        modelList.clear();

        while (!cursor.isAfterLast()) {
            modelList.add(new listitme_novel(cursor.getString(1), cursor.getString(2)));
            cursor.moveToNext();
        }
        cursor.close();
        return modelList;
    }

    /**
     * A null where clause removes every novel row.
     */
    public void delete_novel() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("novel", null, null);
    }
    /**
     * Same insert pattern as add_novel; false only when SQLite rejects the row.
     */
    public boolean add_part(String id,String title,String part,String novel_id,String date_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",id);
        contentValues.put("title", title);
        contentValues.put("part", part);
        contentValues.put("novel_id", novel_id);
        contentValues.put("date_time", date_time);

        long result = db.insert("parts", null, contentValues);
        if(result == -1)
            return  false;
        else return  true;
    }
    /**
     * Columns are read by position in the order declared in onCreate: id, title, part, novel_id,
     * date_time. The match uses LIKE, so % and _ in id act as wildcards and ASCII letters match
     * regardless of case; an id of "1_" would also match novel_id "12".
     */
    public ArrayList<listitme_part> get_all_parts(String id) {
        ArrayList<listitme_part> modelList = new ArrayList<>();
        // a null id matches no rows
        if (id == null)
            return modelList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from parts where novel_id like ?", new String[]{id});
        cursor.moveToFirst();

        modelList.clear();

        while (!cursor.isAfterLast()) {
            modelList.add(new listitme_part(cursor.getString(0), cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4)));
            cursor.moveToNext();
        }
        cursor.close();
        return modelList;
    }
    /**
     * Removes every part of one novel, not a single part: the argument is matched against novel_id
     * under the same LIKE rules as get_all_parts.
     */
    public void delete_part(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from parts where novel_id like ?", new Object[]{id});
    }
    /**
     * All notfiy getters read the first notfiy row and rely on the one row seeded by onCreate.
     */
    public int get_numb() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select numb from notfiy ", null);
        cursor.moveToFirst();
        int numb = cursor.getInt(cursor.getColumnIndex("numb"));
        cursor.close();
        return (numb);
    }
    /**
     * All notfiy setters write a single column of row 1 and return true whether or not that row
     * exists.
     */
    public boolean updateData_notfiy_numb(int numb) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("numb", numb);
        db.update("notfiy", contentValues, "id= ?", new String[]{"1"});
        return true;
    }
    /**
     * Same single-row read as get_numb, for numw.
     */
    public int get_numw() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select numw from notfiy ", null);
        cursor.moveToFirst();
        int numw = cursor.getInt(cursor.getColumnIndex("numw"));
        cursor.close();
        return (numw);
    }
    public boolean updateData_notfiy_numw(int numw) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("numw", numw);
        db.update("notfiy", contentValues, "id= ?", new String[]{"1"});
        return true;
    }
    /**
     * Same single-row read, for numc.
     */
    public int get_numc() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select numc from notfiy ", null);
        cursor.moveToFirst();
        int numc = cursor.getInt(cursor.getColumnIndex("numc"));
        cursor.close();
        return (numc);
    }
    public boolean updateData_notfiy_numc(int numc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("numc", numc);
        db.update("notfiy", contentValues, "id= ?", new String[]{"1"});
        return true;
    }
    /**
     * Same single-row read, for numq; its setter follows directly after.
     */
    public int get_numq() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select numq from notfiy ", null);
        cursor.moveToFirst();
        int numq = cursor.getInt(cursor.getColumnIndex("numq"));
        cursor.close();
        return (numq);
    }public boolean updateData_notfiy_numq(int numq) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("numq", numq);
        db.update("notfiy", contentValues, "id= ?", new String[]{"1"});
        return true;
    }
    /**
     * sure starts at 1 from the seed, while the counters start at 0.
     */
    public int get_sure() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sure from notfiy ", null);
        cursor.moveToFirst();
        int sure = cursor.getInt(cursor.getColumnIndex("sure"));
        cursor.close();
        return (sure);
    }
    /**
     * surec also starts at 1 from the seed.
     */
    public int get_surec() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select surec from notfiy ", null);
        cursor.moveToFirst();
        int surec = cursor.getInt(cursor.getColumnIndex("surec"));
        cursor.close();
        return (surec);
    }
    /**
     * Changes only sure; surec has its own setter below.
     */
    public boolean updateData_sure(int sure) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sure", sure);
        db.update("notfiy", contentValues, "id= ?", new String[]{"1"});
        return true;
    }
    public boolean updateData_surec(int surec) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("surec", surec);
        db.update("notfiy", contentValues, "id= ?", new String[]{"1"});
        return true;
    }
}
