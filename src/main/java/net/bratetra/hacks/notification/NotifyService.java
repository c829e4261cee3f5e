/*
 * Service started by the daily alarm that, when the saved showNotice preference equals 1 and the
 * API level is at least 16, posts a notification showing one random quote and then stops itself.
 * onCreate must run first, since it builds the QuoteDatabase and opens the preferences file that
 * the other methods read. Tapping the notification opens MainActivity.
 */
package net.bratetra.hacks.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import net.bratetra.hacks.R;
import net.bratetra.hacks.activities.MainActivity;
import net.bratetra.hacks.database.QuoteDatabase;
import net.bratetra.hacks.model.Quote;

public class NotifyService extends Service {
    private final IBinder binder = new LocalBinder();
    private QuoteDatabase database;
    private SharedPreferences preferences;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void showQuoteNotification() {
        // The quote count is cached in the preferences after the first lookup
        int itemCount = preferences.getInt("total", 0);
        if (itemCount == 0) {
            itemCount = database.getQuoteCount();
            preferences.edit().putInt("total", itemCount).apply();
        }
        Quote quote = database.getRandomQuote(itemCount);
        String title = getString(R.string.notif);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT updates an existing PendingIntent with request code 100 instead of
        // keeping the old one, and CLEAR_TOP brings an existing MainActivity forward after closing
        // the activities above it.
        PendingIntent pIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(quote.getText())
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .build();
        // The fixed id 100 makes each new quote replace the previous notification rather than
        // stacking beside it.
        notificationManager.notify(100, notify);
        stopSelf();
    }

    @Override
    public void onCreate() {
        database = new QuoteDatabase(getApplicationContext());
        preferences = this.getSharedPreferences(getString(R.string.savehistory), Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (preferences.getInt("showNotice", 0) == 1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                showQuoteNotification();
            }
        }
        stopSelf();
        // START_NOT_STICKY means the system does not restart the service after its process is
        // killed; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Adds no methods, so a bound client gets nothing beyond a plain Binder.
     */
    private class LocalBinder extends Binder {
    }
}
