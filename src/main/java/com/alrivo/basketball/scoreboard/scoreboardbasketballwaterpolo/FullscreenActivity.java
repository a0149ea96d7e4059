/*
 * Runs a full-screen basketball and water polo scoreboard with a game clock, a shot clock, two
 * team scores, a period counter and a time-out countdown for each side, all driven by taps on
 * their views. Each clock is an Android CountDownTimer ticking every 10 ms that writes its time
 * left into a field, so a pause can resume from that value. The game and shot clocks each use a
 * state int where 0 is idle, 1 running and 2 paused. getDefaultData loads the lengths, team names,
 * mode and shot-clock auto-start from Utils keys and presets the displays; it runs at creation, on
 * a mode change and, through onResume, on the return from SetActivity. The game clock gates the
 * shot clock, and pausing or resuming the game clock carries a running or paused shot clock with
 * it, while every buzzer shares one MediaPlayer.
 */
package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * All scoreboard state lives in package-private fields that the anonymous listeners and timer
 * callbacks read and write directly. The timers are created from click handlers, so their
 * callbacks run on the main thread alongside the listeners.
 */
public class FullscreenActivity extends AppCompatActivity
{
    /**
     * Digits are split across pairs of views: names ending in 11 hold the tens digit and names
     * ending in 12 the units digit, for the shot clock, both scores and both time-outs.
     */
    TextView tvPrimaryTime, tvPrimaryTime2, tvSecondaryTime11, tvSecondaryTime12;
    TextView tvSecondaryTime21, tvSecondaryTime22, tvHome, tvVS, tvVisitor, tvPeriod;
    TextView tvLScore11, tvLScore12, tvRScore11, tvRScore12;
    /**
     * tvLScoreBg, tvRScoreBg and tvSecondaryTimeBg also take taps, adding a point or driving the
     * shot clock, while the other background views here are only looked up.
     */
    TextView tvLScoreBg, tvRScoreBg, tvPrimaryTimeBg, tvSecondaryTimeBg;
    TextView tvTOL11, tvTOL12, tvTOR11, tvTOR12, tvTOBGR, tvTOBGL;

    /**
     * Setting Value
     */
    String mode = "Full";
    /**
     * Loaded from the "autoSC" key, where only "1" turns it on. When on, starting the game clock
     * from idle also starts a fresh shot clock, provided beginTimer is true.
     */
    boolean autoStartSC = false;
    /**
     * True at start, after a timer reset and after a period change made with the game clock idle;
     * a period change while the clock runs or is paused clears it.
     */
    boolean beginTimer = true;
    /**
     * 0 idle, 1 running, 2 paused; the game-clock tap moves through these, and onFinish returns
     * the clock to 0.
     */
    int primaryTimeState = 0;
    /**
     * Lengths in milliseconds, replaced by getDefaultData with the stored length plus 1000 ms.
     * tempPrimaryTimeRun is the time left, written on every tick and read on resume; 0 means it
     * must be refilled before the next start.
     */
    CountDownTimer timer; long primaryTimeSettingValue = 480000 , extraTimeSettingValue = 480000; long tempPrimaryTimeRun = 0;
    /**
     * Period runs from 1 to 6, where 5 and 6 are the extra-time periods and use
     * extraTimeSettingValue.
     */
    int LScore = 0, RScore = 0, Period = 1;

    /**
     * mp is replaced on every buzz, and ctx is the context each new player is created with.
     */
    MediaPlayer mp; Context ctx;
    /**
     * The shot clock uses the same 0, 1, 2 state encoding as the game clock. timer24SettingValue
     * is the full reset and timer14SettingValue the short reset, both the stored length plus 1000
     * ms. tempTime24Run is the shot clock's time left and is 0 after it expires.
     */
    CountDownTimer timer24; int timer24State = 0; long timer24SettingValue = 31000; Button btn14, btn24; long tempTime24Run = 0; long timer14SettingValue = 31000;

    /**
     * Left and right time-out countdowns, whose lengths both come from the one "TimeOut" key plus
     * 1000 ms. The button listeners move a side from 0 to 1, and onFinish returns it to 0.
     */
    CountDownTimer timerTOR; int timerTORState = 0; long timerTORSettingValue = 61000; long tempTimeTORRun = 0; Button btnTOR;
    CountDownTimer timerTOL; int timerTOLState = 0; long timerTOLSettingValue = 61000; long tempTimeTOLRun = 0; Button btnTOL;

    /**
     * Empty while no time-out runs, and "L" or "R" while that side's runs. The time-out buttons
     * act only while it is empty, so their countdowns never overlap.
     */
    String timeOutTurn = "";

    /**
     * Set when SetActivity opens, so that onResume reloads the settings only on the return.
     */
    boolean settingsOpened = false;


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /**
         * Interface presentation
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // setContentView comes after the window feature requests, since Android rejects
        // requestWindowFeature once content has been set.
        setContentView( R.layout.activity_fullscreen );

        // buzz passes this context to MediaPlayer.create for every sound.
        ctx = getBaseContext();
        

        /**
         * Loading ads
         */
        MobileAds.initialize(this, getResources().getString(R.string.AdAppId));
        // Once the SDK is initialised with the app id string resource, the banner view is fetched
        // and loaded with a default request that has no extra parameters.
        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener only shows a short toast on the close, failure, leave and open events, and
        // adds nothing on a successful load.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(getApplicationContext(), "Iklan ditutup...", Toast.LENGTH_SHORT).show();
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Toast.makeText(getApplicationContext(), "Iklan gagal dimuat...", Toast.LENGTH_SHORT).show();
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

        /**
         * Assign id to widget
         */
        tvPrimaryTime = findViewById(R.id.tvPrimaryTime);
        tvPrimaryTime2 = findViewById(R.id.tvPrimaryTime2);
        tvPrimaryTimeBg = findViewById(R.id.tvPrimaryTimeBg);

        // The shot clock's tens and units views take taps, while the 21 and 22 views are only
        // shown or hidden with the shot-clock group according to the mode.
        tvSecondaryTime11 = findViewById(R.id.tvSecondaryTime11);
        tvSecondaryTime12 = findViewById(R.id.tvSecondaryTime12);
        tvSecondaryTime21 = findViewById(R.id.tvSecondaryTime21);
        tvSecondaryTime22 = findViewById(R.id.tvSecondaryTime22);
        tvSecondaryTimeBg = findViewById(R.id.tvSecondaryTimeBg);

