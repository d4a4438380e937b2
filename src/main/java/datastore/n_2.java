package datastore;

abstract class n_2 {
    private n_2() {
    }

    /**
     * Subclasses call this overload with null.
     */
    public n_2(m3.g_2 marker) {
        this();
    }
}
