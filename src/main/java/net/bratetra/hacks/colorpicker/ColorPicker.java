package net.bratetra.hacks.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import net.bratetra.hacks.R;

/**
 * A dialog to display a palette of colors and allow the user to select a color.
 * Includes functionality for customizing the palette look.
 */
@SuppressWarnings("unused")
public class ColorPicker {

    private final Context context;
    private final View rootView;
    private final String okText;
    private final String cancelText;
    private final Button positiveButton;
    private final Button negativeButton;
    private final boolean dismissOnClick;
    private final int initialColor;
    private ColorPickerListener listener;
    private PaletteAdapter adapter;
    private ArrayList<ColorItem> colors;
    private int buttonBackgroundRes;
    private final int columns;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;
    private boolean hideButtons;
    private String title;
    private boolean roundButtons;
    private final RecyclerView colorList;
    private PickerDialog dialog;

    /**
     * Constructor with resources set to use the Context provided.
     * @param context The Context to use - associated with your Activity.
     */
    public ColorPicker(Context context) {
        // The view tree is built once here, and every call to show() hands this same root view to
        // a new PickerDialog.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.color_palette_layout, null, false);
        this.colorList = (RecyclerView)this.rootView.findViewById(R.id.color_palette);
        this.positiveButton = (Button)this.rootView.findViewById(R.id.positive);
        this.negativeButton = (Button)this.rootView.findViewById(R.id.negative);

        this.context = context;
        dismissOnClick = true;
        // These values are in dp; show() converts them with dpToPx before handing them to the
        // adapter.
        paddingLeft = 5;
        paddingRight = 5;
        paddingTop = 5;
        paddingBottom = 5;
        title = context.getString(R.string.colorpicker_dialog_title);
        cancelText = context.getString(R.string.colorpicker_dialog_cancel);
        okText = context.getString(R.string.colorpicker_dialog_ok);
        // Zero means no preselection, because show() skips selectColor when initialColor is 0.
        initialColor = 0;
        columns = 5;
    }
    /**
     * Helper function to convert dp to actual pixels.
     * @param dp The dp value to convert to pixels.
     * @return Pixels for the given dp.
     */
    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8 px.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Applies the rounded button style to the buttons - this is an option only.
     */
    private void applyRoundButtonStyle(){
        buttonBackgroundRes = R.drawable.round_button;
    }

    /**
     * Helper function for animating the dismiss of the dialog.
     */
    private void dismissDialog() {
        // Does nothing before the first show(). The Handler is bound to the calling thread's
        // Looper, and the runnable reads the dialog field when it runs 250 ms later, not when it
        // is posted.
        if(dialog != null) {
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 250);
        }
    }

    /**
     * Helper function to load a list of default colors from the colors array.
     * Called if no colors are set.
     */
    private void loadColors() {
        // Entries in R.array.default_colors that hold no value fall back to 0. The TypedArray must
        // be recycled once its colors are copied out.
        TypedArray array = context.getResources().obtainTypedArray(R.array.default_colors);
        colors = new ArrayList<>();
        for(int i=0;i<array.length();i++) {
            colors.add(new ColorItem(array.getColor(i,0)));
        }
        array.recycle();
    }

    /**
     * Displays the color picker dialog.
     */
    public void show() {
        // Load the default colors if none are set.
        if(colors == null || colors.isEmpty()) {
            // An empty list is treated like null, so the defaults replace it and an empty palette
            // is never shown.
            loadColors();
        }
        // Set dialog title
        TextView titleView = (TextView)rootView.findViewById(R.id.title);
        // With a null title, the text from the layout stays in place.
        if(title != null) {
            titleView.setText(title);
        }

        // Configure RecyclerView
        dialog = new PickerDialog(context,rootView);
        GridLayoutManager mgr = new GridLayoutManager(context,columns);
        colorList.setLayoutManager(mgr);
        adapter = new PaletteAdapter(colors);
        colorList.setAdapter(adapter);

        // See if margins are set.
        if(paddingLeft != 0 || paddingBottom != 0 || paddingRight != 0 || paddingTop != 0) {
            // Layout margins are set
            adapter.setMargins(dpToPx(paddingBottom),dpToPx(paddingTop),dpToPx(paddingRight),dpToPx(paddingLeft));
        }

        // See if round button style is on
        if(roundButtons) {
            // This must run before the background check below, because it only sets
            // buttonBackgroundRes.
            applyRoundButtonStyle();
        }

        // See if button background was set.
        if(buttonBackgroundRes != 0) {
            // This must happen before the list creates any view holder, because ColorViewHolder
            // reads the background in its constructor.
            adapter.setButtonBackground(buttonBackgroundRes);
        }

        // See if we need to pre-select a color
        if(initialColor != 0) {
            // This marks items and the selected position before the first bind. The adapter's
            // selected color stays 0 until a color button is clicked.
            adapter.selectColor(initialColor);
        }

        // See if buttons are hidden.
        if(hideButtons) {
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        }

        // Set button text
        positiveButton.setText(okText);
        negativeButton.setText(cancelText);

        // Setup button listeners
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Reports 0 if no color button was clicked in this dialog, even when a color
                    // was preselected.
                    listener.onColorSelected(adapter.getSelectedColor());
                }
                if(dismissOnClick) {
                    dismissDialog();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel schedules the dismissal before notifying the listener, while OK notifies
                // first.
                if(dismissOnClick) {
                    dismissDialog();
                }
                if(listener != null) {
                    listener.onCancel();
                }
            }
        });

        dialog.show();


        // Keep wrap_content width/height on the dialog.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starting from the window's current attributes means only width and height change.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Set the color picker listener.
     * @param listener The ColorPickerListener to attach.
     */
    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Enables round button style for the color buttons.
     */
    public void enableRoundButtons() {
        roundButtons = true;
    }

    /**
     * Shows the positive and negative buttons in the color picker layout.
     */
    public void showButtons() {
        hideButtons = false;
    }

    /**
     * Callback interface defined for ColorPicker class.
     */
    public interface ColorPickerListener {
        void onCancel();
        void onColorSelected(int color);
    }
}