        tvHome = findViewById(R.id.tvHome);
        tvVisitor = findViewById(R.id.tvVisitor);
        tvPeriod = findViewById(R.id.tvPeriod);
        tvVS = findViewById( R.id.tvVS );

        tvLScore11 = findViewById(R.id.tvLScore11);
        tvLScore12 = findViewById(R.id.tvLScore12);
        tvRScore11 = findViewById(R.id.tvRScore11);
        tvRScore12 = findViewById(R.id.tvRScore12);

        tvLScoreBg = findViewById(R.id.tvLScoreBg);
        tvRScoreBg = findViewById(R.id.tvRScoreBg);

        tvTOL11 = findViewById(R.id.tvTOL11);
        tvTOL12 = findViewById(R.id.tvTOL12);
        tvTOR11 = findViewById(R.id.tvTOR11);
        tvTOR12 = findViewById(R.id.tvTOR12);
        tvTOBGR = findViewById(R.id.tvTOBGR);
        tvTOBGL = findViewById(R.id.tvTOBGL);

        // A blank player is created so the first buzz has one to release and the isPlaying checks
        // have one to query before any sound has been made.
        mp = new MediaPlayer();


        /**
         * ROW 2
         */
        Button btnLMin = findViewById( R.id.btnLMin );
        Button btnRMin = findViewById( R.id.btnRMin );
        Button btnReset = findViewById( R.id.btnReset );
        Button btnMenu = findViewById( R.id.btnMenu );
        Button btnMode = findViewById( R.id.btnMode );

        Button btnPeriodMin = findViewById( R.id.btnPeriodMin );
        Button btnPeriodPlus = findViewById( R.id.btnPeriodPlus );

        // The time-out and shot-clock buttons are kept in fields because timer callbacks and
        // getDefaultData change their text, colour and arrow images.
        btnTOR = findViewById( R.id.btnTOR );
        btnTOL = findViewById( R.id.btnTOL );

        btn14 = findViewById( R.id.btn14 );
        btn24 = findViewById( R.id.btn24 );

        // getDefaultData writes into the views found above, so it must follow every findViewById.
        // It may also start ShotClockActivity and finish this one when the stored mode is "Shot".
        getDefaultData();




        /**
         * Handle events
         */
        tvPrimaryTime.setOnClickListener(new View.OnClickListener() {
            // A tap cycles the game clock: from idle it starts a fresh run, from running it
            // pauses, and from paused it resumes from tempPrimaryTimeRun.
            @Override public void onClick(View v)
            {
                if(primaryTimeState == 0)
                {
                    primaryTimeState = 1;
                    // Only an empty remaining time is refilled. A value preset by getDefaultData,
                    // a reset or a period change is started as it stands. Periods 1 to 4 take the
                    // regular length, and extra-time periods take the extra-time length.
                    if(tempPrimaryTimeRun == 0)
                    {
                        if(Period < 5) tempPrimaryTimeRun = primaryTimeSettingValue;
                        else tempPrimaryTimeRun = extraTimeSettingValue;
                    }
                    // Green marks a running clock; a pause turns the digits red A700 and expiry
                    // red 600, and the shot-clock paths compare against green before recolouring.
                    tvPrimaryTime.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    timerStart(tempPrimaryTimeRun);

                    // Auto-start needs both the stored setting and beginTimer.
                    if(autoStartSC == true)
                    {
                        if(beginTimer == true)
                        {
                            // A shot clock still running from before is cancelled first.
                            timer24Pause();
                            // Here the shot clock always restarts from its full length, whatever
                            // value it held before.
                            timer24State = 1;
                            tempTime24Run = timer24SettingValue;

                            // The colour is set only when it differs, and the same check is
                            // repeated wherever a clock turns green.
                            if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                            {
                                tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                                tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                            }
                            timer24Start(tempTime24Run);
                        }
                    }


                }
                else if(primaryTimeState == 1)
                {
                    // Pausing keeps tempPrimaryTimeRun as the last tick left it.
                    primaryTimeState = 2;
                    timerPause();

                    // A running shot clock pauses along with the game clock and is marked 2, so
                    // the resume branch below brings it back.
                    if(timer24State == 1)
                    {
                        timer24State = 2;
                        timer24Pause();
                    }
                }
                else
                {
                    // Resuming builds a new timer from the stored time left.
                    primaryTimeState = 1;
                    tvPrimaryTime.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    timerStart(tempPrimaryTimeRun);

                    // Only a paused shot clock resumes, whether the game-clock pause or a tap on
                    // the shot clock paused it. An idle or expired shot clock stays stopped.
                    if(timer24State == 2)
                    {
                        timer24State = 1;

                        if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                        {
                            tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                            tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                        }
                        timer24Start(tempTime24Run);
                    }
                }
            }
        });

