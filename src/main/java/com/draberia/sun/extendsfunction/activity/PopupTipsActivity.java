package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;

/** Update tips (extras tips, update_url). */
public class PopupTipsActivity extends Activity {
}
