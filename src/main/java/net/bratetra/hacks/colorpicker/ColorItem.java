package net.bratetra.hacks.colorpicker;

/**
 * This class represents a color item in the color picker palette.
 * @see PaletteAdapter
 * @see ColorPicker
 */
class ColorItem {

    /**
     * Starts false and changes only through setSelected; the palette adapter reads it on every
     * bind to decide whether to draw the check mark.
     */
    private boolean selected;
    private int color;

    /**
     * Regular constructor for a new color item.
     * @param color The color.
     */
    ColorItem(int color) {
        this.color = color;
        this.selected = false;
    }

    /**
     * Get color for this item.
     * @return The color.
     */
    public int getColor() {
        return color;
    }

    /**
     * Mark this item as selected.
     * @param selected True if selected.
     */
    void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns whether or not this item is selected.
     * @return True if the item is selected.
     */
    boolean isSelected() {
        return selected;
    }

    /**
     * Standard equals function. Two color items with the same color are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Only the color is compared, so two items that differ just in their selected flag are
        // equal.
        return obj instanceof ColorItem && ((ColorItem)obj).color == color;
    }

}
