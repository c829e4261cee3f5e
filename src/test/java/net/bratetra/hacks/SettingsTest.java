/*
 * Checks SettingsActivity's preference screen: the text colour palette, the text size list, reset,
 * the daily quote switch with its alarm and NotifyService, the about and licence dialogs, and the
 * back arrow. The field initializer starts a fresh settings activity for each test. Preferences
 * are found in the PreferenceFragment under fragment_container and tapped through its ListView, so
 * click handling runs as it would for a user. The dialog a tap opens is read back as Robolectric's
 * latest dialog.
 */
package net.bratetra.hacks;

import static net.bratetra.hacks.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.bratetra.hacks.activities.MainActivity;
import net.bratetra.hacks.activities.SettingsActivity;
import net.bratetra.hacks.notification.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, its dialogs and the daily quote. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SettingsActivity settings = start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));

    private Preference preference(String key) {
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container))
                .findPreference(key);
    }

    /**
     * Matches the row by identity with the Preference object. If the tap opens no dialog, the
     * returned one is whichever dialog was shown last, so callers that expect none ignore it.
     */
    private Dialog tapPreference(String key) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private TextView colorButton(Dialog picker, int position) {
        // The palette is a RecyclerView, and its child at this index holds the colour button.
        return (TextView) ((ViewGroup) picker.findViewById(R.id.color_palette)).getChildAt(position)
                .findViewById(R.id.color);
    }

    @Test
    public void textColourIsPickedFromThePaletteAndKeptOnCancel() {
        Dialog picker = tapPreference("textcolor");
        // The palette offers 15 colours.
        assertEquals(15, ((RecyclerView) picker.findViewById(R.id.color_palette)).getAdapter().getItemCount());
        tap(colorButton(picker, 3));
        // The chosen button gets the marker text, and the others, such as position 2, do not.
        assertEquals("\u2713", colorButton(picker, 3).getText().toString());
        assertEquals("", colorButton(picker, 2).getText().toString());
        tap(picker.findViewById(R.id.positive));
        // Confirming stores the colour at position 3 as an int and closes the dialog.
        assertEquals(0xFFF44336, prefs().getInt("textcolor", 0));
        assertFalse(picker.isShowing());

        picker = tapPreference("textcolor");
        tap(colorButton(picker, 7));
        tap(picker.findViewById(R.id.negative));
        // Cancelling after choosing position 7 keeps the colour that was stored before.
        assertEquals(0xFFF44336, prefs().getInt("textcolor", 0));
    }

    @Test
    public void textSizeIsPreselectedAndStoredWithItsSummary() {
        AlertDialog sizes = (AlertDialog) tapPreference("textsize");
        // The default size is preselected at index 1. Index 2 stores 22 with the summary Grand,
        // and reopening preselects the stored choice.
        assertEquals(1, sizes.getListView().getCheckedItemPosition());
        sizes.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals(22, prefs().getInt("textsize", 0));
        assertEquals("Grand", preference("textsize").getSummary());
        assertEquals(2, ((AlertDialog) tapPreference("textsize")).getListView().getCheckedItemPosition());
    }

    @Test
    public void resetAsksAndOuiRestoresTheDefaults() {
        prefs().edit().putInt("textcolor", 0xFF2196F3).putInt("textsize", 14).apply();
        // The negative answer leaves the seeded values in place.
        tap(((AlertDialog) tapPreference("reset")).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(14, prefs().getInt("textsize", 0));
        tap(((AlertDialog) tapPreference("reset")).getButton(DialogInterface.BUTTON_POSITIVE));
        // The default of -1 tells a stored 0 from a missing key: reset writes 0 for the colour and
        // 17 for the size, with the summary Normal.
        assertEquals(0, prefs().getInt("textcolor", -1));
        assertEquals(17, prefs().getInt("textsize", 0));
        assertEquals("Normal", preference("textsize").getSummary());
    }

    @Test
    public void dailyQuoteSchedulesAnAlarmAtEightThatPostsAQuote() {
        // Switching the daily quote on sets showNotice to 1 and schedules a repeating alarm.
        tapPreference("notif");
        assertEquals(1, prefs().getInt("showNotice", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The first trigger is today at 8:00 exactly.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The alarm's pending intent must start NotifyService, which is then run by hand with that
        // intent.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());

        // startCommand passes flags 0 and start id 1.
        ServiceController<NotifyService> started = Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 100.
        Notification posted = shadowOf(notifications).getNotification(100);
        assertEquals("Citation du jour", posted.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted.extras.getString(Notification.EXTRA_TEXT).contains("<br/><i>"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Once the notification is posted, the service stops itself.
        assertTrue(shadowOf(started.get()).isStoppedBySelf());
    }

    @Test
    public void withTheDailyQuoteOffTheServicePostsNothing() {
        // A second tap switches the daily quote off and stores 0. The service, started here even
        // without the alarm's intent, then posts nothing.
        tapPreference("notif");
        tapPreference("notif");
        assertEquals(0, prefs().getInt("showNotice", 1));
        Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void aboutAndLicenceShowTheirDialogs() {
        // The about dialog's custom view carries the app name in its first child, while the
        // licence dialog's view is a single TextView.
        ViewGroup about = (ViewGroup) shadowOf((AlertDialog) tapPreference("about")).getView();
        assertEquals("Citations", text(about.getChildAt(0)));
        TextView licence = (TextView) shadowOf((AlertDialog) tapPreference("license")).getView();
        assertTrue(text(licence).startsWith("Licence\nLes citations"));
    }

    @Test
    public void backArrowFinishesTheScreen() {
        tapNavigation(settings);
        assertTrue(settings.isFinishing());
    }
}
