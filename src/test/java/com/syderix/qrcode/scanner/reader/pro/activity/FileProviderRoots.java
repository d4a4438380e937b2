package com.syderix.qrcode.scanner.reader.pro.activity;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static cache for the life of the process; every
 * Robolectric test has its own files folder, so a test that shares a file forgets the earlier ones.
 */
final class FileProviderRoots {
    static void forget() throws ReflectiveOperationException {
        // The cache field is private, hence setAccessible; if FileProvider renames it,
        // getDeclaredField throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
