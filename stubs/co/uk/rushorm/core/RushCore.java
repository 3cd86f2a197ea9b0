// Stand-in for Rush ORM: stores Rush objects in SQLite, one table per class, and keeps their metadata.
package co.uk.rushorm.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.uk.rushorm.core.annotations.RushIgnore;
import co.uk.rushorm.core.annotations.RushList;
import co.uk.rushorm.core.exceptions.RushClassNotFoundException;
import co.uk.rushorm.core.exceptions.RushCoreNotInitializedException;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class RushCore {
    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(String.class, int.class,
            Integer.class, long.class, Long.class, float.class, Float.class, double.class, Double.class,
            short.class, boolean.class, Boolean.class, Date.class);
    private static final List<Class<?>> REAL_TYPES = Arrays.<Class<?>>asList(float.class, Float.class,
            double.class, Double.class);

    static final RushCore sInstance = new RushCore();
    private static volatile CountDownLatch sReady = new CountDownLatch(1);
    private static volatile boolean sEntered;

    private final Map<Class<?>, List<Field>> mFields = new ConcurrentHashMap<>();
    private final Map<Key, RushMetaData> mMetaData = new HashMap<>();
    private final ReferenceQueue<Rush> mCollected = new ReferenceQueue<>();
    private volatile SQLiteDatabase mDb;

    public static RushCore getInstance() {
        if (!sEntered) {
            throw new RushCoreNotInitializedException();
        }
        return sInstance;
    }

    /** Opens the database, creates the tables, then tells the listener. */
    public static void initialize(Context context, List<Class<? extends Rush>> classes, InitializeListener listener) {
        sEntered = true;
        if (sReady.getCount() == 0) {
            // Initialized again (a new Application in tests): queries wait for the new database.
            sReady = new CountDownLatch(1);
        }
        SQLiteDatabase db = context.openOrCreateDatabase("rush.db", Context.MODE_PRIVATE, null);
        boolean firstRun = db.getVersion() == 0;
        db.setVersion(1);
        for (Class<? extends Rush> clazz : classes) {
            List<Field> fields = persistedFields(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz)
                    + " (rush_id TEXT PRIMARY KEY, rush_created INTEGER, rush_updated INTEGER");
            for (Field field : fields) {
                if (field.isAnnotationPresent(RushList.class)) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + joinTable(clazz, field)
                            + " (parent TEXT, child TEXT, position INTEGER)");
                } else {
                    sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT"
                            : REAL_TYPES.contains(field.getType()) ? " REAL" : " INTEGER");
                }
            }
            db.execSQL(sql.append(')').toString());
            sInstance.mFields.put(clazz, fields);
        }
        sInstance.mDb = db;
        sReady.countDown();
        if (listener != null) {
            listener.initialized(firstRun);
        }
    }

    /** Waits until initialization has finished. */
    static RushCore ready() {
        try {
            sReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RushCoreNotInitializedException();
        }
        return sInstance;
    }

    /** Metadata of an object saved or loaded in this process (matched by identity), else null. */
    public RushMetaData getMetaData(Rush rush) {
        synchronized (mMetaData) {
            return mMetaData.get(new Key(rush, null));
        }
    }

    void save(Rush rush) {
        List<Field> fields = fields(rush.getClass());
        RushMetaData old = getMetaData(rush);
        long now = System.currentTimeMillis();
        RushMetaData metaData = old == null ? new RushMetaData(UUID.randomUUID().toString(), now, now)
                : new RushMetaData(old.mId, old.mCreated, now);
        ContentValues values = new ContentValues();
        values.put("rush_id", metaData.mId);
        values.put("rush_created", metaData.mCreated);
        values.put("rush_updated", now);
        mDb.beginTransaction();
        try {
            for (Field field : fields) {
                Object value = field.get(rush);
                if (field.isAnnotationPresent(RushList.class)) {
                    saveChildren(joinTable(rush.getClass(), field), metaData.mId, (List<?>) value);
                } else {
                    put(values, field.getName(), value);
                }
            }
            mDb.insertWithOnConflict(table(rush.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            mDb.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            mDb.endTransaction();
        }
        register(rush, metaData);
    }

    private void saveChildren(String joinTable, String parentId, List<?> children) {
        mDb.delete(joinTable, "parent = ?", new String[]{parentId});
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            Rush child = (Rush) children.get(i);
            save(child);
            ContentValues row = new ContentValues();
            row.put("parent", parentId);
            row.put("child", getMetaData(child).mId);
            row.put("position", i);
            mDb.insert(joinTable, null, row);
        }
    }

    void delete(Rush rush) {
        List<Field> fields = fields(rush.getClass());
        RushMetaData metaData = getMetaData(rush);
        if (metaData == null) {
            return;
        }
        String[] id = {metaData.mId};
        mDb.delete(table(rush.getClass()), "rush_id = ?", id);
        for (Field field : fields) {
            if (field.isAnnotationPresent(RushList.class)) {
                mDb.delete(joinTable(rush.getClass(), field), "parent = ?", id);
            }
        }
        synchronized (mMetaData) {
            mMetaData.remove(new Key(rush, null));
        }
    }

    <T extends Rush> ArrayList<T> find(Class<T> clazz, String selection, String[] args, String orderBy) {
        List<Field> fields = fields(clazz);
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = mDb.query(table(clazz), null, selection, args, null, null, orderBy);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T rush = constructor.newInstance();
                String id = cursor.getString(cursor.getColumnIndexOrThrow("rush_id"));
                for (Field field : fields) {
                    if (field.isAnnotationPresent(RushList.class)) {
                        field.set(rush, findChildren(joinTable(clazz, field), id, field.getAnnotation(RushList.class).classType()));
                    } else {
                        read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, rush);
                    }
                }
                register(rush, new RushMetaData(id, cursor.getLong(cursor.getColumnIndexOrThrow("rush_created")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("rush_updated"))));
                result.add(rush);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private ArrayList<Rush> findChildren(String joinTable, String parentId, Class<? extends Rush> childClass) {
        ArrayList<Rush> children = new ArrayList<>();
        Cursor cursor = mDb.query(joinTable, new String[]{"child"}, "parent = ?", new String[]{parentId},
                null, null, "position");
        try {
            while (cursor.moveToNext()) {
                children.addAll(find(childClass, "rush_id = ?", new String[]{cursor.getString(0)}, null));
            }
        } finally {
            cursor.close();
        }
        return children;
    }

    private void register(Rush rush, RushMetaData metaData) {
        synchronized (mMetaData) {
            for (Object key; (key = mCollected.poll()) != null; ) {
                mMetaData.remove(key);
            }
            mMetaData.put(new Key(rush, mCollected), metaData);
        }
    }

    private List<Field> fields(Class<?> clazz) {
        List<Field> fields = mFields.get(clazz);
        if (fields == null) {
            throw new RushClassNotFoundException(clazz);
        }
        return fields;
    }

    /** Declared fields up to RushObject: not static, final or @RushIgnore, of a column type or @RushList. */
    private static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RushObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isAnnotationPresent(RushIgnore.class)) {
                    continue;
                }
                if (COLUMN_TYPES.contains(field.getType()) || field.isAnnotationPresent(RushList.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static String joinTable(Class<?> clazz, Field field) {
        return table(clazz) + "_" + field.getName();
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object target) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(target, null);
            }
        } else if (type == String.class) {
            field.set(target, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(target, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(target, cursor.getLong(index));
        } else if (type == float.class || type == Float.class) {
            field.set(target, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(target, cursor.getDouble(index));
        } else if (type == short.class) {
            field.set(target, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(target, cursor.getInt(index) != 0);
        } else {
            field.set(target, new Date(cursor.getLong(index)));
        }
    }

    /** Map key that matches its object by identity and does not keep it alive. */
    private static final class Key extends WeakReference<Rush> {
        private final int mHash;

        Key(Rush rush, ReferenceQueue<Rush> queue) {
            super(rush, queue);
            mHash = System.identityHashCode(rush);
        }

        @Override
        public int hashCode() {
            return mHash;
        }

        @Override
        public boolean equals(Object o) {
            return o == this || o instanceof Key && get() != null && ((Key) o).get() == get();
        }
    }
}
