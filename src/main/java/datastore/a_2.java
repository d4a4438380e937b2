package datastore;

import java.io.IOException;

public final class a_2 extends IOException {
    /**
     * Thrown by Serializer.readFrom and passed to CorruptionHandler.
     */
    public a_2(String message, Throwable cause) {
        super(message, cause);
        m3.l_2.e(message, "message");
    }

    // Default-argument constructor: bit 2 of mask means the cause was omitted.
    public a_2(String message, Throwable cause, int mask, m3.g_2 marker) {
        // Any other mask bits leave cause as given.
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
