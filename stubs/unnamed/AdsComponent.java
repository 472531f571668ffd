package unnamed;


/* Stand-in for part of the Google ads SDK internals (not served by any registry): only the members
 * that the app's unnamed ad classes call. No ad service exists here, so nothing is ever requested. */
import java.lang.annotation.Documented;

/** Marks a class of the ads component. */
@Documented
public @interface AdsComponent {
}
