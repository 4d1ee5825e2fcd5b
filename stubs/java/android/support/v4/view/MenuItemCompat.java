// Stand-in for the Android support library's MenuItemCompat (not served by the registries here):
// hands on to the framework's MenuItem.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
