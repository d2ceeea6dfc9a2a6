// Stand-in for afinal's FinalDb (not served by Maven Central): a small ORM over SQLite, one table per bean class with a column per field; values always go in as parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    private static final String DB_NAME = "afinal.db";
    private static final Map<String, FinalDb> instances = new HashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    private FinalDb(Context context, boolean debug) {
        this.db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        this.debug = debug;
    }

    public static synchronized FinalDb create(Context context, boolean isDebug) {
        FinalDb finalDb = instances.get(DB_NAME);
        if (finalDb == null) {
            finalDb = new FinalDb(context.getApplicationContext(), isDebug);
            instances.put(DB_NAME, finalDb);
        }
        return finalDb;
    }

    /**
     * 插入一行；值为0或null的主键交给数据库自增
     */
    public void save(Object entity) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity, false);
        debugSql("insert " + tableName(entity.getClass()) + " " + values);
        db.insert(tableName(entity.getClass()), null, values);
    }

    /**
     * 按条件更新，主键不变
     */
    public void update(Object entity, String strWhere) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity, true);
        debugSql("update " + tableName(entity.getClass()) + " " + values + " where " + strWhere);
        db.update(tableName(entity.getClass()), values, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        checkTable(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(clazz));
        if (strWhere != null && strWhere.length() > 0) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (orderBy != null && orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        debugSql(sql.toString());
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), null);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTable(clazz);
        debugSql("delete " + tableName(clazz) + " where " + strWhere);
        db.delete(tableName(clazz), strWhere, null);
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d("FinalDb", sql);
        }
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    private static String idColumn(Class<?> clazz) {
        for (Field field : columns(clazz)) {
            if (field.getName().equals("_id")) {
                return "_id";
            }
        }
        return "id";
    }

    /**
     * 参与持久化的字段：非static、非transient，且为基本类型、包装类型、String或Date
     */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private void checkTable(Class<?> clazz) {
        if (checkedTables.contains(clazz)) {
            return;
        }
        String id = idColumn(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz))
                .append(" (").append(id).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(clazz)) {
            if (!field.getName().equals(id)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
        }
        sql.append(')');
        debugSql(sql.toString());
        db.execSQL(sql.toString());
        checkedTables.add(clazz);
    }

    private static ContentValues toValues(Object entity, boolean withoutId) {
        String id = idColumn(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                String name = field.getName();
                if (name.equals(id) && (withoutId || value == null
                        || (value instanceof Number && ((Number) value).longValue() == 0))) {
                    continue;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> clazz, Cursor cursor) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : columns(clazz)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == Date.class) {
                    field.set(entity, new Date(cursor.getLong(index)));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    if (s.length() > 0) {
                        field.set(entity, s.charAt(0));
                    }
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
