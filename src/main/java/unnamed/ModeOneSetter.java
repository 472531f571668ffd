/*
 * Shared singleton that sets mode 1 on a request config's settings.
 */
package unnamed;

final class ModeOneSetter implements ModeSetter {
    static final ModeSetter INSTANCE = new ModeOneSetter();

    @Override
    public final void apply(RequestConfig config) {
        config.settings.mode = 1;
    }

    private ModeOneSetter() {
    }
}
