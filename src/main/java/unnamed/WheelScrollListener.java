/*
 * Turns touch gestures on a wheel view into scrolling: a drag scrolls by the finger's movement at
 * once, a fling starts the Scroller for the animation handler to carry on, and a touch during
 * scrolling stops it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unionpay.upomp.lthj.wheel.widget.WheelView;

/**
 * The simple Geture listener
 * 
 */
public class WheelScrollListener extends GestureDetector.SimpleOnGestureListener {
	
    /*
	 * 构造方法
	 */
    public WheelScrollListener(WheelView paramWheelView) {
    	
        this.wheelView = paramWheelView;
    }

    @Override
    public boolean onDown(MotionEvent paramMotionEvent) {
    	
        // A down event stops the Scroller and drops queued messages only while a scroll is
        // running; otherwise false is returned.
        if (WheelView.isScrollingPerformed(wheelView)) {
        	
            WheelView.getScroller(wheelView).forceFinished(true);
            WheelView.clearMessages(wheelView);
            
            return true;
        }
        
        return false;
    }

    @Override
    public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
    	
        WheelView.setLastScrollY(wheelView, WheelView.getCurrentItem(wheelView) * WheelView.getItemHeight(wheelView) + WheelView.getScrollingOffset(wheelView));

        // Cyclic wheels get bounds of -Integer.MAX_VALUE to Integer.MAX_VALUE; otherwise the range
        // is 0 to items × item height, so 10 items of 40 pixels give 0 to 400.
        int maxY = wheelView.isCyclic ? Integer.MAX_VALUE : WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView);
        int minY = wheelView.isCyclic ? -maxY : 0;
        // The cast applies before the division, so a velocity of -1000.7 becomes 1000 and then
        // 500.
        WheelView.getScroller(wheelView).fling(0, WheelView.getLastScrollY(wheelView), 0, (int) -paramFloat2 / 2, 0, 0, minY, maxY);
        
        WheelView.setNextMessage(wheelView, 0);
        
        return true;
    }

    /*
     * 注释：滚动
     */
    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,float paramFloat1, float paramFloat2) {
    	
        WheelView.startScrolling(wheelView);
        WheelView.doScroll(wheelView, (int) -paramFloat2);
        
        return true;
    }

    final WheelView wheelView;
}
