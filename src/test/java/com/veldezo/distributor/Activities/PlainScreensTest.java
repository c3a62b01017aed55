/*
 * Opens two activities that need no input and checks that each shows its own title string. The
 * title is read as the first text of the first view its layout puts under the window's content
 * frame.
 */
package com.veldezo.distributor.Activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldezo.distributor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void changeRequestAndNetworkDetailOpenWithTheirLayouts() {
        Activity changeRequest = Robolectric.buildActivity(ChangeRequestActivity.class).setup().get();
        Activity networkDetail = Robolectric.buildActivity(NetworkDetail.class).setup().get();
        assertEquals(changeRequest.getString(R.string.change_request), shownText(changeRequest));
        assertEquals(networkDetail.getString(R.string.network), shownText(networkDetail));
    }

    /**
     * Expects the layout's root to be a ViewGroup whose first child is a TextView; any other shape
     * fails on the cast rather than on the assertion.
     */
    private static String shownText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
