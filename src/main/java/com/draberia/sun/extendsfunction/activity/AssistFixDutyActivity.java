package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;

/** 辅助定责: accident-liability help. */
public class AssistFixDutyActivity extends Activity {
}
