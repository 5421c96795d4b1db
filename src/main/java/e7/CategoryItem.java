package e7;

/**
 * One row of the category table; both columns are read as strings.
 */
public class CategoryItem {
    public String id;
    public String name;
}
