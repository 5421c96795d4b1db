package e7;

/**
 * One row of the quotes table as the quote list reads it.
 */
public class QuoteItem {
    public int id;
    public String quote;
    public int liked;
}
