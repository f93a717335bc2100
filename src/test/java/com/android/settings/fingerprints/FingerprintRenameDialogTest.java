/*
 * Drives the rename dialog for finger 1, currently named "Thumb", with a list of existing fingers
 * whose names it must not reuse. The positive button follows the text field: off when the text is
 * empty or equals another finger's name, on otherwise. A click hands the new name and the finger
 * id to the callback.
 */
package com.android.settings.fingerprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class FingerprintRenameDialogTest {

    /**
     * Builds an entity with only the id and name that the dialog compares against.
     */
    private static FingerIdEntity entity(int id, String name) {
        FingerIdEntity e = new FingerIdEntity();
        e.fingerId = id;
        e.name = name;
        return e;
    }

    @Test
    public void okIsOffForEmptyOrTakenNameAndRenamesWithNewOne() {
        ArrayList<FingerIdEntity> list = new ArrayList<>();
        list.add(entity(1, "Thumb"));
        list.add(entity(2, "Index"));
        // One-element arrays let the lambda record what it receives, since captured locals must be
        // effectively final.
        final String[] renamed = new String[1];
        final int[] renamedId = new int[1];
        FingerprintRenameDialog dialog = new FingerprintRenameDialog(
                RuntimeEnvironment.getApplication(), 1, "Thumb", list,
                (name, id) -> { renamed[0] = name; renamedId[0] = id; });
        dialog.show();

        assertEquals("Thumb", dialog.mFingerprintNameEditText.getText().toString());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialog.mFingerprintNameEditText.setText("");
        assertFalse(ok.isEnabled());
        dialog.mFingerprintNameEditText.setText("Index");
        assertFalse(ok.isEnabled());
        dialog.mFingerprintNameEditText.setText("Ring");
        assertTrue(ok.isEnabled());

        // Puts the cursor after "Ring". Inserting 27 more characters would make 31, but the field
        // holds 30, so input is capped at that length.
        dialog.mFingerprintNameEditText.setSelection(4);
        for (int i = 0; i < 27; i++) {
            dialog.mFingerprintNameEditText.getText().insert(
                    dialog.mFingerprintNameEditText.getSelectionEnd(), "r");
        }
        assertEquals(30, dialog.mFingerprintNameEditText.getText().length());
        dialog.mFingerprintNameEditText.setText("Ring");

        ok.performClick();
        // Drains the main looper so that work posted by the click runs before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals("Ring", renamed[0]);
        assertEquals(1, renamedId[0]);
    }
}
