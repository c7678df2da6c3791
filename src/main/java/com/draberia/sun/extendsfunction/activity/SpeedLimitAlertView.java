/*
 * Draws a speed-limit dial and sounds an alarm when the current speed goes over the chosen limit.
 * The top panel shows the current speed as digit bitmaps, the main dial shows a pointer image, and
 * a white status line reports whether a GPS fix exists. A press on the dial sets the limit from
 * the angle of the press around the pointer's center, and also swaps the pointer bitmap. The
 * constructor starts a thread that calls postInvalidate every 100 ms, so onDraw runs again and
 * again. Each draw compares nowspeed with speed, then calls startMedia or stopMedia. Those two
 * methods share the MediaPlayer and the bIsPlaying/bIsReleased flags.
 */
package com.draberia.sun.extendsfunction.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.draberia.sun.R;

import java.io.IOException;

/**
 *   限速提醒
 */
public class SpeedLimitAlertView extends View implements Runnable {
    private final static String TAG = "SpeedLimitAlertView";
    /**
     * A value of 0 means no limit is set. onDraw draws digits and checks the alarm only while both
     * speed and nowspeed are above 0. All three statics are public, so any code can set them.
     */
    public static int speed = 0; // 限速的时速
    public static int nowspeed = 0; // 当前的时速
    public static boolean mIsHasGPSPoint = false; // 是否已获取GPS定位

    Bitmap mBitNum = null;
    Bitmap mBitMain = null;
    Bitmap mBitCenter = null;
    /**
     * The index equals the digit shown, 0 to 9, so a computed digit can be used directly as the
     * index.
     */
    Bitmap[] mBitSpeed = null;
    private Context context = null;
    /**
     * startMedia releases this first instance and replaces it with a player built from the alarm
     * resource.
     */
    public MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * This flag is set by stopMedia once the player is released, so a second stop does not call
     * stop or release again.
     */
    private boolean bIsReleased = false;
    private boolean bIsPaused = false;
    /**
     * This flag guards startMedia, so the redraws about every 100 ms do not restart the sound
     * while it is already playing.
     */
    private boolean bIsPlaying = false; // 是否正在播放
    Thread thread;

