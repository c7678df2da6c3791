/*
 * Collects a policy number, insured name and ID number and queries the policy through a NetTask.
 * onSubmission checks the fields in order and stops at the first failure with a toast. Only when
 * all checks pass does it build the request and pass it to sendTask. The response JSON and the ID
 * number go to ChanxianPolicyActivity, and this screen closes.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import org.json.JSONObject;

/**
 * 产险查询
 *
 */
public class ChanXianActivity extends BaseActivity {

    private EditText bdnumEt;
    private EditText nameEt;
    private EditText zjnumEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chanxian_activity);

        init();
    }

    private void init() {
        bdnumEt = (EditText) findViewById(R.id.et_cx_bdnum);
        nameEt = (EditText) findViewById(R.id.et_cx_name);
        zjnumEt = (EditText) findViewById(R.id.et_cx_zjnum);

    }

    public void onSubmission(View view) {

        // Policy and ID numbers are uppercased, so lowercase input is sent in uppercase.
        final String bdNum = bdnumEt.getText().toString().trim().toUpperCase();
        final String name = nameEt.getText().toString().trim();
        final String zjNum = zjnumEt.getText().toString().trim().toUpperCase();

        if (bdNum.equals("")) {
            showToast("保单号不能为空", 1);
        } else if (bdNum.contains(" ")) {
            showToast("保单号不能包含空格", 1);
        } else if (name.equals("")) {
            showToast("被保人不能为空", 1);
        } else if (name.contains(" ")) {
            showToast("被保人不能包含空格", 1);
        } else if (name.length() < 2) {
            showToast("被保人格式不正确", 1);
        } else if (zjNum.equals("")) {
            showToast("证件号不能为空", 1);
        } else {
            // Values are joined into a key=value string with & separators, followed by fixed
            // transType and transCode fields.
            String params = "policyNo=" + bdNum + "&" +
                    "appliName=" + name + "&" +
                    "appliIdentifyNumber=" + zjNum + "&" +
                    "transType=PolicyBaseInfo&transCode=10001";
            NetTask referTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CHANXIAN_ID), params, "PolicyInfoQuery") {

                @Override
                protected void onResponse(NetTask task, Object result) {
                    // The result is cast to JSONObject and passed on as its string form in the
                    // json extra.
                    JSONObject jsonObject = (JSONObject) result;
                    Intent intent = new Intent(ChanXianActivity.this, ChanxianPolicyActivity.class);
                    intent.putExtra("json", jsonObject.toString());
                    // zjNum is final so this anonymous task can capture it and send it along with
                    // the response.
                    intent.putExtra("zjNum", zjNum);
                    ChanXianActivity.this.startActivity(intent);
                    ChanXianActivity.this.finish();
                }
            };

            sendTask(referTask);

        }

    }

    /**
     * Clears all three fields without sending anything.
     */
    public void onRewrite(View view) {
        bdnumEt.setText("");
        nameEt.setText("");
        zjnumEt.setText("");
    }

    /**
     * Returns to ServeActivity, the same as the back key below.
     */
    public void onBuck(View view) {
        startActivity(new Intent(this, ServeActivity.class));
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, ServeActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
