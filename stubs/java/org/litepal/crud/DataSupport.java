// 代替 LitePal 库的 org.litepal.crud.DataSupport：表名为类名，列为模型自己声明的简单字段
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DataSupport {
    private static final Set<Class<?>> checked = new HashSet<>();
    private static SQLiteDatabase checkedDb;
    // 行号，不作为列保存
    private long baseObjId;

    /**
     * Reflection or SQL errors, such as from building the table, throw here, while LitePal's save
     * catches them and returns false; here only a failed insert, which gives -1, or an update
     * touching no row returns false.
     */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String name = f.getName();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (baseObjId > 0) {
            return db.update(getClass().getSimpleName(), values, "baseObjId = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(getClass().getSimpleName(), null, values);
        return baseObjId > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int count = table(getClass()).delete(getClass().getSimpleName(), "baseObjId = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass) {
        return table(modelClass).delete(modelClass.getSimpleName(), null, null);
    }

    private static <T> List<T> find(Class<T> modelClass, String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, null, null,
                null, null, "baseObjId", limit);
        try {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("baseObjId"));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(model, cursor.getString(i));
                    } else if (t == boolean.class) {
                        f.set(model, cursor.getInt(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        f.set(model, cursor.getDouble(i));
                    } else if (t == long.class) {
                        f.set(model, cursor.getLong(i));
                    } else {
                        f.set(model, cursor.getInt(i));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    // 模型自己声明的可保存字段（沿类向上找到 DataSupport 为止）
    private static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && type(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Only these field types become columns; float, Float, Long, Boolean, Date and any other type
     * are not saved, while LitePal maps them too.
     */
    private static String type(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class) {
            return "INTEGER";
        }
        return null;
    }

    // 建表，并补上缺少的列
    private static synchronized SQLiteDatabase table(Class<?> c) {
        SQLiteDatabase db = LitePal.getDatabase();
        // 重新打开的数据库 (如应用重新启动) 要重新检查表
        if (db != checkedDb) {
            checked.clear();
            checkedDb = db;
        }
        if (checked.contains(c)) {
            return db;
        }
        String table = c.getSimpleName();
        // The key column is named baseObjId here; LitePal names its key column id and reads it
        // into the baseObjId field.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (baseObjId INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            have.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        for (Field f : columns(c)) {
            if (!have.contains(f.getName())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + type(f.getType()));
            }
        }
        checked.add(c);
        return db;
    }
}
