/*
 * Shows an alert dialog with a free-text field filled from the fragment arguments. OK passes the
 * edited text to the listener registered through setTextChangeListener, and Cancel only closes the
 * dialog. The starting text lives in the arguments, so a recreated dialog shows it again.
 */
package com.midelia.android.thirtydayfit.Settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midelia.android.thirtydayfit.R;

/**
 * A text field filled with the given text; OK hands the edited text back to the listener.
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * Key under which newInstance stores the starting text for onCreateDialog.
     */
    private static final String ARG_TEXT = "ARG_TEXT";

    public interface MessageDialogListener {
        void onDialogPositiveClick(String text);
    }

    private MessageDialogListener mListener;

    public static MessageDialogFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called without a null check when OK is pressed, so the listener must be set before then.
     */
    public void setTextChangeListener(MessageDialogListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setText(getArguments().getString(ARG_TEXT));

        return new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field is still handed back, as an empty string.
                        mListener.onDialogPositiveClick(editText.getText().toString());
                    }
                })
                .create();
    }
}
