package com.daldevel.project.classroom.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The question and schedule lists before their data has come.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    @Test
    public void aMissingListGivesNoRowsToBind() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, new RcvHotQuestionAdapter(context, null).getItemCount());
        assertEquals(0, new RcvStartAdapter(context, 1, null).getItemCount());
    }
}
