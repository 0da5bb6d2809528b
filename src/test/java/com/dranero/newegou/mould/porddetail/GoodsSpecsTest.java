/*
 * Tests the spec-choice sheet for goods with one, two and three spec dimensions: which values are
 * enabled, the selection prompt, the price, and the count limit. value finds a value tag by its
 * text, scrolling the sheet's rows, because a RecyclerView only has the bound rows as views.
 * choose and enabled wait for a tag through waitRunning before tapping it or reading it.
 * addToTheLimit taps + until it turns off and reads the count. BuyNowTest also uses value.
 */
package com.dranero.newegou.mould.porddetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.open;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoodsSpecsTest extends AppTestBase {

    /** Opens the goods and its spec sheet from the page's spec row. */
    private static View sheet(GoodsDetailsActivity page) {
        tap(page.findViewById(R.id.prod_detail_goods_specs));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The value tag with this text (the TagView around it), scrolling the spec rows to it. */
    public static View value(View sheet, String text) {
        RecyclerView rows = sheet.findViewById(R.id.prod_detail_dialog_list);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Checks before each scroll, so a value already on screen is returned at i = 0 without
            // scrolling. Otherwise the rows are scrolled to position i and rebound over 20 ms.
            TextView tv = findText(sheet, text);
            if (tv != null) {
                // The tag is the parent view that gets tapped and whose enabled state is read.
                return (View) tv.getParent();
            }
            rows.scrollToPosition(i);
            passTime(20);
        }
        return null;
    }

    private static void choose(View sheet, String text) {
        waitRunning(text, () -> value(sheet, text) != null);
        tap(value(sheet, text));
        passTime(20);
    }

    private static boolean enabled(View sheet, String text) {
        waitRunning(text, () -> value(sheet, text) != null);
        return value(sheet, text).isEnabled();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps + until it turns off; the count it stops at. */
    private static int addToTheLimit(View sheet) {
        View add = sheet.findViewById(R.id.prod_detail_number_add);
        // The 50-tap cap ends the loop even if + never turns off. With a stock of 8 the count goes
        // from 1 to 8 in seven taps.
        for (int i = 0; i < 50 && add.isEnabled(); i++) {
            tap(add);
        }
        return Integer.parseInt(text(sheet, R.id.prod_detail_dialog_buy_num));
    }

    @Test
    public void oneDimensionPicksTheSkuAndBoundsTheCountByItsStock() {
        View sheet = sheet(open("1002"));
        assertEquals("请选择：颜色", text(sheet, R.id.prod_detail_dialog_select));
        // Black is disabled, and a tap on it must leave the prompt unchanged.
        assertFalse(enabled(sheet, "黑色"));
        choose(sheet, "黑色");
        assertEquals("请选择：颜色", text(sheet, R.id.prod_detail_dialog_select));

        choose(sheet, "灰色");
        assertEquals("已选择：灰色", text(sheet, R.id.prod_detail_dialog_select));
        assertEquals("¥49", text(sheet, R.id.prod_detail_dialog_price));
        assertEquals("红包抵10元", text(sheet, R.id.prod_detail_dialog_red_package));
        assertEquals(8, addToTheLimit(sheet));
        // One tap on - takes the count from the limit of 8 down to 7.
        tap(sheet.findViewById(R.id.prod_detail_number_reduce));
        assertEquals("7", text(sheet, R.id.prod_detail_dialog_buy_num));

        // Tapping the chosen value again clears the choice, and the prompt asks for the colour
        // again.
        choose(sheet, "灰色");
        assertEquals("请选择：颜色", text(sheet, R.id.prod_detail_dialog_select));
    }

    @Test
    public void twoDimensionsDisableValuesWithoutAMatchAndKeepTheLimit() {
        GoodsDetailsActivity page = open("1003");
        LinearLayout row = page.findViewById(R.id.prod_detail_goods_specs);
        // Before any choice, the page's spec row shows the first dimension's name. After a full
        // choice, its second child shows the chosen size.
        assertEquals("颜色", ((TextView) row.getChildAt(0)).getText().toString());
        View sheet = sheet(page);
        // With black chosen, only 40 and 42 stay enabled. With white chosen, only 41 does, so each
        // colour allows just the sizes it has a SKU for.
        choose(sheet, "黑色");
        assertEquals("已选择：黑色、尺码", text(sheet, R.id.prod_detail_dialog_select));
        assertTrue(enabled(sheet, "40") && enabled(sheet, "42"));
        assertFalse(enabled(sheet, "41"));
        choose(sheet, "白色");
        assertFalse(enabled(sheet, "40") || enabled(sheet, "42"));
        assertTrue(enabled(sheet, "41"));

        choose(sheet, "41");
        assertEquals("已选择：白色、41", text(sheet, R.id.prod_detail_dialog_select));
        assertEquals("¥109", text(sheet, R.id.prod_detail_dialog_price));
        assertEquals("41", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(2, addToTheLimit(sheet));
    }

    @Test
    public void threeDimensionsPickTheSkuOfTheFullChoice() {
        View sheet = sheet(open("1004"));
        choose(sheet, "10000mAh");
        choose(sheet, "黑色");
        // Lightning is off both for 10000mAh black and for 20000mAh white. Only the full choice of
        // all three dimensions sets the prompt and the price, and a limit of 5.
        assertFalse(enabled(sheet, "Lightning"));
        choose(sheet, "20000mAh");
        choose(sheet, "白色");
        assertFalse(enabled(sheet, "Lightning"));
        assertTrue(enabled(sheet, "Type-C"));
        choose(sheet, "Type-C");
        assertEquals("已选择：20000mAh、白色、Type-C", text(sheet, R.id.prod_detail_dialog_select));
        assertEquals("¥114", text(sheet, R.id.prod_detail_dialog_price));
        assertEquals(5, addToTheLimit(sheet));
    }
}
