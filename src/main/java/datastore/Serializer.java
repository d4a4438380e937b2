/*
 * Converts values to and from byte streams: getDefaultValue supplies a value without any input,
 * while readFrom and writeTo run as suspending calls that take a Continuation.
 */
package datastore;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public interface Serializer {
    Object getDefaultValue();

    /**
     * Unreadable input is reported as CorruptionException.
     */
    Object readFrom(InputStream inputStream, Continuation continuation) throws CorruptionException;

    Object writeTo(Object value, OutputStream outputStream, Continuation continuation);
}
