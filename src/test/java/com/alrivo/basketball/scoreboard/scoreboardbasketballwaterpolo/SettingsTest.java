/*
 * Tests the two settings forms: FirstSetActivity, which the launch intent opens, and SetActivity,
 * which the scoreboard's menu opens. Tests seed keys with Utils.SaveKey, type straight into the
 * fields, press OK or Default, then check the "settings" preferences and the next started
 * activity. Stored times are in milliseconds, while the form shows mm:ss or whole seconds. The
 * stored Mode decides which fields are shown and saved. The last test sends values from the form
 * back to a paused scoreboard.
 */
package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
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
public class SettingsTest {
    private Context context;

    @Before
    public void setUp() {
        Host.prepare();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Asserts that the manifest's launch intent names FirstSetActivity, then builds it with that
     * same intent, as a phone's launcher would.
     */
    private FirstSetActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirstSetActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(FirstSetActivity.class, launch).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText changes the field directly, with no key events, so only what OK reads from the field
     * matters.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * The preferences file that Utils.SaveKey and the OK button are expected to write to.
     */
    private SharedPreferences stored() {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The stored milliseconds become 10:00 for 600000, 01:30 for 90000, and 24 and 30 seconds for
     * 24000 and 30000. The autoSC "1" ticks the box, and Visitor, which has no stored value, shows
     * "Visitor".
     */
    @Test
    public void launcherFillsFormAndOkSavesThenOpensScoreboard() {
        Utils.SaveKey(context, "primeTime", "600000");
        Utils.SaveKey(context, "extraTime", "90000");
        Utils.SaveKey(context, "Time24", "24000");
        Utils.SaveKey(context, "Home", "Sharks");
        Utils.SaveKey(context, "TimeOut", "30000");
        Utils.SaveKey(context, "autoSC", "1");
        FirstSetActivity set = launch();
        View form = set.getWindow().getDecorView();
        assertEquals("10:00", text(form, R.id.etTimer));
        assertEquals("01:30", text(form, R.id.etTimerExtra));
        assertEquals("24", text(form, R.id.et1st));
        assertEquals("Sharks", text(form, R.id.etHome));
        assertEquals("Visitor", text(form, R.id.etVisitor));
        assertEquals("30", text(form, R.id.etTimeOut));
        assertTrue(set.cbShotClock.isChecked());

        type(form, R.id.etHome, "Lions");
        type(form, R.id.etVisitor, "Tigers");
        type(form, R.id.etTimer, "12:30");
        type(form, R.id.et1st, "14");
        set.cbShotClock.setChecked(false);
        form.findViewById(R.id.btnOK).performClick();

        // On OK, 12:30 becomes (12 × 60 + 30) × 1000 = 750000 and "14" becomes 14000. The
        // untouched extra time stays 90000 and the unticked box stores "0". The board started next
        // shows every new value.
        assertEquals("750000", stored().getString("primeTime", null));
        assertEquals("90000", stored().getString("extraTime", null));
        assertEquals("14000", stored().getString("Time24", null));
        assertEquals("Tigers", stored().getString("Visitor", null));
        assertEquals("30000", stored().getString("TimeOut", null));
        assertEquals("0", stored().getString("autoSC", null));
        assertTrue(set.isFinishing());
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), next.getComponent().getClassName());

        FullscreenActivity board = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
        assertEquals("Lions", board.tvHome.getText().toString());
        assertEquals("Tigers", board.tvVisitor.getText().toString());
        assertEquals("12:30", board.tvPrimaryTime.getText().toString());
        assertEquals("14", board.btn24.getText().toString());
    }

    /**
     * A timer of "10" has no minutes and seconds, so OK stores nothing, not even the valid name,
     * shows strInvalidTime and stays open.
     */
    @Test
    public void okWithAnUnreadableFieldStoresNothingAndStays() {
        FirstSetActivity first = launch();
        View form = first.getWindow().getDecorView();
        type(form, R.id.etHome, "Lions");
        type(form, R.id.etTimer, "10");
        form.findViewById(R.id.btnOK).performClick();
        assertFalse(first.isFinishing());
        assertFalse(stored().contains("Home"));
        assertEquals(context.getString(R.string.strInvalidTime), ShadowToast.getTextOfLatestToast());

        // On SetActivity an empty time-out field blocks the save too, although "07:00" is a valid
        // time.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        form = set.getWindow().getDecorView();
        type(form, R.id.etTimer, "07:00");
        type(form, R.id.etTimeOut, "");
        form.findViewById(R.id.btnOK).performClick();
        assertFalse(set.isFinishing());
        assertFalse(stored().contains("primeTime"));
    }

