/*
 * Lazily created process-wide singleton bundling shared state and screen metrics; its model and
 * config fields are filled by a background thread and stay null until that thread has run.
 */
package unnamed;

public class AppState {

    public StateHolder state;
    public ModelLoader model;
    public Tuning config;
    public ScreenInfo screen;

    private AppState() {
        this.state = new StateHolder();
        this.screen = new ScreenInfo();
        initAsync();
    }

    // 在后台线程中创建 model 和 config
    public void initAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                model = new ModelLoader();
                config = new Tuning();
            }
        }).start();
    }

    /**
     * Class initialization on the first getInstance call creates the single instance.
     */
    static class SingletonHolder {
        private static final AppState instance = new AppState();
    }

    public static AppState getInstance() {
        return SingletonHolder.instance;
    }
}
