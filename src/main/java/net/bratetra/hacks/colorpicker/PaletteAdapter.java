package net.bratetra.hacks.colorpicker;

import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.bratetra.hacks.R;

/**
 * RecyclerView adapter used for displaying the Color Palette.
 * @see PaletteAdapter.ColorViewHolder
 */
class PaletteAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list ColorPicker holds; the constructor clears its selected flags, so a new
     * adapter starts with no selection, like selectedPosition.
     */
    private final ArrayList<ColorItem> colors;
    private int selectedColor;
    private final int itemWidth;
    private final int itemHeight;
    private int marginLeft,marginRight,marginTop,marginBottom;
    /**
     * -1 means no position is selected.
     */
    private int selectedPosition = -1;
    private int buttonBackgroundRes;
    private final int defaultSelection = -1;
    /**
     * Default constructor. The top and bottom margins are set to 3.
     * @param colors ArrayList of colors as integer values.
     */
    PaletteAdapter(ArrayList<ColorItem> colors) {
        this.marginLeft = 0;
        this.marginRight = 0;
        // Top and bottom start at 3 px, but ColorPicker replaces all four margins through
        // setMargins whenever any of its padding values is non-zero.
        this.marginTop = 3;
        this.marginBottom = 3;
        this.itemWidth = -1;        // Ignored
        this.itemHeight = -1;        // Ignored
        this.colors = colors;
        for(ColorItem item : colors) {
            item.setSelected(false);
        }
    }
    /**
     * Simple inflate function.
     * @param parent The ViewGroup to inflate the ViewHolder into.
     * @return The inflated ColorViewHolder
     */
    public ColorViewHolder inflateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.palette_item,parent,false);
        return new ColorViewHolder(v);
    }
    @Override
    public int getItemCount() {
        return colors.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return inflateViewHolder(parent,viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColorViewHolder((ColorViewHolder)holder,position);
    }
    /**
     * Sets the margins of each color button.
     */
    void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }
    /**
     * Class for the ViewHolder for the Palette.
     * Constructor expects a view with root id of color.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final Button colorButton;
        /**
         * Constructor for the ColorViewHolder.
         * @param v Our view received from the inflate.
         */
        ColorViewHolder(View v) {
            super(v);
            colorButton = (Button)v.findViewById(R.id.color);
            colorButton.setTextColor(0xFFFFFFFF);
            // Background and margins are read when each holder is built, so setButtonBackground
            // and setMargins must be called before the list creates its views.
            colorButton.setBackgroundResource(buttonBackgroundRes);
            colorButton.setOnClickListener(this);
            ((LinearLayout.LayoutParams)colorButton.getLayoutParams()).setMargins(marginLeft,marginTop,marginRight,marginBottom);
        }

        @Override
        public void onClick(View v) {
            // If the last selected position is not -1 and is not the one selected now.
            // Then remove selection from last position
            if(selectedPosition != -1 && selectedPosition != getAdapterPosition())
            {
                // Remove selection from last position
                colors.get(selectedPosition).setSelected(false);
                // Refresh the adapter at last position data set for change
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = getAdapterPosition();
            // The tag holds the color stored by bindColorViewHolder, so this cast depends on that
            // bind having run.
            selectedColor = (int)v.getTag();
            colors.get(getAdapterPosition()).setSelected(true);
            // Refresh the adapter at position data set for change
            notifyItemChanged(selectedPosition);
        }
    }
    /**
     * Helper function to bind the color ViewHolder for the grid of colors to display.
     * @param holder The ViewHolder to bind data to.
     * @param position The position in the data set we want to display.
     */
    public void bindColorViewHolder(ColorViewHolder holder, int position) {
        if(colors.get(position).isSelected()) {
            // Below API 23 a literal check mark character is used. From 23 on, the text comes from
            // an HTML character reference.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.colorButton.setText("✔");
            } else {
                holder.colorButton.setText(Html.fromHtml("&#x2713;"));
            }
        } else {
            // Clearing the text is needed because recycled holders may still show a check mark
            // from an earlier position.
            holder.colorButton.setText("");
        }
        // With a custom background, SRC_IN fills the drawable's shape with the item color. Without
        // one, the background is replaced by the plain color.
        if(buttonBackgroundRes != 0) {
            // Tint the button background with the item color
            holder.colorButton.getBackground().setColorFilter(colors.get(position).getColor(), PorterDuff.Mode.SRC_IN);
        } else {
            holder.colorButton.setBackgroundColor(colors.get(position).getColor());
        }
        // The tag is reset on every bind so that a recycled holder reports its current color when
        // clicked.
        holder.colorButton.setTag(colors.get(position).getColor());
    }
    /**
     * Simple function that returns the color at the position that was selected.
     * @return The color at the position selected in the Palette.
     */
    int getSelectedColor() {
        return selectedColor;
    }
    /**
     * Selects every item in the current palette that has the given color.
     * @param color The color to select.
     */
    void selectColor(final int color) {
        // Every matching item is marked, so selectedPosition ends at the last match. Items that
        // don't match keep any flag they already had.
        for(int i=0;i<colors.size();i++) {
            ColorItem item = colors.get(i);
            if(item.getColor() == color) {
                item.setSelected(true);
                selectedPosition = i;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets the background resource used for the color buttons.
     * @param resource The resource ID of the background to use.
     */
    void setButtonBackground(int resource) {
        buttonBackgroundRes = resource;
    }
}
