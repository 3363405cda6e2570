// Stand-in for the support library v7's AppCompatActivity (not served here): support-v4's
// FragmentActivity under the name the app's activities extend.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
