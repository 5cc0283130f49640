// Stand-in for Android Support v4 FragmentActivity: a framework Activity whose support fragment manager is the framework one.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
