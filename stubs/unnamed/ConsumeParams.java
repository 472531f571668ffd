package unnamed;

/* Stand-in for the Play billing client (not served by any registry). It answers unpaid: no purchase
 * exists and a billing flow ends without one, unless a test itself calls recordPurchase. */
import java.util.ArrayList;
import java.util.List;

/** Which products to list, and of which type ("inapp" or "subs"). */
public class ConsumeParams {
    private final List<String> skus;
    private final String type;

    private ConsumeParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public List<String> getSkusList() {
        return skus;
    }

    public static SkuDetailsParamsBuilder newBuilder() {
        return new SkuDetailsParamsBuilder();
    }

    public static class SkuDetailsParamsBuilder {
        private List<String> skus = new ArrayList<>();
        private String type;

        public SkuDetailsParamsBuilder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public SkuDetailsParamsBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(skus, type);
        }
    }
}
