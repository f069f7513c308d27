/*
 * Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7, not served by any
 * registry): the app's activities only need a FragmentActivity (support-v4 r7, served).
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
