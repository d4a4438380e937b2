/*
 * Store contract: getData exposes values as a Flow, and updateData applies a two-argument
 * transform with a Continuation.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public interface DataStore {
    Object updateData(Function2 transform, Continuation continuation);

    Flow getData();
}
