/*
 * Coin balance badge whose drawables come from styled attributes. onAttachedToWindow and
 * onDetachedFromWindow must run in pairs, because each attach opens a new balance subscription
 * that only the next detach disposes.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.observer.Observers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Balance badge. Resource ids come from XML attributes, the layout is inflated on first attach, and the
 * shown value follows the balance stream only while the view is attached.
 */
public class MyCoinsView extends LinearLayout {
    private int textRes;
    private int imageRes;
    private int backgroundRes;
    private TextView balance;
    private Disposable subscription;

    public MyCoinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyCoinsView, 0, 0);

        try {
            // Styleable index 0 is the drawable for the balance text's background, 1 is the icon
            // and 2 is this view's own background; a missing attribute yields 0.
            backgroundRes = typedArray.getResourceId(2, 0);
            imageRes = typedArray.getResourceId(1, 0);
            textRes = typedArray.getResourceId(0, 0);
        } finally {
            typedArray.recycle();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a reattach from inflating the layout a second time into this view.
        if (balance == null) {
            inflate(getContext(), R.layout.item_navigation_bar_balance, this);
            balance = findViewById(R.id.balance);
        }
        balance.setBackgroundResource(textRes);
        ((ImageView) findViewById(R.id.image)).setImageResource(imageRes);
        setBackgroundResource(backgroundRes);
        // Updates are moved to the main thread because setCoins writes to a TextView.
        subscription = Observers.Companion.getObserverBalance().observeOn(AndroidSchedulers.mainThread()).subscribe(this::setCoins);
    }

    @Override
    protected void onDetachedFromWindow() {
        subscription.dispose();
        super.onDetachedFromWindow();
    }

    public void setBalance(String balance) {
        this.balance.setText(balance);
    }
    /**
     * For example, 250 becomes "250"; this works only after the first attach, when the balance
     * view exists.
     */
    public void setCoins(int coins) {
        setBalance(String.valueOf(coins));
    }
}
