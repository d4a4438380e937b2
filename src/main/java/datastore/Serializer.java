package datastore;

import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {
    Object getDefaultValue();

    /**
     * Unreadable input is reported as a_2.
     */
    Object readFrom(InputStream inputStream, c3.d_2 continuation) throws a_2;

    Object writeTo(Object value, OutputStream outputStream, c3.d_2 continuation);
}
