package unnamed;

import java.io.Serializable;

/** What the QR scan screen shows and does; passed to it under "zxingConfig". */
public class ScanConfig implements Serializable {
    private boolean beepEnabled = true;
    private boolean vibrateEnabled = true;
    private boolean bottomVisible = true;
    private boolean flashVisible = true;
    private boolean albumVisible = true;
    /** Decode the whole preview frame rather than only the framing rectangle. */
    private boolean fullFrame = true;
    private int frameColor = 0xFFFFB300;
    private int scanLineColor = 0xFFFFB300;

    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public boolean isFlashVisible() {
        return flashVisible;
    }

    public boolean isAlbumVisible() {
        return albumVisible;
    }

    public boolean isFullFrame() {
        return fullFrame;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }
}
