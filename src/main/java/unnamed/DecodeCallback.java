package unnamed;

public interface DecodeCallback {
    void onSuccess(ScanResult result);

    void onFailure();
}
