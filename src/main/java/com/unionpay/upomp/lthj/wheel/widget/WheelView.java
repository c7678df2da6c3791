/*
 * Draws a vertical wheel of adapter items with the current item in a band at the center, and lets
 * the user drag or fling it. Gestures go to WheelScrollListener and animation steps to
 * WheelScrollHandler; both drive the view through the static helpers. doScroll shifts the rows by
 * a pixel delta and steps currentItem each time a full item height is crossed. justify starts a
 * Scroller run to the nearest row, and finishScrolling zeroes the offset. setNextMessage clears
 * pending messages first, so only one chain of animation steps is queued at a time.
 */
package com.unionpay.upomp.lthj.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import unnamed.WheelScrollHandler;
import unnamed.WheelScrollListener;

/**
 * 滚轮选择控件: 上下拖动或甩动选择一项, 停下时对齐到最近的一项
 * (手势由WheelScrollListener处理, 惯性滚动由WheelScrollHandler驱动)
 */
public class WheelView extends View {
	/**
	 * The view is five rows tall; onDraw also paints one extra row above and below, so rows
	 * sliding in are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLLING_DURATION = 400;

	/**
	 * When true, indexes wrap modulo the item count in doScroll and onDraw; when false, scrolling
	 * stops at the first and last items.
	 */
	public boolean isCyclic;
	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * Pixel shift of the rows from their resting place; doScroll folds each whole item height into
	 * currentItem, so the shift stays under one item.
	 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	/**
	 * Read and written by the scroll handler through the accessors; justify sets it to 0 because
	 * its Scroller run starts at y 0.
	 */
	private int lastScrollY;
	private int itemHeight;
	private Paint paint;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Handler animationHandler = new WheelScrollHandler(this);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22 * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		// Row height is twice the text size. For example, density 2 gives text 44 px, rows 88 px
		// and a view 440 px tall.
		itemHeight = (int) (paint.getTextSize() * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelScrollListener(this));
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCurrentItem(int index) {
		// Ignored when there is no adapter or the index is out of range; a valid index also drops
		// any partial scroll.
		if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
			currentItem = index;
			scrollingOffset = 0;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void finishScrolling() {
		isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	public static WheelAdapter getAdapter(WheelView wheel) {
		return wheel.adapter;
	}

	public static Scroller getScroller(WheelView wheel) {
		return wheel.scroller;
	}

	public static int getLastScrollY(WheelView wheel) {
		return wheel.lastScrollY;
	}

	public static void setLastScrollY(WheelView wheel, int y) {
		wheel.lastScrollY = y;
	}

	public static Handler getAnimationHandler(WheelView wheel) {
		return wheel.animationHandler;
	}

	public static boolean isScrollingPerformed(WheelView wheel) {
		return wheel.isScrollingPerformed;
	}

	public static int getCurrentItem(WheelView wheel) {
		return wheel.currentItem;
	}

	public static int getItemHeight(WheelView wheel) {
		return wheel.itemHeight;
	}

	public static int getScrollingOffset(WheelView wheel) {
		return wheel.scrollingOffset;
	}

	public static void startScrolling(WheelView wheel) {
		wheel.isScrollingPerformed = true;
	}

	/**
	 * Message 0 is a fling step and 1 is a justify step; clearing both stops any animation in
	 * progress.
	 */
	public static void clearMessages(WheelView wheel) {
		wheel.animationHandler.removeMessages(0);
		wheel.animationHandler.removeMessages(1);
	}

	/** 0: 甩动, 结束后对齐; 1: 对齐, 结束后停止 */
	public static void setNextMessage(WheelView wheel, int message) {
		clearMessages(wheel);
		wheel.animationHandler.sendEmptyMessage(message);
	}

	/** 内容下移delta像素, 满一项高度即换到上一项 (向上则下一项) */
	public static void doScroll(WheelView wheel, int delta) {
		int items = wheel.adapter.getItemsCount();
		wheel.scrollingOffset += delta;
		// Trace with itemHeight 88: offset 0 plus delta 200 gives 200, so count is 2, pos is
		// currentItem - 2 and the offset is left at 200 - 176 = 24.
		int count = wheel.scrollingOffset / wheel.itemHeight;
		int pos = wheel.currentItem - count;
		if (wheel.isCyclic) {
			// Double modulo keeps negative positions in range: pos -1 with 12 items gives ((-1 %
			// 12) + 12) % 12 = 11.
			pos = (pos % items + items) % items;
		} else if (pos < 0) {
			// Non-cyclic at the top: with currentItem 1 and count 2, only 1 step is taken and pos
			// clamps to 0.
			count = wheel.currentItem;
			pos = 0;
		} else if (pos >= items) {
			count = wheel.currentItem - items + 1;
			pos = items - 1;
		}
		wheel.currentItem = pos;
		wheel.scrollingOffset -= count * wheel.itemHeight;
		// Past an end of a non-cyclic list, the leftover offset is dropped, so the first row
		// cannot be pulled below center and the last row cannot be pushed above it.
		if (!wheel.isCyclic && (pos == 0 && wheel.scrollingOffset > 0 || pos == items - 1 && wheel.scrollingOffset < 0)) {
			wheel.scrollingOffset = 0;
		}
		wheel.invalidate();
	}

	/** 滚到最近的一项 */
	public static void justify(WheelView wheel) {
		wheel.lastScrollY = 0;
		int offset = wheel.scrollingOffset;
		// An offset past half a row snaps to the neighbour: with itemHeight 88, an offset of 50
		// becomes 50 - 88 = -38, while an offset of 30 stays 30.
		if (offset > wheel.itemHeight / 2) {
			offset -= wheel.itemHeight;
		} else if (offset < -wheel.itemHeight / 2) {
			offset += wheel.itemHeight;
		}
		// Within 1 px counts as aligned and finishScrolling ends it; otherwise the run takes 400
		// ms and message 1 drives it.
		if (Math.abs(offset) > 1) {
			wheel.scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(wheel, 1);
		} else {
			wheel.finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With an adapter set, a lift that the gesture detector does not consume, such as a slow
		// drag with no fling, snaps to a row; returning true keeps the rest of the gesture coming
		// to this view.
		if (adapter != null && !gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify(this);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at five rows whatever the spec allows; width follows the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int items = adapter.getItemsCount();
		int center = getHeight() / 2;
		// With 5 visible rows, i runs from -3 to 3, so seven rows are drawn; non-cyclic indexes
		// outside the list are skipped.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % items + items) % items;
			} else if (index < 0 || index >= items) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Each row's baseline is the center plus i rows plus the scroll shift, lowered by a
			// third of the text size so the text sits near the row's middle; the center row is
			// black and the others gray.
			canvas.drawText(adapter.getItem(index), getWidth() / 2, center + i * itemHeight + scrollingOffset + paint.getTextSize() / 3, paint);
		}
		paint.setColor(Color.GRAY);
		// The two lines bound the center row, half a row above and below the view's middle.
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
	}
}
