/*
 * Maps UserInfos objects to rows of USER_INFOS, keyed by the text column USERID. Properties, the
 * CREATE TABLE statement, bindValues and both readEntity methods all follow one column order:
 * userid, username, portrait, status. Cursor offsets run 0 to 3 and statement bind indexes run 1
 * to 4. greenDAO's AbstractDao calls these hooks for load, insert, insertOrReplace and update.
 */
package io.rong.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFOS" (in the form greenDAO's generator gives).
 */
public class UserInfosDao extends AbstractDao<UserInfos, String> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserInfos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only Userid sets it.
         */
        public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Portrait = new Property(2, String.class, "portrait", false, "PORTRAIT");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
    };


    public UserInfosDao(DaoConfig config) {
        super(config);
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag is chosen by the caller; OpenHelper.onCreate passes false through
        // createAllTables.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFOS\" (" + //
                "\"USERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "\"USERNAME\" TEXT," + // 1: username
                "\"PORTRAIT\" TEXT," + // 2: portrait
                "\"STATUS\" TEXT);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFOS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
        // Statements are reused from row to row, so clearing keeps a previous row's value from
        // staying bound where this entity has null.
        stmt.clearBindings();
        // Bound without a null check, so a null userid makes bindString throw, in line with the
        // NOT NULL key.
        stmt.bindString(1, entity.getUserid());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(3, portrait);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserInfos readEntity(Cursor cursor, int offset) {
        // Only userid is read without an isNull check, because that column cannot be null.
        UserInfos entity = new UserInfos( //
            cursor.getString(offset + 0), // userid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // portrait
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfos entity, int offset) {
        entity.setUserid(cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserInfos entity, long rowId) {
        // The key is the userid text, not SQLite's rowid, so the row id is ignored.
        return entity.getUserid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UserInfos entity) {
        if(entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets update() rewrite an existing row, which DemoContext.updateUserInfos depends
        // on.
        return true;
    }

}
