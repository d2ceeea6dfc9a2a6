package com.talsatec.personal.ui;

import android.view.View;
import android.widget.EditText;

import com.talsatec.personal.AppTestBase;
import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.ui.HomeTest.listTexts;
import static com.talsatec.personal.ui.HomeTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    private static void search(View screen, String words) {
        ((EditText) screen.findViewById(R.id.searchInputView)).setText(words);
        screen.findViewById(R.id.searchBtn).performClick();
    }

    @Test
    public void searchFindsGoodsByWordsKeepsHistoryAndSaysWhenNothingMatches() {
        ActivityMain main = startApp();
        View home = HomeTest.homeWithStores(main);
        home.findViewById(R.id.toolbarRightMenuContainer).performClick();
        ActivityMainSearch searchScreen = next(main, ActivityMainSearch.class);
        View screen = searchScreen.getWindow().getDecorView();
        waitUntil(() -> texts(screen, R.id.hotTagNameView).size() == 4);
        assertEquals(asList("牛肉", "奶茶", "超市", "火锅"), texts(screen, R.id.hotTagNameView));

        search(screen, "牛肉");
        waitUntil(() -> !listTexts(screen, R.id.goodsNameView).isEmpty());
        assertEquals(asList("红烧牛肉面", "牛肉火锅套餐"), listTexts(screen, R.id.goodsNameView));
        // the list asks for its next page by itself: a person searches again once it says it has reached the end
        waitUntil(() -> findText(screen, "已经是最后一页") != null);

        search(screen, "榴莲");
        waitUntil(() -> screen.findViewById(R.id.noneSearchResultContainer).isShown());
        assertEquals(asList("“榴莲”"), texts(screen, R.id.noneSearchResultView));

        // clearing the words brings back the history, newest first, and the hot words as now searched
        screen.findViewById(R.id.cancelView).performClick();
        waitUntil(() -> screen.findViewById(R.id.searchHistoryContainer).isShown()
                && texts(screen, R.id.hotTagNameView).size() == 5);
        assertEquals(asList("榴莲", "牛肉"), texts(screen, R.id.searchHistoryTextView));
        assertEquals("牛肉", texts(screen, R.id.hotTagNameView).get(0));
    }
}
