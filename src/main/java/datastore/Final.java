/*
 * State variant that carries a non-null throwable, readable through getFinalException.
 */
package datastore;

import kotlin.jvm.internal.Intrinsics;

final class Final extends State {
    private final Throwable finalException;

    /**
     * Holds the terminal failure as one State.
     */
    public Final(Throwable finalException) {
        super(null);
        // A null argument is rejected here with an exception before the field is set.
        Intrinsics.checkNotNullParameter(finalException, "finalException");
        this.finalException = finalException;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
