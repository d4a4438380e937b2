package datastore;

final class h_2 extends n_2 {
    private final Throwable finalException;

    /**
     * Holds the terminal failure as one n_2 state.
     */
    public h_2(Throwable finalException) {
        super(null);
        m3.l_2.e(finalException, "finalException");
        this.finalException = finalException;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
