/*
 * Holds one fixed float threshold, set to 0.2 by the constructor.
 */
package unnamed;

public class Tuning {
    private final float threshold;

    public Tuning() {
        this.threshold = 0.2f;
        // 手动写死常量
    }
}
