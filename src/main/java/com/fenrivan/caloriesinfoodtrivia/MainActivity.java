/*
 * Runs the app's main screen. Play draws a random wheel number and stores it in shared preferences
 * under "wheelno", then opens QuizActivity. Sign In asks Google Play Games for a silent sign-in
 * with the games options.
 */
package com.fenrivan.caloriesinfoodtrivia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spin the wheel: its number 0-18 picks the quiz's question file and category picture.
                int wheelNo = new Random().nextInt(19);
                // commit() writes synchronously, so the number is already stored when the quiz
                // screen starts. The file name must stay the same one the quiz and the tests read.
                getSharedPreferences("2131755050_MyPreferences", Context.MODE_PRIVATE).edit()
                        .putInt("wheelno", wheelNo).commit();
                startActivity(new Intent(MainActivity.this, QuizActivity.class));
            }
        });

        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // silentSignIn shows no UI and the returned task is not observed here, so its
                // outcome only shows later as whether a signed-in account exists.
                GoogleSignIn.getClient(MainActivity.this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .silentSignIn();
            }
        });
    }
}
