package mod.azure.azurelib.core.math;

/**
 * A value that is worked out each time it is read: a constant, an operation over other values, or a Molang query.
 */
@FunctionalInterface
public interface IValue {

    double get();
}
