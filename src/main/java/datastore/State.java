/*
 * Abstract base whose only public constructor takes the marker.
 */
package datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class State {
    private State() {
    }

    public State(DefaultConstructorMarker marker) {
        this();
    }
}
