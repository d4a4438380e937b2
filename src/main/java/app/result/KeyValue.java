package app.result;

/**
 * Immutable pair of an int code and its display label.
 */
public final class KeyValue {
    private final int code;
    private final String label;

    public KeyValue(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
