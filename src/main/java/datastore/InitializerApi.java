/*
 * One update call that takes a transform and a continuation.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface InitializerApi {
    Object updateData(Function2 transform, Continuation continuation);
}
