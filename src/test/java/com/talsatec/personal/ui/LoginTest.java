package com.talsatec.personal.ui;

import android.widget.TextView;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void userLogsInWithPhoneAndPasswordAndTheMeTabShowsThem() {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        assertEquals("小明", ((TextView) main.findViewById(R.id.nicknameView)).getText().toString());
    }
}
