/*
 * Tests the shot clock screen as reached from the scoreboard. setUp stores Mode "Shot" and a
 * 5-second Time24. reach() builds the board and follows the intent it starts at once. Tests tap
 * the digits, background and buttons, let time pass through Host.pass and read the digits,
 * colours, buzzer and started intents.
 */
package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShotClockTest {
    private Context context;

    @Before
    public void setUp() {
        Host.prepare();
        context = RuntimeEnvironment.getApplication();
        // Both keys must be stored before reach() builds the board, or the board would not hand
        // over and the full value would not be 5.
        Utils.SaveKey(context, "Mode", "Shot");
        Utils.SaveKey(context, "Time24", "5000");
    }

    /** The scoreboard hands over to the shot clock while Mode is "Shot". */
    private static ActivityController<ShotClockActivity> reach() {
        // setup() already runs the hand-over, so the intent to ShotClockActivity is waiting to be
        // read.
        FullscreenActivity board = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        Intent next = shadowOf(board).getNextStartedActivity();
        return Robolectric.buildActivity(ShotClockActivity.class, next).setup();
    }

    /**
     * Below ten the tens view is expected to be empty, so five reads "5".
     */
    private static String shown(ShotClockActivity shot) {
        return shot.tvSecondaryTime11.getText().toString() + shot.tvSecondaryTime12.getText();
    }

    /**
     * The cast expects the frame's background to be a plain colour drawable.
     */
    private static int background(ShotClockActivity shot) {
        return ((ColorDrawable) shot.frameLayout2.getBackground()).getColor();
    }

    /**
     * 5 runs 2 s to 3 in green. A tens tap pauses it in red, and a lock and unlock keeps 3. After
     * resuming, 2.5 s leave half a second, which reads 1 with no buzzer. 0.7 s more reach 0 on a
     * red background with the 2-second buzzer. A later background tap restores grey and restarts
     * from 5.
     */
    @Test
    public void tapsStartPauseResumeAndZeroBuzzesOnRed() {
        ActivityController<ShotClockActivity> controller = reach();
        ShotClockActivity shot = controller.get();
        assertEquals("5", shown(shot));
        shot.tvSecondaryTime12.performClick();
        Host.pass(2000);
        assertEquals("3", shown(shot));
        assertEquals(context.getColor(R.color.md_light_green_A400), shot.tvSecondaryTime12.getCurrentTextColor());

        shot.tvSecondaryTime11.performClick();
        Host.pass(1000);
        assertEquals("3", shown(shot));
        assertEquals(context.getColor(R.color.md_red_A700), shot.tvSecondaryTime12.getCurrentTextColor());
        controller.pause().stop().restart().start().resume();
        assertEquals("3", shown(shot));

        shot.tvSecondaryTimeBg.performClick();
        Host.pass(2500);
        assertEquals("1", shown(shot));
        assertFalse(shot.mp.isPlaying());
        Host.pass(700);
        assertEquals("0", shown(shot));
        assertEquals(context.getColor(R.color.md_red_A700), background(shot));
        assertEquals(Host.sound(R.raw.buzzer2second), shadowOf(shot.mp).getDataSource());
        assertTrue(shot.mp.isPlaying());

        Host.pass(900);
        shot.tvSecondaryTimeBg.performClick();
        assertEquals(Color.parseColor("#202020"), background(shot));
        Host.pass(1000);
        assertEquals("4", shown(shot));
    }

    /**
     * While the clock runs, btn24 restarts it from 5, so a second later it reads 4. Once the clock
     * is paused, btn24 shows 5 and it stays 5.
     */
    @Test
    public void btn24RestartsWhileRunningAndOtherwiseShowsTheFullValue() {
        ShotClockActivity shot = reach().get();
        assertEquals("5", shot.btn24.getText().toString());
        shot.tvSecondaryTime12.performClick();
        Host.pass(2000);
        shot.btn24.performClick();
        Host.pass(1000);
        assertEquals("4", shown(shot));

        shot.tvSecondaryTime12.performClick();
        shot.btn24.performClick();
        Host.pass(1000);
        assertEquals("5", shown(shot));
    }

    /**
     * On a stopped clock, plus at the full 5 does nothing and two minus taps give 3. While it
     * runs, minus is ignored: 3 minus 1 s reads 2. Stopped at 1, four minus taps floor at 0. After
     * the clock has run out, plus and minus work again.
     */
    @Test
    public void editButtonsMoveAStoppedClockBetweenZeroAndFull() {
        ShotClockActivity shot = reach().get();
        View minus = shot.findViewById(R.id.btnEditMin);
        View plus = shot.findViewById(R.id.btnEditPlus);
        plus.performClick();
        assertEquals("5", shown(shot));
        minus.performClick();
        minus.performClick();
        assertEquals("3", shown(shot));

        shot.tvSecondaryTime12.performClick();
        Host.pass(1000);
        minus.performClick();
        assertEquals("2", shown(shot));
        Host.pass(1000);
        shot.tvSecondaryTime12.performClick();
        for (int i = 0; i < 4; i++) minus.performClick();
        assertEquals("0", shown(shot));
        plus.performClick();
        assertEquals("1", shown(shot));

        shot.tvSecondaryTime12.performClick();
        Host.pass(2100);
        minus.performClick();
        assertEquals("0", shown(shot));
        plus.performClick();
        assertEquals("1", shown(shot));
    }

    /**
     * 6.1 s outlast the 5-second value, so the background is red. Reset shows 5 on grey and leaves
     * the clock stopped.
     */
    @Test
    public void resetStopsAndShowsTheFullValueOnGrey() {
        ShotClockActivity shot = reach().get();
        shot.tvSecondaryTime12.performClick();
        Host.pass(6100);
        assertEquals(context.getColor(R.color.md_red_A700), background(shot));

        shot.findViewById(R.id.btnReset).performClick();
        Host.pass(1000);
        assertEquals("5", shown(shot));
        assertEquals(Color.parseColor("#202020"), background(shot));
    }

    /**
     * The form opened from here shows only the shot clock field. After OK and resume, both the
     * digits and btn24 show the new 20.
     */
    @Test
    public void menuOpensOnlyTheShotClockSettingAndShowsItOnReturn() {
        ActivityController<ShotClockActivity> controller = reach();
        controller.get().findViewById(R.id.btnMenu).performClick();
        Intent menu = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), menu.getComponent().getClassName());
        controller.pause();

        SetActivity set = Robolectric.buildActivity(SetActivity.class, menu).setup().get();
        assertEquals(View.GONE, set.etHome.getVisibility());
        assertEquals(View.GONE, set.etTimer.getVisibility());
        assertTrue(set.et1st.isShown());
        ((EditText) set.findViewById(R.id.et1st)).setText("20");
        set.findViewById(R.id.btnOK).performClick();

        controller.resume();
        assertEquals("20", shown(controller.get()));
        assertEquals("20", controller.get().btn24.getText().toString());
    }

    /**
     * Choosing the shot clock again only shows a toast. Timer mode stores "Timer", finishes this
     * screen and starts the scoreboard.
     */
    @Test
    public void modeMenuKeepsShotClockOrOpensTheScoreboard() {
        ShotClockActivity shot = reach().get();
        Host.choose(shot, R.id.btnMode, R.id.menuShotClockMode);
        assertEquals("Already chosen: Shot clock", ShadowToast.getTextOfLatestToast());

        Host.choose(shot, R.id.btnMode, R.id.menuTimerMode);
        assertEquals("Timer", Utils.LoadKey(context, "Mode", null));
        assertTrue(shot.isFinishing());
        assertEquals(FullscreenActivity.class.getName(),
                shadowOf(shot).getNextStartedActivity().getComponent().getClassName());
    }
}
