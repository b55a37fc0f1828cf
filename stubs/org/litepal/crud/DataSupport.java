// A small replacement of the LitePal library (org.litepal), written for this project: a model class that
// extends DataSupport is kept in its own SQLite table, one column per field of a plain type (found by
// reflection); where-conditions are SQL with ? placeholders, their values passed as arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static final String ID = "id";
    private static final Set<Class<?>> createdTables = new HashSet<>();
    private static SQLiteDatabase tablesDb;

    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts this object, or updates its row when it was saved or found before; an update writes
     * only the fields that differ from their default values (null, 0, false), as LitePal does.
     */
    public synchronized boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = toValues(this, isSaved());
        if (isSaved()) {
            if (values.size() > 0) db.update(tableName(getClass()), values, ID + " = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long id = db.insert(tableName(getClass()), null, values);
        if (id == -1) return false;
        assignId(this, id);
        return true;
    }

    /** Updates the rows the conditions match with this object's values, or inserts it when none match. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = query(getClass(), new String[]{ID}, conditions, null, null);
        try {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) return save();
        for (Long id : ids) {
            assignId(this, id);
            save();
        }
        return true;
    }

    /** Deletes this object's row, if it was saved; returns the number of rows deleted. */
    public synchronized int delete() {
        if (!isSaved()) return 0;
        int rows = table(getClass()).delete(tableName(getClass()), ID + " = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, null, ID + " asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, ID + " asc", null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return table(modelClass).delete(tableName(modelClass), where, args(conditions));
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        Cursor cursor = query(modelClass, new String[]{ID}, conditions, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    // ---- the table and its columns ----

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Cursor cursor = query(modelClass, null, conditions, orderBy, limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) field.set(model, read(cursor, index, field.getType()));
                }
                assignId((DataSupport) model, cursor.getLong(cursor.getColumnIndex(ID)));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from its table", e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Cursor query(Class<?> modelClass, String[] columns, String[] conditions, String orderBy, String limit) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return table(modelClass).query(tableName(modelClass), columns, where, args(conditions), null, null, orderBy, limit);
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String tableName(Class<?> modelClass) {
        // Unlike LitePal, which names a table after the class's simple name, the table here takes
        // the full class name with each character other than a letter or digit turned into an
        // underscore, so com.x.Foo gives com_x_Foo.
        return modelClass.getName().replaceAll("[^A-Za-z0-9]", "_");
    }

    /** The database, with the model's table created on first use. */
    static synchronized SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesDb) {
            createdTables.clear();
            tablesDb = db;
        }
        // Unlike LitePal, no litepal.xml mapping or database version is read: a table is made on
        // the model's first use in each opened database, and CREATE TABLE IF NOT EXISTS leaves an
        // existing table as it stands, so no column is added for a field declared later.
        if (createdTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(modelClass))
                    .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** The fields kept as columns: instance fields of plain types, other than the id. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                // Fields of other model types, lists or other unsupported types are skipped, so
                // the associations LitePal keeps between models, and deletes along with a row, are
                // not kept here.
                if (sqlType(field.getType()) == null || field.getName().equalsIgnoreCase(ID)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) return "INTEGER";
        return null;
    }

    private static ContentValues toValues(DataSupport model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (skipDefaults && (value == null || Boolean.FALSE.equals(value) || Character.valueOf('\0').equals(value)
                        || value instanceof Number && ((Number) value).doubleValue() == 0)) continue;
                if (value == null) values.putNull(name);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Date) values.put(name, ((Date) value).getTime());
                else if (value instanceof Float || value instanceof Double) values.put(name, ((Number) value).doubleValue());
                else if (value instanceof Number) values.put(name, ((Number) value).longValue());
                else values.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        String s = cursor.getString(index);
        return s.isEmpty() ? '\0' : s.charAt(0);
    }

    /** Sets the row id, and the model's own id field when it has one. */
    private static void assignId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                // Only a field named exactly id is filled; LitePal treats a field named id in any
                // case, or _id, as the id column.
                Field field = c.getDeclaredField(ID);
                field.setAccessible(true);
                if (field.getType() == int.class || field.getType() == Integer.class) field.set(model, (int) id);
                else if (field.getType() == long.class || field.getType() == Long.class) field.set(model, id);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }
}