    public SpeedLimitAlertView(Context context) {
        super(context);
        this.context = context;

        mBitNum = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.n555)).getBitmap();

        mBitMain = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.main666)).getBitmap();

        mBitCenter = ((BitmapDrawable) getResources().getDrawable(R.drawable.off))
                .getBitmap();

        mBitSpeed = new Bitmap[10];
        mBitSpeed[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n0))
                .getBitmap();
        mBitSpeed[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n1))
                .getBitmap();
        mBitSpeed[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n2))
                .getBitmap();
        mBitSpeed[3] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n3))
                .getBitmap();
        mBitSpeed[4] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n4))
                .getBitmap();
        mBitSpeed[5] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n5))
                .getBitmap();
        mBitSpeed[6] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n6))
                .getBitmap();
        mBitSpeed[7] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n7))
                .getBitmap();
        mBitSpeed[8] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n8))
                .getBitmap();
        mBitSpeed[9] = ((BitmapDrawable) getResources().getDrawable(R.drawable.n9))
                .getBitmap();

        // The thread loops until it is interrupted and requests a redraw each time. That keeps the
        // display and the alarm check in step with the static speed fields.
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions use the full display size, not the view's own size, so the layout assumes the
        // view fills the screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int r;
        int p;
        int t;

        drawImage(canvas, mBitNum, (screenWidth - mBitNum.getWidth()) / 2,
                (int) (screenHeight * 0.05));

        drawImage(canvas, mBitMain, (screenWidth - mBitMain.getWidth()) / 2,
                (int) (screenHeight * 0.4));

        // The pointer is centered vertically inside the main image, less 8 px. For example, a 300
        // px main and a 200 px center give (300-8-200)/2 = 46 px below the main image's top.
        drawImage(canvas, mBitCenter,
                (screenWidth - mBitCenter.getWidth()) / 2,
                (int) (screenHeight * 0.4)
                        + (mBitMain.getHeight() - 8 - mBitCenter.getHeight())
                        / 2);
        String str = null;

    
        if (mIsHasGPSPoint == false) {
            str = "等待定位中，请稍候...";
        } else {
            str = "已定位成功，可以正常使用！";
        }
    
        Paint p2 = new Paint();
        p2.setColor(Color.WHITE);
        float width = p2.measureText(str);
        // The y of 15 is the text baseline, so the status line sits at the very top whatever the
        // screen size.
        canvas.drawText(str, (screenWidth - width) / 2, 15, p2);

        // The digits and the alarm are handled only when a limit is chosen and some speed is
        // known. Otherwise the panel stays blank.
        if (speed > 0 && nowspeed > 0) {

            // 解析 到底要画几个数字
            // 当前速度为100以上画3个，当前速度为10以上画2个，当前速度为10以下画1个
            int k = (mBitNum.getHeight() - 4 - mBitSpeed[0].getHeight()) / 2;

            // Integer division already removes the fraction, so Math.round gets an int. For
            // example, 125 gives r=1, p=2, t=5, drawn at offsets 48, 70 and 136 px from the
            // panel's left edge.
            if (nowspeed >= 100) {
                r = (int) Math.round(nowspeed / 100); // 百位
                p = (int) Math.round((nowspeed % 100) / 10); // 十位
                t = (int) Math.round((nowspeed % 100) % 10); // 个位

                drawImage(canvas, mBitSpeed[r],
                        (screenWidth - mBitNum.getWidth()) / 2 + 48,
                        (int) (screenHeight * 0.05 + k));
                drawImage(canvas, mBitSpeed[p],
                        (screenWidth - mBitNum.getWidth()) / 2 + 70,
                        (int) (screenHeight * 0.05 + k));
                drawImage(canvas, mBitSpeed[t],
                        (screenWidth - mBitNum.getWidth()) / 2 + 136,
                        (int) (screenHeight * 0.05 + k));
            } else if (nowspeed >= 10) {
                // For example, 45 gives p=4 and t=5. The ones digit always sits at +136, so the
                // numbers line up on the right.
                p = (int) Math.round((nowspeed % 100) / 10); // 十位
                t = (int) Math.round((nowspeed % 100) % 10); // 个位

                drawImage(canvas, mBitSpeed[p],
                        (screenWidth - mBitNum.getWidth()) / 2 + 70,
                        (int) (screenHeight * 0.05 + k));
                drawImage(canvas, mBitSpeed[t],
                        (screenWidth - mBitNum.getWidth()) / 2 + 136,
                        (int) (screenHeight * 0.05 + k));

            } else {
                // A single digit from 0 to 9 takes the ones slot. For example, 7 draws
                // mBitSpeed[7] at +136.
                r = nowspeed;
                drawImage(canvas, mBitSpeed[r],
                        (screenWidth - mBitNum.getWidth()) / 2 + 136,
                        (int) (screenHeight * 0.05 + k));
            }

            // This runs on every redraw, so it depends on startMedia and stopMedia doing nothing
            // when the player is already in the wanted state.
            if (nowspeed > speed) {
                startMedia();
            } else {
                stopMedia();
            }

        }
    }

    // 点击屏幕事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 主背景图左上角的坐标
        float x1 = (screenWidth / 2 - mBitMain.getWidth() / 2);
        float y1 = (float) (screenHeight * 0.4);
        // 主背景图右下角的坐标
        float x2 = x1 + mBitMain.getWidth();
        float y2 = y1 + mBitMain.getHeight();

        // Only ACTION_DOWN is handled. Moves and releases fall through to the final return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Without a GPS fix, any press clears the limit and shows the waiting dialog
                // instead of choosing a speed.
                if (mIsHasGPSPoint == false) {
                    speed = 0;
                    new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage("等待定位中，请稍候...")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    return true;
                } else {
                    // 参数，点击范围
                    if (event.getX() > x1 && event.getX() < x2
                            && event.getY() > y1 && event.getY() < y2) {
                        // 中心图的中心点（xo,yo）
                        int xo = screenWidth / 2;
                        // This is the pointer image's center on screen. It uses the same offset as
                        // onDraw, plus half the center image's height.
                        int yo = (int) (screenHeight * 0.4)
                                + (mBitMain.getHeight() - 8 - mBitCenter
                                .getHeight()) / 2 + mBitCenter.getHeight() / 2;
                        // 屏幕顶部中点，作为角度的参考点
                        int xAxis = screenWidth / 2;
                        // The top middle of the screen is the reference point, so the angle is
                        // measured from straight up above the pointer's center.
                        int yAxis = 0;
                        int x = (int) event.getX(); // 点击坐标
                        int y = (int) event.getY(); // 点击坐标

                        // By the law of cosines, a is press-to-top, b is press-to-center and c is
                        // center-to-top. angleA is the angle at the center between straight up and
                        // the press. For example, a press level with the center on the right gives
                        // about 90°, which sets 70. If the press lands exactly on the center, b is
                        // 0 and cosA is NaN, so no band matches.
                        double a = Math.sqrt((xAxis - x) * (xAxis - x)
                                + (yAxis - y) * (yAxis - y));
                        double b = Math.sqrt((xo - x) * (xo - x) + (yo - y) * (yo - y));
                        double c = Math.sqrt((xAxis - xo) * (xAxis - xo)
                                + (yAxis - yo) * (yAxis - yo));
                        // cosA=(b2+c2-a2) / (2bc)
                        double cosA = (b * b + c * c - a * a) / (2 * b * c);
                        double angleA = Math.acos(cosA);// 求出弧度

                        angleA = angleA * 180 / Math.PI;
                        Log.e(TAG, "angleA" + angleA);

                        // 判断当前点击的位置在中心的左边还是右边，判断所在的角
                        if (x > xo) {
                            if (angleA > 0 && angleA <= 27) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.off)).getBitmap();
                                speed = 0;
                                // Only the off band stops the alarm here. The other bands change
                                // only the limit, and the next onDraw decides whether to start or
                                // stop the alarm.
                                stopMedia();
                                return true;
                            } else if (angleA > 27 && angleA <= 72) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a45)).getBitmap();
                                speed = 60;
                                return true;
                            } else if (angleA > 72 && angleA <= 117) {

                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a90)).getBitmap();
                                speed = 70;
                                return true;
                            } else if (angleA > 117 && angleA <= 162) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a135)).getBitmap();
                                speed = 80;
                                return true;
                            } else if (angleA > 162 && angleA <= 180) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a180)).getBitmap();
                                speed = 90;
                                return true;
                            }

                        }
                        // 点击位置在中心的左边
                        if (x <= xo) {

                            // The left side mirrors the right with higher limits: up to 72° is
                            // 120, up to 117° is 110, up to 162° is 100. The bottom band gives 90
                            // on both sides.
                            if (angleA > 0 && angleA <= 27) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.off)).getBitmap();
                                speed = 0;
                                stopMedia();
                                return true;
                            } else if (angleA > 27 && angleA <= 72) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a315)).getBitmap();
                                speed = 120;
                                return true;

                            } else if (angleA > 72 && angleA <= 117) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a275)).getBitmap();
                                speed = 110;
                                return true;
                            } else if (angleA > 117 && angleA <= 162) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a225)).getBitmap();
                                speed = 100;
                                return true;
                            } else if (angleA > 162 && angleA <= 180) {
                                mBitCenter = ((BitmapDrawable) getResources()
                                        .getDrawable(R.drawable.a180)).getBitmap();
                                speed = 90;
                                return true;
                            }

                        }

                    } else {
                        // A press outside the main image is used up but changes nothing.
                        return true;
                    }

                }
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(100);

            } catch (InterruptedException e) {
                // Setting the interrupt flag again lets the while test end the loop, after one
                // last postInvalidate.
                Thread.currentThread().interrupt();
            }
            postInvalidate();
        }
    }

    // 画图方法
    public static void drawImage(Canvas canvas, Bitmap blt, int x, int y) {
        // A null Paint draws the bitmap with default settings.
        canvas.drawBitmap(blt, x, y, null);
    }

    /**
     * The guard makes a call while already playing do nothing except set the listener again.
     * Otherwise the old player is released and a new one is created that loops the alarm resource.
     * Exceptions are printed, and start still runs after a failed prepare.
     */
    public void startMedia() {
        try {
            if (!bIsPlaying) {
                // 如果是没有播放，则播放
                bIsPlaying = true;
                bIsReleased = false;
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(context, R.raw.alarme);
                mMediaPlayer.setLooping(true);
                try {
                    mMediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // The listener releases whichever player the field holds when playback completes.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.release();
            }
        });
    }

    /**
     * Stopping releases the player, so the next startMedia must build a new one. That is why
     * startMedia always creates a player again instead of reusing this one.
     */
    public void stopMedia() {
        if (bIsPlaying) {
            if (!bIsReleased) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                bIsReleased = true;
            }
            bIsPlaying = false;
        }
    }

    /**
     * 暂停或恢复音频的播放
     */
    public void pauseMedia() {
        // Each call flips between pause and resume. Pausing also sets bIsPlaying, so the repeated
        // startMedia calls from onDraw will not replace a paused player.
        if (null != mMediaPlayer && false == bIsReleased) {
            if (false == bIsPaused) {
                mMediaPlayer.pause();
                bIsPaused = true;
                bIsPlaying = true;
            } else {
                if (true == bIsPaused) {
                    mMediaPlayer.start();
                    bIsPaused = false;
                }
            }
        }
    }
}
