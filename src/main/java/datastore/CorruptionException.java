/*
 * An IOException whose message must not be null, which is checked after the super call; the extra
 * constructor only forwards to the main one.
 */
package datastore;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CorruptionException extends IOException {
    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
        Intrinsics.checkNotNullParameter(message, "message");
    }

    // Default-argument constructor: bit 2 of mask means the cause was omitted.
    public CorruptionException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
