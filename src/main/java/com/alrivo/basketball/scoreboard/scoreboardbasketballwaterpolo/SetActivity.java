/*
 * Lets the user edit the scoreboard settings, filling the form from saved keys and saving the
 * edited values when OK is pressed. onCreate reads each key with a default, shows stored
 * milliseconds as "mm:ss" for the game timers and as whole seconds for the shot clock and timeout,
 * and hides rows by the saved mode. The OK handler checks the time fields with Utils.TimesReadable
 * first, then stores everything in milliseconds under the keys it was read from and closes the
 * form without starting another screen. The defaults button only changes the field text.
 */
package com.alrivo.basketball.scoreboard.scoreboardbasketballwaterpolo;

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

public class SetActivity extends AppCompatActivity {
    /**
     * Held as fields because the OK and defaults handlers use them after onCreate has finished.
     */
    EditText etHome, etVisitor, etTimer, etTimerExtra, et1st, etTimeout;
    CheckBox cbShotClock;

    TextView tvShotClock, tvTeamName, tvTimer, tv1stShotTitle, tv1stShotSec, tvTimerExtra, tvTimeoutTitle, tvTimeoutSec;

    /**
     * Set once in onCreate from the "Mode" key, default "Full"; the OK handler reads it again.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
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

        // The box is ticked only when the stored text is exactly "1".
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

        // A stored value that is not a whole number makes Long.valueOf throw here. The default
        // 480000 ms is 8 minutes, shown as 08:00.
        long timer = Long.valueOf(Utils.LoadKey(this,"primeTime","480000"));
        long min = timer/1000/60;
        // Remainder seconds after whole minutes, milliseconds dropped: 125999 gives 125 s, min 2,
        // sec 5, shown as "02:05".
        long sec = timer/1000 - min * 60;

        etTimer.setText(String.format("%02d:%02d", min, sec));

        timer = Long.valueOf(Utils.LoadKey(this,"extraTime","480000"));
        min = timer/1000/60;
        sec = timer/1000 - min * 60;

        etTimerExtra.setText(String.format("%02d:%02d", min, sec));

        // Shot clock in milliseconds becomes whole seconds for editing: 30000 shows as 30.
        timer = Long.valueOf(Utils.LoadKey(this,"Time24","30000"));
        timer /= 1000;
        et1st.setText(String.format("%d",timer));

        etHome.setText(Utils.LoadKey(this,"Home","Home"));
        etVisitor.setText(Utils.LoadKey(this,"Visitor","Visitor"));

        timer = Long.valueOf(Utils.LoadKey(this,"TimeOut","60000"));
        timer/=1000;
        etTimeout.setText(String.format("%d",timer));

        // "Timer" hides the shot-clock, timeout and auto shot-clock rows; "Shot" leaves only the
        // shot-clock row; other modes hide nothing. Hidden fields keep the values just loaded.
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
                    Toast.makeText(SetActivity.this, R.string.strInvalidTime, Toast.LENGTH_SHORT).show();
                    return;
                }

                // "mm:ss" back to milliseconds: "05:30" gives 5*60*1000 + 30*1000 = 330000.
                String[] split = String.valueOf(etTimer.getText()).split(":");
                long mnt = Long.valueOf(split[0].trim());
                long scm = Long.valueOf(split[1].trim());
                long mili = mnt * 60 * 1000 + scm * 1000;
                Utils.SaveKey(SetActivity.this,"primeTime",String.valueOf(mili));

                split = String.valueOf(etTimerExtra.getText()).split(":");
                mnt = Long.valueOf(split[0].trim());
                scm = Long.valueOf(split[1].trim());
                mili = mnt * 60 * 1000 + scm * 1000;
                Utils.SaveKey(SetActivity.this,"extraTime",String.valueOf(mili));

                // The shot clock is skipped only in "Timer" mode, where its field is hidden; other
                // hidden fields are written back with the values loaded in onCreate.
                if(!mode.equals("Timer")) {
                    mili = Long.valueOf(String.valueOf(et1st.getText()));
                    mili = mili * 1000;
                    Utils.SaveKey(SetActivity.this, "Time24", String.valueOf(mili));
                }
                // Team names are saved as typed; they are not among the fields passed to
                // TimesReadable.
                Utils.SaveKey(SetActivity.this,"Home",String.valueOf(etHome.getText()));
                Utils.SaveKey(SetActivity.this,"Visitor",String.valueOf(etVisitor.getText()));

                // Saved in every mode, even when hidden; "60" becomes 60000.
                mili = Long.valueOf(String.valueOf(etTimeout.getText()));
                mili = mili * 1000;
                Utils.SaveKey(SetActivity.this,"TimeOut",String.valueOf(mili));

                if(cbShotClock.isChecked())
                    Utils.SaveKey(SetActivity.this,"autoSC","1");
                else
                    Utils.SaveKey(SetActivity.this,"autoSC","0");

                //tutup screen
                finish();
            }
        });

        // Refills the fields only; nothing is saved until OK, and the auto shot-clock box is left
        // as it is.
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
     * Every menu item is reported as handled without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
