package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's part under Robolectric: frames held still, the buzzers known to the media player,
 * and time passed in 10 ms steps so that every tick of the clocks runs.
 */
final class Host {
    static void prepare() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.buzzer2second), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.buzzer4second), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    static DataSource sound(int raw) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
    }

    static void pass(long millis) {
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
        }
    }

    /** Taps the button that shows a popup menu, then the menu's item. */
    static void choose(Activity activity, int button, int item) {
        activity.findViewById(button).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }
}
