package com.fenrivan.caloriesinfoodtrivia;

/**
 * The game's question arrays and picture ids. QuizActivity fills the question arrays from the
 * wheel's question file; index i is the i-th question of that file, and qnNo is the play order.
 */
public class QuizBook {

    /**
     * Filled per quiz as a shuffle of 0 to n-1, so qnNo[0] is the index of the first question
     * played.
     */
    public static int[] qnNo;
    /**
     * This array and optionA to qnImage run in parallel: entry i of each belongs to question i.
     */
    public static String[] questions;
    public static String[] optionA;
    public static String[] optionB;
    public static String[] optionC;
    public static String[] optionD;
    /**
     * Holds the answer's text, not a letter. A True/False question holds "True" or "False".
     */
    public static String[] correctOpt;
    public static String[] qnImage;

    // The built-in question set, read only when QuizActivity's jsonFileUsed is false.
    public static int[] qnNo0 = {};
    public static String[] questions0 = {};
    public static String[] answers0 = {};
    public static String[] answersABCD0 = {};

    // One picture per question number of the largest question file: bkgdgame0 to 9 in turn.
    public static int[] images = new int[50];

    static {
        int[] backgrounds = {R.drawable.bkgdgame0, R.drawable.bkgdgame1, R.drawable.bkgdgame2,
                R.drawable.bkgdgame3, R.drawable.bkgdgame4, R.drawable.bkgdgame5, R.drawable.bkgdgame6,
                R.drawable.bkgdgame7, R.drawable.bkgdgame8, R.drawable.bkgdgame9};
        for (int i = 0; i < images.length; i++) {
            // Picture i is backgrounds[i % 10], so question 23 gets bkgdgame3.
            images[i] = backgrounds[i % backgrounds.length];
        }
    }

    // [0] results for 0 to 2 strikes, [1] results for 3 strikes, [2] a strike lit, [3] a strike cleared.
    public static int[] gameimages = {R.drawable.resultsgood, R.drawable.resultsstrikeout,
            R.drawable.strikeon, R.drawable.strikeoff};

    // One category picture per wheel number 0 to 18.
    public static int[] categorybkgdimage = {R.drawable.category00, R.drawable.category01,
            R.drawable.category02, R.drawable.category03, R.drawable.category04, R.drawable.category05,
            R.drawable.category06, R.drawable.category07, R.drawable.category08, R.drawable.category09,
            R.drawable.category10, R.drawable.category11, R.drawable.category12, R.drawable.category13,
            R.drawable.category14, R.drawable.category15, R.drawable.category16, R.drawable.category17,
            R.drawable.category18};
}
