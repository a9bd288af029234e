package com.renrazo.uikit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalralor.entrance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImitateIOSDialogTest {

    @Test
    public void buttonsShowAsSetAndConfirmRunsItsListenerThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        ImitateIOSDialog dialog = new ImitateIOSDialog(activity);
        dialog.setContent("Clear the cache?");
        dialog.setCancelButton("Cancel", null);
        // updateViews runs after each round of setters and before the checks, so the views reflect
        // what was set.
        dialog.updateViews();
        dialog.show();
        // With only a cancel button, the confirm button and the divider beside it are gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.confirm_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.vertical_divider).getVisibility());

        dialog.setConfirmButton("OK", view -> clicks.add("confirm"));
        dialog.updateViews();
        // The divider comes back once a confirm button is set.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.vertical_divider).getVisibility());
        assertEquals("Clear the cache?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();

        assertEquals(1, clicks.size());
        // The one click both ran the listener and dismissed the dialog.
        assertFalse(dialog.isShowing());
    }
}
