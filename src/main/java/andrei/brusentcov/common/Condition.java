package andrei.brusentcov.common;

/**
 * A check that Wait polls until it holds.
 */
public interface Condition {
    /**
     * Called once per poll, so it may run many times before it holds.
     */
    boolean is();
}
