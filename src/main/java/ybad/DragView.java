/*
 * A DragView is a FrameLayout placed by top and left margins over the activity's content. The
 * builder adds it and can set it as the touch listener of the child view or of itself. onTouch
 * then moves it by each MOVE's raw offset, and it swallows the UP of a drag so the drag does not
 * count as a click.
 */
package ybad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yb.adsdk.polyutils.LogUtil;

// 悬浮在 activity 内容上的 size×size 容器, 可选拖动
public class DragView extends FrameLayout implements View.OnTouchListener {
    /**
     * Raw screen coordinates are used because the view moves, and view-relative positions would
     * shift under the finger.
     */
    private float lastX, lastY;
    /**
     * Set by any MOVE after a DOWN; it decides whether the UP is consumed.
     */
    private boolean moved;

    public DragView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because build adds the view with FrameLayout.LayoutParams, which are
        // margin params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag origin is recorded, and moved is reset so a tap with no movement still
                // counts as a click.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                // 可点击的子 view 自己消费 DOWN, 后续事件仍先经过这里
                return !v.isClickable();
            case MotionEvent.ACTION_MOVE:
                // Example: lastX 100 and a raw X of 130.4 add Math.round(30.4) = 30 to the left
                // margin.
                lp.leftMargin += Math.round(event.getRawX() - lastX);
                lp.topMargin += Math.round(event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = true;
                // Setting the params again makes the parent lay the view out at its new margins.
                setLayoutParams(lp);
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // This clears the pressed state the clickable view took on DOWN, so it is not
                    // left highlighted after a drag.
                    v.setPressed(false);
                }
                // 拖动过就不算点击
                return moved;
            default:
                // Other actions, such as CANCEL, are not consumed.
                return false;
        }
    }

    /**
     * Collects placement settings: left, top and size stay 0 unless set, and draggable defaults to
     * true.
     */
    public static class DragViewBuilder {
        private Activity activity;
        private int left;
        private int top;
        private int size;
        private boolean draggable = true;
        private View view;

        public DragViewBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public DragViewBuilder setLeft(int left) {
            this.left = left;
            return this;
        }

        public DragViewBuilder setTop(int top) {
            this.top = top;
            return this;
        }

        public DragViewBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public DragViewBuilder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public DragViewBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DragView build() {
            // With no activity nothing is created, so callers must check for a null result.
            if (activity == null) {
                LogUtil.e("DragView: activity is null");
                return null;
            }
            DragView dragView = new DragView(activity);
            if (view != null) {
                // The optional child fills the whole container.
                dragView.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // A square of the given size at the top-left margins; left 20, top 40 and size 100
            // give a 100×100 box 20 px in and 40 px down.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
            lp.leftMargin = left;
            lp.topMargin = top;
            activity.addContentView(dragView, lp);
            // With a child the listener goes on the child, which receives the touches, but onTouch
            // always moves the DragView itself through its own layout params.
            if (draggable) {
                (view != null ? view : dragView).setOnTouchListener(dragView);
            }
            return dragView;
        }
    }
}
