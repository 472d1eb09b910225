/*
 * Shows a progress dialog whose message is passed in through fragment arguments, either as a
 * string resource id or as literal text under the same key. newInstance stores the message and the
 * cancelable flag. onCreateDialog later reads the message back and builds the ProgressDialog,
 * taking indeterminate mode from a static flag. Because the message lives in the arguments Bundle,
 * it is available again when the fragment is recreated.
 */
package com.elvinex.tmbconfig.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.elvinex.tmbconfig.R;

public class ProgressDialogFragment extends DialogFragment {
    public final static String TAG = ProgressDialogFragment.class.getSimpleName();
    private static final String ARG_MESSAGE = "message";
    /**
     * Public mutable defaults. DIALOG_CANCELABLE is read when a newInstance overload without a
     * flag runs, and DIALOG_INDETERMINATE is read when each dialog is created, so changing either
     * affects later dialogs.
     */
    public static boolean DIALOG_CANCELABLE = false;
    public static boolean DIALOG_INDETERMINATE = true;
    public static ProgressDialogFragment newInstance() {
        return newInstance(R.string.loading);
    }

    public static ProgressDialogFragment newInstance(int message) {
        return newInstance(message, DIALOG_CANCELABLE);
    }

    public static ProgressDialogFragment newInstance(int message, boolean isCancellable) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, message);
        ProgressDialogFragment f = new ProgressDialogFragment();
        f.setArguments(args);
        f.setCancelable(isCancellable);
        return f;
    }

    public static ProgressDialogFragment newInstance(String message, boolean isCancellable) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        ProgressDialogFragment f = new ProgressDialogFragment();
        f.setArguments(args);
        f.setCancelable(isCancellable);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A String stored under the key is used first. When the key holds a resource id instead,
        // the typed getString returns the null default, and the int path below resolves the id.
        String message = args.getString(ARG_MESSAGE, null);
        if (message == null) {
            message = getString(args.getInt(ARG_MESSAGE));
            if (message == null) {
                message = getString(R.string.loading);
            }
        }
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        dialog.setIndeterminate(DIALOG_INDETERMINATE);
        return dialog;
    }
}
