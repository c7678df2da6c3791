package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.wheel.widget.WheelView;

/**
 * Handler Class for scrolling.
 */
public class WheelScrollHandler extends Handler {
    
	/*
	 * 注释：构造方法
	 */
    public WheelScrollHandler(WheelView paramWheelView) {
    	
        this.wheelView = paramWheelView;
    }

    @Override
    public void handleMessage(Message paramMessage) {
    	
        WheelView.getScroller(wheelView).computeScrollOffset();

        int i = WheelView.getScroller(wheelView).getCurrY();

        int k = WheelView.getLastScrollY(wheelView) - i;
        WheelView.setLastScrollY(wheelView, i);

        if (k != 0) {
            WheelView.doScroll(wheelView, k);
        }

        if (Math.abs(i - WheelView.getScroller(wheelView).getFinalY()) < 1) {
            i = WheelView.getScroller(wheelView).getFinalY();
            WheelView.getScroller(wheelView).forceFinished(true);
        }
        
        if (!WheelView.getScroller(wheelView).isFinished()) {
        	
            WheelView.getAnimationHandler(wheelView).sendEmptyMessage(paramMessage.what);
        } 
        else if (paramMessage.what == 0) {
            WheelView.justify(wheelView);
        } 
        else {
            wheelView.finishScrolling();
        }
    }

    final WheelView wheelView;
}
