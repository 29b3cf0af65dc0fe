// 代替 LitePal 库的 org.litepal.LitePal：打开应用的 SQLite 数据库 litepal.db
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        // Name and version are fixed here; LitePal reads them from litepal.xml.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // 表由 DataSupport 按需建立
    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
