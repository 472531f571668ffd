/*
 * Supplies static content for the horoscope screens: a twelve-entry sign table with names,
 * month.day range strings and image resources, and palm-reading question sets built per line type.
 * The sign table is built by loadConstellations and kept in a field of the shared instance from
 * getInstance. The image lookups build it on first use, so callers need no set-up call. Hand
 * question lists are rebuilt on each call and do not touch the sign table.
 */
package unnamed;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.turebean.FunConsData;
import com.zenbemex.future.horoscope.turebean.FunHandData;
import com.zenbemex.future.horoscope.turebean.FunHandItemData;

import java.util.ArrayList;
import java.util.List;

public class FortuneDataProvider {

    /**
     * Sign table cache, null until the first lookup or loadConstellations call; index 0 holds
     * Aries and index 11 Pisces, one below each entry's id.
     */
    private List<FunConsData> constellations;
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static FortuneDataProvider instance;

    public static FortuneDataProvider getInstance() {
        // The lock is taken on every call, not only the first, so two threads racing on the first
        // call still end up with one instance.
        synchronized (FortuneDataProvider.class) {
            if (instance == null) {
                instance = new FortuneDataProvider();
            }
        }
        return instance;
    }

    /**
     * Treats id as a zero-based list index, not as the 1-based id stored in the entry: 0 gives
     * Aries' detail image and 11 Pisces'; anything outside 0..11 throws IndexOutOfBoundsException.
     */
    public int getConsIconRes(int id) {
        // A null or empty cache triggers a rebuild, so the table is filled on first use without an
        // explicit load.
        if (constellations == null || constellations.size() <= 0) {
            constellations =loadConstellations();
        }
        return constellations.get(id).getDetailImgRes();
    }

    /**
     * Same zero-based indexing and lazy loading as getConsIconRes, but returns the sign's name
     * image.
     */
    public int getConsNameImageRes(int id){
        if (constellations == null || constellations.size() <= 0) {
            constellations =loadConstellations();
        }
        return constellations.get(id).getNameImageRes();
    }

    /**
     * A match index names the sign that matches best, 1 (Aries) to 12 (Pisces); its image is that
     * sign's name image. Any other value, such as 0 for a missing field, has no image.
     */
    public int getMatchImageRes(int signId) {
        // Callers must check for 0 before using the result as a resource, since Android treats
        // resource id 0 as no resource.
        if (signId < 1 || signId > 12) {
            return 0;
        }
        // Shifts the 1-based match index to the table's zero-based index: signId 5 reads entry 4,
        // Leo, and 12 reads entry 11, Pisces.
        return getConsNameImageRes(signId - 1);
    }

