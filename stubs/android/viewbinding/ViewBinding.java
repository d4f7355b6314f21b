/*
 * Stand-in for android.viewbinding.ViewBinding (artifact com.android.databinding:viewbinding, not
 * served by Maven Central). Data binding 9.x's ViewDataBinding implements it.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
