package e7;

/**
 * A quote row of the quote list; liked is 1 when the heart is on.
 */
public class DisplayQuote {
    public int id;
    public String text;
    public int liked;
}
