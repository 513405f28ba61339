/*
 * ScrollView that hosts a header above a pager of lists and decides, for each drag, whether this
 * view or the current page's list should scroll. dispatchTouchEvent sorts every move into
 * horizontal (left to the pager), too close to call, or vertical; vertical drags scroll this view
 * until scrollY reaches scrollRange, after which moves are passed on to the inner list. onMeasure
 * posts a delayed message whose handler resizes the pager to fill the space below the header, and
 * the tab when setTabVisibility(true) was called, and recomputes scrollRange. onScrollChanged
 * reports progress to the listener.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

public class LdScrollView extends ScrollView {

  /**
   * Receives p = 1 - scrollY / scrollRange, so p is 1 at the top and 0 when scrollY equals
   * scrollRange.
   */
  public interface OnScrollProgressListener {
    void onScrollProgress(ScrollView scrollView, float p);
  }

  /**
   * Set once a move in the current gesture counts as horizontal; it stays set until the next down
   * or up, so later moves keep going to the pager.
   */
  private boolean horizontalSwipe = false;
  /**
   * Set once a move counts as vertical; it stops later moves in the same gesture from being
   * treated as horizontal.
   */
  private boolean innerScrolling = false;
  private float lastRawY = -1;
  private float lastRawX = -1;
  private int touchSlop = 32;
  /**
   * Becomes true when a downward drag starts at scrollRange while the list is at its top; moves
   * below scrollRange then scroll this view by -detaY.
   */
  private boolean headerDragging = false;
  private boolean stickyEnabled = true;
  /**
   * Sum of the absolute vertical deltas in the current gesture; on up, more than touchSlop stops
   * the current list's scrolling.
   */
  private int dragDistance = 0;
  /**
   * Used until applyHeaderHeight first runs and replaces it with a measured value.
   */
  private int scrollRange = 600;
  private OnScrollProgressListener scrollListener;
  private VelocityTracker velocityTracker;
  private TopicViewPager mViewPager = null;// 滑动屏幕view
  private int downScrollY;

  /**
   * Built with the default constructor, so it is bound to the looper of the thread that constructs
   * the view; message 1 carries the viewport height in arg1.
   */
  private Handler heightHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          applyHeaderHeight(msg.arg1);
          break;
        default:
          break;
      }
    }
  };
  private boolean tabVisible = false;

  public LdScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public LdScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public OnScrollProgressListener getScrollListener() {
    return scrollListener;
  }

  public void setScrollListener(OnScrollProgressListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  private void init(Context context, AttributeSet attrs) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    mViewPager = (TopicViewPager) findViewById(R.id.view_pager);// 滑动屏幕view
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Repeats the pager lookup once the inflated children exist.
    mViewPager = (TopicViewPager) findViewById(R.id.view_pager);
  }

  /**
   * 设置ViewPager是否可以滑动
   *
   * @param flag 是否可以滑动
   */
  private void setViewPagerScrollEnable(boolean flag) {
    if (mViewPager != null) {
      mViewPager.setScroEnable(flag);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Read before super.onMeasure; this viewport height is what the pager is sized against.
    int height = MeasureSpec.getSize(heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (mViewPager == null) {
      mViewPager = (TopicViewPager) findViewById(R.id.view_pager);
    }

    // postHeaderHeight first drops any pending message, so a burst of measure passes applies only
    // the last height, 40ms after it.
    postHeaderHeight(height);
  }

  private void postHeaderHeight(int height) {
    if (heightHandler.hasMessages(1)) {
      heightHandler.removeMessages(1);
    }

    Message msg = Message.obtain();
    msg.what = 1;
    msg.arg1 = height;

    heightHandler.sendMessageDelayed(msg, 40);
  }

  private void applyHeaderHeight(int height) {
    // 容器需随tab滚动，计算动态高度
    if (mViewPager != null) {
      LinearLayout.LayoutParams vpLp =
              (LinearLayout.LayoutParams) this.mViewPager.getLayoutParams();
      // 计算总的滑动距离，最小高度差
      scrollRange = mViewPager.getTop() + vpLp.height - height;
      // header高度
      int headerHeight = getResources().getDimensionPixelSize(R.dimen.topicdetail_header_height);
      int viewheight = 0;
      // 根据情况获取tab高度
      if (tabVisible) {
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.topicdetail_tab_height);
        // With viewport 1600, header 400 and tab 100, the pager becomes 1100 tall.
        viewheight = height - headerHeight - tabHeight;
      } else {
        viewheight = height - headerHeight;
      }
      // 根据高度差，设置高度
      if (vpLp.height != viewheight) {
        vpLp.height = viewheight;
        mViewPager.requestLayout();
      }
    }
  }

  public void setTabVisibility(boolean isVisible) {
    this.tabVisible = isVisible;
  }

  private boolean isStickyEnabled() {
    return stickyEnabled;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    return false;
  }

  private void setListViewScrollState(boolean flag) {
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    if (scrollListener != null) {
      float p = 1 - (float) getScrollY() / (float) scrollRange;
      scrollListener.onScrollProgress(this, p);
    }
  }

  public boolean isCurrentListAtTop() {

    View currentView = getCurrentListView();
    // True only when the page's list is a RecyclerView whose first fully visible item is position
    // 0; the cast assumes a LinearLayoutManager.
    if (currentView != null && currentView instanceof RecyclerView) {
      RecyclerView listView = (RecyclerView) currentView;

      LinearLayoutManager linearLayoutManager =
              (LinearLayoutManager) listView.getLayoutManager();
      int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
      if (firstVisiblePosition == 0) {
        return true;
      }
    }

    return false;
  }

  private void resetCurrentList() {
    View currentView = getCurrentListView();
    if (currentView != null && currentView instanceof XRecyclerView) {
      XRecyclerView xRecyclerView = (XRecyclerView) currentView;
      xRecyclerView.stopScroll();
    }
  }

  /**
   * Treats the pager child at the current-item index as the current page and looks for a view with
   * id recyclerview inside it; returns null when no child sits at that index.
   */
  private View getCurrentListView() {
    int currentItem = mViewPager.getCurrentItem();
    View currentView = mViewPager.getChildAt(currentItem);
    return currentView != null ? currentView.findViewById(R.id.recyclerview) : null;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (!isStickyEnabled()) {
      setListViewScrollState(false);
      setViewPagerScrollEnable(true);
      return super.dispatchTouchEvent(event);
    }

    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);

    switch (event.getAction()) {
      // Down resets the per-gesture state. Raw screen coordinates are kept because they don't
      // shift while this view scrolls under the finger.
      case MotionEvent.ACTION_DOWN:
        setViewPagerScrollEnable(true);
        horizontalSwipe = false;
        innerScrolling = false;
        lastRawY = event.getRawY();
        lastRawX = event.getRawX();
        downScrollY = getScrollY();
        dragDistance = 0;
        break;
      case MotionEvent.ACTION_UP:
        headerDragging = false;
        horizontalSwipe = false;
        innerScrolling = false;
        setViewPagerScrollEnable(true);

        velocityTracker.computeCurrentVelocity(200, 10000);
        // A drag longer than touchSlop stops the inner list's scrolling when the finger lifts.
        if (dragDistance > touchSlop) {
          resetCurrentList();
        }
        dragDistance = 0;
        velocityTracker.clear();
        break;
      case MotionEvent.ACTION_MOVE:
        float rawY = event.getRawY();
        float detaY = rawY - lastRawY;
        dragDistance += Math.abs(detaY);

        float rawX = event.getRawX();
        float detaX = rawX - lastRawX;

        lastRawY = rawY;
        lastRawX = rawX;


        // touchSlop 作为判定是左右滑动还是上下滑动的判断因子
        boolean horiFlag = Math.abs(detaX) > touchSlop && Math.abs(detaX) > Math.abs(detaY);

        // With slop 24, a move of dx 40 and dy 10 counts as horizontal; after that,
        // horizontalSwipe keeps routing moves to the pager until up, unless the gesture was
        // already committed vertical.
        if (!innerScrolling && (horizontalSwipe || horiFlag)) {
          horizontalSwipe = true;
          setViewPagerScrollEnable(true);
          return super.dispatchTouchEvent(event);
        }

        // Before the gesture is committed, a move whose vertical delta beats the horizontal one by
        // at most 1px scrolls normally without committing.
        if (!innerScrolling && Math.abs(detaY) - Math.abs(detaX) <= 1) {
          setViewPagerScrollEnable(true);
          break;
        }

        // From here the gesture is vertical, and the pager is locked so it cannot swipe sideways.
        innerScrolling = true;
        setViewPagerScrollEnable(false);
        if (getScrollY() >= scrollRange) {
          // 已经滑动到了最大滚动值

          // 检测是否满足拖拽头部条件
          if (detaY > 0 && isCurrentListAtTop()) {
            headerDragging = true;
            // Nudging one pixel below scrollRange makes the next move take the headerDragging
            // branch.
            scrollBy(0, -1);
          }

          // 前往ListView响应
          MotionEvent downEvent = MotionEvent.obtain(event);
          downEvent.setAction(MotionEvent.ACTION_DOWN);
          onTouchEvent(downEvent);
          return super.dispatchTouchEvent(event);
        } else {
          if (headerDragging) {
            // 头部拖动，向上滑动(正值) -> 向下滑动(负值)
            scrollBy(0, (int) (-detaY));
            return super.dispatchTouchEvent(event);
          }
        }
        break;
    }

    // In every other case this ScrollView scrolls itself and the event still reaches the children;
    // exceptions from onTouchEvent are logged, and returning true keeps the gesture.
    try {
      onTouchEvent(event);
    } catch (Exception e) {
      Log.w("LdScrollView", "Exception", e);
    }
    super.dispatchTouchEvent(event);

    return true;
  }
}
