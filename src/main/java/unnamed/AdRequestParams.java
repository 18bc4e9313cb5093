/*
 * Made by its Builder; it carries no settings at all.
 */
package unnamed;

public class AdRequestParams {
    public static class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
