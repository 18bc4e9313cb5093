package unnamed;

/** What the store hands back for one review flow. */
public abstract class ReviewDetails {
}
