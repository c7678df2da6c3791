/*
 * Drives a wheel view's scroll animation one step per message: it advances the Scroller, scrolls
 * by the distance moved since the last step and re-sends the same message until the scroll ends.
 * The what value then picks the ending, 0 for justify and anything else for finishScrolling.
 */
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

        int currY = WheelView.getScroller(wheelView).getCurrY();

        // lastScrollY 100 and currY 130 give a delta of -30, and 130 becomes the new baseline, so
        // each step scrolls only the new movement.
        int delta = WheelView.getLastScrollY(wheelView) - currY;
        WheelView.setLastScrollY(wheelView, currY);

        if (delta != 0) {
            WheelView.doScroll(wheelView, delta);
        }

        // A scroll within one pixel of its end is stopped outright instead of running on.
        if (Math.abs(currY - WheelView.getScroller(wheelView).getFinalY()) < 1) {
            currY = WheelView.getScroller(wheelView).getFinalY();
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
