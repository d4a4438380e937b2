package datastore;

final class j_2 extends n_2 {
    private final Throwable readException;

    /**
     * Holds the failure from reading the stored data.
     */
    public j_2(Throwable readException) {
        super(null);
        m3.l_2.e(readException, "readException");
        this.readException = readException;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
