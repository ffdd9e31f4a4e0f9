/* Stand-in for androidx.viewbinding (not served): a generated binding hands out its root view. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