        // A tap on the shot-clock background runs the same idle, running and paused cycle as
        // processShotClock, and it acts only while the game clock runs.
        tvSecondaryTimeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(primaryTimeState == 1)
                {
                    if(timer24State == 0)
                    {
                        timer24State = 1;
                        // Only an expired shot clock, which onFinish leaves at 0, is refilled
                        // here. A value preset by btn14, btn24, a reset or getDefaultData starts
                        // as it stands.
                        if(tempTime24Run == 0)
                            tempTime24Run = timer24SettingValue;

                        if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                        {
                            tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                            tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                        }
                        timer24Start(tempTime24Run);
                    }
                    else if(timer24State == 1)
                    {
                        timer24State = 2;
                        timer24Pause();
                    }
                    else
                    {
                        timer24State = 1;

                        if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                        {
                            tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                            tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                        }
                        timer24Start(tempTime24Run);
                    }
                }
            }
        });

        // Both digit views share processShotClock, so either digit can be tapped.
        tvSecondaryTime11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { processShotClock(); }
        });

        tvSecondaryTime12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processShotClock();
            }
        });


        // Scores never go below 0, and the display is redrawn even when the score was already 0.
        btnLMin.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (LScore > 0) LScore--;
                                           updateLScore();
                                       }
                                   });

        btnRMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RScore > 0)
                    RScore--;
                updateRScore();
            }
        });

        // Each of the three left score views, tens, units and background, adds one point.
        tvLScore11.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LScore++;
                updateLScore();
            }
        } );

        tvLScore12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LScore++;
                updateLScore();
            }
        });

        tvRScore11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RScore++;
                updateRScore();
            }
        });

        tvRScore12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RScore++;
                updateRScore();
            }
        });


        tvLScoreBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LScore++; updateLScore();
            }
        });

        tvRScoreBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RScore++; updateRScore();
            }
        });


        // btn14 shortens the shot clock. While it runs, it is cancelled and restarted at the short
        // length. While it is idle or paused with the game clock running, only the value and the
        // display are preset. With the game clock stopped and the shot clock not running, the tap
        // changes nothing.
        btn14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer24State == 1)
                {
                    // The shot clock drops to the short value only when it is at or below it; more
                    // remaining time is left alone. With "14000" stored the threshold is 14, so
                    // 14999 ms left (shown as 14) is reset to 15000, while 15500 ms left (shown as
                    // 15) is not.
                    if((tempTime24Run / 1000) <= (timer14SettingValue-1000)/1000)
                    {
                        timer24Pause();
                        tempTime24Run = timer14SettingValue;

                        if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                        {
                            tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                            tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                        }
                        timer24Start(tempTime24Run);

                    }
                }
                else if(primaryTimeState == 1)
                {
                    // With "14000" stored, tempTime24Run becomes 15000 and the display shows
                    // (15000 - 1000) / 1000 = 14, without starting. A paused or idle shot clock
                    // then starts from 15000 on the next tap.
                    if((tempTime24Run / 1000) <= (timer14SettingValue-1000)/1000)
                    {
                        tempTime24Run = timer14SettingValue;
                        long tempSecond = ((tempTime24Run - 1000) / 1000);
                        updateShotClockText(tempSecond);
                    }
                }
            }
        });

        btn24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer24State == 1)
                {
                    if((tempTime24Run / 1000) <= timer24SettingValue)
                    {
                        // The running timer is cancelled before any new one starts, so only one
                        // timer writes tempTime24Run.
                        timer24Pause();
                        tempTime24Run = timer24SettingValue;

                        if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                        {
                            tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                            tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                        }

                        // It restarts only while the game clock runs; otherwise it is left stopped
                        // at the full length.
                        if(primaryTimeState == 1)
                        {
                            timer24Start(tempTime24Run);
                        }
                    }
                }
                else
                {
                    // When the shot clock is idle or paused, the full length is only preset. With
                    // the default "30000" it becomes 31000 and shows 30, and a paused clock
                    // resumes from there.
                    tempTime24Run = timer24SettingValue;
                    long tempSecond = ((tempTime24Run - 1000) / 1000);
                    updateShotClockText(tempSecond);
                }
            }
        });

        btnTOL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processTimeOutL();
            }
        });

        btnTOR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processTimeOutR();
            }
        });

        // Left time-out: a tap starts a full countdown, plays a short buzzer and turns the arrow
        // green. While any time-out runs the tap does nothing, and the countdown cannot be paused
        // from here.
        btnTOL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timerTOLState == 0 && timeOutTurn.equals(""))
                {
                    long tempSecond = ((timerTOLSettingValue - 1000) / 1000);
                    tvTOL11.setText(String.format( "%2d", tempSecond ));
                    // The time left is set to the full length, and the loaded value always
                    // includes the 1000 ms offset.
                    tempTimeTOLRun = timerTOLSettingValue;
                    // Claiming the turn blocks the right time-out button until onFinish clears it.
                    timeOutTurn = "L";

                    // A buzzer that is still playing is left to finish rather than being cut off
                    // by a new one.
                    if(!mp.isPlaying()) {
                        buzz(R.raw.buzzer2second);
                    }

                    timerTOLState = 1;
                    if(tempTimeTOLRun == 0)
                        tempTimeTOLRun = timerTOLSettingValue;

                    if( tvTOL11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                    {
                        tvTOL11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                        tvTOL12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    }
                    timerTOLStart(tempTimeTOLRun);

                    // The top compound drawable, at index 1, is swapped for the green arrow, and
                    // the new drawable takes the old one's bounds.
                    Drawable img = btnTOL.getCompoundDrawables()[1];
                    Drawable imgg = getResources().getDrawable(R.drawable.arrow_left_green);
                    imgg.setBounds (img.getBounds());
                    btnTOL.setCompoundDrawablesWithIntrinsicBounds (null, imgg, null, null);

                }
            }
        });

        // Right-side version of the time-out start, which claims the turn as "R" and shows the
        // green right arrow.
        btnTOR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timerTORState == 0 && timeOutTurn.equals(""))
                {
                    long tempSecond = ((timerTORSettingValue - 1000) / 1000);
                    tvTOR11.setText(String.format( "%2d", tempSecond ));
                    tempTimeTORRun = timerTORSettingValue;
                    timeOutTurn = "R";

                    if(!mp.isPlaying()) {
                        buzz(R.raw.buzzer2second);
                    }

                    timerTORState = 1;
                    if(tempTimeTORRun == 0)
                        tempTimeTORRun = timerTORSettingValue;

                    if( tvTOR11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                    {
                        tvTOR11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                        tvTOR12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    }
                    timerTORStart(tempTimeTORRun);

                    Drawable img = btnTOR.getCompoundDrawables()[1];
                    Drawable imgg = getResources().getDrawable(R.drawable.arrow_right_green);
                    imgg.setBounds (img.getBounds());
                    btnTOR.setCompoundDrawablesWithIntrinsicBounds (null, imgg, null, null);

                }
            }
        });


        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                Intent intent = new Intent(FullscreenActivity.this, SetActivity.class);
                settingsOpened = true;
                startActivity(intent);
            }
        });

        // The reset menu offers four actions. Each changes only the state its item names, and the
        // all option combines the other three with a period reset.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                PopupMenu popup = new PopupMenu(FullscreenActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.menu_reset, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuResetTimer:
                                // The states are cleared before cancelling, so the next tap on the
                                // game clock starts fresh and auto-start may fire again.
                                primaryTimeState = 0;
                                timer24State = 0;
                                beginTimer = true;

                                // The null checks cover a reset made before either clock has ever
                                // started.
                                if( timer != null ) timerPause();
                                if( timer24 != null ) timer24Pause();

                                // The refill follows the current period: periods 1 to 4 take the
                                // regular length, and 5 and 6 take the extra-time length.
                                if(Period < 5) tempPrimaryTimeRun = primaryTimeSettingValue;
                                else tempPrimaryTimeRun = extraTimeSettingValue;
                                tempTime24Run = timer24SettingValue;

                                // With the default 481000 ms, minute = 8 and second = (480000 /
                                // 1000) - 480 = 0, which shows as 08:00.
                                long minute = tempPrimaryTimeRun / 60000L;
                                long second = ((tempPrimaryTimeRun - 1000) / 1000) - (60 * minute);
                                tvPrimaryTime.setText(String.format( "%02d", minute) + ":" + String.format( "%02d", second));

                                second = ((timer24SettingValue - 1000) / 1000);
                                updateShotClockText(second);

                                // Time-outs are cancelled and cleared along with the clocks.
                                resetTimeOut();
                                break;

                            case R.id.menuResetScore:
                                LScore = 0; RScore = 0;
                                // Both displays are redrawn because the score views are not bound
                                // to the fields.
                                updateLScore(); updateRScore();
                                break;

                            case R.id.menuResetTeamName:
                                // Saving the default names makes later getDefaultData calls load
                                // them, while the views take their text from string resources.
                                Utils.SaveKey(FullscreenActivity.this, "Home", "Home");
                                Utils.SaveKey(FullscreenActivity.this, "Visitor", "Visitor");

                                tvHome.setText(getResources().getString(R.string.strHome));
                                tvVisitor.setText(getResources().getString(R.string.strVisitor));
                                break;

                            case R.id.menuResetAll:
                                Utils.SaveKey(FullscreenActivity.this, "Home", "Home");
                                Utils.SaveKey(FullscreenActivity.this, "Visitor", "Visitor");
                                tvHome.setText(getResources().getString(R.string.strHome));
                                tvVisitor.setText(getResources().getString(R.string.strVisitor));

                                /**
                                 * Reset Timer Modules
                                 */
                                primaryTimeState = 0;
                                timer24State = 0;
                                beginTimer = true;

                                if( timer != null ) timerPause();
                                if( timer24 != null ) timer24Pause();

                                if(Period < 5) tempPrimaryTimeRun = primaryTimeSettingValue;
                                else tempPrimaryTimeRun = extraTimeSettingValue;
                                tempTime24Run = timer24SettingValue;

                                minute = tempPrimaryTimeRun / 60000L;
                                second = ((tempPrimaryTimeRun - 1000) / 1000) - (60 * minute);
                                tvPrimaryTime.setText(String.format( "%02d", minute) + ":" + String.format( "%02d", second));

                                second = ((timer24SettingValue - 1000) / 1000);
                                updateShotClockText(second);


                                /**
                                 * Reset Score Modules
                                 */
                                LScore = 0; RScore = 0;
                                updateLScore(); updateRScore();

                                /**
                                 * Reset Period
                                 */
                                Period = 1;
                                // Period goes back to 1 here, unlike the timer-only reset, which
                                // keeps the current period.
                                tvPeriod.setText(String.format("Period %d", Period));

                                /**
                                 * Reset TimeOut
                                 */
                                resetTimeOut();
                                break;
                        }
                        return true;
                    }
                });
                // to show the menu
                popup.show();
            }
        });

        // Mode menu: Full and Timer stay on this screen and reload through getDefaultData, which
        // also zeroes the scores and the period; Shot hands over to ShotClockActivity.
        btnMode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                PopupMenu popup = new PopupMenu(FullscreenActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.menu_mode, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId())
                        {
                            case R.id.menuFullMode:
                                mode = "Full";
                                // Only the game and shot clocks are cancelled here, and the
                                // time-out countdowns keep running.
                                timerPause(); timer24Pause();
                                Utils.SaveKey(FullscreenActivity.this, "Mode", mode);
                                getDefaultData();

                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.already_chosen)+item.getTitle(), Toast.LENGTH_SHORT).show();
                                break;

                            case R.id.menuTimerMode:
                                mode = "Timer";
                                timerPause(); timer24Pause();
                                Utils.SaveKey(FullscreenActivity.this, "Mode", mode);
                                getDefaultData();
                                break;

                            case R.id.menuShotClockMode:
                                mode = "Shot";
                                Utils.SaveKey(FullscreenActivity.this, "Mode", mode);
                                // All four countdowns are cancelled, so none keeps ticking after
                                // this activity finishes.
                                timerPause(); timer24Pause(); timerTOLPause(); timerTORPause();

                                Intent intent = new Intent(FullscreenActivity.this, ShotClockActivity.class);
                                startActivity(intent); finish();
                                break;

                        }
                        return true;
                    }
                });
                // to show the menu
                popup.show();
            }
        });


        // Period has a floor of 1. Each change presets the game clock to the new period's full
        // length and redraws its display without touching a running timer.
        btnPeriodMin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if(Period > 1) Period--;
                // Periods 1 to 4 show the strPeriod label with their number; 5 and 6 show the
                // strPeriodET label numbered from 1, so period 5 reads as 1.
                if(Period < 5)
                {
                    tempPrimaryTimeRun = primaryTimeSettingValue;
                    tvPeriod.setText(String.format( "%s %d", getResources().getString(R.string.strPeriod), Period ));
                }
                else
                {
                    tempPrimaryTimeRun = extraTimeSettingValue;
                    tvPeriod.setText(String.format( "%s %d", getResources().getString(R.string.strPeriodET), (Period-4) ));
                }

                // beginTimer stays true only when the change is made with the clock idle. A change
                // while the clock runs or is paused stops the next start from idle from
                // auto-starting the shot clock.
                if(primaryTimeState == 0) beginTimer = true;
                else beginTimer = false;

                // With an extra-time length of 481000 ms this again gives minute 8 and second 0,
                // so the display shows 08:00.
                long minute = tempPrimaryTimeRun / 60000L;
                long second = ((tempPrimaryTimeRun - 1000) / 1000) - (60 * minute);
                tvPrimaryTime.setText(String.format( "%02d", minute) + ":" + String.format( "%02d", second));
            }
        });


        btnPeriodPlus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {

                // Period has a cap of 6, the second extra-time period, and the same length and
                // label rules apply as for the minus button.
                if(Period < 6) Period++;
                if(Period < 5)
                {
                    tempPrimaryTimeRun = primaryTimeSettingValue;
                    tvPeriod.setText(String.format( "%s %d", getResources().getString(R.string.strPeriod), Period ));
                }
                else
                {
                    tempPrimaryTimeRun = extraTimeSettingValue;
                    tvPeriod.setText(String.format( "%s %d", getResources().getString(R.string.strPeriodET), (Period-4) ));
                }

                if(primaryTimeState == 0) beginTimer = true;
                else beginTimer = false;

                long minute = tempPrimaryTimeRun / 60000L;
                long second = ((tempPrimaryTimeRun - 1000) / 1000) - (60 * minute);
                tvPrimaryTime.setText(String.format( "%02d", minute) + ":" + String.format( "%02d", second));
            }
        });

    }



    /**
     * Splits the score into tens and units by reversing its digits: 42 becomes "24", so '4' goes
     * to the tens view and '2' to the units view, and 7 leaves the tens view blank. Only the last
     * two digits appear, so 123 shows as 23.
     */
    void updateLScore()
    {
        String LScoreString = new StringBuilder(String.valueOf(LScore)).reverse().toString();
        char cLScore[] = LScoreString.toCharArray();
        if(cLScore.length > 1) tvLScore11.setText(String.valueOf(cLScore[1])); else tvLScore11.setText("");
        tvLScore12.setText( String.valueOf(cLScore[0]) );
    }

    /**
     * The same digit split as updateLScore, applied to the right score.
     */
    void updateRScore()
    {
        String RScoreString = new StringBuilder(String.valueOf(RScore)).reverse().toString();
        char cRScore[] = RScoreString.toCharArray();
        if(cRScore.length > 1) tvRScore11.setText(String.valueOf(cRScore[1])); else tvRScore11.setText("");
        tvRScore12.setText( String.valueOf(cRScore[0]) );
    }

    /**
     * Tap cycle for the shot clock, acting only while the game clock runs: idle starts it, running
     * pauses it as state 2, and paused resumes it from tempTime24Run.
     */
    void processShotClock()
    {
        if(primaryTimeState == 1)
        {
            if(timer24State == 0)
            {
                timer24State = 1;

                if(tempTime24Run == 0)
                    tempTime24Run = timer24SettingValue;

                if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                {
                    tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                }

                Log.d("pSC: tempTime24Run", String.valueOf(tempTime24Run));
                timer24Start(tempTime24Run);
            }
            else if(timer24State == 1)
            {
                timer24State = 2;
                timer24Pause();
            }
            else
            {
                timer24State = 1;

                if( tvSecondaryTime11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                {
                    tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                }

                timer24Start(tempTime24Run);
            }
        }
    }

    /**
     * Writes the seconds as two digits using the same reversal: 30 becomes "03", which puts 3 in
     * the tens view and 0 in the units view. Below 10 the tens view is blank.
     */
    void updateShotClockText(long second)
    {
        String secondString = new StringBuilder(String.valueOf(second)).reverse().toString();
        char cSecond[] = secondString.toCharArray();
        if(cSecond.length > 1) tvSecondaryTime11.setText(String.valueOf(cSecond[1])); else tvSecondaryTime11.setText("");
        tvSecondaryTime12.setText( String.valueOf(cSecond[0]) );
    }

    /**
     * Pause and resume cycle for the left time-out, in the same pattern as processShotClock and
     * gated on a running game clock.
     */
    void processTimeOutL()
    {
        if(primaryTimeState == 1)
        {
            if(timerTOLState == 0)
            {
                timerTOLState = 1;

                if(tempTimeTOLRun == 0)
                    tempTimeTOLRun = timerTOLSettingValue;

                if( tvTOL11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                {
                    tvTOL11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    tvTOL12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                }

                Log.d("pSC: tempTime24Run", String.valueOf(tempTimeTOLRun));
                timerTOLStart(tempTimeTOLRun);
            }
            else if(timerTOLState == 1)
            {
                timerTOLState = 2;
                timerTOLPause();
            }
            else
            {
                timerTOLState = 1;

                if( tvTOL11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                {
                    tvTOL11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    tvTOL12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                }

                timerTOLStart(tempTimeTOLRun);
            }
        }
    }

    /**
     * Two-digit split of the left time-out seconds, as in updateShotClockText.
     */
    void updateTimeOutTextL(long second)
    {
        String secondString = new StringBuilder(String.valueOf(second)).reverse().toString();
        char cSecond[] = secondString.toCharArray();
        if(cSecond.length > 1) tvTOL11.setText(String.valueOf(cSecond[1])); else tvTOL11.setText("");
        tvTOL12.setText( String.valueOf(cSecond[0]) );
    }

    /**
     * Right-side counterpart of processTimeOutL, using the right state, time left and digits.
     */
    void processTimeOutR()
    {
        if(primaryTimeState == 1)
        {
            if(timerTORState == 0)
            {
                timerTORState = 1;

                if(tempTimeTORRun == 0)
                    tempTimeTORRun = timerTORSettingValue;

                if( tvTOR11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                {
                    tvTOR11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    tvTOR12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                }

                Log.d("pSC: tempTime24Run", String.valueOf(tempTimeTOLRun));
                timerTORStart(tempTimeTORRun);
            }
            else if(timerTORState == 1)
            {
                timerTORState = 2;
                timerTORPause();
            }
            else
            {
                timerTORState = 1;

                if( tvTOR11.getCurrentTextColor() != getResources().getColor(R.color.md_light_green_A400) )
                {
                    tvTOR11.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                    tvTOR12.setTextColor( getResources().getColor(R.color.md_light_green_A400) );
                }

                timerTORStart(tempTimeTORRun);
            }
        }
    }

    /**
     * Two-digit split of the right time-out seconds.
     */
    void updateTimeOutTextR(long second)
    {
        String secondString = new StringBuilder(String.valueOf(second)).reverse().toString();
        char cSecond[] = secondString.toCharArray();
        if(cSecond.length > 1) tvTOR11.setText(String.valueOf(cSecond[1])); else tvTOR11.setText("");
        tvTOR12.setText( String.valueOf(cSecond[0]) );
    }

    /**
     * This runs from onCreate, the mode menu and the return from SetActivity, and also resets
     * scores, period and time-out turn. CountDownTimers that are running are not cancelled here.
     */
    void getDefaultData()
    {
        // The stored mode decides the layout at the end, and without a stored value it is "Full".
        mode = Utils.LoadKey(FullscreenActivity.this, "Mode", "Full");

        // Each length is stored in milliseconds and gets 1000 ms added, so the countdown shows the
        // stored length during its first second and 0 during its last. A stored value that is not
        // a whole number makes Long.valueOf throw NumberFormatException.
        primaryTimeSettingValue =
                Long.valueOf(Utils.LoadKey(FullscreenActivity.this, "primeTime", "480000"))+1000;
        extraTimeSettingValue =
                Long.valueOf(Utils.LoadKey(FullscreenActivity.this, "extraTime", "480000"))+1000;
        timer24SettingValue =
                Long.valueOf(Utils.LoadKey(FullscreenActivity.this, "Time24", "30000"))+1000;
        timer14SettingValue =
                Long.valueOf(Utils.LoadKey(FullscreenActivity.this, "Time14", "14000"))+1000;
        // One stored length feeds both time-out sides.
        timerTORSettingValue = timerTOLSettingValue =
                Long.valueOf(Utils.LoadKey(FullscreenActivity.this, "TimeOut", "60000"))+1000;

        // The game clock is preset to the regular length whatever the period, and the shot clock
        // to its full length.
        tempPrimaryTimeRun = primaryTimeSettingValue;
        tempTime24Run = timer24SettingValue;

        // Scores, period and turn go back to their starting values, but the score views are not
        // redrawn here.
        LScore = 0;
        RScore = 0;
        Period = 1;
        timeOutTurn = "";

        // Team names fall back to "Home" and "Visitor" when nothing is stored.
        tvHome.setText(Utils.LoadKey(FullscreenActivity.this, "Home", "Home"));
        tvVisitor.setText(Utils.LoadKey(FullscreenActivity.this, "Visitor", "Visitor"));

        // With "600000" stored the preset is 601000, so minute = 10 and second = 600 - 600 = 0,
        // which shows as 10:00.
        long minute = tempPrimaryTimeRun / 60000L;
        long second = ((tempPrimaryTimeRun - 1000) / 1000) - (60 * minute);
        tvPrimaryTime.setText(String.format( "%02d", minute) + ":" + String.format( "%02d", second));

        // The shot-clock preset of 31000, from the default "30000", gives (31000 - 1000) / 1000 =
        // 30.
        second = ((timer24SettingValue - 1000) / 1000);
        updateShotClockText(second);

        // The buttons show the two shot-clock lengths in whole seconds, 14 and 30 with the
        // defaults.
        btn14.setText(String.format( "%d", (timer14SettingValue-1000)/1000));
        btn24.setText(String.format( "%d", (timer24SettingValue-1000)/1000));

        tvPeriod.setText(String.format( "%s %d", getResources().getString(R.string.strPeriod), Period ));

        // Auto-start is on only when the stored value is exactly "1".
        autoStartSC = Utils.LoadKey(FullscreenActivity.this, "autoSC", "0").equals("1");


        // tvSecondaryTime11 stands for the whole shot-clock group, which Timer mode hides
        // together, so the group is shown again only if it was hidden. In Timer mode the VS label
        // takes its place.
        if( mode.equals( "Full" ) )
        {
            if(tvSecondaryTime11.getVisibility() == View.GONE)
            {
                tvSecondaryTime11.setVisibility(View.VISIBLE);
                tvSecondaryTime12.setVisibility(View.VISIBLE);
                tvSecondaryTime21.setVisibility(View.VISIBLE);
                tvSecondaryTime22.setVisibility(View.VISIBLE);
                tvSecondaryTimeBg.setVisibility(View.VISIBLE);
                btn14.setVisibility(View.VISIBLE);
                btn24.setVisibility(View.VISIBLE);
                tvVS.setVisibility(View.INVISIBLE);
            }
        }
        else
        if( mode.equals( "Timer" ) )
        {
            tvSecondaryTime11.setVisibility(View.GONE);
            tvSecondaryTime12.setVisibility(View.GONE);
            tvSecondaryTime21.setVisibility(View.GONE);
            tvSecondaryTime22.setVisibility(View.GONE);
            tvSecondaryTimeBg.setVisibility(View.GONE);
            btn14.setVisibility(View.GONE);
            btn24.setVisibility(View.GONE);
            tvVS.setVisibility(View.VISIBLE);
        }
        else
        if( mode.equals( "Shot" ) )
        {
            // A stored Shot mode hands over to ShotClockActivity, including when the mode is read
            // at creation.
            Intent intent = new Intent(FullscreenActivity.this, ShotClockActivity.class);
            startActivity(intent); finish();
        }
    }


    /**
     * Display Interface
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    /**
     * Only the return from SetActivity reloads the settings, which presets the clocks. Scores,
     * period and time-out turn carry on through it, and a locked screen or an ad changes nothing.
     */
    @Override public void onResume() {
        super.onResume();
        if(settingsOpened)
        {
            settingsOpened = false;
            // Scores, period and turn are saved because getDefaultData zeroes them. It leaves the
            // score views alone, so the restored fields still match what is shown.
            int l = LScore, r = RScore, p = Period; String turn = timeOutTurn;
            getDefaultData();
            LScore = l; RScore = r; Period = p; timeOutTurn = turn;
            // getDefaultData has already preset the regular length and its display, so periods 1
            // to 4 only need the label redrawn.
            if(Period < 5) tvPeriod.setText(String.format( "%s %d", getResources().getString(R.string.strPeriod), Period ));
            else
            {
                // Extra-time periods are preset with their own length.
                tvPeriod.setText(String.format( "%s %d", getResources().getString(R.string.strPeriodET), (Period-4) ));
                tempPrimaryTimeRun = extraTimeSettingValue;
                long minute = tempPrimaryTimeRun / 60000L;
                long second = ((tempPrimaryTimeRun - 1000) / 1000) - (60 * minute);
                tvPrimaryTime.setText(String.format( "%02d", minute) + ":" + String.format( "%02d", second));
            }
        }
    }



    /**
     * Logic Behavior
     */
    public void timerStart(long startMillis)
    {
        // Each call builds a new CountDownTimer with 10 ms ticks and stores it in timer, so
        // timerPause cancels only the latest one. The click handler starts it only from idle or
        // paused.
        timer = new CountDownTimer(startMillis, 10) {
            public void onTick(long millisUntilFinished)
            {
                // Stored before the 1 ms shift, so a resume continues from the exact time left.
                tempPrimaryTimeRun = millisUntilFinished;
                // One millisecond less makes the whole-number divisions round the seconds up, so
                // the 1000 ms offset added in getDefaultData is the last second, shown as 0. For
                // example, 481000 ms left shows 08:00, 1500 ms shows 00:01, and 1000 ms down to
                // the finish shows 00:00.
                millisUntilFinished = millisUntilFinished - 1;
                long minute = millisUntilFinished / 60000L;
                long second = (millisUntilFinished / 1000) - (60 * minute);
                // This value only matters when minute and second are both 0, where it equals the
                // time left less 1 ms. The check below therefore fires while the raw time left is
                // between 702 and 1000 ms, as 00:00 appears.
                long millisecond = (millisUntilFinished - (1000 * second));
                tvPrimaryTime.setText(String.format( "%02d", minute) + ":" + String.format( "%02d", second));

                if(minute == 0 && second == 0 && millisecond > 700)
                {
                    tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_red_600) );
                    tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_red_600) );

                    // The buzzer window spans many 10 ms ticks, so the isPlaying check keeps later
                    // ticks from restarting the sound.
                    if(!mp.isPlaying())
                    {
                        buzz(R.raw.buzzer4second);
                    }
                }
            }

            public void onFinish() {
                // The finish writes the 00:00 string resource and turns the digits red 600.
                tvPrimaryTime.setText(getString(R.string.strTime00_00));
                tvPrimaryTime.setTextColor( getResources().getColor(R.color.md_red_600) );
                // Returning to idle with nothing left makes the next tap on the clock refill it.
                primaryTimeState = 0;
                tempPrimaryTimeRun = 0;
            }
        }.start();
    }

    public void timerPause()
    {
        // No timer exists before the first start, so a pause at that point does nothing.
        if(timer != null)
        {
            this.timer.cancel();
            // Red A700 marks a paused clock, and the start paths recolour it green.
            tvPrimaryTime.setTextColor( getResources().getColor(R.color.md_red_A700) );
        }
    }

    /**
     * Same pattern as timerStart, applied to the shot clock, writing its time left into
     * tempTime24Run on each 10 ms tick.
     */
    public void timer24Start(long startMillis)
    {
        timer24 = new CountDownTimer(startMillis, 10) {
            public void onTick(long millisUntilFinished)
            {
                tempTime24Run = millisUntilFinished;
                millisUntilFinished = millisUntilFinished - 1;
                long minute = millisUntilFinished / 60000L;
                // With lengths under 60 s, minute is 0 and second is (time left - 1) / 1000, so
                // 31000 ms left shows 30 and 1000 ms shows 0.
                long second = (millisUntilFinished / 1000) - (60 * minute);
                long millisecond = (millisUntilFinished - (1000 * second));

                updateShotClockText(second);

                // btn14's text turns white once the shown seconds are at or below the short length
                // and black above it. With a 15000 setting, second 14 turns it white.
                if(second <= (timer14SettingValue-1000)/1000)
                {
                    if(btn14.getCurrentTextColor() != getResources().getColor(R.color.md_white_1000)) {
                        btn14.setTextColor(getResources().getColor(R.color.md_white_1000));
                    }
                }
                else
                {
                    if(btn14.getCurrentTextColor() != getResources().getColor(R.color.md_black_1000))
                        btn14.setTextColor( getResources().getColor(R.color.md_black_1000) );
                }

                if(second == 0)
                {
                    // The same final-second window as the game clock applies here, with the
                    // two-second buzzer and the shot-clock digits turned red 600.
                    if(millisecond > 700)
                    {
                        tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_red_600) );
                        tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_red_600) );

                        if(!mp.isPlaying())
                        {
                            buzz(R.raw.buzzer2second);
                        }
                    }
                }
            }

            public void onFinish()
            {
                // Expiry shows 0 in red 600, whatever the last tick wrote.
                updateShotClockText(0);

                tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_red_600) );
                tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_red_600) );
                // Returning to idle with nothing left lets the next tap start the shot clock again.
                timer24State = 0;
                tempTime24Run = 0;
            }
        }.start();
    }

    public void timer24Pause()
    {
        // Cancelling keeps tempTime24Run as last written, so a resume continues from there.
        if(timer24 != null)
        {
            this.timer24.cancel();
            tvSecondaryTime11.setTextColor( getResources().getColor(R.color.md_red_A700) );
            tvSecondaryTime12.setTextColor( getResources().getColor(R.color.md_red_A700) );
        }
    }

    public void timerTOLStart(long startMillis)
    {
        // Left time-out countdown in the same pattern, writing tempTimeTOLRun and the left digits
        // on each tick.
        timerTOL = new CountDownTimer(startMillis, 10) {
            public void onTick(long millisUntilFinished)
            {
                tempTimeTOLRun = millisUntilFinished;
                millisUntilFinished = millisUntilFinished - 1;
                long minute = millisUntilFinished / 60000L;
                long second = (millisUntilFinished / 1000) - (60 * minute);
                long millisecond = (millisUntilFinished - (1000 * second));

                updateTimeOutTextL(second);

                if(second <= (timerTOLSettingValue-1000)/1000)
                {
                    if(btnTOL.getCurrentTextColor() != getResources().getColor(R.color.md_white_1000)) {
                        btnTOL.setTextColor(getResources().getColor(R.color.md_white_1000));
                    }
                }
                else
                {
                    if(btnTOL.getCurrentTextColor() != getResources().getColor(R.color.md_black_1000))
                        btnTOL.setTextColor( getResources().getColor(R.color.md_black_1000) );
                }

                if(second == 0)
                {
                    // Two-second buzzer and red digits in the same final-second window as the shot
                    // clock.
                    if(millisecond > 700)
                    {
                        tvTOL11.setTextColor( getResources().getColor(R.color.md_red_600) );
                        tvTOL12.setTextColor( getResources().getColor(R.color.md_red_600) );

                        if(!mp.isPlaying())
                        {
                            buzz(R.raw.buzzer2second);
                        }
                    }
                }
            }

            public void onFinish()
            {
                updateTimeOutTextL(0);

                tvTOL11.setTextColor( getResources().getColor(R.color.md_red_600) );
                tvTOL12.setTextColor( getResources().getColor(R.color.md_red_600) );
                // Clearing the state and the turn lets either side's button start the next
                // time-out.
                timerTOLState = 0;
                timeOutTurn = "";
                // The arrow goes back to grey, keeping the old drawable's bounds through
                // setCompoundDrawables.
                Drawable img = btnTOL.getCompoundDrawables()[1];
                Drawable imgg = getResources().getDrawable(R.drawable.arrow_left_grey);
                imgg.setBounds (img.getBounds());
                btnTOL.setCompoundDrawables (null, imgg, null, null);
            }
        }.start();
    }

    public void timerTOLPause()
    {
        // Cancels the left countdown and marks its digits as paused; tempTimeTOLRun keeps the time
        // left.
        if(timerTOL != null)
        {
            this.timerTOL.cancel();
            tvTOL11.setTextColor( getResources().getColor(R.color.md_red_A700) );
            tvTOL12.setTextColor( getResources().getColor(R.color.md_red_A700) );
        }
    }

    public void timerTORStart(long startMillis)
    {
        // Right-side copy of timerTOLStart, using the right fields, digits and arrow.
        timerTOR = new CountDownTimer(startMillis, 10) {
            public void onTick(long millisUntilFinished)
            {
                tempTimeTORRun = millisUntilFinished;
                millisUntilFinished = millisUntilFinished - 1;
                long minute = millisUntilFinished / 60000L;
                long second = (millisUntilFinished / 1000) - (60 * minute);
                long millisecond = (millisUntilFinished - (1000 * second));

                updateTimeOutTextR(second);

                if(second <= (timerTORSettingValue-1000)/1000)
                {
                    if(btnTOR.getCurrentTextColor() != getResources().getColor(R.color.md_white_1000)) {
                        btnTOR.setTextColor(getResources().getColor(R.color.md_white_1000));
                    }
                }
                else
                {
                    if(btnTOR.getCurrentTextColor() != getResources().getColor(R.color.md_black_1000))
                        btnTOR.setTextColor( getResources().getColor(R.color.md_black_1000) );
                }

                if(second == 0)
                {
                    if(millisecond > 700)
                    {
                        tvTOR11.setTextColor( getResources().getColor(R.color.md_red_600) );
                        tvTOR12.setTextColor( getResources().getColor(R.color.md_red_600) );

                        if(!mp.isPlaying())
                        {
                            buzz(R.raw.buzzer2second);
                        }
                    }
                }
            }

            public void onFinish()
            {
                updateTimeOutTextR(0);

                tvTOR11.setTextColor( getResources().getColor(R.color.md_red_600) );
                tvTOR12.setTextColor( getResources().getColor(R.color.md_red_600) );
                // As on the left side, the finish frees the turn for either side.
                timerTORState = 0;
                timeOutTurn = "";
                Drawable img = btnTOR.getCompoundDrawables()[1];
                Drawable imgg = getResources().getDrawable(R.drawable.arrow_right_grey);
                imgg.setBounds (img.getBounds());
                btnTOR.setCompoundDrawables (null, imgg, null, null);
            }
        }.start();
    }

    public void timerTORPause()
    {
        if(timerTOR != null)
        {
            this.timerTOR.cancel();
            tvTOR11.setTextColor( getResources().getColor(R.color.md_red_A700) );
            // Same colour as the other pauses, and tempTimeTORRun keeps the time left.
            tvTOR12.setTextColor( getResources().getColor(R.color.md_red_A700) );
        }
    }

    public void resetTimeOut()
    {
        // The states and the turn are cleared first, so both time-out buttons act on the next tap.
        timerTOLState = 0;
        timerTORState = 0;
        timeOutTurn = "";

        // The null checks cover a side whose countdown has never started.
        if(timerTOL != null) timerTOLPause();
        if(timerTOR != null) timerTORPause();

        // Both time-outs are preset to their full length, and both displays show a blank tens
        // digit and 0.
        tempTimeTOLRun = timerTOLSettingValue;
        tempTimeTORRun = timerTORSettingValue;
        updateTimeOutTextL(0);
        updateTimeOutTextR(0);

        /**
         * Reset the time-out arrow images
         */
        Drawable img = btnTOL.getCompoundDrawables()[1];
        // Both arrows return to grey, keeping the old drawables' bounds.
        Drawable imgg = getResources().getDrawable(R.drawable.arrow_left_grey);
        imgg.setBounds (img.getBounds());
        btnTOL.setCompoundDrawables (null, imgg, null, null);

        img = btnTOR.getCompoundDrawables()[1];
        imgg = getResources().getDrawable(R.drawable.arrow_right_grey);
        imgg.setBounds (img.getBounds());
        btnTOR.setCompoundDrawables (null, imgg, null, null);
    }

    /**
     * Every buzzer plays through the one shared player, so the last sound is released first.
     */
    void buzz(int sound)
    {
        // MediaPlayer.create builds a player from the raw resource with ctx, and start plays it at
        // once. Releasing a player that is still playing stops its sound, so the callers check
        // isPlaying first where a running buzzer should finish.
        mp.release(); mp = MediaPlayer.create(ctx, sound); mp.start();
    }
}
