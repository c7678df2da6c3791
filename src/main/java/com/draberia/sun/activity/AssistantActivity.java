/*
 * Shows the assistant screen, a grid of feature tiles that each open a tool activity plus a row of
 * buttons that switch to the other top-level screens. onCreate inflates the layout, builds one
 * GestureDetector and hooks it to touches, then init routes all the buttons and tiles to the
 * shared onClick dispatcher. Horizontal flings seen by that detector open ServeActivity or
 * ProductActivity, the same targets as onServe and onProduct. Switching to another top-level
 * screen finishes this activity, while feature tiles open on top of it, and a first back press
 * goes to MainActivity.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.extendsfunction.activity.AroundSearchActivity;
import com.draberia.sun.extendsfunction.activity.AssistFixDutyActivity;
import com.draberia.sun.extendsfunction.activity.RuleAndKnowladgeActivity;
import com.draberia.sun.extendsfunction.activity.SpeedLimitAlertActivity;
import com.draberia.sun.extendsfunction.activity.TrafficMapActivity;
import com.draberia.sun.extendsfunction.activity.TrafficRuleListActivity;

/**
 * 辅助页
 *
 */
public class AssistantActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    private ScrollView scrView;
    /**
     * Created in onCreate with this activity as listener, so detected flings arrive in onFling; it
     * is fed from both onTouch and dispatchTouchEvent.
     */
    private GestureDetector detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assistant_activity);

        detector = new GestureDetector(this);

        RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);

        scrView = (ScrollView) findViewById(R.id.scrview);

        // Long-clickable lets the background consume the down event, so its move and up events
        // keep reaching onTouch even though onDown returns false.
        bg.setOnTouchListener(this);
        bg.setLongClickable(true);

        // Must run after setContentView, because init looks its views up by id.
        init();
    }

    /**
     * Sets this activity as click listener on the btn_ views and the seven feature tiles; onClick
     * tells them apart by view id.
     */
    private void init() {
        LinearLayout homeBtn = (LinearLayout) findViewById(R.id.btn_home);
        homeBtn.setOnClickListener(this);

        LinearLayout jiaofeiBtn = (LinearLayout) findViewById(R.id.btn_jiaofei);
        jiaofeiBtn.setOnClickListener(this);

        LinearLayout fuzhuBtn = (LinearLayout) findViewById(R.id.btn_fuzhu);
        fuzhuBtn.setOnClickListener(this);

        LinearLayout moreBtn = (LinearLayout) findViewById(R.id.btn_more);
        moreBtn.setOnClickListener(this);
        findViewById(R.id.btn_yunji).setOnClickListener(this);

        // 法规
        LinearLayout trafficLl = (LinearLayout) findViewById(R.id.fl_traffic);
        trafficLl.setOnClickListener(this);

        // 知识
        LinearLayout zhishiLl = (LinearLayout) findViewById(R.id.ll_zhishi);
        zhishiLl.setOnClickListener(this);

        // 限速
        LinearLayout xiansuLl = (LinearLayout) findViewById(R.id.ll_xiansu);
        xiansuLl.setOnClickListener(this);

        // 周边
        LinearLayout zhoubianLl = (LinearLayout) findViewById(R.id.ll_zhoubian);
        zhoubianLl.setOnClickListener(this);

        // 路况
        LinearLayout lukuangLl = (LinearLayout) findViewById(R.id.ll_lukuang);
        lukuangLl.setOnClickListener(this);

        // 辅助定制
        LinearLayout fuzhuLl = (LinearLayout) findViewById(R.id.ll_fuzhu);
        fuzhuLl.setOnClickListener(this);

        // 官方信息
        LinearLayout guanfangLl = (LinearLayout) findViewById(R.id.ll_guanfangxx);
        guanfangLl.setOnClickListener(this);

    }

    /**
     * Branches on the view id. The btn_home, btn_jiaofei, btn_more and btn_yunji branches call
     * finish after starting their screen, so this page is replaced; the tile branches keep it
     * underneath, so back returns here. Every branch except btn_yunji first records a
     * MobclickAgent event with a label and a code string.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_home) {
            // 首页
            MobclickAgent.onEvent(this, "首页", "1");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (v.getId() == R.id.btn_jiaofei) {
            // 缴费
            MobclickAgent.onEvent(this, "缴费", "4");
            startActivity(new Intent(this, JiaofeiActivity.class));
            finish();
        } else if (v.getId() == R.id.btn_more) {
            // 用户中心
            MobclickAgent.onEvent(this, "用户中心", "7");
            startActivity(new Intent(this, MoreActivity.class));
            finish();
        } else if (v.getId() == R.id.btn_yunji) {
            startActivity(new Intent(this, YunjiActivity.class));
            finish();
        } else if (v.getId() == R.id.fl_traffic) {
            // 交通法规
            MobclickAgent.onEvent(this, "交通法规", "6");
            startActivity(new Intent(this, TrafficRuleListActivity.class));
        } else if (v.getId() == R.id.ll_zhishi) {
            // 保险知识
            MobclickAgent.onEvent(this, "保险知识", "6");
            // The knowledge tile reuses RuleAndKnowladgeActivity and passes html_name and title as
            // Bundle extras, so that one activity can serve several pages.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("html_name",
                    "zhishi.html");
            bundle.putString("title", "保险知识");
            intent.putExtras(bundle);
            intent.setClass(this, RuleAndKnowladgeActivity.class);
            this.startActivity(intent);
        } else if (v.getId() == R.id.ll_xiansu) {
            // 限速提醒
            MobclickAgent.onEvent(this, "限速提醒", "6");
            startActivity(new Intent(this, SpeedLimitAlertActivity.class));
        } else if (v.getId() == R.id.ll_zhoubian) {
            // 周边搜索
            MobclickAgent.onEvent(this, "周边搜索", "6");
            startActivity(new Intent(this, AroundSearchActivity.class));
        } else if (v.getId() == R.id.ll_lukuang) {
            // 实时路况
            MobclickAgent.onEvent(this, "实时路况", "6");
            startActivity(new Intent(this, TrafficMapActivity.class));
        } else if (v.getId() == R.id.ll_fuzhu) {
            // 辅助定制
            MobclickAgent.onEvent(this, "辅助定制", "6");
            startActivity(new Intent(this, AssistFixDutyActivity.class));
        } else if (v.getId() == R.id.ll_guanfangxx) {
            // 官方信息列表
            MobclickAgent.onEvent(this, "官方信息列表", "6");
            startActivity(new Intent(this, OfficialInfoActivity.class));
        }
    }

    /**
     * Opens ProductActivity with page 4, also storing page 4 under key page in the private
     * bottompage preferences; commit writes synchronously before the switch. finish comes before
     * overridePendingTransition so the right-slide animation applies to this change.
     */
    public void onProduct(View view) {
        MobclickAgent.onEvent(this, "产品中心", "2");
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("page", 4);
        SharedPreferences sp = this.getSharedPreferences("bottompage",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("page", 4);
        editor.commit();

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Same switch as onProduct but to ServeActivity with the left-slide animation, and without
     * writing the bottompage preference.
     */
    public void onServe(View view) {
        MobclickAgent.onEvent(this, "服务中心", "3");
        Intent intent = new Intent(this, ServeActivity.class);
        intent.putExtra("page", 4);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void toYinlian(View view) {
        showAlert("此功能正在完善中，敬请期待!");
    }

    /**
     * Only the first back event (repeat count 0) is taken; it opens MainActivity instead of simply
     * closing. Held-key repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exit confirmation: OK finishes this activity, Cancel only dismisses the dialog.
     */
    public void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Uses only the horizontal distance between the down and up points; velocity is ignored.
     * Example: down at x=300, up at x=150 gives 150 > 120, a left swipe to ServeActivity; up at
     * x=450 gives -150 < -120, a right swipe to ProductActivity; moves within 120 pixels do
     * nothing.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1.getX() - e2.getX() > 120.0F) {// 向左滑动

            // 服务中心
            MobclickAgent.onEvent(this, "服务中心", "3");
            Intent intent = new Intent(this, ServeActivity.class);
            intent.putExtra("page", 4);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        } else if (e1.getX() - e2.getX() < -120.0F) {// 向右滑动

            // 产品中心
            MobclickAgent.onEvent(this, "产品中心", "2");
            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra("page", 4);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }

        // Returns false in every case, so the fling is never reported as consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Hands the background's touch events to the detector and reports its result as whether the
     * touch was handled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Feeds every event reaching the activity to the detector before normal dispatch, so swipes
     * are detected even when they start over child views such as the scroll view or tiles. The
     * detector's result is ignored, so the children still receive the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
