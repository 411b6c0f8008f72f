/*
 * Holds one attribute resource id in a one-element public array.
 */
package app.main;

public final class AttrIds {
    public static final int[] attrIds = new int[]{2130969635};
}
