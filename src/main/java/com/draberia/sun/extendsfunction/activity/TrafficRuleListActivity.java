/*
 * Lists seven traffic-regulation titles and opens a shared detail activity for the title that is
 * tapped. The list position becomes a page name, so the order of ruleNames decides which numbered
 * HTML page each title opens.
 */
package com.draberia.sun.extendsfunction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TrafficRuleListActivity extends BaseActivity implements
        OnItemClickListener {
    /**
     * Order matters: the index of each title is the number in the page name built in onItemClick.
     */
    String[] ruleNames = {"中华人民共和国道路交通安全法实施条例",
            "道路交通安全违法行为处理程序规定", "道路交通事故处理程序规定", "交通警察道路执勤执法工作规范",
            "机动车交通事故责任强制保险条例", "机动车登记规定", "机动车驾驶证申领和使用规定"};

    ArrayList<HashMap<String, Object>> rulearraylist = new ArrayList<HashMap<String, Object>>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.traffic_rule_list);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("交通法规");
        ListView rule_list = (ListView) findViewById(R.id.traffic_rule_listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.rule_item,
                R.id.trafic_rule_name, ruleNames);
        rule_list.setAdapter(adapter);
        // 给列表绑定监听器
        rule_list.setOnItemClickListener(this);
    }

    // 处理列表点击事件，打开对应的法规页面
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // For example, position 0 asks for traffic_rule_0.html and position 6 for
        // traffic_rule_6.html.
        bundle.putString("html_name", "traffic_rule_" + position + ".html");
        bundle.putString("title", "交通法规");
        intent.putExtras(bundle);
        intent.setClass(TrafficRuleListActivity.this, RuleAndKnowladgeActivity.class);
        startActivity(intent);
    }

    /**
     * 公用返回键按钮事件
     *
     * @param view
     */
    public void onBuck(View view) {
        // Finishing the activity is the whole back action; no result is returned.
        finish();
    }
}
