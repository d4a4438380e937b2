package datastore;

public interface CorruptionHandler {
    /**
     * Receives the exception raised when stored data cannot be read.
     */
    Object handleCorruption(a_2 exception, c3.d_2 continuation);
}
