/*
 * Shared singleton that sets mode 0 on a request config's settings.
 */
package unnamed;

final class ModeZeroSetter implements ModeSetter {
    static final ModeSetter INSTANCE = new ModeZeroSetter();

    @Override
    public final void apply(RequestConfig config) {
        config.settings.mode = 0;
    }

    private ModeZeroSetter() {
    }
}
