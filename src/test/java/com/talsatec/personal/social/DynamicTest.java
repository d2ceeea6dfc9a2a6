package com.talsatec.personal.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.FragmentPersonAccountDetail;
import com.talsatec.personal.ui.ActivityPostPhotoAndText;
import com.talsatec.personal.ui.ActivityShowImages;
import com.talsatec.personal.ui.FragmentShowImages;
import com.talsatec.personal.ui.dynamic.ActivityDynamicDetail;
import com.talsatec.personal.ui.dynamic.ActivityPersonalDynamic;

import com.talsatec.personal.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest extends SocialTestBase {

    @Test
    public void iPostAPhotoWithTextThenPraiseCommentReplyAndDeleteIt() throws Exception {
        ActivityMain main = logIn("13800000381", "小赵");
        ActivityPersonalDynamic mine = openMyPosts(main);
        ActivityPostPhotoAndText post = openPostScreen(mine);
        findInput(post.getWindow().getDecorView()).setText("今天的面包不错");
        GridView photos = post.findViewById(R.id.gridview);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        chooseInDialog(0);
        Intent camera = shadowOf(post).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePhoto(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        tap(post.findViewById(R.id.toolbarRightMenu));
        waitUntil(post::isFinishing);
        returnResult(post, mine);
        assertNotNull(findText(mine, "今天的面包不错"));
        waitUntil(() -> posts(me()).size() == 1);
        assertEquals(1, posts(me()).getJSONObject(0).getJSONArray("imgs").size());

        tap(row(findText(mine, "今天的面包不错")));
        ActivityDynamicDetail detail = next(mine, ActivityDynamicDetail.class);
        tap(detail.findViewById(R.id.praiseContainer));
        waitUntil(() -> "1".equals(text(detail, R.id.tvPraiseNum)));
        findInput(detail.findViewById(R.id.editBottomView)).setText("自己先沙发");
        tap(detail.findViewById(R.id.editBottomView).findViewById(R.id.btnSend));
        waitUntil(() -> findText(detail, "自己先沙发") != null);

        GridView images = detail.findViewById(R.id.iamgeGridView);
        images.performItemClick(images.getChildAt(0), 0, 0);
        ActivityShowImages shown = next(detail, ActivityShowImages.class);
        assertTrue(shown.getSupportFragmentManager().getFragments().get(0) instanceof FragmentShowImages);

        // a friend comments from another phone; reopened, the detail lists both comments
        long friend = register("13800000382", "小钱");
        String friendToken = call("v1.3/auth/login", "phone=13800000382&userType=1&pwd="
                + StringUtils.encodeToSHA256(PASSWORD), null).getJSONObject("data").getString("tokenID");
        call("v1.0/dynamic/comment", "uid=" + friend + "&content=" + enc("看着好吃") + "&dynamicID=" + postId(), friendToken);
        tap(row(findText(mine, "今天的面包不错")));
        ActivityDynamicDetail again = next(mine, ActivityDynamicDetail.class);
        waitUntil(() -> findText(again, "看着好吃") != null && findText(again, "自己先沙发") != null);
        ListView comments = again.findViewById(R.id.commentList);
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        assertEquals("回复小钱", findInput(again.findViewById(R.id.editBottomView)).getHint().toString());
        findInput(again.findViewById(R.id.editBottomView)).setText("谢谢");
        tap(again.findViewById(R.id.editBottomView).findViewById(R.id.btnSend));
        waitUntil(() -> findText(again, "小赵回复小钱：谢谢") != null);

        comments.performItemClick(comments.getChildAt(2), 2, 0);
        chooseInDialog(0);
        waitUntil(() -> findText(again, "自己先沙发") == null);
        assertEquals(2, call("v1.0/dynamic/getComment/" + postId() + "/1", null, null).getJSONArray("data").size());

        tap(row(findText(mine, "今天的面包不错")).findViewById(R.id.deleteView));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        waitUntil(() -> findText(mine, "今天的面包不错") == null);
        assertTrue(posts(me()).isEmpty());
    }

    @Test
    public void aPhotoDeletedBeforePostingFailsItsUploadAndThePostWaits() throws Exception {
        ActivityMain main = logIn("13800000385", "小周");
        ActivityPostPhotoAndText post = openPostScreen(openMyPosts(main));
        findInput(post.getWindow().getDecorView()).setText("晚饭");
        GridView photos = post.findViewById(R.id.gridview);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        chooseInDialog(0);
        Intent camera = shadowOf(post).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        takePhoto(output);
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(new File(output.getPath()).delete());
        tap(post.findViewById(R.id.toolbarRightMenu));
        waitUntil(() -> "有1张图片上传失败, 请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!post.isFinishing() && posts(me()).isEmpty());
    }

    @Test
    public void aFriendsPostsOpenFromTheirPageWithoutDeleteAndTakeMyPraise() {
        long friend = register("13800000383", "小孙");
        String friendToken = call("v1.3/auth/login", "phone=13800000383&userType=1&pwd="
                + StringUtils.encodeToSHA256(PASSWORD), null).getJSONObject("data").getString("tokenID");
        call("v1.0/dynamic/uploadDynamic", "content=" + enc("新开的店很好逛") + "&publishType=0", friendToken);
        ActivityMain main = logIn("13800000384", "小李");
        FragmentPersonAccountDetail.dmId = friend;
        main.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        ActivityDaDongmen page = next(main, ActivityDaDongmen.class);
        waitUntil(() -> findText(page, "小孙") != null);
        tap(page.findViewById(R.id.photoAlbumContainer));
        ActivityPersonalDynamic theirs = next(page, ActivityPersonalDynamic.class);
        assertEquals("小孙的动态", text(theirs, R.id.toolbarMiddleTittle));
        waitUntil(() -> findText(theirs, "新开的店很好逛") != null);
        View row = row(findText(theirs, "新开的店很好逛"));
        assertEquals(View.GONE, row.findViewById(R.id.deleteView).getVisibility());
        tap(row.findViewById(R.id.popWinContainer));
        tap(row.findViewById(R.id.praiseContainer));
        waitUntil(() -> "1".equals(((android.widget.TextView) row(findText(theirs, "新开的店很好逛")).findViewById(R.id.tvPraiseNum)).getText().toString()));
        assertTrue(call("v1.0/dynamic/queryDynamic/" + friend + "/1", null, token()).getJSONArray("data").getJSONObject(0).getBooleanValue("isPraise"));
    }

    ActivityPersonalDynamic openMyPosts(ActivityMain main) {
        tap(main.findViewById(R.id.meTab));
        View item = findText(main, "动态");
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("FragmentMe").getView().findViewById(R.id.categoryGridView);
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        ActivityPersonalDynamic mine = next(main, ActivityPersonalDynamic.class);
        assertEquals("我的动态", text(mine, R.id.toolbarMiddleTittle));
        return mine;
    }

    ActivityPostPhotoAndText openPostScreen(ActivityPersonalDynamic mine) {
        tap(mine.findViewById(R.id.toolbarRightMenu));
        chooseInDialog(0);
        return next(mine, ActivityPostPhotoAndText.class);
    }

    static void chooseInDialog(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera app writes its picture where the intent asked. */
    static void takePhoto(Uri output) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc8844);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Hands the finished activity's result to the one that started it for a result. */
    static void returnResult(Activity finished, Activity starter) {
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        shadowOf(starter).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long me() {
        return com.talsatec.personal.ui.FragmentBase.getLoginUser().getUser().getDmId();
    }

    static com.alibaba.fastjson.JSONArray posts(long userId) {
        return call("v1.0/dynamic/queryDynamic/" + userId + "/1", null, null).getJSONArray("data");
    }

    static long postId() {
        return posts(me()).getJSONObject(0).getLongValue("dmId");
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list row (child of a RecyclerView) that holds this view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
