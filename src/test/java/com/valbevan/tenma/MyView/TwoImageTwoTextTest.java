/*
 * Checks that a TwoImageTwoText built in code, by the one-argument constructor or by the
 * three-argument one with null attributes, shows the title and description set on it in its
 * tv_title and tv_describe views.
 */
package com.valbevan.tenma.MyView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.valbevan.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoImageTwoTextTest {

    @Test
    public void viewMadeInCodeTakesItsTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoImageTwoText[] views = {new TwoImageTwoText(activity), new TwoImageTwoText(activity, null, 0)};
        for (TwoImageTwoText view : views) {
            view.setTitleText("检查更新");
            view.setDescribeText("V1.0.0");
            assertEquals("检查更新", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("V1.0.0", ((TextView) view.findViewById(R.id.tv_describe)).getText().toString());
        }
    }
}
