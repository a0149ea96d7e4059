/*
 * Shows a settings form for the scoreboard, fills it from saved keys, hides rows that do not apply
 * to the saved mode, and writes the edited values back when OK is pressed. onCreate loads each
 * value with a default and turns stored milliseconds into the "mm:ss" or whole-second text the
 * fields show, then wires two buttons. The OK handler checks the time fields with
 * Utils.TimesReadable, turns them back into milliseconds under the same keys, closes the form and
 * opens FullscreenActivity. The defaults button only refills the fields. The views and mode are
 * set in onCreate and read later by the handlers.
 */
package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FirstSetActivity extends AppCompatActivity {
    /**
     * Views are kept as fields so the click handlers built in onCreate can read and refill them
     * after onCreate returns.
     */
    EditText etHome, etVisitor, etTimer, etTimerExtra, et1st, etTimeout;
    CheckBox cbShotClock;

    TextView tvShotClock, tvTeamName, tvTimer, tv1stShotTitle, tv1stShotSec, tvTimerExtra, tvTimeoutTitle, tvTimeoutSec;

    /**
     * Saved mode, "Full" when none is stored; read here to hide rows and again by the OK handler
     * to decide whether the shot clock is stored.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Banner ad loaded with a default request.
        AdView ad = findViewById(R.id.spanduk);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);

        etHome = findViewById(R.id.etHome);
        etVisitor = findViewById(R.id.etVisitor);
        etTimer = findViewById(R.id.etTimer);
        etTimerExtra = findViewById(R.id.etTimerExtra);
        et1st = findViewById(R.id.et1st);
        tvShotClock = findViewById(R.id.tvShotClock);
        etTimeout = findViewById(R.id.etTimeOut);
        cbShotClock = findViewById(R.id.cbShotClock);

        tvTeamName = findViewById(R.id.tvTeamName);
        tvTimer = findViewById(R.id.tvTimer);
        tvTimerExtra = findViewById(R.id.tvTimerExtra);
        tv1stShotTitle = findViewById(R.id.tv1stShotTitle);
        tv1stShotSec = findViewById(R.id.tv1stShotSec);
        tvTimeoutTitle = findViewById(R.id.tvTimeOutTitle);
        tvTimeoutSec = findViewById(R.id.tvTimeOutSec);

        // Only the exact text "1" ticks the box; any other stored value, or none, leaves it clear.
        String aut = Utils.LoadKey(this,"autoSC","0");
        if(aut.equals("1"))
        {
            cbShotClock.setChecked(true);
        }
        else
        {
            cbShotClock.setChecked(false);
        }
        mode = Utils.LoadKey(this,"Mode","Full");

        // Times are stored in milliseconds; the default 480000 shows as 08:00. A stored value that
        // is not a whole number makes Long.valueOf throw.
        long timer = Long.valueOf(Utils.LoadKey(this,"primeTime","480000"));
        long min = timer/1000/60;
        // Seconds left over after whole minutes, with the millisecond remainder dropped: 90500
        // gives 90 s, min 1, sec 30, shown as "01:30".
        long sec = timer/1000 - min * 60;

        etTimer.setText(String.format("%02d:%02d", min, sec));

        timer = Long.valueOf(Utils.LoadKey(this,"extraTime","480000"));
        min = timer/1000/60;
        sec = timer/1000 - min * 60;

        etTimerExtra.setText(String.format("%02d:%02d", min, sec));

        // The shot clock is stored in milliseconds but edited in whole seconds, so 30000 shows as
        // 30.
        timer = Long.valueOf(Utils.LoadKey(this,"Time24","30000"));
        timer /= 1000;
        et1st.setText(String.format("%d",timer));

        etHome.setText(Utils.LoadKey(this,"Home","Home"));
        etVisitor.setText(Utils.LoadKey(this,"Visitor","Visitor"));

        timer = Long.valueOf(Utils.LoadKey(this,"TimeOut","60000"));
        timer/=1000;
        etTimeout.setText(String.format("%d",timer));

        // "Timer" hides the shot-clock, timeout and auto shot-clock rows; "Shot" hides everything
        // but the shot-clock row; any other mode shows all rows. Hidden fields still hold their
        // loaded values.
        if(mode.equals("Timer"))
        {
            tv1stShotTitle.setVisibility(View.GONE); tv1stShotSec.setVisibility(View.GONE); et1st.setVisibility(View.GONE);
            etTimeout.setVisibility(View.GONE); tvTimeoutSec.setVisibility(View.GONE); tvTimeoutTitle.setVisibility(View.GONE);
            cbShotClock.setVisibility(View.GONE); tvShotClock.setVisibility(View.GONE);
        }
        else if(mode.equals("Shot"))
        {
            tvTeamName.setVisibility(View.GONE); etHome.setVisibility(View.GONE); etVisitor.setVisibility(View.GONE);
            etTimer.setVisibility(View.GONE); tvTimer.setVisibility(View.GONE); etTimerExtra.setVisibility(View.GONE);
            tvTimerExtra.setVisibility(View.GONE); etTimeout.setVisibility(View.GONE); tvTimeoutSec.setVisibility(View.GONE);
            tvTimeoutTitle.setVisibility(View.GONE); cbShotClock.setVisibility(View.GONE); tvShotClock.setVisibility(View.GONE);
        }

        Button btn = findViewById(R.id.btnOK);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //simpan semua dari EditText

                // Nothing is stored unless every field reads as the lines below take it, so a
                // wrong entry is shown and the form stays open.
                if (!Utils.TimesReadable(new EditText[] {etTimer, etTimerExtra}, et1st, etTimeout)) {
                    Toast.makeText(FirstSetActivity.this, R.string.strInvalidTime, Toast.LENGTH_SHORT).show();
                    return;
                }

                // "mm:ss" becomes milliseconds: "10:00" gives 10*60*1000 + 0*1000 = 600000, which
                // onCreate shows again as 10:00.
                String[] split = String.valueOf(etTimer.getText()).split(":");
                long mnt = Long.valueOf(split[0].trim());
                long scm = Long.valueOf(split[1].trim());
                long mili = mnt * 60 * 1000 + scm * 1000;
                Utils.SaveKey(FirstSetActivity.this,"primeTime",String.valueOf(mili));

                split = String.valueOf(etTimerExtra.getText()).split(":");
                mnt = Long.valueOf(split[0].trim());
                scm = Long.valueOf(split[1].trim());
                mili = mnt * 60 * 1000 + scm * 1000;
                Utils.SaveKey(FirstSetActivity.this,"extraTime",String.valueOf(mili));

                // In "Timer" mode the hidden shot-clock field is not saved. Other hidden fields
                // are still saved, carrying back the values onCreate loaded into them.
                if(!mode.equals("Timer")) {
                    mili = Long.valueOf(String.valueOf(et1st.getText()));
                    mili = mili * 1000;
                    Utils.SaveKey(FirstSetActivity.this, "Time24", String.valueOf(mili));
                }
                Utils.SaveKey(FirstSetActivity.this,"Home",String.valueOf(etHome.getText()));
                Utils.SaveKey(FirstSetActivity.this,"Visitor",String.valueOf(etVisitor.getText()));

                // Timeout is saved in every mode, even when its field is hidden; "60" becomes
                // 60000.
                mili = Long.valueOf(String.valueOf(etTimeout.getText()));
                mili = mili * 1000;
                Utils.SaveKey(FirstSetActivity.this,"TimeOut",String.valueOf(mili));

                if(cbShotClock.isChecked())
                    Utils.SaveKey(FirstSetActivity.this,"autoSC","1");
                else
                    Utils.SaveKey(FirstSetActivity.this,"autoSC","0");

                //tutup screen
                finish();
                //kembali ke Fullscreen activity

                Intent intent = new Intent(getApplicationContext(), FullscreenActivity.class);
                // finish() above only marks the activity to close, so these lines still run and
                // FullscreenActivity is started with request code 0.
                startActivityForResult(intent, 0);
            }
        });

        // Defaults only refill the fields; nothing is stored until OK, and the auto shot-clock box
        // keeps its state. The timeout text "60" is set directly, the other defaults come from
        // string resources.
        Button btnDef = findViewById(R.id.btnDef);
        btnDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //btnDefault clicked

                et1st.setText(getResources().getString(R.string.str24));
                etHome.setText(getResources().getString(R.string.strHome));
                etVisitor.setText(getResources().getString(R.string.strVisitor));
                etTimer.setText(getResources().getString(R.string.str10_00));
                etTimerExtra.setText(getResources().getString(R.string.str05_00));
                etTimeout.setText("60");
            }
        });

    }

    /**
     * Every menu item is reported as handled, with no action taken for it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
