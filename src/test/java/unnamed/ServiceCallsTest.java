package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zenbemex.future.horoscope.turebean.FunnyPersonData;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServices;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {
    @Rule public StandInServices services = new StandInServices();
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private FunnyPersonData detect(File photo, AtomicReference<String> error) throws Exception {
        ApiConfig.init(RuntimeEnvironment.getApplication());
        final AtomicReference<FunnyPersonData> found = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        FaceApiClient.getInstance().detectGenderAge(photo, new PersonInfoCallback() {
            @Override
            public void onSuccess(FunnyPersonData data) {
                found.set(data);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error.set(message);
                done.countDown();
            }
        });
        StandInServices.await(done);
        return found.get();
    }

    @Test
    public void detectAnswersFromThePhotoAndRefusesANonImage() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        FunnyPersonData light = detect(StandInServices.photo(folder.getRoot(), "light.jpg", 0xF0E0D8), error);
        FunnyPersonData dark = detect(StandInServices.photo(folder.getRoot(), "dark.jpg", 0x402820), error);
        assertNull(error.get());
        assertEquals("WHITE", light.getEthnicity());
        assertEquals("BLACK", dark.getEthnicity());
        assertTrue(dark.getAge() > light.getAge());

        File text = folder.newFile("not-a-photo.jpg");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("plain text");
        }
        // The service finds no face: the client hands on null, which its callers treat as a failure.
        assertNull(detect(text, error));
    }

    /** The merged image's base64, or "error" when the client reports a failure. */
    private String merge(File template, File photo) throws Exception {
        ApiConfig.init(RuntimeEnvironment.getApplication());
        final AtomicReference<String> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        FaceApiClient.getInstance().mergeFaces(template, photo, new GenerateCallback() {
                    @Override
                    public void onSuccess(String base64) {
                        result.set(base64);
                        done.countDown();
                    }

                    @Override
                    public void onError() {
                        result.set("error");
                        done.countDown();
                    }
                });
        StandInServices.await(done);
        return result.get();
    }

    @Test
    public void mergeBlendsTheTwoPhotosAndAnErrorAnswerIsAFailure() throws Exception {
        File white = StandInServices.photo(folder.getRoot(), "white.jpg", 0xFFFFFF);
        byte[] jpeg = Base64.decode(merge(white, StandInServices.photo(folder.getRoot(), "black.jpg", 0x000000)), Base64.DEFAULT);
        Bitmap merged = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // merge_rate 60: 40 % of white over 60 % of black in the corner.
        int grey = merged.getPixel(2, 2) & 0xff;
        assertTrue("corner is " + grey, grey > 90 && grey < 115);

        File text = folder.newFile("not-a-photo.jpg");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("plain text");
        }
        // The service answers with an error message and no result.
        assertEquals("error", merge(white, text));
    }

    @Test
    public void contentAnswersFollowTheSignAndThePair() throws Exception {
        String aries = RequestUtil.httpPost("http://www.service.example/v3/Constellation/Todayinfo",
                "{\"currenttime\":1700000000,\"constellid\":\"1\"}");
        String taurus = RequestUtil.httpPost("http://www.service.example/v3/Constellation/Todayinfo",
                "{\"currenttime\":1700000000,\"constellid\":\"2\"}");
        assertNotEquals(new JSONObject(aries).getJSONObject("data").toString(),
                new JSONObject(taurus).getJSONObject("data").toString());
        for (String period : new String[]{"Tomorrowinfo", "Monthinfo", "Yearinfo"}) {
            JSONObject data = new JSONObject(RequestUtil.httpPost("http://www.service.example/v3/Constellation/" + period,
                    "{\"currenttime\":1700000000,\"constellid\":\"3\"}")).getJSONObject("data");
            assertTrue(period, data.optString("tomorrownote", data.optString("overview")).length() > 10);
        }
        String pairOne = RequestUtil.httpPost("http://www.matchservice.example/v3/Constellation/ConstellationMatch",
                "{\"firstconstellid\":1,\"secondconstellid\":5}");
        String pairTwo = RequestUtil.httpPost("http://www.matchservice.example/v3/Constellation/ConstellationMatch",
                "{\"firstconstellid\":2,\"secondconstellid\":9}");
        assertNotEquals(pairOne, pairTwo);
        assertEquals(3, new JSONObject(RequestUtil.httpPost("http://api.palmservice.example/v3/Palm/Getone", "{}"))
                .getJSONArray("data").length());
    }
}
