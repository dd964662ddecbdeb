/*
 * A fixed table of twelve integer attribute identifiers, held in ascending order.
 */
package app.resources.attrs;

public final class StyleableAttrs {
    public static final int[] attrIds = new int[]{16842948, 16842987, 16842993, 2130968994, 2130968995, 2130968996,
            2130968997, 2130968998, 2130969152, 2130969426, 2130969488, 2130969499};
}
