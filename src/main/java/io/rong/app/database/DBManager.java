/*
 * Opens userinfos.db once per application context and hands out its single DaoSession, so
 * DemoContext and MainActivity read the same session.
 */
package io.rong.app.database;

import android.content.Context;

/**
 * 打开保存用户资料的数据库，整个应用共用一个 DaoSession
 */
public class DBManager {

    private static final String DB_NAME = "userinfos.db";

    private static DBManager instance;

    private final Context mContext;
    private final DaoSession mDaoSession;

    private DBManager(Context context) {
        mContext = context;
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // On first use, getWritableDatabase creates the file and, through OpenHelper.onCreate, the
        // USER_INFOS table.
        mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * Synchronized so that two threads cannot both find the instance missing and open the database
     * twice. A different application context causes a new instance to be opened.
     */
    public static synchronized DBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // 应用重新启动（新的 Application）时重新打开
        if (instance == null || instance.mContext != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
