/*
 * Lets the user pick a sleep time from five preset values, from a custom number typed into an edit
 * field, or from a seventh choice that yields 0. The boxes act as a single choice: onCreateView
 * checks the box matching the defaultTime argument, and each box click unchecks the others. On ok,
 * getSleepTime reads the checked box and the value goes to the parent fragment's
 * SleepTimeCallback.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.SleepTimeCallback;
import com.veapps.mp3.musicplayer.R;

public final class DialogSelectSleepTime extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Seven boxes: 0 to 4 match sleepTimes, 5 is the custom row, and 6 returns 0.
     */
    private CheckBox[] checkBoxes;
    private EditText customTimeEdit;
    /**
     * Kept when the dialog has no arguments.
     */
    private int defaultTime = 10;
    private int[] sleepTimes = new int[]{10, 20, 30, 60, 90};

    /**
     * Returns the value for the first checked box, or for box 0 if none is checked. Box 2 gives
     * 30, box 6 gives 0, and box 5 parses the custom edit.
     */
    private int getSleepTime() {
        int index = 0;
        while (index < this.checkBoxes.length && !this.checkBoxes[index].isChecked()) {
            index++;
        }
        // nothing checked: fall back to the first item
        if (index >= this.checkBoxes.length) {
            index = 0;
        }
        if (index < this.sleepTimes.length) {
            return this.sleepTimes[index];
        } else if (index != this.sleepTimes.length) {
            return 0;
        } else {
            try {
                // Custom text "45" gives 45. Empty or non-numeric text falls back to
                // sleepTimes[0], which is 10.
                return Integer.parseInt(this.customTimeEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return this.sleepTimes[0];
            }
        }
    }

    public static DialogSelectSleepTime newInstance(int defaultTime) {
        Log.e("DialogSelectSleepTime", "1睡眠时间：" + defaultTime);
        DialogSelectSleepTime dialog = new DialogSelectSleepTime();
        Bundle bundle = new Bundle();
        // Stored in the arguments, which the framework restores with the fragment, so onCreateView
        // reads it back after recreation.
        bundle.putInt("defaultTime", defaultTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            defaultTime = getArguments().getInt("defaultTime");
        }
        Log.e("DialogSelectSleepTime", "2睡眠时间：" + defaultTime);
        View dialogView = inflater.inflate(R.layout.dialog_select_sleep_time, null);
        LinearLayout itemViewContainer = (LinearLayout) dialogView.findViewById(R.id.sleep_item_container);
        this.checkBoxes = new CheckBox[7];
        for (int i = 0; i < this.checkBoxes.length; i++) {
            // Boxes sit in the even-indexed children 0, 2, ..., 12 of the container. The custom
            // edit is read from child 10, the row of box 5.
            this.checkBoxes[i] = (CheckBox) itemViewContainer.getChildAt(i * 2).findViewById(R.id.sleep_item_checkbox);
            this.checkBoxes[i].setOnClickListener(this);
        }
        int customIndex = this.sleepTimes.length;
        int index = 0;
        // A defaultTime of 60 checks box 3, and the custom edit still gets 15.
        while (index < this.sleepTimes.length) {
            if (this.sleepTimes[index] != this.defaultTime) {
                index++;
            } else {
                this.checkBoxes[index].setChecked(true);
                this.customTimeEdit = (EditText) itemViewContainer.getChildAt(this.sleepTimes.length * 2).findViewById(R.id.sleep_item_edittext);
                // index is below sleepTimes.length here, so the custom edit always shows 15.
                this.customTimeEdit.setText(String.valueOf(index == this.sleepTimes.length ? this.defaultTime : 15));
                dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
                dialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
                return dialogView;
            }
        }
        // no preset matches: select the custom time item
        index = customIndex;
        // A value that matches no preset, such as 45, checks box 5 and shows 45 in the edit. A
        // value of 0 also lands here, not on box 6.
        this.checkBoxes[index].setChecked(true);
        this.customTimeEdit = (EditText) itemViewContainer.getChildAt(this.sleepTimes.length * 2).findViewById(R.id.sleep_item_edittext);
        this.customTimeEdit.setText(String.valueOf(index == this.sleepTimes.length ? this.defaultTime : 15));
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return dialogView;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            // The fragment from getParentFragment() must implement SleepTimeCallback. It gets the value from
            // getSleepTime.
            dismiss();
            ((SleepTimeCallback) getParentFragment()).onSleepTimeSelected(getSleepTime());
        } else if (v.getId() == R.id.dialog_button_cancel) {
            dismiss();
        } else {
            for (CheckBox cb : this.checkBoxes) {
                // CheckBox toggles itself before onClick runs, so setChecked(true) on the clicked
                // box keeps it checked even when the tap had just unchecked it.
                cb.setChecked(v == cb);
            }
        }
    }
}
