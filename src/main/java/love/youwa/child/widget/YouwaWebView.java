package love.youwa.child.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view, telling its listener when the page scrolls, reaches its top or its end.
 */
public class YouwaWebView extends WebView {
    public interface OnCustomChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);
    }

    private OnCustomChangeListener onCustomChangeListener;

    public YouwaWebView(Context context) {
        super(context);
    }

    public YouwaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomChangeListener(OnCustomChangeListener listener) {
        this.onCustomChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onCustomChangeListener == null) {
            return;
        }
        // The bottom of the shown part against the page's height, both in screen pixels.
        if (t == 0) {
            // Top is checked first, so a page that fits the view reports top, not end.
            onCustomChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (getHeight() + t >= getContentHeight() * getScale() - 1) {
            onCustomChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            onCustomChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
