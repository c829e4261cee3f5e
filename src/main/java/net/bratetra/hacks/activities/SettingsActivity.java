/*
 * Shows the settings screen: a toolbar with a back arrow over a framework PreferenceFragment that
 * holds the options. SettingsFragment saves its choices in the preferences file named by
 * R.string.savehistory, which QuoteViewActivity reads for text colour and size. When created, the
 * fragment copies the stored size and notice flag into the size summary and the checkbox. Text
 * colour, text size, reset, daily notice, about and license each get a click listener that either
 * opens a dialog or writes a key.
 */
package net.bratetra.hacks.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import net.bratetra.hacks.R;
import net.bratetra.hacks.colorpicker.ColorPicker;
import net.bratetra.hacks.notification.AlarmScheduler;

public class SettingsActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setTitle(getString(R.string.settings_toolbar));
        setSupportActionBar(toolbar);

        // Uses the framework fragment manager because PreferenceFragment is an android.app
        // fragment, not a support one.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen; the call is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Looked up by key in onCreate. The listeners use textSizePref and noticePref to update
         * the summary and the checked state.
         */
        Preference textColorPref,textSizePref,resetPref,aboutPref,licensePref;
        CheckBoxPreference noticePref;
        private SharedPreferences prefs ;

        /**
         * Shared by the size dialog. List positions 0, 1 and 2 store 14, 17 and 22 under textsize,
         * set the matching summary and dismiss the dialog.
         */
        final DialogInterface.OnClickListener textSizeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                if(which==0)
                {
                    prefs.edit().putInt("textsize",14).apply();
                    textSizePref.setSummary("Petit");
                    dialog.dismiss();
                }
                else
                if(which==1)
                {
                    prefs.edit().putInt("textsize",17).apply();
                    textSizePref.setSummary("Normal");
                    dialog.dismiss();
                }
                else
                if(which==2)
                {
                    prefs.edit().putInt("textsize",22).apply();
                    textSizePref.setSummary("Grand");
                    dialog.dismiss();
                }
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_preferences);

            // This is the file QuoteViewActivity opens, so values saved here apply the next time a
            // quote view is created.
            prefs=this.getActivity().getSharedPreferences(getString(R.string.savehistory), 0);

            textColorPref=findPreference("textcolor");
            textColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The picker is shown before its listener is set. A chosen colour is saved as
                    // an int under textcolor, and cancelling saves nothing.
                    final ColorPicker cp = new ColorPicker(getActivity());
                    cp.enableRoundButtons();
                    cp.showButtons();
                    cp.show();
                    cp.setListener(new ColorPicker.ColorPickerListener() {
                        @Override
                        public void onColorSelected(int i) {
                            prefs.edit().putInt("textcolor", i).apply();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return true;
                }
            });

            textSizePref=findPreference("textsize");
            textSizePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Defaults to Normal. A stored 0 (never set) or 17 selects position 1, 14
                    // selects 0, 22 selects 2, and any other value stays at 1.
                    int checkNumber=1;
                    final CharSequence[] items = {"Petit", "Normal", "Grand"};

                    int size = prefs.getInt("textsize", 0);

                    if(size==0 || size==17)
                        checkNumber=1;
                    else if(size==14)
                        checkNumber=0;
                    else if(size==22)
                        checkNumber=2;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.font_size));
                    builder.setSingleChoiceItems(items, checkNumber, textSizeListener).show();
                    return true;
                }
            });

            resetPref=findPreference("reset");
            resetPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.confirm_remove_pre)
                            .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Colour 0 makes QuoteViewActivity keep the layout's colour,
                                    // and size 17 is the normal size, so the summary is reset to
                                    // match.
                                    prefs.edit().putInt("textcolor", 0).apply();
                                    prefs.edit().putInt("textsize", 17).apply();
                                    textSizePref.setSummary("Normal");
                                }
                            })
                            .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    return true;
                }
            });

            noticePref=(CheckBoxPreference)findPreference("notif");
            noticePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The checkbox has already toggled when this listener runs, so isChecked gives
                    // the new state.
                    if (noticePref.isChecked())
                        {
                            prefs.edit().putInt("showNotice",1).apply();
                            // Today's date with the hour set to 08 and minutes to 0; seconds and
                            // milliseconds keep the current time's values. It is handed to
                            // AlarmScheduler.
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.HOUR_OF_DAY,8);
                            cal.set(Calendar.MINUTE,0);
                            new AlarmScheduler(getActivity(),cal).run();
                        }
                        else
                        {
                            prefs.edit().putInt("showNotice",0).apply();
                        }

                    return true;
                }
            });

            aboutPref=findPreference("about");
            aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Inflates the about layout with no parent and shows it in a dialog the user
                    // can cancel.
                    @SuppressWarnings("deprecation")
                    View dialogView=View.inflate(getActivity(),R.layout.dialog_about,null);
                    new AlertDialog.Builder(getActivity())
                            .setView(dialogView).setCancelable(true).show();
                    return true;
                }
            });

            licensePref=findPreference("license");
            licensePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The license string resource is HTML, rendered in a plain TextView at 14 sp
                    // with 5 px padding.
                    TextView textView=new TextView(getActivity());
                    textView.setText(Html.fromHtml(getString(R.string.license)));
                    textView.setPadding(5, 5, 5, 5);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    new AlertDialog.Builder(getActivity())
                            .setView(textView)
                            .setCancelable(true)
                            .show();
                    return true;
                }
            });

            // The checkbox comes from showNotice: 1 checks it, and any other value unchecks it.
            int val=prefs.getInt("showNotice",0);
            if(val==1)
                noticePref.setChecked(true);
            else noticePref.setChecked(false);

            // Uses the same size-to-label mapping as the size dialog. A value outside 0, 14, 17
            // and 22 leaves the summary unchanged.
            int size=prefs.getInt("textsize",0);
            if(size==0 || size==17)
                textSizePref.setSummary("Normal");
            else if(size==14)
                textSizePref.setSummary("Petit");
            else if(size==22)
                textSizePref.setSummary("Grand");

        }
    }
}
