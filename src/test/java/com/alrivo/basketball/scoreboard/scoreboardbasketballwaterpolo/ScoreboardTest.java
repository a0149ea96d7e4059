/*
 * Drives the scoreboard activity under Robolectric as a user would. Each test first stores
 * settings with Utils.SaveKey, then builds the board so it shows them, taps its views and lets
 * clock time pass through Host.pass. Assertions read the digits, which sit in separate tens and
 * ones views, text colours, the time-out arrows, stored keys, toasts, the media player's source
 * and the next started intent. setUp calls Host.prepare before any board is built, so both buzzer
 * sounds are registered with their lengths and frames stay paused.
 */
package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {
    private Context context;

    @Before
    public void setUp() {
        // Registers the two buzzer sounds with lengths of 2 and 4 seconds in the shadow media
        // player, so the boards can load and play them.
        Host.prepare();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs create, start and resume and makes the window visible, so taps reach laid-out
     * views. Settings must be saved before this call to show up.
     */
    private static FullscreenActivity start() {
        return Robolectric.buildActivity(FullscreenActivity.class).setup().get();
    }

    private int color(int id) {
        return context.getColor(id);
    }

    /**
     * The tests expect an empty tens view below ten, so five reads "5" and twenty-one reads "21".
     */
    private static String digits(TextView tens, TextView ones) {
        return tens.getText().toString() + ones.getText();
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom in that order, so index 1 is the
     * arrow above the text. The shadow reports which drawable resource that arrow came from.
     */
    private static int arrow(FullscreenActivity board, int button) {
        return shadowOf(((Button) board.findViewById(button)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /**
     * primeTime 5000 shows 00:05. It runs 2 s to 00:03 in green, then pauses for 1 s, held in red.
     * After resuming, 2.5 s leave half a second, which must still read 00:01. Then 1.6 s more
     * reach 00:00 in the darker red with the 4-second buzzer playing.
     */
    @Test
    public void gameClockStartsPausesResumesAndBuzzesAtTheEnd() {
        Utils.SaveKey(context, "primeTime", "5000");
        FullscreenActivity board = start();
        assertEquals("00:05", board.tvPrimaryTime.getText().toString());

        board.tvPrimaryTime.performClick();
        Host.pass(2000);
        assertEquals("00:03", board.tvPrimaryTime.getText().toString());
        assertEquals(color(R.color.md_light_green_A400), board.tvPrimaryTime.getCurrentTextColor());

        board.tvPrimaryTime.performClick();
        Host.pass(1000);
        assertEquals("00:03", board.tvPrimaryTime.getText().toString());
        assertEquals(color(R.color.md_red_A700), board.tvPrimaryTime.getCurrentTextColor());

        board.tvPrimaryTime.performClick();
        assertEquals(color(R.color.md_light_green_A400), board.tvPrimaryTime.getCurrentTextColor());
        Host.pass(2500);
        assertEquals("00:01", board.tvPrimaryTime.getText().toString());
        Host.pass(1600);
        assertEquals("00:00", board.tvPrimaryTime.getText().toString());
        assertEquals(color(R.color.md_red_600), board.tvPrimaryTime.getCurrentTextColor());
        assertEquals(Host.sound(R.raw.buzzer4second), shadowOf(board.mp).getDataSource());
        assertTrue(board.mp.isPlaying());
    }

    /**
     * With autoSC "1", the first tap on the game clock also starts the shot clock. After 3 s it
     * reads 21, which is 24 minus 3, so it counted on past the game clock's end at 2 s.
     */
    @Test
    public void autoShotClockStartsWithTheGameClock() {
        Utils.SaveKey(context, "autoSC", "1");
        Utils.SaveKey(context, "Time24", "24000");
        Utils.SaveKey(context, "primeTime", "2000");
        FullscreenActivity board = start();
        board.tvPrimaryTime.performClick();
        Host.pass(3000);
        assertEquals("21", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));

        board.tvPrimaryTime.performClick();
        Host.pass(2000);
        board.tvSecondaryTime12.performClick();
        Host.pass(1000);
        assertEquals("22", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
    }

    /**
     * No primeTime is stored, so the game clock starts at 08:00, as the reset test also expects.
     * Two seconds of running leave 07:58.
     */
    @Test
    public void gameCarriesOnWhenTheScreenLocks() {
        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        FullscreenActivity board = controller.get();
        board.tvLScoreBg.performClick();
        board.findViewById(R.id.btnPeriodPlus).performClick();
        board.tvPrimaryTime.performClick();
        Host.pass(2000);
        board.tvPrimaryTime.performClick();
        // Pause, stop, restart, start and resume is the lifecycle path of a screen lock and
        // unlock. The next tap must bring the left score to 2, which shows the earlier point was
        // kept.
        controller.pause().stop().restart().start().resume();

        board.tvLScoreBg.performClick();
        assertEquals("2", digits(board.tvLScore11, board.tvLScore12));
        assertEquals("Period 2", board.tvPeriod.getText().toString());
        assertEquals("07:58", board.tvPrimaryTime.getText().toString());
    }

    @Test
    public void shotClockRunsOnlyWithTheGameClockAndBuzzesAtZero() {
        Utils.SaveKey(context, "Time24", "5000");
        FullscreenActivity board = start();
        // Both taps land while the game clock is stopped, and a second of game time later the shot
        // clock still reads 5, so neither tap started it.
        board.tvSecondaryTime12.performClick();
        board.tvSecondaryTimeBg.performClick();
        board.tvPrimaryTime.performClick();
        Host.pass(1000);
        assertEquals("5", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));

        // With the game clock running, a tap on the background starts the shot clock: 5 minus 2 s
        // gives 3. The tap on the ones digit then pauses it in red.
        board.tvSecondaryTimeBg.performClick();
        Host.pass(2000);
        assertEquals("3", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
        board.tvSecondaryTime12.performClick();
        Host.pass(1000);
        assertEquals("3", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
        assertEquals(color(R.color.md_red_A700), board.tvSecondaryTime12.getCurrentTextColor());

        // While paused, btn24 shows the full 5 without starting the clock. The tens-digit tap then
        // runs it to 4 in green.
        board.btn24.performClick();
        assertEquals("5", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
        board.tvSecondaryTime11.performClick();
        Host.pass(1000);
        assertEquals("4", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
        assertEquals(color(R.color.md_light_green_A400), board.tvSecondaryTime12.getCurrentTextColor());

        // With 4 s left, 4.5 s reach 0 in the darker red and play the 2-second buzzer. A tap at
        // zero restarts from the full 5, which gives 4 a second later.
        Host.pass(4500);
        assertEquals("0", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
        assertEquals(color(R.color.md_red_600), board.tvSecondaryTime12.getCurrentTextColor());
        assertEquals(Host.sound(R.raw.buzzer2second), shadowOf(board.mp).getDataSource());
        assertTrue(board.mp.isPlaying());

        Host.pass(600);
        board.tvSecondaryTime12.performClick();
        Host.pass(1000);
        assertEquals("4", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
    }

    /**
     * The shot clock runs from 24 to 19 in 5 s. At 19, above 14, btn14 does nothing, and 6 s later
     * the clock reads 13. At 13 btn14 resets it to 14 and it keeps running, giving 13 again. btn24
     * resets from any value, so a second later the clock reads 23.
     */
    @Test
    public void btn14ResetsOnlyAtOrBelowItsValueAndBtn24Always() {
        Utils.SaveKey(context, "Time24", "24000");
        FullscreenActivity board = start();
        assertEquals("14", board.btn14.getText().toString());
        board.tvPrimaryTime.performClick();
        board.tvSecondaryTimeBg.performClick();
        Host.pass(5000);
        assertEquals("19", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));

        board.btn14.performClick();
        Host.pass(6000);
        assertEquals("13", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
        board.btn14.performClick();
        Host.pass(1000);
        assertEquals("13", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));

        board.btn24.performClick();
        Host.pass(1000);
        assertEquals("23", digits(board.tvSecondaryTime11, board.tvSecondaryTime12));
    }

    /**
     * Ten background taps make 10, and a tap on the tens digit also adds a point, giving 11. Two
     * minus taps give 9. On the right, 1 plus 1 gives 2. Three minus taps stop at 0 instead of -1,
     * and the next tap gives 1.
     */
    @Test
    public void scoresCountInTwoDigitsAndNeverBelowZero() {
        FullscreenActivity board = start();
        for (int i = 0; i < 10; i++) board.tvLScoreBg.performClick();
        board.tvLScore11.performClick();
        assertEquals("11", digits(board.tvLScore11, board.tvLScore12));
        board.findViewById(R.id.btnLMin).performClick();
        board.findViewById(R.id.btnLMin).performClick();
        assertEquals("9", digits(board.tvLScore11, board.tvLScore12));

        board.tvRScore12.performClick();
        board.tvRScoreBg.performClick();
        assertEquals("2", digits(board.tvRScore11, board.tvRScore12));
        for (int i = 0; i < 3; i++) board.findViewById(R.id.btnRMin).performClick();
        assertEquals("0", digits(board.tvRScore11, board.tvRScore12));
        board.tvRScore11.performClick();
        assertEquals("1", digits(board.tvRScore11, board.tvRScore12));
    }

    /**
     * primeTime 600000 ms is 10:00 and extraTime 300000 ms is 05:00. Three plus taps reach Period
     * 4 at 10:00, and the fourth gives Extra Time 1 at 05:00. Of the next two taps only one
     * counts, which caps the period at Extra Time 2, the sixth. Six minus taps stop at Period 1
     * with 10:00 back.
     */
    @Test
    public void periodStaysBetweenOneAndSixWithExtraTimeAfterFour() {
        Utils.SaveKey(context, "primeTime", "600000");
        Utils.SaveKey(context, "extraTime", "300000");
        FullscreenActivity board = start();
        View plus = board.findViewById(R.id.btnPeriodPlus);
        View minus = board.findViewById(R.id.btnPeriodMin);
        for (int i = 0; i < 3; i++) plus.performClick();
        assertEquals("Period 4", board.tvPeriod.getText().toString());
        assertEquals("10:00", board.tvPrimaryTime.getText().toString());
        plus.performClick();
        assertEquals("Extra Time 1", board.tvPeriod.getText().toString());
        assertEquals("05:00", board.tvPrimaryTime.getText().toString());
        plus.performClick();
        plus.performClick();
        assertEquals("Extra Time 2", board.tvPeriod.getText().toString());

        for (int i = 0; i < 6; i++) minus.performClick();
        assertEquals("Period 1", board.tvPeriod.getText().toString());
        assertEquals("10:00", board.tvPrimaryTime.getText().toString());
    }

    /**
     * A 3-second time out: the left tap plays the 2-second buzzer, turns its arrow green and
     * counts to 2 in a second. A right tap meanwhile leaves the right side at 0 with a grey arrow.
     * After 4.1 s in all the left one has ended and turned grey, and only then does the right one
     * start.
     */
    @Test
    public void oneTimeOutRunsAtATime() {
        Utils.SaveKey(context, "TimeOut", "3000");
        FullscreenActivity board = start();
        board.findViewById(R.id.btnTOL).performClick();
        assertEquals(Host.sound(R.raw.buzzer2second), shadowOf(board.mp).getDataSource());
        assertTrue(board.mp.isPlaying());
        assertEquals(R.drawable.arrow_left_green, arrow(board, R.id.btnTOL));
        Host.pass(1000);
        assertEquals("2", digits(board.tvTOL11, board.tvTOL12));

        board.findViewById(R.id.btnTOR).performClick();
        Host.pass(1000);
        assertEquals("0", digits(board.tvTOR11, board.tvTOR12));
        assertEquals(R.drawable.arrow_right_grey, arrow(board, R.id.btnTOR));

        Host.pass(2100);
        assertEquals("0", digits(board.tvTOL11, board.tvTOL12));
        assertEquals(R.drawable.arrow_left_grey, arrow(board, R.id.btnTOL));
        board.findViewById(R.id.btnTOR).performClick();
        Host.pass(1000);
        assertEquals("2", digits(board.tvTOR11, board.tvTOR12));
        assertEquals(R.drawable.arrow_right_green, arrow(board, R.id.btnTOR));
    }

    /**
     * Reset timer brings the clock back to 08:00 and stops it, since it still reads 08:00 a second
     * later, and it keeps the score. Reset team name writes "Home" to both the view and the stored
     * key. Only reset all brings the period back from 2 to 1.
     */
    @Test
    public void resetMenuResetsTimerScoreNamesAndAll() {
        Utils.SaveKey(context, "Home", "Sharks");
        FullscreenActivity board = start();
        board.tvPrimaryTime.performClick();
        board.tvLScoreBg.performClick();
        board.findViewById(R.id.btnPeriodPlus).performClick();
        Host.pass(2000);

        Host.choose(board, R.id.btnReset, R.id.menuResetTimer);
        Host.pass(1000);
        assertEquals("08:00", board.tvPrimaryTime.getText().toString());
        assertEquals("1", digits(board.tvLScore11, board.tvLScore12));

        Host.choose(board, R.id.btnReset, R.id.menuResetScore);
        assertEquals("0", digits(board.tvLScore11, board.tvLScore12));

        Host.choose(board, R.id.btnReset, R.id.menuResetTeamName);
        assertEquals("Home", board.tvHome.getText().toString());
        assertEquals("Home", Utils.LoadKey(context, "Home", null));

        board.tvRScoreBg.performClick();
        assertEquals("Period 2", board.tvPeriod.getText().toString());
        Host.choose(board, R.id.btnReset, R.id.menuResetAll);
        assertEquals("Period 1", board.tvPeriod.getText().toString());
        assertEquals("0", digits(board.tvRScore11, board.tvRScore12));
    }

    /**
     * Timer mode hides the shot clock and btn24 and shows tvVS. Full mode brings the shot clock
     * back and sets tvVS to INVISIBLE, so it keeps its space. Shot mode finishes the board and
     * starts ShotClockActivity. A board built later with "Shot" still stored starts
     * ShotClockActivity at once.
     */
    @Test
    public void modeMenuSwitchesTimerFullAndShotClock() {
        FullscreenActivity board = start();
        Host.choose(board, R.id.btnMode, R.id.menuTimerMode);
        assertEquals("Timer", Utils.LoadKey(context, "Mode", null));
        assertEquals(View.GONE, board.tvSecondaryTimeBg.getVisibility());
        assertEquals(View.GONE, board.btn24.getVisibility());
        assertEquals(View.VISIBLE, board.tvVS.getVisibility());

        Host.choose(board, R.id.btnMode, R.id.menuFullMode);
        assertEquals("Full", Utils.LoadKey(context, "Mode", null));
        assertEquals(View.VISIBLE, board.tvSecondaryTimeBg.getVisibility());
        assertEquals(View.INVISIBLE, board.tvVS.getVisibility());
        assertEquals("Already chosen: Full", ShadowToast.getTextOfLatestToast());

        Host.choose(board, R.id.btnMode, R.id.menuShotClockMode);
        assertEquals("Shot", Utils.LoadKey(context, "Mode", null));
        assertTrue(board.isFinishing());
        assertEquals(ShotClockActivity.class.getName(),
                shadowOf(board).getNextStartedActivity().getComponent().getClassName());

        FullscreenActivity next = start();
        Intent redirect = shadowOf(next).getNextStartedActivity();
        assertEquals(ShotClockActivity.class.getName(), redirect.getComponent().getClassName());
    }
}
