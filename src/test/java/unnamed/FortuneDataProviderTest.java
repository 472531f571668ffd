package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zenbemex.future.horoscope.turebean.FunConsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FortuneDataProviderTest {

    @Test
    public void twelveSignsInZodiacOrderWithTheirImages() {
        Context context = RuntimeEnvironment.getApplication();
        List<FunConsData> signs = FortuneDataProvider.getInstance().loadConstellations();
        assertEquals(12, signs.size());
        assertEquals("Aries", signs.get(0).getFunName());
        assertEquals("3.21-4.19", signs.get(0).getFunData());
        assertEquals("Pisces", signs.get(11).getFunName());
        for (FunConsData sign : signs) {
            assertNotNull(sign.getFunName(),
                    BitmapFactory.decodeResource(context.getResources(), sign.getDetailImgRes()));
            assertNotNull(sign.getFunName(),
                    BitmapFactory.decodeResource(context.getResources(), sign.getNameImageRes()));
        }
        assertEquals(signs.get(4).getDetailImgRes(), FortuneDataProvider.getInstance().getConsIconRes(4));
    }
}
