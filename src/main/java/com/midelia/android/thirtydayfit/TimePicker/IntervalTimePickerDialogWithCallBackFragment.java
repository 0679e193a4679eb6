/*
 * Shows a 24-hour TimePickerDialog that starts at the time passed to newInstance, and forwards the
 * picked hours and minutes to its target fragment. onAttach captures the target and its request
 * code, so the caller must set the target fragment before showing the dialog. The request code
 * lets one listener tell several pickers apart.
 */
package com.midelia.android.thirtydayfit.TimePicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * TimePickerDialog that reports the chosen time to its target fragment.
 */
public class IntervalTimePickerDialogWithCallBackFragment
        extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    /**
     * The date travels in the fragment arguments as a Serializable, so it survives recreation of
     * the fragment.
     */
    private static final String ARG_DATE = "date";
    private int mRequestCode;

    public interface IntervalPickerDialogListener {
        public void onTimeSet(int hours, int mins, int requestCode);
    }
    IntervalPickerDialogListener mListener;

    public static IntervalTimePickerDialogWithCallBackFragment newInstance(Date date) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, date);

        IntervalTimePickerDialogWithCallBackFragment frag =
                new IntervalTimePickerDialogWithCallBackFragment();
        frag.setArguments(args);
        return(frag);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {

        // mListener and mRequestCode were captured in onAttach, which runs before the dialog can
        // report a time.
        mListener.onTimeSet(hours, minutes,mRequestCode);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Verify that the target fragment implements the callback interface

        try {
            // Take the target fragment as the listener so we can send events to it
            mListener = (IntervalPickerDialogListener) getTargetFragment();
            // The request code is passed back with each time so the target knows which picker
            // answered.
            mRequestCode = getTargetRequestCode();
        } catch (ClassCastException e) {
            // The target fragment doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Date startTime = (Date)getArguments().getSerializable(ARG_DATE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        // Only the hour and minute of the date are used, and true selects the 24-hour view.
        Dialog d = new TimePickerDialog(getActivity(),this,calendar.get(Calendar.HOUR_OF_DAY)
                ,calendar.get(Calendar.MINUTE),true);

        return d;
    }


}
