// Stand-in for Android Support v7 AppCompatActivity: a plain framework Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
