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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonAuthTest extends PersonAuthTestBase {

    /** Hands in name, ID number and ID photos; while under review scans the ID card and nods for the face check. */
    @Test
    public void userHandsInTheIdThenScansItAndPassesTheFaceCheck() throws Exception {
        ActivityMain main = loggedIn();
        ActivityPersonAuth auth = openAuth(main, authOnServer());
        View manual = viewOf(auth, FragmentPersonManulAuth.class);
        ((EditText) manual.findViewById(R.id.nameView)).setText(NAME);
        ((EditText) manual.findViewById(R.id.IDNumberView)).setText(ID_NUMBER);
        pickPicture(auth, manual.findViewById(R.id.IDCardFrontView), photo("front.jpg", Color.LTGRAY));
        pickPicture(auth, manual.findViewById(R.id.IDCardBackView), photo("back.jpg", Color.GRAY));
        waitUntil(() -> manual.findViewById(R.id.submitView).isEnabled());
        tap(manual.findViewById(R.id.submitView));
        waitUntil(auth::isFinishing);
        UserPersonAuthInfo handedIn = authOnServer();
        assertEquals(0, handedIn.getApplyStatus());

        ActivityPersonAuth review = openAuth(main, handedIn);
        View result = viewOf(review, FragmentPersonAuthResult.class);
        assertEquals("审核中", ((TextView) result.findViewById(R.id.applicantStatusView)).getText().toString());
        assertEquals(ID_NUMBER, ((TextView) result.findViewById(R.id.IDNumberView)).getText().toString());
        tap(result.findViewById(R.id.resubmitAuthView));
        scanBothSidesAndGoOn(review, ID_NUMBER);
        faceCheck(review, new int[][]{{240, 270, 240}, {240, 285, 220}, {240, 300, 200}, {240, 315, 190}});
        View face = viewOf(review, FragmentPersonScanFaceAuth.class);
        assertEquals("检测成功", ((TextView) face.findViewById(R.id.scanResultTitleTextView)).getText().toString());
        tap(face.findViewById(R.id.scanResultRightBtn));
        waitUntil(review::isFinishing);
        UserPersonAuthInfo passed = authOnServer();
        assertEquals(1, passed.getApplyStatus());
        assertEquals(NAME, passed.getName());
    }
}
