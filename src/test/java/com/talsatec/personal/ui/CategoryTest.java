package com.talsatec.personal.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsatec.personal.AppTestBase;
import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talsatec.personal.StoreTest.findText;
import static com.talsatec.personal.ui.HomeTest.find;
import static com.talsatec.personal.ui.HomeTest.listTexts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestBase {

    @Test
    public void categoryListsItsStoresNearestFirstAndFiltersByShopType() {
        ActivityMain main = startApp();
        View home = HomeTest.homeWithStores(main);
        AdapterView<?> grid = find(home, com.talsatec.personal.wigdet.AutoSizeGridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        ActivityCategory category = next(main, ActivityCategory.class);
        View screen = category.getWindow().getDecorView();
        waitUntil(() -> listTexts(screen, R.id.nicknameView).size() == 3);
        assertEquals(asList("街角面包房", "鲜果铺", "川味火锅"), listTexts(screen, R.id.nicknameView));
        // the list asks for its next page by itself: a person filters once it says it has reached the end
        waitUntil(() -> findText(screen, "已经是最后一页") != null);

        screen.findViewById(R.id.leftFilterContainer).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = find(popup.getContentView(), ListView.class);
        assertEquals(3, types.getAdapter().getCount());
        types.performItemClick(null, 2, 2);
        waitUntil(() -> listTexts(screen, R.id.nicknameView).size() == 1);
        assertEquals(asList("鲜果铺"), listTexts(screen, R.id.nicknameView));
        assertEquals("饮品甜点", ((TextView) screen.findViewById(R.id.leftFilterTextView)).getText().toString());
    }
}
