package com.draberia.sun.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draberia.sun.R;

/**
 * An ExpandableListView that loads the next page when the user pulls up at its end: once the owner has enabled it
 * (setPullLoadEnable(true)) and there are more pages (setNoItemFlag(true)), a pull-up while the footer (the last row)
 * is on screen shows the footer's progress and calls PullUpListViewListener.onLoadMore(). setInShowing(false) ends
 * the load. The owner keeps the scroll listener for itself.
 */
public class PullUpListView extends ExpandableListView {
	/** how far (px) a finger must move up at the end of the list to ask for more */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	public interface PullUpListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private PullUpListViewListener listener;
	private View footerView;
	private View footerContent;
	private View footerProgress;
	private TextView footerHint;
	private boolean pullLoadEnable;
	private boolean hasMore;
	private boolean loading;
	/**
	 * -1 means no gesture in progress, so an UP without a matching DOWN never counts as a pull.
	 */
	private float downY = -1;

	public PullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds the "load more" footer; to be called before setAdapter. */
	public void footerViewAdd() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
		footerContent = footerView.findViewById(R.id.listview_footer_content);
		footerProgress = footerView.findViewById(R.id.listview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.listview_footer_hint_textview);
		// Passing false makes the footer not selectable.
		addFooterView(footerView, null, false);
		updateFooter();
	}

	public void setPullUpListViewListener(PullUpListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		updateFooter();
	}

	/** true: more pages exist; false: everything is loaded. */
	public void setNoItemFlag(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	/** true while a page is being loaded. */
	public void setInShowing(boolean loading) {
		this.loading = loading;
		updateFooter();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The pull is measured from DOWN to UP only. The finger must end more than 50 px above
			// where it started: down at 400 and up at 340 is a 60 px pull.
			if (downY >= 0 && downY - ev.getY() > PULL_LOAD_MORE_DELTA && atEnd()) {
				startLoadMore();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		default:
			break;
		}
		// The event is always passed on, so normal scrolling and clicks keep working.
		return super.dispatchTouchEvent(ev);
	}

	private boolean atEnd() {
		// getCount includes the footer, so the end is reached when the footer row is on screen.
		return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1;
	}

	private void startLoadMore() {
		// If any condition is unmet, the pull is ignored. The loading flag blocks a second
		// onLoadMore until the owner calls setInShowing(false).
		if (!pullLoadEnable || !hasMore || loading || listener == null) {
			return;
		}
		loading = true;
		updateFooter();
		listener.onLoadMore();
	}

	private void updateFooter() {
		// Setters called before footerViewAdd only store state; footerViewAdd applies it when the
		// footer is added.
		if (footerView == null) {
			return;
		}
		if (loading) {
			footerContent.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setText("正在加载...");
		} else if (pullLoadEnable && hasMore) {
			footerContent.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerHint.setText("上拉加载更多");
		} else {
			footerContent.setVisibility(View.GONE);
		}
	}
}
