package unnamed;

/** Asks the bound review service for the review flow's confirmation intent. */
public class ReviewFlowRequest implements Runnable {
    public final ReviewServiceClient client;
    /** The source the connection tracks the call by; MainActivity hands the result's one. */
    public final TaskSource<?> callSource;
    public final TaskSource<ReviewDetails> result;

    public ReviewFlowRequest(ReviewServiceClient client, TaskSource<?> callSource, TaskSource<ReviewDetails> result) {
        this.client = client;
        this.callSource = callSource;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Read when the request runs, not when it is queued. It is null when binding failed or
            // the service has since disconnected.
            ReviewServiceClient.ReviewService service = client.connection.service;
            if (service == null) {
                throw new IllegalStateException("The store's review service is not available");
            }
            result.setResult(new ReviewDetailsImpl(service.requestReviewFlow(client.packageName)));
        } catch (Exception e) {
            // 6 is Log.ERROR. The exception is still handed to the result below, so callers see
            // the failure.
            ReviewServiceClient.logger.log(6, "requestInAppReview (%s)", new Object[]{e});
            result.setException(e);
        }
    }
}
