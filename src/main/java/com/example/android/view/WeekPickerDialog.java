/*
 * Dialog with seven day rows, each toggling a checkbox, plus OK and cancel buttons. The boolean
 * array passed to the constructor sets the starting checks, Monday to Sunday. OK reads the seven
 * boxes into a new array, hands it to WeekSelectListener and closes the dialog; cancel closes it
 * without a callback. The views exist only after onCreate, which binds them and then copies the
 * array into the checkboxes.
 */
package com.example.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.btled.R;

public class WeekPickerDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private RelativeLayout mondayRow;
    private RelativeLayout tuesdayRow;
    private RelativeLayout wednesdayRow;
    private RelativeLayout thursdayRow;
    private RelativeLayout fridayRow;
    private RelativeLayout saturdayRow;
    private RelativeLayout sundayRow;

    private CheckBox mondayCheck;
    private CheckBox tuesdayCheck;
    private CheckBox wednesdayCheck;
    private CheckBox thursdayCheck;
    private CheckBox fridayCheck;
    private CheckBox saturdayCheck;
    private CheckBox sundayCheck;

    private TextView okView;
    private TextView cancelView;

    private WeekSelectListener listener;

    /**
     * Read at indices 0 (Monday) to 6 (Sunday), so it needs at least seven entries; this class
     * only reads it.
     */
    private boolean[] selectedDays;

    public WeekPickerDialog(Context context, boolean[] selectedDays, WeekSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // No views exist yet; they are looked up in onCreate after the layout is set.
        this.selectedDays = selectedDays;
    }

    /**
     * Must run after bindViews, because the checkbox fields are null until then.
     */
    private void syncChecks() {
        mondayCheck.setChecked(selectedDays[0]);
        tuesdayCheck.setChecked(selectedDays[1]);
        wednesdayCheck.setChecked(selectedDays[2]);
        thursdayCheck.setChecked(selectedDays[3]);
        fridayCheck.setChecked(selectedDays[4]);
        saturdayCheck.setChecked(selectedDays[5]);
        sundayCheck.setChecked(selectedDays[6]);
    }

    private void bindViews() {
        // Each row and both buttons send their clicks to onClick, which switches on the view id.
        mondayRow = (RelativeLayout) findViewById(R.id.rl_timing_turnon_week_monday);
        mondayRow.setOnClickListener(this);
        tuesdayRow = (RelativeLayout) findViewById(R.id.rl_timing_turnon_week_tuesday);
        tuesdayRow.setOnClickListener(this);
        wednesdayRow = (RelativeLayout) findViewById(R.id.rl_timing_turnon_week_wednesday);
        wednesdayRow.setOnClickListener(this);
        thursdayRow = (RelativeLayout) findViewById(R.id.rl_timing_turnon_week_thursday);
        thursdayRow.setOnClickListener(this);
        fridayRow = (RelativeLayout) findViewById(R.id.rl_timing_turnon_week_friday);
        fridayRow.setOnClickListener(this);
        saturdayRow = (RelativeLayout) findViewById(R.id.rl_timing_turnon_week_saturday);
        saturdayRow.setOnClickListener(this);
        sundayRow = (RelativeLayout) findViewById(R.id.rl_timing_turnon_week_sunday);
        sundayRow.setOnClickListener(this);

        mondayCheck = (CheckBox) findViewById(R.id.cb_timing_turnon_week_monday);
        tuesdayCheck = (CheckBox) findViewById(R.id.cb_timing_turnon_week_tuesday);
        wednesdayCheck = (CheckBox) findViewById(R.id.cb_timing_turnon_week_wednesday);
        thursdayCheck = (CheckBox) findViewById(R.id.cb_timing_turnon_week_thursday);
        fridayCheck = (CheckBox) findViewById(R.id.cb_timing_turnon_week_friday);
        saturdayCheck = (CheckBox) findViewById(R.id.cb_timing_turnon_week_saturday);
        sundayCheck = (CheckBox) findViewById(R.id.cb_timing_turnon_week_sunday);

        okView = (TextView) findViewById(R.id.tv_timing_turnon_week_picker_ok);
        okView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_timing_turnon_week_picker_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_timing_turnon_week_monday:
                // A tap anywhere on a row flips that row's checkbox.
                mondayCheck.setChecked(!mondayCheck.isChecked());
                break;
            case R.id.rl_timing_turnon_week_tuesday:
                tuesdayCheck.setChecked(!tuesdayCheck.isChecked());
                break;
            case R.id.rl_timing_turnon_week_wednesday:
                wednesdayCheck.setChecked(!wednesdayCheck.isChecked());
                break;
            case R.id.rl_timing_turnon_week_thursday:
                thursdayCheck.setChecked(!thursdayCheck.isChecked());
                break;
            case R.id.rl_timing_turnon_week_friday:
                fridayCheck.setChecked(!fridayCheck.isChecked());
                break;
            case R.id.rl_timing_turnon_week_saturday:
                saturdayCheck.setChecked(!saturdayCheck.isChecked());
                break;
            case R.id.rl_timing_turnon_week_sunday:
                sundayCheck.setChecked(!sundayCheck.isChecked());
                break;
            case R.id.tv_timing_turnon_week_picker_ok:
                // A new array in the same Monday-first order as selectedDays; the constructor's
                // array stays as it was.
                boolean[] results = new boolean[] {
                        mondayCheck.isChecked(),
                        tuesdayCheck.isChecked(),
                        wednesdayCheck.isChecked(),
                        thursdayCheck.isChecked(),
                        fridayCheck.isChecked(),
                        saturdayCheck.isChecked(),
                        sundayCheck.isChecked()
                };
                // The listener is used without a check, so one must be given for OK to work.
                listener.onWeekSelected(results);
                dismiss();
                break;
            case R.id.tv_timing_turnon_week_picker_cancel:
                // Cancel keeps the toggles out of any result. If the same dialog is shown again,
                // the checkboxes still hold those toggles, because onCreate and syncChecks do not
                // run again.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android rejects it once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.timing_turnon_week_picker);
        bindViews();
        syncChecks();
    }

}
