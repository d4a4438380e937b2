package app.result;

/**
 * Immutable pair of a result type and its display text.
 */
public final class ParsedResult {
    private final int type;
    private final String text;

    /**
     * Stores both values as given: text may be null and type is not checked.
     */
    public ParsedResult(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
