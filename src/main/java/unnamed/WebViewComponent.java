package unnamed;

/** A view that pages send messages from. */
public interface WebViewComponent {
}
