package base.org.zalleren.girls;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privevex.us.R;

import org.zalleren.girls.GirlsActivity;

/**
 * Receives the daily notice alarms that BaseLJavaBridge.addOneNotice schedules and shows the
 * player a notification for each; tapping it opens the game and removes it.
 */
public class NoticeReceiver extends BroadcastReceiver {

    /**
     * Actions not listed below are dropped without showing anything.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The string resource id also serves as the notification id below.
        int text;
        switch (intent.getAction()) {
            case BaseLJavaBridge.FULL_PHYS_TIPS:   text = R.string.notice_full_phys;   break;
            case BaseLJavaBridge.ONE_WEEK_TIPS:    text = R.string.notice_one_week;    break;
            case BaseLJavaBridge.ONE_DAY_TIPS:     text = R.string.notice_one_day;     break;
            case BaseLJavaBridge.LOTTERY_48H_TIPS: text = R.string.notice_lottery_48h; break;
            case BaseLJavaBridge.DINNER_TIPS:      text = R.string.notice_dinner;      break;
            case BaseLJavaBridge.LUNCH_TIPS:       text = R.string.notice_lunch;       break;
            default: return;
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, all notices share one PendingIntent, whose
        // intent is updated in place.
        PendingIntent openGame = PendingIntent.getActivity(context, 0,
                new Intent(context, GirlsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(openGame)
                .setAutoCancel(true)
                .build();
        // One notification for each action, so a notice replaces only its own earlier one.
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(text, notification);
    }
}
