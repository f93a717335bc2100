/*
 * Shows a dialog for renaming one fingerprint. The constructor gathers the names of the given
 * entries into a set. onCreate inflates an edit field holding the current name and adds OK and
 * Cancel buttons. A text watcher trims over-long input and enables OK only for a nonblank name not
 * already in the set. Pressing OK passes the trimmed name and the fingerprint id to the listener,
 * unless the name is empty or unchanged.
 */
package com.android.settings.fingerprints;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.settings.R;

import java.util.ArrayList;
import java.util.HashSet;

public class FingerprintRenameDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnRenameListener {
        void onRename(String mName, int id);
    }

    public String mOriginalName;
    public int fingerprintId;
    public OnRenameListener mListener;
    public EditText mFingerprintNameEditText;
    public HashSet<String> fingerPrintsSet;

    /**
     * fingerIdList must be non-null. Only its names are kept, and duplicate names collapse into
     * one set entry.
     */
    public FingerprintRenameDialog(Context context, int fingerprintId,
                                   String originalName, ArrayList<FingerIdEntity> fingerIdList, OnRenameListener listener) {
        super(context);
        mOriginalName = originalName;
        this.fingerprintId = fingerprintId;
        mListener = listener;
        fingerPrintsSet = new HashSet<String>();
        int cmpSize = fingerIdList.size();
        for (int i = 0; i < cmpSize; i++) {
            fingerPrintsSet.add(fingerIdList.get(i).name);
        }
    }

    /**
     * For example, if an entry is named "Thumb", then "Thumb" and "" both return false, while
     * "Index" returns true. The match is case-sensitive.
     */
    public boolean isNewName(String curName) {
        if(TextUtils.isEmpty(curName))
            return false;
        if(fingerPrintsSet!= null&& fingerPrintsSet.contains(curName))
            return false;
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE acts. Cancel just closes the dialog.
        String clickedNameText = mFingerprintNameEditText.getText().toString();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            clickedNameText = clickedNameText.trim();
            // Check to see that they input a different name as before.
            if (!TextUtils.isEmpty(clickedNameText) && !clickedNameText.equals(mOriginalName)) {
                // They accepted the input. Rename the fingerprint.
                if (mListener != null) {
                    mListener.onRename(clickedNameText, fingerprintId);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // reLayout runs first, so the view and buttons are set before AlertDialog.onCreate builds
        // its content.
        reLayout();
        super.onCreate(savedInstanceState);
    }

    public void reLayout() {
        setInverseBackgroundForced(true);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rename_fingerprint, null);
        mFingerprintNameEditText = (EditText) dialogView.findViewById(R.id.fingerprint_name_edittext);
        // The text is set before the watcher is attached, so the original name triggers no length
        // check or button update.
        mFingerprintNameEditText.setText(mOriginalName);
        mFingerprintNameEditText.selectAll();
        mFingerprintNameEditText.addTextChangedListener(mTextWatcher);
        setView(dialogView);

        //显示键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setButtons();
    }

    public TextWatcher mTextWatcher = new TextWatcher() {
        // Records whether the latest change inserted more than one character, for example a paste.
        // afterTextChanged then removes two characters instead of one.
        boolean isMore = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count > 1) {
                isMore = true;
            } else {
                isMore = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            int selectionEnd = mFingerprintNameEditText.getSelectionEnd();
            // The limit is 30 bytes in the default charset, UTF-8 on Android, not 30 characters.
            // For example, ten 3-byte characters make 30 bytes and pass, but an eleventh makes 33
            // and is deleted. The delete edits s again and re-enters this watcher, so characters
            // are removed before the cursor until the text fits.
            if (s.toString().getBytes().length > 30) {
                int deleteLength = 1;
                if (isMore && selectionEnd > 1) {
                    deleteLength = 2;
                }
                s.delete(selectionEnd - deleteLength, selectionEnd);
            }
            // The trimmed text is tested, so a name padded with spaces still counts as a
            // duplicate.
            if (!isNewName(s.toString().trim())) {
                getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            } else if (!getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }

        }
    };

    /**
     * These two setters bind the positive and negative buttons, and both route clicks to onClick.
     */
    public void setButtons() {
        Context context = getContext();
        setButton(context.getString(android.R.string.ok), this);
        setButton2(context.getString(android.R.string.cancel), this);

    }
}