    /**
     * Builds a fresh list on each call, replaces the cached table as a side effect and returns it;
     * entries come out in id order 1 to 12.
     */
    public List<FunConsData> loadConstellations() {
        List<FunConsData> list;
        list = new ArrayList<>();
        // The loop counter is both the stored id and the switch key, so each case from 1 to 12
        // runs exactly once and no default branch is needed.
        for (int i = 1; i <= 12; i++) {
            FunConsData todayData = new FunConsData();
            // Ids run 1 to 12 and line up with getMatchImageRes's match index, not with the
            // zero-based index the image getters take.
            todayData.setId(i);

            // Each case sets the English name, a month.day range string, and two mipmap resources:
            // the detail image and the name image.
            switch (i) {
                case 1:
                    todayData.setFunName("Aries");
                    todayData.setFunData("3.21-4.19");
                    todayData.setDetailImgRes(R.mipmap.dealimg_aries);
                    todayData.setNameImageRes(R.mipmap.nameimg_aries);

                    break;
                case 2:
                    todayData.setFunName("Taurus");
                    todayData.setFunData("4.20-5.20");
                    todayData.setDetailImgRes(R.mipmap.dealimg_taurus);
                    todayData.setNameImageRes(R.mipmap.nameimg_taurus);

                    break;
                case 3:
                    todayData.setFunName("Gemini");
                    todayData.setFunData("5.21-6.21");
                    todayData.setDetailImgRes(R.mipmap.dealimg_gemini);
                    todayData.setNameImageRes(R.mipmap.nameimg_gemini);
                    break;
                case 4:
                    todayData.setFunName("Cancer");
                    todayData.setFunData("6.22-7.22");
                    todayData.setDetailImgRes(R.mipmap.dealimg_cancer);
                    todayData.setNameImageRes(R.mipmap.nameimg_cancer);

                    break;
                case 5:
                    todayData.setFunName("Leo");
                    todayData.setFunData("7.23-8.22");
                    todayData.setDetailImgRes(R.mipmap.dealimg_leo);
                    todayData.setNameImageRes(R.mipmap.nameimg_leo);

                    break;
                case 6:
                    todayData.setFunName("Virgo");
                    todayData.setFunData("8.23-9.22");
                    todayData.setDetailImgRes(R.mipmap.dealimg_virgo);
                    todayData.setNameImageRes(R.mipmap.nameimg_virgo);
                    break;
                case 7:
                    todayData.setFunName("Libra");
                    todayData.setFunData("9.23-10.23");
                    todayData.setDetailImgRes(R.mipmap.dealimg_libra);
                    todayData.setNameImageRes(R.mipmap.nameimg_libra);
                    break;
                case 8:
                    todayData.setFunName("Scorpio");
                    todayData.setFunData("10.24-11.22");
                    todayData.setDetailImgRes(R.mipmap.dealimg_scorpio);
                    todayData.setNameImageRes(R.mipmap.nameimg_scorpio);
                    break;
                case 9:
                    todayData.setFunName("Sagittarius");
                    todayData.setFunData("11.23-12.21");
                    todayData.setDetailImgRes(R.mipmap.dealimg_sagittarius);
                    todayData.setNameImageRes(R.mipmap.nameimg_sagittarius);

                    break;
                case 10:
                    todayData.setFunName("Capricorn");
                    // Capricorn's range string starts in month 12 and ends in month 1, the only
                    // one here that crosses the year end.
                    todayData.setFunData("12.22-1.19");
                    todayData.setDetailImgRes(R.mipmap.dealimg_capricorn);
                    todayData.setNameImageRes(R.mipmap.nameimg_capricorn);
                    break;
                case 11:
                    todayData.setFunName("Aquarius");
                    todayData.setFunData("1.20-2.18");
                    todayData.setDetailImgRes(R.mipmap.dealimg_quarius);
                    todayData.setNameImageRes(R.mipmap.nameimg_aquarius);
                    break;
                case 12:
                    todayData.setFunName("Pisces");
                    todayData.setFunData("2.19-3.20");
                    todayData.setDetailImgRes(R.mipmap.dealimg_pisces);
                    todayData.setNameImageRes(R.mipmap.nameimg_pisces);
                    break;
            }
            // Added after the switch, so list position follows the ids.
            list.add(todayData);
        }
        // Replaces the cached table with the list just built, so later lookups reuse it; a list
        // returned by an earlier call stays with its caller and is not changed.
        constellations = new ArrayList<>();
        constellations = list;
        return list;
    }
    /**
     * Returns palm-reading questions for one key, each a FunHandData holding a question text and
     * its image choices. The keys map as the code has them: "life" gives four Head Line questions,
     * "head" three Heart Line questions, "heart" three Life Line questions and "line" three Fate
     * Line questions. Any other key, null included, gives an empty list, since each comparison
     * calls equals on the literal.
     */
    public List<FunHandData> loadHandItems(String value){
        List<FunHandData> list = new ArrayList<>();
        if ("life".equals(value)){

            // Four Head Line questions with 3, 3, 6 and 4 choices; the loop count must match the
            // switch cases, as an index with no case would add a FunHandData with no name or
            // items.
            for (int i = 0; i < 4; i++) {
                FunHandData handData = new FunHandData();
                // A new item list per question, so questions never share choice lists.
                List<FunHandItemData> handItems = new ArrayList<>();
                switch (i) {
                    case 0:
                        // Feature choices are tagged "funny"; the absent or no-such-feature choice
                        // is tagged "none" and, where a question has one, it is the last item.
                        handItems.add(new FunHandItemData(R.drawable.fun_head_length_long, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_length_short, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_line_ic_none, "none"));
                        handData.setName("Your Head Line is Long,short or absent?");
                        handData.setItems(handItems);
                        break;
                    case 1:
                        handItems.add(new FunHandItemData(R.drawable.fun_head_state_straight, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_state_bent, "funny"));
                        // This question has no "none" choice: all three items are tagged "funny".
                        handItems.add(new FunHandItemData(R.drawable.fun_head_state_steep, "funny"));
                        handData.setName("Your Head Line is straight,bent or steep downward?");
                        handData.setItems(handItems);
                        break;
                    case 2:
                        handItems.add(new FunHandItemData(R.drawable.fun_head_feature_chain, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_feature_island, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_feature_intermittent, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_feature_double, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_feature_branch, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_line_ic_none, "none"));
                        handData.setName("Does your Head Line has chained isLand intermittent,double,end with forks feature or no such features?");
                        handData.setItems(handItems);
                        break;
                    case 3:
                        handItems.add(new FunHandItemData(R.drawable.fun_head_position_separated, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_position_intersected, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_position_crossed, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_head_line_ic_none, "none"));
                        handData.setName("Does your Head Line separated connected intersect with Life Line or no such features?");
                        handData.setItems(handItems);
                        break;
                }
                // Added whichever case ran, so the list length equals the loop count.
                list.add(handData);
            }
        }else if ("head".equals(value)){
            // Three Heart Line questions offering 3, 3 and 4 choices.
            for (int i = 0; i < 3; i++) {
                // Built and added the same way as the Head Line questions above.
                FunHandData handData = new FunHandData();
                List<FunHandItemData> handItems = new ArrayList<>();
                switch (i) {
                    case 0:
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_length_long, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_length_short, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_line_ic_none, "none"));
                        handData.setName("Your Heart Line is Long,short or absent?");
                        handData.setItems(handItems);
                        break;
                    case 1:
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_branch_start, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_branch_end, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_line_ic_none, "none"));
                        handData.setName("Your Heart Line start with forks,end with forks or no such features?");
                        handData.setItems(handItems);
                        break;
                    case 2:
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_feature_double, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_feature_chained, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_feature_island, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_heart_line_ic_none, "none"));
                        handData.setName("Does your Heart Line has double chained island feature or no such features?");
                        handData.setItems(handItems);
                        break;
                }
                list.add(handData);
            }
        }else if ("heart".equals(value)){
            // Three Life Line questions with 3, 3 and 5 choices, each ending with the Life Line
            // "none" drawable.
            for (int i = 0; i < 3; i++) {
                FunHandData handData = new FunHandData();
                List<FunHandItemData> handItems = new ArrayList<>();
                switch (i) {
                    case 0:
                        handItems.add(new FunHandItemData(R.drawable.fun_life_length_long, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_length_short, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_line_ic_none, "none"));
                        handData.setName("Your Life Line is Long,short or absent?");
                        handData.setItems(handItems);
                        break;
                    case 1:
                        handItems.add(new FunHandItemData(R.drawable.fun_life_branch_start, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_branch_end, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_line_ic_none, "none"));
                        handData.setName("Your Life Line start with branches,end with branches or no such features?");
                        handData.setItems(handItems);
                        break;
                    case 2:
                        handItems.add(new FunHandItemData(R.drawable.fun_life_feature_island, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_feature_chained, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_feature_broken, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_feature_doubled, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_line_ic_none, "none"));
                        handData.setName("Does your Life Line has island chained broken,double feature or no such features?");
                        handData.setItems(handItems);
                        break;
                }
                list.add(handData);
            }
        }else if ("line".equals(value)){
            // Three Fate Line questions with 3, 4 and 4 choices; their "none" choices reuse the
            // fun_life_line_ic_none drawable.
            for (int i = 0; i < 3; i++) {
                FunHandData handData = new FunHandData();
                List<FunHandItemData> handItems = new ArrayList<>();
                switch (i) {
                    case 0:
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_length_long, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_length_short, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_line_ic_none, "none"));
                        handData.setName("Your Fate Line is Long,short or absent?");
                        handData.setItems(handItems);
                        break;
                    case 1:
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_position_from_life, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_position_from_head, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_position_from_heart, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_line_ic_none, "none"));
                        handData.setName("Your Fate Line extends from Life Line Head Line,Heart Line or no such features?");
                        handData.setItems(handItems);
                        break;
                    case 2:
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_feature_intermittent, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_feature_broken, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_fate_feature_double, "funny"));
                        handItems.add(new FunHandItemData(R.drawable.fun_life_line_ic_none, "none"));
                        handData.setName("Does your Fate Line has intermittent broken double feature or no such features?");
                        handData.setItems(handItems);
                        break;
                }
                list.add(handData);
            }
        }
        // Nothing else keeps a reference to this list, so the caller owns it and may change it.
        return list;
    }
}
