package com.midelia.android.thirtydayfit;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Time picker whose result goes to the target fragment through IntervalPickerDialogListener,
 * tagged with the target request code.
 */
public class IntervalTimePickerDialogWithCallBackFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static final String ARG_DATE = "date";
    private int mRequestCode;

    /*DialogFragment create using newInstance method
      which create a bundle, put date and set argument*/

    public static IntervalTimePickerDialogWithCallBackFragment newInstance (Date date){

        // The initial time travels in the arguments bundle, so it is still there when the fragment
        // is recreated.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATE, date);

        IntervalTimePickerDialogWithCallBackFragment fragment =
                new IntervalTimePickerDialogWithCallBackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // mListener is set in onAttach; if no target fragment was set it is null and this call
        // throws.
        mListener.onTimeSet(hourOfDay, minute, mRequestCode);
    }

    //callback implemented by the caller fragment
    public interface IntervalPickerDialogListener {
        void onTimeSet(int hourOfDay, int minute, int requestCode);
    }

    IntervalPickerDialogListener mListener;

    //will be called after the dialog fragment is associate with the
    //caller activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A target fragment that does not implement the listener fails here on attach, not
            // later when a time is picked.
            mListener = (IntervalPickerDialogListener) getTargetFragment();
            mRequestCode = getTargetRequestCode();
        } catch (ClassCastException e) {
            // The target fragment doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A null date argument makes calendar.setTime fail, so newInstance must be given a date.
        Date date = (Date)getArguments().getSerializable(ARG_DATE);

        // Create a new instance of TimePickerDialog and return it
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hrs = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // The final true selects the 24-hour picker, matching HOUR_OF_DAY (0 to 23) read above.
        return new TimePickerDialog(getActivity(), this,hrs,min, true);
    }
}
