package com.talsatec.personal.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.User;
import com.talsatec.personal.ui.ActivityContacts;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.ActivityContactsSearch;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityMyAccount;
import com.talsatec.personal.ui.FragmentAddQRFriends;
import com.talsatec.personal.ui.FragmentMyQR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends SocialTestBase {

    /** The phone's contacts: one of them uses the app, the other does not. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            cursor.addRow(new Object[]{"138 0000 0362", "冯同学"});
            cursor.addRow(new Object[]{"13900001234", "老王"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsWhoUseTheAppCanBeFollowedAndUnfollowedAndTheOthersInvited() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        register("13800000362", "小冯");
        ActivityMain main = logIn("13800000361", "小陈");
        ActivityMyAccount invite = openInviteFriends(main);
        tap(invite.findViewById(R.id.addContactsFriendsView));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> findText(invite, "小冯") != null);
        assertNotNull(findText(invite, "1个好友待添加"));
        assertNotNull(findText(invite, "1个好友待邀请"));

        Button follow = row(findText(invite, "小冯")).findViewById(R.id.followBtn);
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        android.widget.ListView users = invite.findViewById(R.id.listView);
        waitUntil(() -> ((User) users.getAdapter().getItem(0)).getIsFollower());
        assertEquals(1, friends("小冯"));
        assertEquals("取消关注", ((Button) row(findText(invite, "小冯")).findViewById(R.id.followBtn)).getText().toString());
        tap(row(findText(invite, "小冯")).findViewById(R.id.followBtn));
        waitUntil(() -> !((User) users.getAdapter().getItem(0)).getIsFollower());
        assertEquals(0, friends("小冯"));
        assertEquals("关注", ((Button) row(findText(invite, "小冯")).findViewById(R.id.followBtn)).getText().toString());

        tap(row(findText(invite, "老王")).findViewById(R.id.inviteBtn));
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900001234", sms.getDataString());
    }

    @Test
    public void leavingBeforeThePhoneBookWithoutNumbersHasLoadedCrashesNothing() {
        ActivityMain main = logIn("13800000367", "小朱");
        ActivityMyAccount invite = openInviteFriends(main);
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        tap(invite.findViewById(R.id.addContactsFriendsView));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Fragment contacts = invite.getSupportFragmentManager().findFragmentByTag("FragmentAddContactsFriends");
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(invite);
        loader.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(contacts, "contactAdapter"));
    }

    @Test
    public void aUserFoundByPhoneOpensTheirPage() {
        register("13800000364", "小蒋");
        ActivityMain main = logIn("13800000363", "小沈");
        ActivityMyAccount invite = openInviteFriends(main);
        Toolbar toolbar = invite.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.searchFriendMenu, 0);
        ActivityContactsSearch search = next(invite, ActivityContactsSearch.class);
        EditText input = search.findViewById(R.id.searchInputView);
        input.setText("13800000364");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> findText(search, "小蒋") != null);
        tap(rowOf(findText(search, "小蒋")));
        ActivityContacts page = next(search, ActivityContacts.class);
        waitUntil(() -> findText(page, "小蒋") != null);

        // back on the search, a number nobody has finds nobody
        page.onBackPressed();
        input.setText("13800000369");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> findText(search, "加载失败") != null);
        assertNull(findText(search, "小蒋"));
    }

    @Test
    public void aScannedQrCodeOpensThatPersonsPage() {
        register("13800000366", "小韩");
        ActivityMain main = logIn("13800000365", "小杨");
        main.startActivity(Constants.FRAGMENT_IDS.ADD_QR_FRIEDNS, ActivityDaDongmen.class);
        ActivityDaDongmen scan = next(main, ActivityDaDongmen.class);
        FragmentAddQRFriends scanner = (FragmentAddQRFriends) scan.getSupportFragmentManager().getFragments().get(0);
        // the camera reads the code that the other phone's my-QR page shows
        scanner.barcodeResult(new BarcodeResult(new Result(FragmentMyQR.shareUrlPrefix + "13800000366", null, null,
                BarcodeFormat.QR_CODE), null));
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        ActivityDaDongmen page = next(scan, ActivityDaDongmen.class);
        waitUntil(() -> findText(page, "小韩") != null);
    }

    ActivityMyAccount openInviteFriends(ActivityMain main) {
        tap(main.findViewById(R.id.meTab));
        View item = findText(main, "邀请好友");
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("FragmentMe").getView().findViewById(R.id.categoryGridView);
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        ActivityMyAccount invite = next(main, ActivityMyAccount.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return invite;
    }

    /** How many of the users I follow match the keyword, as the server holds them. */
    static int friends(String keyword) {
        return call("v1.0/search/searchFriendOrFans/" + enc(keyword) + "/1/1", null, token()).getJSONArray("data").size();
    }

    /** The list row (child of a ListView) that holds this view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row (child of a RecyclerView) that holds this view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
