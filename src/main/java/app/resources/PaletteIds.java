/*
 * Groups fixed int identifiers named after palettes and filter lists, for callers to pass wherever
 * a resource id is expected.
 */
package app.resources;

public final class PaletteIds {
    /**
     * Each value is a plain literal, so a lookup reaches whatever entry has that exact number.
     * Changing a value changes which data callers get.
     */
    public static final int beige_pallet = 2130903040;
    public static final int colorful_pallet = 2130903041;
    public static final int iamutkarshtiwari_github_io_ananas_filter_drawable_list = 2130903043;
    public static final int iamutkarshtiwari_github_io_ananas_filters = 2130903044;
    public static final int iamutkarshtiwari_github_io_ananas_type_count = 2130903045;
    public static final int iamutkarshtiwari_github_io_ananas_type_names = 2130903046;
    public static final int iamutkarshtiwari_github_io_ananas_types = 2130903047;
    public static final int material_pallet = 2130903048;
    public static final int material_pallet_dark = 2130903049;
    public static final int material_pallet_light = 2130903050;
}
