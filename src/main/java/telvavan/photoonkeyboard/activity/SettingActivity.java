/*
 * Shows a settings screen with a grid of three language names and two switches for sound and
 * vibration. Each switch starts from a stored boolean read through Prefrences under "sound_enable"
 * or "vibration_enable", and it writes that same key back as soon as it is toggled.
 */
package telvavan.photoonkeyboard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.List;

import telvavan.photoonkeyboard.R;
import telvavan.photoonkeyboard.adapter.ListLangAdapters;
import telvavan.photoonkeyboard.util.MyGridView;
import telvavan.photoonkeyboard.util.Prefrences;

public class SettingActivity extends AppCompatActivity {

    private MyGridView gridLang;
    private List<String> listLang;

    private List<String> listFont;

    private SwitchCompat switchSound, switchVibration;
    private ListLangAdapters langAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindView();

    }

    /**
     * addLangtoList has to run first because the adapter is built with listLang, and that field is
     * still null before the call.
     */
    private void bindView() {
        addLangtoList();

        gridLang = (MyGridView) findViewById(R.id.gridLang);
        langAdapter = new ListLangAdapters(this, listLang);
        gridLang.setAdapter(langAdapter);

        switchSound = (SwitchCompat) findViewById(R.id.switchSound);
        switchVibration = (SwitchCompat) findViewById(R.id.switchVibration);

        // The back row acts the same as the system back key.
        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Both flags are read and applied before any listener is attached, so the setChecked calls
        // below only mirror the stored state and never write it back.
        boolean sound = Prefrences.getBoolPref(this, "sound_enable");
        boolean vibrate = Prefrences.getBoolPref(this, "vibration_enable");

        if (sound) {
            switchSound.setChecked(true);
        } else {
            switchSound.setChecked(false);
        }

        if (vibrate) {
            switchVibration.setChecked(true);
        } else {
            switchVibration.setChecked(false);
        }

        // Each toggle stores the new state at once. There is no separate save step, so leaving the
        // screen by any path keeps the last switch position.
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Prefrences.setBoolPref(SettingActivity.this, "sound_enable", true);
                } else {
                    Prefrences.setBoolPref(SettingActivity.this, "sound_enable", false);
                }
            }
        });
        switchVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Prefrences.setBoolPref(SettingActivity.this, "vibration_enable", true);
                } else {
                    Prefrences.setBoolPref(SettingActivity.this, "vibration_enable", false);
                }
            }
        });
    }

    /**
     * Builds a new list on every call, always holding the same three entries in this order.
     */
    private void addLangtoList() {
        listLang = new ArrayList<>();
        listLang.add("English");
        listLang.add("Hindi");
        listLang.add("Gujarati");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
