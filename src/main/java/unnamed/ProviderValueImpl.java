/*
 * A ProviderValue with no state or methods of its own.
 */
package unnamed;

public class ProviderValueImpl implements ProviderValue {
}
