/*
 * Tests for the app's start-up path. The splash screen stores the server's start picture and today
 * data. On the first launch it goes to the join-code screen, and on later launches to the day
 * screen. A tapped push notice stores its name and value, and stores nothing when the value is
 * missing. The day screen fills its labels from the stored picture JSON, or from defaults, counts
 * down and hands over to MainActivity. Each test starts a screen through the AppTest helpers and
 * then checks what Common saved or which activity was started next.
 */
package love.youwa.child;

import android.widget.ImageView;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.example.server.AppServer;
import love.youwa.child.ui.DayActivity;
import love.youwa.child.ui.JoinCodeActivity;
import love.youwa.child.ui.StartActivity;
import love.youwa.child.util.Common;

import com.umeng.message.entity.UMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash, the push notice and the day screen.
 */
public class StartTest extends AppTest {
    @Test
    public void splashSavesTheServerAnswersThenGoesToJoinCodeOnceThenToDay() throws Exception {
        StartActivity splash = start(StartActivity.class);
        // The server answers come in after start returns, so the test polls until both are stored
        // instead of asserting at once.
        waitFor(() -> Common.getTodayPic(app) != null && Common.getStartAdsUrl(app) != null);
        assertEquals("http://app.example/images/start.png", Common.getStartAdsUrl(app));
        assertTrue(Common.getTodayPic(app).contains("\"week\""));
        // Lets the splash delay run out so the screen moves on; on a first launch it must go to
        // JoinCodeActivity and finish itself.
        run(1500);
        assertStarted(JoinCodeActivity.class);
        assertTrue(splash.isFinishing());
        // The join-code post must carry the device's phone code under the mac_code key.
        assertEquals(Common.getPhoneCode(app), AppServer.lastPost("join_code").get("mac_code"));

        // A second launch of the splash must go to DayActivity rather than to the join-code screen
        // again.
        start(StartActivity.class);
        run(1600);
        assertStarted(DayActivity.class);
    }

    @Test
    public void aClickedNoticeIsSavedAndOpensTheApp() {
        UMessage message = new UMessage();
        message.extra = Map.of("youwa_notice_name", "活动", "youwa_notice_value", "http://app.example/a");
        app.notificationClickHandler.launchApp(app, message);
        assertArrayEquals(new String[]{"活动", "http://app.example/a"}, Common.getNoticeParam(app));
        assertStarted(StartActivity.class);

        Common.setNoticeParam(app, null, null);
        // With the saved notice cleared first, a notice that has a name but no value must leave
        // nothing saved.
        message.extra = Map.of("youwa_notice_name", "活动");
        app.notificationClickHandler.launchApp(app, message);
        assertNull(Common.getNoticeParam(app));
    }

    @Test
    public void dayShowsTheSavedPictureCountsDownThenGoesToMain() throws Exception {
        Common.setTodayPic("{\"pic\":\"http://app.example/images/today.png\",\"day\":\"1\",\"month\":\"Jun.\","
                + "\"week\":\"Mon.\",\"info\":\"今天\"}", app);
        DayActivity day = start(DayActivity.class);
        // The four labels are read as day, month, week and info and joined with spaces, so "1",
        // "Jun.", "Mon." and "今天" must give this string.
        assertEquals("1 Jun. Mon. 今天", text(day, R.id.day_today) + " " + text(day, R.id.day_month) + " "
                + text(day, R.id.day_week) + " " + text(day, R.id.day_info));
        waitFor(() -> ((ImageView) day.findViewById(R.id.day_pic)).getDrawable() != null);
        // The countdown is seen at 4 before the screen finishes on its own and starts
        // MainActivity.
        waitFor(() -> text(day, R.id.day_count_down_second).equals("4"));
        waitFor(day::isFinishing);
        assertStarted(MainActivity.class);
    }

    @Test
    public void dayCancelGoesToMainAtOnce() {
        DayActivity day = start(DayActivity.class);
        day.findViewById(R.id.day_cancel_text_view).performClick();
        assertStarted(MainActivity.class);
        assertTrue(day.isFinishing());
    }

    @Test
    public void dayDefaultsNameTheWeekdayAndSurviveABrokenSavedPicture() {
        // Text that is not JSON must make the screen fall back to its defaults instead of failing.
        Common.setTodayPic("not json", app);
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int weekday : new int[]{Calendar.TUESDAY, Calendar.SATURDAY}) {
                // Moves the local date to that weekday, as a clock set to that day would.
                int days = (weekday - Calendar.getInstance(zone).get(Calendar.DAY_OF_WEEK) + 7) % 7;
                // For example, if today is Thursday (5) and the target is Tuesday (3), days = (3 -
                // 5 + 7) % 7 = 5, so the zone gains 5 × 86400000 ms and the local date lands on
                // Tuesday. The +7 keeps the difference from going negative before the % 7.
                TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + days * 86400000, "day"));
                DayActivity day = start(DayActivity.class);
                assertEquals(weekday == Calendar.TUESDAY ? "Tue." : "Sat.", text(day, R.id.day_week));
                // Calendar.getInstance() now uses the shifted default zone, so the expected day of
                // the month is the moved one.
                assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)), text(day, R.id.day_today));
                assertEquals("有娃，轻松做爸妈。", text(day, R.id.day_info));
            }
        } finally {
            // Puts the real zone back so that later tests see the true local date even if an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
