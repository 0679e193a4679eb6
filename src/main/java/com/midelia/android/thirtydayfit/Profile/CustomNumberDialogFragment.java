/*
 * Asks for a whole number in an alert dialog whose numeric field starts at a given value. The type
 * and the starting value are kept in the fragment arguments, so a recreated dialog gets them back.
 * OK calls the listener from setValueChangeListener with the unchanged type and the parsed number.
 * Cancel reports nothing, and neither does OK on an empty field. The listener is called without a
 * check, so it has to be set before OK is pressed.
 */
package com.midelia.android.thirtydayfit.Profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midelia.android.thirtydayfit.R;

/**
 * Asks for a whole number, starting from the given value; OK hands the number back to the
 * listener together with the type the dialog was opened with.
 */
public class CustomNumberDialogFragment extends DialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreateDialog.
     */
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_VALUE = "ARG_VALUE";

    /**
     * The type comes back exactly as it was passed to newInstance, so one listener can tell
     * several number fields apart.
     */
    public interface CustomNumberDialogListener {
        void onNumListenerPositiveClick(int mType, int number);
    }

    private CustomNumberDialogListener mListener;

    public static CustomNumberDialogFragment newInstance(int type, int value) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_VALUE, value);
        CustomNumberDialogFragment fragment = new CustomNumberDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setValueChangeListener(CustomNumberDialogListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once and captured by the OK handler below.
        final int type = getArguments().getInt(ARG_TYPE);
        final EditText editText = new EditText(getActivity());
        // The plain number class has no signed flag, so the field takes digits only and no minus
        // sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // For example, newInstance(t, 30) opens with "30" in the field.
        editText.setText(String.valueOf(getArguments().getInt(ARG_VALUE)));

        return new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString();
                        // An empty field gives no number, so nothing is handed back.
                        if (!text.isEmpty()) {
                            mListener.onNumListenerPositiveClick(type, Integer.parseInt(text));
                        }
                    }
                })
                .create();
    }
}
