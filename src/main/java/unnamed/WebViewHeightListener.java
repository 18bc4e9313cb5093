/*
 * Reads a "height" entry from a message map and stores it as the host's content height. Layout is
 * requested only when the height changes. A null map or an empty height is ignored, and a value
 * that does not parse is logged.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public final class WebViewHeightListener implements WebViewGmsgHandler {
    public WebViewHeightListener(WebViewHost webViewHost) {
        this.webView = webViewHost;
    }

    @Override
    public final void handle(Object obj, Map map) {
        // A non-WebViewComponent argument throws ClassCastException here, outside the try, so it
        // is not logged.
        Object view = (WebViewComponent) obj;
        if (map != null) {
            String height = (String) map.get("height");
            if (!TextUtils.isEmpty(height)) {
                try {
                    int newHeight = Integer.parseInt(height);
                    // Locking the host makes the compare and update one step for threads that also
                    // lock it. Example: "480" against a stored 480 changes nothing and requests no
                    // layout.
                    synchronized (this.webView) {
                        if (this.webView.contentHeight != newHeight) {
                            this.webView.contentHeight = newHeight;
                            this.webView.requestLayout();
                        }
                    }
                } catch (Exception e) {
                    // Catches NumberFormatException, for example from "12px" or a value outside
                    // the int range.
                    LogUtil.logError("Exception occurred while getting webview content height", e);
                }
            }
        }
    }

    public final WebViewHost webView;
}
