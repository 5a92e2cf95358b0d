package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in: lets TabHost run its own code (the new-home tabs build their tab widget in
 * the tab host itself; Robolectric's own TabHost shadow keeps the tabs apart from it).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab specs of a TabHost run their own code too. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
