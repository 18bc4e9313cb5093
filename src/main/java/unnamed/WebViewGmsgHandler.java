package unnamed;

import java.util.Map;

/** Handles one message that a web view's page sends, with its parameters. */
public interface WebViewGmsgHandler {
    /**
     * view is untyped, so handlers cast it themselves. The raw map holds whatever parameters the
     * page sent.
     */
    void handle(Object view, Map map);
}
