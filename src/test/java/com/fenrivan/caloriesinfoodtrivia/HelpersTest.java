/*
 * Robolectric tests for helpers the game relies on: asset and file reading in Utils,
 * QuizActivity's static shuffle and dp/pixel conversions, Gson mapping of Questions, and a rules
 * check run over all 19 bundled question files, wheel numbers 0 to 18.
 */
package com.fenrivan.caloriesinfoodtrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetAndFileReading() throws Exception {
        // data19.json is one past the last wheel number, so a missing asset must come back as null
        // rather than throw.
        assertNull(Utils.getJsonFromAssets(context, "data19.json"));
        assertTrue(Utils.getJsonFromAssets(context, "data00.json").startsWith("["));
        File file = File.createTempFile("lines", ".txt");
        // The text mixes a CRLF break with a last line that has no break. readFileAsString must
        // end every line with a single \n, so "one\r\ntwo" becomes "one\ntwo\n".
        Files.write(file.toPath(), "one\r\ntwo".getBytes("UTF-8"));
        assertEquals("one\ntwo\n", Utils.readFileAsString(file.getPath()));
        file.delete();
    }

    @Test
    public void shuffleKeepsEveryNumberOnce() {
        int[] numbers = new int[50];
        for (int i = 0; i < numbers.length; i++) numbers[i] = i;
        int[] shuffled = numbers.clone();
        QuizActivity.shuffleArray(shuffled);
        // With 50 entries, the chance that a shuffle leaves the order unchanged is 1 in 50!, so
        // this check practically never fails by luck. Sorting afterwards proves that no number was
        // lost or duplicated.
        assertTrue(!Arrays.equals(numbers, shuffled));
        Arrays.sort(shuffled);
        assertArrayEquals(numbers, shuffled);
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void displaySizeAndDpConversions() {
        assertEquals(800, QuizActivity.getDisplayWidth(context));
        assertEquals(1400, QuizActivity.getDisplayHeight(context));
        assertEquals(100f, QuizActivity.convertDpToPixel(50f, context), 0.001f);
        assertEquals(50f, QuizActivity.convertPixelsToDp(100f, context), 0.001f);
    }

    @Test
    public void questionsReadTheirJsonNames() {
        Questions question = new Gson().fromJson("{\"id\":\"7\",\"text\":\"Q?\",\"right\":\"2\",\"opta\":\"1\","
                + "\"optb\":\"2\",\"optc\":\"3\",\"optd\":\"4\",\"pack\":\"1\"}", Questions.class);
        // The JSON has no "image" key, so Gson leaves the field null and String.valueOf turns it
        // into "null". The joined string ties each getter to its JSON key.
        assertEquals("7 Q? 2 1 2 3 4 null 1", String.join(" ", question.getid(), question.gettext(), question.getright(),
                question.getopta(), question.getoptb(), question.getoptc(), question.getoptd(),
                String.valueOf(question.getimage()), question.getpack()));
    }

    @Test
    public void everyQuestionFileMeetsTheGamesRules() {
        for (int wheelNo = 0; wheelNo <= 18; wheelNo++) {
            String file = String.format("data%02d.json", wheelNo);
            List<Questions> questions = new Gson().fromJson(Utils.getJsonFromAssets(context, file),
                    new TypeToken<List<Questions>>() {}.getType());
            // Each file needs at least 50 questions and no more than QuizBook.images holds,
            // because there is one background picture per question number.
            assertTrue(file, questions.size() >= 50 && questions.size() <= QuizBook.images.length);
            int trueFalse = 0;
            for (Questions q : questions) {
                List<String> options = Arrays.asList(q.opta, q.optb, q.optc, q.optd);
                String where = file + " " + q.id;
                // A true/false question must have True in option B and False in option C. Every
                // other question needs four distinct options, one of them equal to the answer.
                // Each file must hold at least one true/false question.
                if (q.right.equals("True") || q.right.equals("False")) {
                    trueFalse++;
                    assertEquals(where, Arrays.asList("True", "False"), options.subList(1, 3));
                } else {
                    assertEquals(where, 4, new HashSet<>(options).size());
                    assertTrue(where, options.contains(q.right));
                }
            }
            assertTrue(file, trueFalse > 0);
        }
    }
}
