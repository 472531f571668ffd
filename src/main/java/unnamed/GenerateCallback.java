package unnamed;

public interface GenerateCallback {
    void onFail(String errorMessage);

    void onDone();
}