    /**
     * Default refills every field with the default values but writes nothing, so "Sharks" stays
     * stored and primeTime stays absent.
     */
    @Test
    public void defaultRefillsFormAndStoresNothing() {
        Utils.SaveKey(context, "Home", "Sharks");
        FirstSetActivity set = launch();
        View form = set.getWindow().getDecorView();
        form.findViewById(R.id.btnDef).performClick();

        assertEquals("24", text(form, R.id.et1st));
        assertEquals("Home", text(form, R.id.etHome));
        assertEquals("Visitor", text(form, R.id.etVisitor));
        assertEquals("10:00", text(form, R.id.etTimer));
        assertEquals("05:00", text(form, R.id.etTimerExtra));
        assertEquals("60", text(form, R.id.etTimeOut));
        assertEquals("Sharks", stored().getString("Home", null));
        assertFalse(stored().contains("primeTime"));
    }

    /**
     * In Timer mode the shot clock fields are GONE. The 40 typed into the hidden field is not
     * saved, and Time24 stays 20000 while the name is stored.
     */
    @Test
    public void timerModeHidesShotClockFieldsAndKeepsTime24() {
        Utils.SaveKey(context, "Mode", "Timer");
        Utils.SaveKey(context, "Time24", "20000");
        FirstSetActivity set = launch();
        View form = set.getWindow().getDecorView();
        for (int id : new int[] {R.id.et1st, R.id.tv1stShotTitle, R.id.etTimeOut, R.id.cbShotClock, R.id.tvShotClock}) {
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
        }
        assertTrue(form.findViewById(R.id.etHome).isShown());
        assertTrue(form.findViewById(R.id.etTimer).isShown());

        type(form, R.id.et1st, "40");
        type(form, R.id.etHome, "Lions");
        form.findViewById(R.id.btnOK).performClick();
        assertEquals("20000", stored().getString("Time24", null));
        assertEquals("Lions", stored().getString("Home", null));
    }

    /**
     * In Shot mode only the shot clock field stays; "20" is saved as 20000 ms.
     */
    @Test
    public void shotModeShowsOnlyTheShotClockField() {
        Utils.SaveKey(context, "Mode", "Shot");
        FirstSetActivity set = launch();
        View form = set.getWindow().getDecorView();
        for (int id : new int[] {R.id.tvTeamName, R.id.etHome, R.id.etVisitor, R.id.etTimer, R.id.etTimerExtra,
                R.id.etTimeOut, R.id.cbShotClock}) {
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
        }
        assertTrue(form.findViewById(R.id.et1st).isShown());

        type(form, R.id.et1st, "20");
        form.findViewById(R.id.btnOK).performClick();
        assertEquals("20000", stored().getString("Time24", null));
    }

    /**
     * The board shows period 2 and a score of 1 before opening the menu. The form shows the
     * board's default 08:00.
     */
    @Test
    public void scoreboardMenuOpensSettingsAndShowsThemOnReturn() {
        ActivityController<FullscreenActivity> board = Robolectric.buildActivity(FullscreenActivity.class).setup();
        board.get().tvLScoreBg.performClick();
        board.get().findViewById(R.id.btnPeriodPlus).performClick();
        board.get().findViewById(R.id.btnMenu).performClick();
        Intent menu = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), menu.getComponent().getClassName());
        board.pause();

        SetActivity set = Robolectric.buildActivity(SetActivity.class, menu).setup().get();
        View form = set.getWindow().getDecorView();
        assertEquals("08:00", text(form, R.id.etTimer));
        type(form, R.id.etHome, "Sharks");
        type(form, R.id.etTimer, "07:00");
        type(form, R.id.et1st, "24");
        form.findViewById(R.id.btnOK).performClick();
        // OK finishes the form without starting another activity, so the paused board comes back.
        // On resume it shows the new name, time and btn24 value, while its score and period are
        // kept.
        assertTrue(set.isFinishing());
        assertNull(shadowOf(set).getNextStartedActivity());

        board.resume();
        assertEquals("Sharks", board.get().tvHome.getText().toString());
        assertEquals("07:00", board.get().tvPrimaryTime.getText().toString());
        assertEquals("24", board.get().btn24.getText().toString());
        board.get().tvLScoreBg.performClick();
        assertEquals("2", board.get().tvLScore12.getText().toString());
        assertEquals("Period 2", board.get().tvPeriod.getText().toString());
    }
}
