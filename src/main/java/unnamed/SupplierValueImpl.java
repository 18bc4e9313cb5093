/*
 * Empty SupplierValue implementation with no state or behavior of its own.
 */
package unnamed;

public class SupplierValueImpl implements SupplierValue {
}
