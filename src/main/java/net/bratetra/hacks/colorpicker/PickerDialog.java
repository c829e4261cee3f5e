package net.bratetra.hacks.colorpicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

/**
 * The PickerDialog class is used for displaying our Palette in a Dialog.
 * It sets the content view to our Palette elements and applies no title
 * for the dialog.
 */
class PickerDialog extends AppCompatDialog {
    private final View contentView;
    /**
     * Constructor that accepts the passed view and context
     * to construct the dialog from.
     * @param contentView The View that contains our palette
     */
    PickerDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Use the palette view as the dialog content.
        setContentView(contentView);
        // ColorPicker passes the same View on every show(), so it is attached here rather than
        // inflated by the dialog.
        super.onCreate(savedInstanceState);
    }
}
