package standin;

import static org.junit.Assert.assertTrue;

import org.junit.rules.ExternalResource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import unnamed.RequestUtil;

/** Test helper: runs the service stand-ins for a test and points the app's setting at them. */
public class StandInServices extends ExternalResource {
    private ServiceStandIns services;

    @Override
    protected void before() throws IOException {
        // The texts file is the same one the tests read expected readings from.
        services = new ServiceStandIns(0, new File("stubs/standin/texts.txt"));
        System.setProperty(RequestUtil.SERVICE_BASE_PROPERTY, services.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(RequestUtil.SERVICE_BASE_PROPERTY);
        services.stop();
    }

    /** A JPEG photo of one colour with a darker square in the middle, as a face stands in a photo. */
    public static File photo(File dir, String name, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                // The darker area covers x 31 to 89 and y 41 to 119, 59 x 79 pixels.
                boolean face = x > 30 && x < 90 && y > 40 && y < 120;
                // Halves each channel. The mask drops the bit shifted in from the channel above:
                // 0xC09070 becomes 0x604838.
                image.setRGB(x, y, face ? (rgb >> 1) & 0x7f7f7f : rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    public static void await(CountDownLatch latch) throws InterruptedException {
        // Fails the test if the latch is not counted down within 20 seconds.
        assertTrue("no answer in time", latch.await(20, TimeUnit.SECONDS));
    }
}
