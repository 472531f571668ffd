package unnamed;

import android.view.View;

public interface ProgressChangeListener {
    void onProgressChanged(View progressView, int progress);
}
