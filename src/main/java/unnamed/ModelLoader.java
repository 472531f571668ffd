package unnamed;

/**
 * Shared model object that AppState creates on its background thread. No member of this class is
 * read yet; it records when it was made.
 */
public class ModelLoader {
    private final long createdAt;

    public ModelLoader() {
        this.createdAt = System.currentTimeMillis();
    }
}
