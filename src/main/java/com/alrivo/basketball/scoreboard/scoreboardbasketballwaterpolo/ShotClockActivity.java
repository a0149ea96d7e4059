/*
 * Runs a full-screen basketball shot clock that counts down from a saved number of seconds and
 * shows it as two digit views, with an ad banner, mode switching and a settings page. The
 * remaining milliseconds live in tempTime24Run, which the edit buttons, resets and each timer tick
 * all read and write, so a paused clock resumes from where it stopped. timer24State is 0 when idle
 * or run out, 1 while running and 2 while paused, and the tap handlers step through these states.
 * Near zero the digits turn red, the background turns red and the buzzer plays. The setting comes
 * from the "Time24" key through Utils and is read again only on return from SetActivity.
 */
package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class ShotClockActivity extends AppCompatActivity {

    /**
     * Mode name saved under the "Mode" key; the popup menu sets it to "Full" or "Timer" before
     * handing over to FullscreenActivity.
     */
    String mode = "Full";

    /**
     * Base context, used to create the buzzer player.
     */
    Context ctx;

    //UI Vars
    TextView tvSecondaryTimeBg;
    TextView tvSecondaryTime11;
    TextView tvSecondaryTime12;
    TextView tvSecondaryTime21;
    TextView tvSecondaryTime22;
    Drawable bg;
    ConstraintLayout frameLayout2;
    /**
     * Buzzer player, created once in onCreate, restarted from the tick handler and released in
     * onDestroy.
     */
    MediaPlayer mp;

    //Shot Clock 24 vars
    Button btn24;
    /**
     * 0 means not started or run out, 1 means running, 2 means paused; only running blocks the
     * edit buttons.
     */
    int timer24State = 0;
    CountDownTimer timer24;
    /**
     * Holds the setting plus one extra second. Displayed seconds are the value less 1 ms, divided
     * by 1000, so 31000 to 30001 show 30. The extra second keeps "0" on screen for a full second
     * before the countdown ends.
     */
    long timer24SettingValue = (30 * 1000) + 1000;
    /**
     * Remaining milliseconds, carried over between timer instances; 0 means the last countdown ran
     * out.
     */
    long tempTime24Run = 0;

    /**
     * Set when SetActivity opens, so that onResume reloads the setting only on the return.
     */
    boolean settingsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so these calls stay ahead of
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_shot_clock);
        ctx = getBaseContext();

        final AdView adView = findViewById(R.id.spanduk);


        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(getApplicationContext(), "Iklan ditutup...", Toast.LENGTH_SHORT).show();
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(getApplicationContext(), "Iklan ditinggalkan...", Toast.LENGTH_SHORT).show();
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                Toast.makeText(getApplicationContext(), "Iklan diklik...", Toast.LENGTH_SHORT).show();
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });


        // The tens digit goes to the ...11 view and the units digit to the ...12 view; the
        // background view under them takes start and pause taps.
        tvSecondaryTime11 = findViewById(R.id.tvSecondaryTime11);
        tvSecondaryTime12 = findViewById(R.id.tvSecondaryTime12);
        tvSecondaryTime21 = findViewById(R.id.tvSecondaryTime21);
        tvSecondaryTime22 = findViewById(R.id.tvSecondaryTime22);
        tvSecondaryTimeBg = findViewById(R.id.tvSecondaryTimeBg);

        frameLayout2 = findViewById(R.id.frameLayout2);

        // MediaPlayer.create returns a player that is already prepared, so the first start needs
        // no prepare.
        mp = MediaPlayer.create(ctx, R.raw.buzzer2second);


        final Button btnEditMin = findViewById(R.id.btnEditMin);
        final Button btnEditPlus = findViewById(R.id.btnEditPlus);
        final Button btnReset = findViewById(R.id.btnReset);

        final Button btnMenu = findViewById(R.id.btnMenu);
        Button btnMode = findViewById(R.id.btnMode);

        btn24 = findViewById(R.id.btn24);


        // Must follow the findViewById calls, because it writes to btn24 and the digit views.
        getDefaultData();

        /**
         * Event handler for Edit Time Button for 24'
         */
        btnEditMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits are ignored while the clock runs; a paused or idle clock can be adjusted
                // one second at a time.
                if (timer24State != 1) {
                    // A clock that ran out (0) is edited as one stopped at 0 s (1000).
                    if (tempTime24Run == 0) {
                        tempTime24Run = 1000;
                    }
                    // The floor is 1000 ms, which displays as 0, so the edited value never goes
                    // below zero seconds.
                    if (tempTime24Run > 1000) {
                        tempTime24Run -= 1000;
                        Log.e("tempTime24Run", String.valueOf(tempTime24Run));
                    }
                    // For example, 25000 ms after the decrement shows (25000 - 1) / 1000 = 24.
                    long seconds = ((tempTime24Run - 1) / 1000);
                    updateShotClockText(seconds);


                }
            }
        });

        /**
         * Event handler for Edit Time Button for 24'
         */
        btnEditPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer24State != 1) {
                    if (tempTime24Run == 0) {
                        tempTime24Run = 1000;
                    }
                    // The ceiling is the full setting; for example, with 31000 a value of 30500
                    // stays where it is because 31500 is over the limit.
                    if (tempTime24Run + 1000 <= timer24SettingValue) {
                        tempTime24Run += 1000;

                    }
                    Log.e("tempTime24Run", String.valueOf(tempTime24Run));
                }
                long seconds = ((tempTime24Run - 1) / 1000);
                updateShotClockText(seconds);
            }
        });


        /**
         * Event handler for Time Button for 24'
         */
        btn24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // While running, the clock restarts from the full value; otherwise only the stored
                // and shown time are reset, and the state is left as it is, so a paused clock
                // stays paused at the full value.
                if (timer24State == 1) {
                    /**
                     * Timer is running, so it intends to reset before finish time.
                     */
                    if ((tempTime24Run / 1000) <= timer24SettingValue) {
                        timer24Pause();
                        tempTime24Run = timer24SettingValue;
                        // Green digits mark a running clock, replacing the red that timer24Pause
                        // or the buzzer left behind.
                        if (tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400)) {
                            tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                            tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                        }
                        // A new CountDownTimer is created for the full length; the old one was
                        // cancelled by timer24Pause just above.
                        timer24Start(tempTime24Run);
                    }

                } else {
                    /**
                     * Timer is not running, so only the displayed time is reset.
                     */
                    tempTime24Run = timer24SettingValue;
                    // With the stored extra second removed, 31000 gives (31000 - 1000) / 1000 =
                    // 30.
                    long seconds = ((tempTime24Run - 1000) / 1000);
                    updateShotClockText(seconds);
                }


            }
        });

        /**
         * Start, pause and resume toggle for the shot clock
         */
        tvSecondaryTimeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the background clears the red alarm background before the state
                // changes.
                setBgColor(true);
                if (timer24State == 0) { //belum jalan
                    timer24State = 1;
                    if (tempTime24Run == 0) {
                        tempTime24Run = timer24SettingValue;
                    }
                    if (tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400)) {
                        tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                        tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                    }
                    timer24Start(tempTime24Run);
                } else if (timer24State == 1) { // jalan
                    timer24State = 2;
                    timer24Pause();
                } else { // paused
                    timer24State = 1;
                    if (tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400)) {
                        tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                        tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                    }
                    timer24Start(tempTime24Run);
                }
            }
        });

        // Taps on either digit run the same three-state toggle as the background, through
        // processShotClock.
        tvSecondaryTime11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processShotClock();
            }
        });
        tvSecondaryTime12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processShotClock();
            }
        });

        /**
         * Click Setting Button to open the settings page
         */
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShotClockActivity.this, SetActivity.class);
                //restore normal background when going to setting page
                setBgColor(true);
                // Opening settings sets the flag here, and onResume clears it again, so the reload
                // happens once.
                settingsOpened = true;
                startActivity(i);
            }
        });

        /**
         * Reset the shot clock to the set value
         */
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is set to 0 before cancelling, so the next tap starts a fresh
                // countdown from the full value.
                timer24State = 0;
                if (timer24 != null) {
                    timer24Pause();
                }
                tempTime24Run = timer24SettingValue;
                long seconds = ((timer24SettingValue - 1000) / 1000);
                updateShotClockText(seconds);
                setBgColor(true);
            }
        });


        btnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving shot-clock mode saves the chosen mode, opens FullscreenActivity and
                // finishes this screen, pausing the countdown first.
                PopupMenu popup = new PopupMenu(ShotClockActivity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_mode, popup.getMenu());
                setBgColor(true);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        Intent i;
                        switch (item.getItemId()) {
                            case R.id.menuShotClockMode:
                                // Picking the current mode only shows a toast with its title.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.already_chosen) + item.getTitle(), Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.menuFullMode:
                                mode = "Full";
                                timer24Pause();
                                Utils.SaveKey(ShotClockActivity.this, "Mode", mode);
                                i = new Intent(ShotClockActivity.this, FullscreenActivity.class);
                                startActivity(i);
                                finish();
                                break;
                            case R.id.menuTimerMode:
                                mode = "Timer";
                                timer24Pause();
                                Utils.SaveKey(ShotClockActivity.this, "Mode", mode);
                                i = new Intent(ShotClockActivity.this, FullscreenActivity.class);
                                startActivity(i);
                                finish();
                                break;
                            default:
                                break;
                        }

                        return true;
                    }
                });

                popup.show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a changed Time24 after returning from SetActivity. This also resets the
        // remaining time to the full value, so it runs only on that return: a locked screen or an
        // ad leaves the clock as it was.
        if (settingsOpened) {
            settingsOpened = false;
            getDefaultData();
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown and its buzzer end with the screen.
        if (timer24 != null) {
            timer24.cancel();
        }
        // Frees the buzzer player; the activity does not use it again after this.
        mp.release();
        super.onDestroy();
    }

    /**
     * Changes the color of the existing ColorDrawable in place and does nothing for any other
     * background type; true gives the dark gray normal color and false gives alarm red.
     */
    private void setBgColor(Boolean normal) {
        bg = frameLayout2.getBackground();
        if (bg instanceof ColorDrawable) {
            int colorId = ((ColorDrawable) bg).getColor();

            if (normal) {
                // Compares first, so repeated calls from every tick skip redundant color changes.
                if (colorId != Color.parseColor("#202020")) {
                    ((ColorDrawable) bg).setColor(Color.parseColor("#202020"));
                }
            } else {
                if (colorId != getResources().getColor(R.color.md_red_A700)) {
                    ((ColorDrawable) bg).setColor(getResources().getColor(R.color.md_red_A700));
                }
            }
        }

    }

    private void getDefaultData() {
        // Also reloads the mode, so a value saved elsewhere replaces the default "Full".
        mode = Utils.LoadKey(this, "Mode", "Full");
        // Time24 is stored as a millisecond string, default "30000"; for example, "24000" gives a
        // setting of 25000, a display of 24 and a btn24 label of 24.
        timer24SettingValue = Long.valueOf(Utils.LoadKey(this, "Time24", "30000")) + 1000;
        // Resets the remaining time to the full setting, which is why onResume calls this only
        // after settings.
        tempTime24Run = timer24SettingValue;
        updateShotClockText((timer24SettingValue - 1000)/1000);
        btn24.setText(String.format("%d", ((timer24SettingValue - 1000) / 1000)));

    }

    /**
     * Create a custom timer with tick rate 10 milisecond
     *
     * @param startMillis countdown length in milliseconds
     */
    public void timer24Start(final long startMillis) {

        // Ticks every 10 ms, and each tick stores millisUntilFinished so that a pause can resume
        // from the latest value.
        timer24 = new CountDownTimer(startMillis, 10) {
            public void onTick(long millisUntilFinished) {
                tempTime24Run = millisUntilFinished;

                // One millisecond less rounds the shown seconds up, so 0 shows through the extra
                // last second of the countdown.
                long time = millisUntilFinished - 1;
                long minutes = time / (60 * 1000);
                // For settings under a minute, minutes is 0, so seconds is simply time / 1000;
                // 24500 ms left gives time 24499 and shows 24.
                long seconds = time / 1000 - minutes * 60;
                // Milliseconds within the displayed second; 850 ms left gives time 849, seconds 0
                // and miliseconds 849, which starts the buzzer.
                long miliseconds = time - (seconds) * 1000;

                updateShotClockText(seconds);

                // While the shown seconds do not exceed the setting, btn24 text is white,
                // otherwise black.
                if (seconds <= ((timer24SettingValue - 1000) / 1000)) {
                    if (btn24.getCurrentTextColor() != getResources().getColor(R.color.md_white_1000)) {
                        btn24.setTextColor(getResources().getColor(R.color.md_white_1000));
                    }

                } else {
                    if (btn24.getCurrentTextColor() != getResources().getColor(R.color.md_black_1000)) {
                        btn24.setTextColor(getResources().getColor(R.color.md_black_1000));
                    }
                }
                // Time 701..999 ms, i.e. 702..1000 ms until finish: the first ~300 ms of the
                // displayed 0. This fires on many ticks, so the isPlaying check keeps the buzzer
                // from restarting.
                if (seconds == 0 && miliseconds > 700) {
                    tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_red_600));
                    tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_red_600));
                    setBgColor(false);
                    if (!mp.isPlaying()) {
                        // After stop the player has to be prepared again before start can replay
                        // it, so this sequence replays the buzzer from the beginning.
                        mp.stop();
                        try {
                            mp.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mp.start();
                    }
                }

            }

            // Forces the display to 0 and red digits, in case the last tick fell before the alarm
            // window.
            public void onFinish() {
                updateShotClockText(0L);
                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_red_600));
                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_red_600));
                // Returning to state 0 with nothing left lets the next tap start a new countdown.
                timer24State = 0;
                tempTime24Run = 0;
                // Restores the btn24 text color that the ticks changed.
                btn24.setTextColor(getResources().getColor(R.color.md_black_1000));

            }
        }.start();
    }

    /**
     * Cancel the timer from holding or going
     */
    public void timer24Pause() {
        // Cancelling keeps tempTime24Run at the last tick's value; callers set timer24State
        // themselves, and the menu calls this even when nothing has started.
        if (timer24 != null) {
            timer24.cancel();
            tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_red_A700));
            tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_red_A700));
        }
    }

    /**
     * Three-state toggle: idle starts from the remaining time or from the full value after a
     * run-out, running pauses, and paused resumes. For example, pausing at 12300 ms sets state 2,
     * and the next tap restarts a 12300 ms countdown.
     */
    void processShotClock() {
        if (timer24State == 0) {
            timer24State = 1;
            if (tempTime24Run == 0) {
                tempTime24Run = timer24SettingValue;
            }
            if (tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400)) {
                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_light_green_A400));
            }
            Log.d("pSC: tempTime24Run", String.valueOf(tempTime24Run));
            timer24Start(tempTime24Run);


        } else if (timer24State == 1) {
            timer24State = 2;
            timer24Pause();
        } else {
            timer24State = 1;
            if (tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400)) {
                tvSecondaryTime11.setTextColor(getResources().getColor(R.color.md_light_green_A400));
                tvSecondaryTime12.setTextColor(getResources().getColor(R.color.md_light_green_A400));
            }

            timer24Start(tempTime24Run);

        }
    }


    /**
     * Reverses the decimal digits so that index 0 is the units and index 1 is the tens; 24 becomes
     * "42", which shows 2 and 4, while 7 leaves the tens view blank. Any hundreds digit is never
     * shown.
     */
    void updateShotClockText(long seconds) {
        StringBuilder sb = new StringBuilder();
        sb.append(seconds);
        String secStr = sb.reverse().toString();
        char[] arr = secStr.toCharArray();


        if (arr.length > 1) {
            tvSecondaryTime11.setText(String.valueOf(arr[1]));
        } else {
            tvSecondaryTime11.setText("");
        }
        tvSecondaryTime12.setText(String.valueOf(arr[0]));

    }

}
