/*
 * Holds a single private int that starts at -1.
 */
package unnamed;

public class StateHolder {
    private int value = -1;
}
