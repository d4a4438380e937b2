/*
 * State variant that carries a non-null throwable, exposed by getReadException;
 * checkNotNullParameter throws when it is given null.
 */
package datastore;

import kotlin.jvm.internal.Intrinsics;

final class ReadException extends State {
    private final Throwable readException;

    public ReadException(Throwable readException) {
        super(null);
        Intrinsics.checkNotNullParameter(readException, "readException");
        this.readException = readException;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
