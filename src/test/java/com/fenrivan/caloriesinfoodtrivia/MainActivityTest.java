/*
 * Tests the main screen's two buttons. Play must store a wheel number from 0 to 18 and start a
 * quiz whose first question comes from that number's file. Sign In must make a quiz screen built
 * afterwards report a signed-in player.
 */
package com.fenrivan.caloriesinfoodtrivia;

import static com.fenrivan.caloriesinfoodtrivia.QuizActivityTest.idle;
import static com.fenrivan.caloriesinfoodtrivia.QuizActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void playSpinsTheWheelAndStartsTheQuizOnItsFile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.play).performClick();
        // The default of -1 makes a missing write fail the range check.
        int wheelNo = prefs().getInt("wheelno", -1);
        assertTrue(wheelNo >= 0 && wheelNo <= 18);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();
        String file = String.format("data%02d.json", wheelNo);
        // qnNo[0] is the first index in play order, so the first question text shown must appear
        // in that wheel's file; %02d pads the number, so wheel 7 gives data07.json.
        assertTrue(Utils.getJsonFromAssets(quiz, file).contains(QuizBook.questions[QuizBook.qnNo[0]]));
    }

    @Test
    public void signInSignsThePlayerInForTheQuiz() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // isSignedIn is private, so it is called by reflection. The quiz built before the click
        // gives the signed-out baseline.
        QuizActivity before = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(before, "isSignedIn"));
        main.findViewById(R.id.sign_in).performClick();
        // Running the posted main-looper tasks lets the sign-in result land before the second quiz
        // is built.
        idle(0);
        QuizActivity after = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(after, "isSignedIn"));
    }
}
