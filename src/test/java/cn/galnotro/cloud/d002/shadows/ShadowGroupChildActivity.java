package cn.galnotro.cloud.d002.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host gap of Robolectric 4.18.1: ShadowActivity.getParent() answers its own field, so a tab
 * started by IndexActivity (an ActivityGroup) would not see its group. Answer the real parent.
 */
@Implements(Activity.class)
public class ShadowGroupChildActivity extends ShadowActivity {

    /**
     * Reads the private mParent field of the real Activity; ReflectionHelpers throws if that field
     * is missing on the SDK level in use.
     */
    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
