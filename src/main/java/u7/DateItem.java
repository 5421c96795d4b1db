package u7;

/**
 * A date header in the grouped gallery lists. date holds the day's text, e.g. "Mar 05, 2021".
 */
public class DateItem {
    public String date;
}
