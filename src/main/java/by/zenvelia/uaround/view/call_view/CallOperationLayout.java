package by.zenvelia.uaround.view.call_view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The call screen's answer / decline control. It draws, and takes touches, through its current state.
 */
public class CallOperationLayout extends View {

    private ICallState state = new CallStateNone();
    private boolean destroyed = false;

    public CallOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * "ringringhello" (incoming) shows the accept / reject swipe, "callmemaybe" (outgoing) the decline button.
     */
    public void init(String action) {
        if ("ringringhello".equals(action)) {
            setState(new CallStateOutcomming(this));
        } else if ("callmemaybe".equals(action)) {
            setState(new CallStateIdle(this));
        } else {
            setState(new CallStateNone());
        }
    }

    /**
     * May be called from inside the current state's onTouch.
     */
    public void setState(ICallState state) {
        this.state = state;
        setOnTouchListener(state);
        if (getWidth() > 0 && getHeight() > 0) {
            state.onInit(getWidth(), getHeight());
        }
        invalidate();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        state.onInit(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        state.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        destroyed = true;
        // A state is initialised only once the view has a size.
        if (getWidth() > 0 && getHeight() > 0) {
            state.onDestroy();
        }
        super.onDetachedFromWindow();
    }
}
