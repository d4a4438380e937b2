/*
 * Suspending-style callback that takes a CorruptionException and a Continuation.
 */
package datastore;

import kotlin.coroutines.Continuation;

public interface CorruptionHandler {
    Object handleCorruption(CorruptionException exception, Continuation continuation);
}
