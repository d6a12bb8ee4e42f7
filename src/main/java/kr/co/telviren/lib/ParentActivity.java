package kr.co.telviren.lib;

import android.app.Activity;

/**
 * The base class of the app's screens. Each screen sets its own window, orientation and content
 * in onCreate, so nothing is shared here beyond Activity.
 */
public class ParentActivity extends Activity
{
}
