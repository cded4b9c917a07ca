/*
 * Blocks the calling thread, checking the condition every millsDelay milliseconds until it holds;
 * an interrupt ends the wait and only prints the stack trace.
 */
package andrei.brusentcov.common;

public class Wait {
    public static void WaitForCondition(Condition condition, int millsDelay) {
        try {
            while (!condition.is()) {
                Thread.sleep(millsDelay);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
