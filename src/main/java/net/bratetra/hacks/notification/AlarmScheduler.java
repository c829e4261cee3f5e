/*
 * Registers a daily repeating wake-up alarm that starts NotifyService at the time held in the
 * given Calendar; the scheduling happens only when run() is called, so it can be posted to a
 * thread or handler.
 */
package net.bratetra.hacks.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmScheduler implements Runnable {
    private final Calendar calendar;
    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmScheduler(Context context, Calendar calendarIn) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar = calendarIn;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, NotifyService.class);
        // Request code 0 with the same intent matches the same PendingIntent on each run, so
        // setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }
}
