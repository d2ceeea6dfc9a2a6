package com.talsatec.personal.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.UserPersonAuthInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules real-name authentication rests on: the ID number check, a failed face check, the screens by auth state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonAuthRulesTest extends PersonAuthTestBase {

    /** 110105194912310022 has a wrong check digit: refused by hand, and after a scan the app goes back to scanning. */
    @Test
    public void anIdNumberWithAWrongCheckDigitIsRefused() throws Exception {
        ActivityMain main = loggedIn();
        ActivityPersonAuth auth = openAuth(main, null);
        View manual = viewOf(auth, FragmentPersonManulAuth.class);
        ((EditText) manual.findViewById(R.id.nameView)).setText(NAME);
        ((EditText) manual.findViewById(R.id.IDNumberView)).setText("110105194912310022");
        pickPicture(auth, manual.findViewById(R.id.IDCardFrontView), photo("front.jpg", Color.LTGRAY));
        pickPicture(auth, manual.findViewById(R.id.IDCardBackView), photo("back.jpg", Color.GRAY));
        waitUntil(() -> manual.findViewById(R.id.submitView).isEnabled());
        tap(manual.findViewById(R.id.submitView));
        waitUntil(() -> "身份证格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(manual.findViewById(R.id.submitView).isEnabled());
        UserPersonAuthInfo kept = authOnServer();
        assertTrue(kept == null || ID_NUMBER.equals(kept.getPno()));

        handInElsewhere();
        ActivityPersonAuth review = openAuth(main, authOnServer());
        tap(viewOf(review, FragmentPersonAuthResult.class).findViewById(R.id.resubmitAuthView));
        scanBothSidesAndGoOn(review, "110105194912310022");
        faceCheck(review, new int[][]{{240, 270, 240}, {240, 285, 220}, {240, 300, 200}, {240, 315, 190}});
        tap(viewOf(review, FragmentPersonScanFaceAuth.class).findViewById(R.id.scanResultRightBtn));
        waitUntil(() -> viewOf(review, FragmentPersonScanIdCardAuth.class) != null);
        assertEquals(0, authOnServer().getApplyStatus());
    }

    /** A picture moved up and down keeps its shape (3D check), and shaking when asked to nod is the wrong movement. */
    @Test
    public void aFaceCheckFailsForAFlatPictureAndForTheWrongMovement() throws Exception {
        ActivityMain main = loggedIn();
        handInElsewhere();
        ActivityPersonAuth review = openAuth(main, authOnServer());
        tap(viewOf(review, FragmentPersonAuthResult.class).findViewById(R.id.resubmitAuthView));
        scanBothSidesAndGoOn(review, ID_NUMBER);
        View face = viewOf(review, FragmentPersonScanFaceAuth.class);
        faceCheck(review, new int[][]{{240, 270, 240}, {240, 285, 240}, {240, 300, 240}, {240, 315, 240}});
        assertEquals("检测失败", ((TextView) face.findViewById(R.id.scanResultTitleTextView)).getText().toString());
        assertEquals("3D检测失败", ((TextView) face.findViewById(R.id.scanResultDesTextView)).getText().toString());

        tap(face.findViewById(R.id.scanResultLeftBtn));
        faceCheck(review, new int[][]{{240, 270, 240}, {260, 270, 240}, {280, 270, 240}});
        assertEquals("错误的动作", ((TextView) face.findViewById(R.id.scanResultDesTextView)).getText().toString());
        tap(face.findViewById(R.id.scanResultRightBtn));
        assertTrue(review.isFinishing());
        assertEquals(0, authOnServer().getApplyStatus());
    }

    /** No auth (the card screen passes none): the manual form; an auth handed in: its state; a refused one: why. */
    @Test
    public void theAuthScreenFollowsTheAuthState() throws Exception {
        ActivityMain main = loggedIn();
        assertNotNull(viewOf(openAuth(main, null), FragmentPersonManulAuth.class));

        handInElsewhere();
        View result = viewOf(openAuth(main, authOnServer()), FragmentPersonAuthResult.class);
        assertEquals("审核中", ((TextView) result.findViewById(R.id.applicantStatusView)).getText().toString());
        assertEquals(NAME, ((TextView) result.findViewById(R.id.nameView)).getText().toString());

        UserPersonAuthInfo refused = authOnServer();
        refused.setApplyStatus(2);
        refused.setApplyReviewContont("照片不清晰");
        result = viewOf(openAuth(main, refused), FragmentPersonAuthResult.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.applicantFailedView).getVisibility());
        assertEquals("照片不清晰", ((TextView) result.findViewById(R.id.authFailedReasonView)).getText().toString());
    }
}
