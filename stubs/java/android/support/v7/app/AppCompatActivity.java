// Stand-in for the Android support library's AppCompatActivity (not served by the registries here):
// only the members that the app calls, handing on to the framework's Activity.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
