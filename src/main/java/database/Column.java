/*
 * Runtime-retained field annotation read by reflection: physicalType picks the Cursor getter,
 * logicalType the conversion, and splitRegex the separator for Array.
 */
package database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String columnName();

    LogicalType logicalType() default LogicalType.Physical;

    PhysicalType physicalType();

    String splitRegex() default "\\s+";

    public enum LogicalType {
        String,
        Long,
        Int,
        Boolean,
        Array,
        EnumInt,
        Double,
        Physical
    }

    /**
     * Each constant name is appended to "get" to find a Cursor method, so the names must match
     * getString, getLong and the other getters.
     */
    public enum PhysicalType {
        String,
        Long,
        Int,
        Double,
        Blob
    }
}
