package com.fenrivan.caloriesinfoodtrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric hosts the app, the main screen's Play is tapped and the
 * quiz screen that opens is printed. Not a test (surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // setup() runs create, start and resume, so the views exist before Play is pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.play).performClick();
        // The quiz is built from the intent Play started, which the shadow records instead of
        // launching.
        Activity quiz = Robolectric.buildActivity(QuizActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("Question " + text(quiz, R.id.textQnNo) + ": " + text(quiz, R.id.question));
        for (int id : new int[]{R.id.optA_Button, R.id.optB_Button, R.id.optC_Button, R.id.optD_Button}) {
            // True/False questions hide A and D, so only the options shown are printed.
            if (quiz.findViewById(id).getVisibility() == View.VISIBLE) {
                System.out.println("  [" + text(quiz, id) + "]");
            }
        }
        System.out.println("Score " + text(quiz, R.id.points) + "   Time left " + text(quiz, R.id.textViewTimer) + " s");
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
