/*
 * Maps cursor rows onto entity objects by reflection. columnNames builds the query projection, and
 * mapFields fills fields by the same rule, a @Column without @Ignore, so both agree on the
 * columns. Only fields declared directly on the given class are seen, not inherited ones. map
 * creates the instance and fills it; a field that fails is logged and left unset, so the object
 * can come back partly filled.
 */
package database;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class EntityMapper {
    // Fills each @Column field that is not @Ignore from the current cursor row via Cursor.get<PhysicalType>.
    public static EntityMapper mapFields(EntityMapper object, Cursor cursor, Class clazz, Field[] fields) {
        Object fieldValue;
        for (Field field : fields) {
            try {
                Column column = field.getAnnotation(Column.class);
                Ignore ignore = field.getAnnotation(Ignore.class);
                if (column != null && ignore == null) {
                    String columnName = column.columnName();
                    // The getter is named from the physical type; for example, Long gives
                    // getLong(int). getColumnIndexOrThrow throws when the column is not in the
                    // cursor, and the catch below logs that.
                    Object value = Cursor.class.getDeclaredMethod("get" + column.physicalType().name(), int.class).invoke(cursor, cursor.getColumnIndexOrThrow(columnName));
                    switch (column.logicalType()) {
                        case Array:
                            // String.valueOf turns the value into text before splitting; with the
                            // default regex, "a b  c" becomes three elements.
                            fieldValue = String.valueOf(value).split(column.splitRegex());
                            break;
                        case Boolean:
                            field.setAccessible(true);
                            // The value is read as an integer through its text form, so 0 gives
                            // false and any other number gives true. continue skips the generic
                            // set below.
                            field.setBoolean(object, Integer.valueOf(String.valueOf(value)) != 0);
                            continue;
                        case EnumInt:
                            // The field's type needs a static fromVal(int), which is invoked with
                            // the raw value.
                            fieldValue = field.getType().getMethod("fromVal", Integer.TYPE).invoke(null, value);
                            break;
                        default:
                            // Other logical types assign the raw value, so it must fit the field's
                            // type.
                            fieldValue = value;
                            break;
                    }
                    field.setAccessible(true);
                    field.set(object, fieldValue);
                }
            } catch (Exception e) {
                Log.e(EntityMapper.class.getName(), "field=" + field.getName(), e);
            }
        }
        return object;
    }

    public static EntityMapper map(Cursor cursor, Class clazz) {
        try {
            // newInstance needs an accessible no-argument constructor, and the cast needs the
            // class to extend EntityMapper. Any failure prints the stack trace and returns null.
            EntityMapper entity = (EntityMapper) clazz.newInstance();
            mapFields(entity, cursor, clazz, clazz.getDeclaredFields());
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String[] columnNames(Class clazz) {
        ArrayList arrayList = new ArrayList();
        for (Field field : clazz.getDeclaredFields()) {
            if (!field.isAnnotationPresent(Ignore.class)) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    arrayList.add(column.columnName());
                }
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }
}
