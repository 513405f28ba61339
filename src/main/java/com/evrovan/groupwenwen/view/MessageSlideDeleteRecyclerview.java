/*
 * A RecyclerView whose message rows slide left to reveal a delete button, wrapping the given
 * adapter in SlideAdapter so header and footer views can surround the items. onTouchEvent drags
 * the row under the finger, clamps its horizontal scroll between 0 and the delete button width,
 * and on release starts a Scroller animation. computeScroll then drives that animation and
 * finishes the state change: slideState goes 2 then 3 when opening and 1 then 0 when closing.
 * PullModeEvent is posted on EventBus with false when a horizontal slide begins, and with true
 * whenever a row is put back closed.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrovan.groupwenwen.adapter.MessageAdapter;
import com.evrovan.groupwenwen.event.PullModeEvent;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageSlideDeleteRecyclerview extends RecyclerView {
	private int lastX;
	private int lastY;
	/**
	 * The layout position in the wrapper adapter, so header rows are counted in it.
	 */
	private int touchPosition;
	private Scroller scroller;
	private int lastScrollX;
	/**
	 * The row being slid, kept between gestures so that the next down event can close a row left
	 * open.
	 */
	private View slidingItemView;
	private VelocityTracker velocityTracker;
	private ArrayList<View> headerViews = new ArrayList<>();
	private ArrayList<View> footerViews = new ArrayList<>();
	private Context context;
	private Adapter wrapperAdapter;
	private OnItemActionListener itemActionListener;
	private boolean isScrolling;
	private Adapter originalAdapter;
	// 0: closed, 1: settling closed, 2: settling open, 3: open
	private int slideState;
	public XRecyclerView.EmptyDataListener emptyDataListener;
	private boolean isSliding;
	private boolean isDeleteItem;
	private TextView slidingTextView;
	/**
	 * The slide limit, measured from the delete view at each down event.
	 */
	private int deleteViewWidth;
	/**
	 * Registered on the original adapter in setAdapter; each callback is relayed to the wrapper
	 * with the positions passed through as given.
	 */
	private final AdapterDataObserver dataObserver = new AdapterDataObserver() {

		@Override
		public void onChanged() {
			// Emptiness is judged on the original adapter, so header and footer views never count
			// as data.
			wrapperAdapter.notifyDataSetChanged();
			if (emptyDataListener != null) {
				if (originalAdapter.getItemCount() > 0) {
					emptyDataListener.onEmptyDataChanged(false);
				} else {
					emptyDataListener.onEmptyDataChanged(true);
				}
			}
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition,
				int itemCount) {
			wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
		}
	};

	public MessageSlideDeleteRecyclerview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageSlideDeleteRecyclerview(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// The linear interpolator makes the settle animation move at constant speed.
		scroller = new Scroller(context, new LinearInterpolator());
		// A single tracker serves every gesture; it is cleared after each release and recycled on
		// detach.
		velocityTracker = VelocityTracker.obtain();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		originalAdapter = adapter;
		// The header and footer lists are passed by reference, so a later addFooterView changes
		// what this wrapper shows.
		wrapperAdapter = new SlideAdapter(headerViews, footerViews, adapter);
		super.setAdapter(wrapperAdapter);
		// SlideAdapter forwards observer registration to the wrapped adapter, so the
		// RecyclerView's own observer also listens to the original adapter.
		originalAdapter.registerAdapterDataObserver(dataObserver);
	}

	public void addFooterView(View view) {
		// Clearing first keeps at most one footer, and each call replaces the previous one.
		footerViews.clear();
		footerViews.add(view);
	}

	public int getHeaderViewsCount() {
		return headerViews.size();
	}

	public int getFooterViewsCount() {
		return footerViews.size();
	}

	public void setOnEmptyDataListener(XRecyclerView.EmptyDataListener listener) {
		emptyDataListener = listener;
	}

	/**
	 * Assumes every row has the first child's height. For example, with height 100, first visible
	 * position 2 and decorated bottom 40, the result is 100*3-40 = 260 px scrolled. It needs at
	 * least one child on screen.
	 */
	public int getScrollDistance() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		View itemView = getChildAt(0);
		return itemView.getHeight()
				* (layoutManager.findFirstVisibleItemPosition() + 1)
				- layoutManager.getDecoratedBottom(itemView);
	}

	public int getFirstVisibleItemPosition() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		return layoutManager.findFirstVisibleItemPosition();
	}

	public int getCount() {
		return originalAdapter.getItemCount();
	}

	/**
	 * Ensures PullModeEvent(false) is posted only once per gesture that starts from the closed
	 * state.
	 */
	private boolean firstMove = true;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		velocityTracker.addMovement(ev);
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a closed state starts a new slide, and an open state (3) is closed instead.
			// While settling (1 or 2), the down event is simply declined.
			if (slideState == 0) {
				firstMove = true;
				View itemView = findChildViewUnder(x, y);
				if (itemView == null) {
					return false;
				}
				ViewHolder holder = getChildViewHolder(itemView);
				touchPosition = holder.getLayoutPosition();
				isDeleteItem = false;
				slidingItemView = holder.itemView;
				int type = holder.getItemViewType();
				// Type 0 is a text row and type 1 an image row. Only text rows set isDeleteItem,
				// which enables the left-edge tap check on release. Any other type declines the
				// gesture.
				if (type == 0) {
					MessageAdapter.TextItemHolder textItemHolder = (MessageAdapter.TextItemHolder) holder;
					slidingTextView = textItemHolder.deleteView;
					isDeleteItem = true;
				} else if (type == 1) {
					MessageAdapter.ImageItemHolder imageItemHolder = (MessageAdapter.ImageItemHolder) holder;
					slidingTextView = imageItemHolder.deleteView;
				} else {
					return false;
				}
				deleteViewWidth = slidingTextView.getWidth();
				// The click reads touchPosition when it fires, then resets the row and the state
				// and re-enables pulling.
				slidingTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						itemActionListener.onDeleteClick(touchPosition);
						slidingItemView.scrollTo(0, 0);
						slideState = 0;
						EventBus.getDefault().post(new PullModeEvent(true));
					}
				});
				break;
			} else if (slideState == 3) {
				// Scrolls by minus the full width from the current offset, which reaches 0 from a
				// fully open row. The state is set to 0 directly because settling is not raised
				// here.
				scroller.startScroll(slidingItemView.getScrollX(), 0,
						-deleteViewWidth, 0, 200);
				invalidate();
				slideState = 0;
				EventBus.getDefault().post(new PullModeEvent(true));
			}
			// Returning false on a down event means the rest of this gesture is not delivered to
			// the view, so the tap that closes a row neither drags nor clicks it.
			return false;
		case MotionEvent.ACTION_MOVE:
			// dX is positive when the finger moves left, which is the opening direction.
			int dX = lastX - x;
			int dY = lastY - y;
			if (slidingItemView == null) {
				View itemView2 = findChildViewUnder(x, y);
				if (itemView2 == null) {
					return false;
				}
				ViewHolder holder2 = getChildViewHolder(itemView2);
				touchPosition = holder2.getLayoutPosition();
				slidingItemView = holder2.itemView;
			}
			int scrollX = slidingItemView.getScrollX();
			lastScrollX = scrollX;
			// Only mostly-horizontal moves slide the row; vertical moves fall through to super,
			// which scrolls the list.
			if (Math.abs(dX) > Math.abs(dY)) {
				if (firstMove) {
					firstMove = false;
					EventBus.getDefault().post(new PullModeEvent(false));
				}
				isSliding = true;
				// Clamps to the range [0, width]. For example, with width 150, scrollX 140 and dX
				// 20, the sum is 160, so the row is pinned at 150 and true is returned without
				// calling super.
				if (scrollX + dX <= 0) {
					slidingItemView.scrollTo(0, 0);
					return true;
				} else if (scrollX + dX >= deleteViewWidth) {
					slidingItemView.scrollTo(deleteViewWidth, 0);
					return true;
				}
				slidingItemView.scrollBy(dX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release counts as a tap only if there was no slide and no list drag. For text
			// rows, an x within 41.5dp of the left edge is an item click; anything else reports
			// onSlideRelease.
			if (!isSliding && !isScrolling && itemActionListener != null) {
				if (isDeleteItem && x < DensityUtil.dip2px(context, 41.5f)) {
					itemActionListener.onItemClick(touchPosition);
				} else {
					itemActionListener.onSlideRelease(slidingItemView,
							touchPosition);
				}
			}
			isSliding = false;
			// Passing 1000 makes the velocities come out in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			float xVelocity = velocityTracker.getXVelocity();
			float yVelocity = velocityTracker.getYVelocity();
			int dis = 0;
			int scrollX2 = slidingItemView.getScrollX();
			// A fling must exceed 100 px/s and be more horizontal than vertical: a leftward fling
			// opens fully and a rightward one closes. Otherwise the row snaps by position. For
			// example, with width 150, a scrollX of 80 is at least 75, so the row opens and dis is
			// 70.
			if (Math.abs(xVelocity) > 100f
					&& Math.abs(xVelocity) > Math.abs(yVelocity)) {
				if (xVelocity <= -100f) {
					dis = deleteViewWidth - scrollX2;
					slideState = 2;
				} else if (xVelocity > 100f) {
					dis = -scrollX2;
					slideState = 1;
				}
			} else {
				if (scrollX2 >= deleteViewWidth / 2) {
					dis = deleteViewWidth - scrollX2;
					slideState = 2;
				} else if (scrollX2 < deleteViewWidth / 2) {
					dis = -scrollX2;
					slideState = 1;
				}
			}
			scroller.startScroll(scrollX2, 0, dis, 0, 200);
			lastScrollX = 0;
			// settling tells computeScroll to finish the state change once this 200 ms animation
			// ends.
			settling = true;
			invalidate();
			velocityTracker.clear();
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		// super still receives every event that reaches here, so ordinary list scrolling keeps
		// working.
		flag = super.onTouchEvent(ev);
		return flag;
	}

	private boolean settling;

	@Override
	public void computeScroll() {
		// While the scroller is running, each frame moves the row and invalidates to request the
		// next frame.
		if (scroller.computeScrollOffset()) {
			slidingItemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else if (settling) {
			settling = false;
			if (slideState == 1) {
				slideState = 0;
				EventBus.getDefault().post(new PullModeEvent(true));
			}
			if (slideState == 2) {
				slideState = 3;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		velocityTracker.recycle();
		super.onDetachedFromWindow();
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// isScrolling is true only while the user drags the list, which suppresses tap handling on
		// release.
		isScrolling = state == SCROLL_STATE_DRAGGING;
	}

	public void setOnItemClickListener(OnItemActionListener itemClickListener) {
		itemActionListener = itemClickListener;
	}

	/**
	 * Orders its rows as headers, then wrapped items, then footers. For example, with one header,
	 * 5 items and one footer, the count is 7: position 0 has type -101, positions 1 to 5 map to
	 * items 0 to 4, and position 6 has type -102.
	 */
	public class SlideAdapter extends Adapter<ViewHolder> {
		private Adapter wrappedAdapter;
		private List<View> headerViews;
		private List<View> footerViews;

		public SlideAdapter(List<View> headerViews, List<View> footerViews,
				Adapter wrapperAdapter) {
			this.wrappedAdapter = wrapperAdapter;
			this.headerViews = headerViews;
			this.footerViews = footerViews;
		}

		public int getHeaderCount() {
			return headerViews.size();
		}

		public int getFooterCount() {
			return footerViews.size();
		}

		public boolean isHeaderPosition(int position) {
			return position >= 0 && position < headerViews.size();
		}

		public boolean isFooterPosition(int position) {
			return position < getItemCount()
					&& position >= getItemCount() - footerViews.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Header and footer holders wrap only the first stored view of each list.
			if (viewType == -101) {
				return new HeaderFooterViewHolder(headerViews.get(0));
			} else if (viewType == -102) {
				return new HeaderFooterViewHolder(footerViews.get(0));
			} else {
				return wrappedAdapter.onCreateViewHolder(parent, viewType);
			}
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (isHeaderPosition(position) || isFooterPosition(position)) {
				return;
			} else {
				// Subtracting the header count converts a wrapper position into a wrapped-adapter
				// position.
				int warpPosition = position - getHeaderCount();
				int size = wrappedAdapter.getItemCount();
				if (wrappedAdapter != null && warpPosition < size) {
					wrappedAdapter.onBindViewHolder(holder, warpPosition);
				}
			}
		}

		@Override
		public long getItemId(int position) {
			if (wrappedAdapter != null && position >= getHeaderCount()) {
				int warpPosition = position - getHeaderCount();
				if (warpPosition < wrappedAdapter.getItemCount()) {
					return wrappedAdapter.getItemId(warpPosition);
				}
			}
			// Header and footer rows report -1 as their id.
			return -1;
		}

		@Override
		public int getItemViewType(int position) {
			if (isHeaderPosition(position)) {
				return -101;
			} else if (isFooterPosition(position)) {
				return -102;
			} else {
				int warpPosition = position - getHeaderCount();
				if (warpPosition < wrappedAdapter.getItemCount()) {
					return wrappedAdapter.getItemViewType(warpPosition);
				} else {
					// A position past the wrapped items that is not a footer gets the fallback
					// type -103.
					return -103;
				}
			}

		}

		@Override
		public int getItemCount() {
			return wrappedAdapter != null ? getHeaderCount() + getFooterCount()
					+ wrappedAdapter.getItemCount() : getHeaderCount()
					+ getFooterCount();
		}

		@Override
		public void registerAdapterDataObserver(AdapterDataObserver observer) {
			if (wrappedAdapter != null) {
				wrappedAdapter.registerAdapterDataObserver(observer);
			}
		}

		@Override
		public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
			if (wrappedAdapter != null) {
				wrappedAdapter.unregisterAdapterDataObserver(observer);
			}
		}

		private class HeaderFooterViewHolder extends ViewHolder {

			public HeaderFooterViewHolder(View itemView) {
				super(itemView);
			}
		}

		@Override
		public void onViewDetachedFromWindow(ViewHolder holder) {
			// Header and footer holders get the default detach handling, and every other holder is
			// passed to the wrapped adapter.
			if (holder.getItemViewType() == -101) {
				super.onViewDetachedFromWindow(holder);
			} else if (holder.getItemViewType() == -102) {
				super.onViewDetachedFromWindow(holder);
			} else {
				wrappedAdapter.onViewDetachedFromWindow(holder);
			}
		}
	}

	/**
	 * Positions passed to these callbacks are wrapper layout positions, so they include header
	 * rows.
	 */
	public interface OnItemActionListener {
		public void onDeleteClick(int position);

		public void onItemClick(int position);

		public void onSlideRelease(View view, int position);
	}
}
