// Stand-in of the PullToRefresh library (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a scrolling view between two indicator lines. Dragging down at the
 * top (or, with Mode.BOTH, up at the bottom) past a threshold and letting go starts a refresh:
 * the matching indicator shows the last-updated label and the listener is called; the app ends it
 * with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** Without a mode only pull-down refreshes; BOTH adds pull-up at the bottom. */
    public enum Mode { BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final float threshold;
    private Mode mode;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private CharSequence lastUpdatedLabel = "";
    private float downY;
    private int pull; // 1 = pulling down at the top, -1 = pulling up at the bottom, 0 = none

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isAtTop();

    protected abstract boolean isAtBottom();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
                header.setText(label);
                footer.setText(label);
            }
        };
    }

    /** Starts a pull-down refresh as if the user had pulled. */
    public void setRefreshing() {
        startRefresh(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void startRefresh(boolean down) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        (down ? header : footer).setText(lastUpdatedLabel);
        (down ? header : footer).setVisibility(VISIBLE);
        if (listener != null) {
            if (down) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /** Decides from the drag so far whether this is a pull; returns true once it is one. */
    private boolean checkPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (pull == 0 && !refreshing) {
            if (dy > touchSlop && isAtTop()) {
                pull = 1;
            } else if (dy < -touchSlop && mode == Mode.BOTH && isAtBottom()) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev);
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (pull == 1 && dy >= threshold) {
                    startRefresh(true);
                } else if (pull == -1 && -dy >= threshold) {
                    startRefresh(false);
                }
                pull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                return true;
            default:
                return true;
        }
    }
}
