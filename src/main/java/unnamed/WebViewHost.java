package unnamed;

import android.content.Context;
import android.webkit.WebView;

/** A web view measured to the height its content reports. */
public class WebViewHost extends WebView implements WebViewComponent {
    /** 0 until the page reports a height; then the view is that tall. */
    public int contentHeight;

    public WebViewHost(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that getMeasuredWidth has a value to keep.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        synchronized (this) {
            // Only a positive reported height replaces the measured one; 640 gives a view 640
            // pixels tall. The width stays as measured.
            if (contentHeight > 0) {
                setMeasuredDimension(getMeasuredWidth(), contentHeight);
            }
        }
    }
}
