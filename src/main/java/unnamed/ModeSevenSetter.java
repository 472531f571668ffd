/*
 * Shared singleton that sets mode 7 on a request config's settings.
 */
package unnamed;

final class ModeSevenSetter implements ModeSetter {
    static final ModeSetter INSTANCE = new ModeSevenSetter();

    @Override
    public final void apply(RequestConfig config) {
        config.settings.mode = 7;
    }

    private ModeSevenSetter() {
    }
}
