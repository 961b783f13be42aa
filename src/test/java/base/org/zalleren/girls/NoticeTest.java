/*
 * Fixes the local time of day by replacing the default time zone, so alarm times can be checked
 * against exact offsets from noon. The tests schedule notices through BaseLJavaBridge and read
 * BaseGirlsActivity.am's shadow. They also fire an alarm's PendingIntent by hand to see the
 * notification NoticeReceiver raises. The @After method puts the real zone back.
 */
package base.org.zalleren.girls;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.zalleren.girls.GameCase;
import org.zalleren.girls.GirlsActivity;

import static android.app.AlarmManager.INTERVAL_DAY;
import static android.app.AlarmManager.RTC_WAKEUP;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Daily notices: the alarms Lua sets, the notification they raise, and its clearing on resume. */
public class NoticeTest extends GameCase {
    private static final long MINUTE = 60_000L;
    private final TimeZone zone = TimeZone.getDefault();
    /** A time zone makes it exactly noon now, so an hour before or after never crosses midnight. */
    private long noon;

    @Before
    public void makeItNoon() {
        noon = Calendar.getInstance().getTimeInMillis();
        // The raw offset is half a day minus the milliseconds already past in the UTC day, so
        // local time at noon is exactly 12:00:00.000. For example, at 03:00 UTC the offset is +9
        // hours, and at 20:00 UTC it is −8 hours. It always lies within ±12 hours, which fits an
        // int.
        TimeZone.setDefault(new SimpleTimeZone((int) (INTERVAL_DAY / 2 - noon % INTERVAL_DAY), "noon"));
    }

    @After
    public void restoreZone() {
        // Restores the zone, because the default zone would otherwise carry over into later tests
        // in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void firedNoticeShowsNotificationThatResumeClears() throws Exception {
        launch();
        // 13:00 is still ahead of noon, so the alarm is for today. Sending its operation by hand
        // delivers the broadcast, and idle lets NoticeReceiver handle it.
        BaseLJavaBridge.addOneNotice(BaseLJavaBridge.ONE_DAY_TIPS, 13, 0, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        alarm.operation.send();
        idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notice = shown.get(0);
        assertEquals("Your daily rewards are waiting.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(GirlsActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        // Pausing and then resuming runs the activity's resume path, which must remove every shown
        // notification.
        getInstrumentation().callActivityOnPause(activity);
        getInstrumentation().callActivityOnResume(activity);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void noticeTimesRepeatDailyAndCancel() {
        launch();
        // 11:30 is already past at noon, so the next run is tomorrow, at noon plus one day minus
        // 30 minutes.
        BaseLJavaBridge.addOneNotice(BaseLJavaBridge.ONE_DAY_TIPS, 11, 30, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        assertEquals(RTC_WAKEUP, alarm.type);
        assertEquals(INTERVAL_DAY, alarm.interval);
        // the code keeps the current milliseconds
        assertEquals(noon + INTERVAL_DAY - 30 * MINUTE, alarm.triggerAtTime, 999);

        // the float form drops fractions; the same action replaces its alarm
        BaseLJavaBridge.addOneNotice(BaseLJavaBridge.ONE_DAY_TIPS, 12.9f, 30f, 0f);
        // 12.9 becomes 12, so 12:30 is still ahead today, at noon plus 30 minutes. Only one alarm
        // remains, so the earlier one was replaced.
        assertEquals(noon + 30 * MINUTE, onlyAlarm().triggerAtTime, 999);

        BaseLJavaBridge.cancelOneNotice(BaseLJavaBridge.ONE_DAY_TIPS);
        assertTrue(shadowOf(BaseGirlsActivity.am).getScheduledAlarms().isEmpty());

        // The time is given in Unix seconds and the alarm uses milliseconds, so 2,000,000,000 s
        // becomes 2,000,000,000,000 ms exactly, with no delta allowed.
        BaseLJavaBridge.addOneNoticeByUnixTime(BaseLJavaBridge.LUNCH_TIPS, 2_000_000_000);
        assertEquals(2_000_000_000_000L, onlyAlarm().triggerAtTime);
    }

    /**
     * Fails unless exactly one alarm is scheduled.
     */
    private static ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(BaseGirlsActivity.am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }
}
