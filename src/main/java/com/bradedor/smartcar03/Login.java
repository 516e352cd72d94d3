/*
 * Gates entry to the main screen. onCreate binds the four views and refills both fields when
 * savedata's remember flag reads "ya". The click listener reads the fields at click time, so
 * whatever was typed last is what gets checked and saved. It then either stores the login and flag
 * or clears both, before starting MainActivity. savedata is the only state that carries over from
 * one launch to the next.
 */
package com.bradedor.smartcar03;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Launcher screen. Any filled username and password open MainActivity, since the app names no
 * server or account list to check them against. "Remember me" keeps both in savedata.
 */
public class Login extends AppCompatActivity {

    EditText username, password;
    CheckBox remember;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        remember = (CheckBox) findViewById(R.id.remember);
        login = (Button) findViewById(R.id.login);

        savedata simpan = new savedata();
        // callremember gives an empty string for a flag that was never saved, as savedataTest
        // checks, so equals does not throw on a first launch.
        if (simpan.callremember(getApplicationContext(), "remember").equals("ya")) {
            username.setText(simpan.calllogin(getApplicationContext(), "username"));
            password.setText(simpan.calllogin(getApplicationContext(), "password"));
            remember.setChecked(true);
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pass = password.getText().toString();

                // Both fields must hold at least one character. A lone space passes, since isEmpty
                // does not trim. With "budi" and "" the toast shows, and the method returns before
                // anything is saved or started.
                if (user.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Username dan Password harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }

                savedata simpan = new savedata();
                if (remember.isChecked()) {
                    simpan.savelogin(getApplicationContext(), user, pass, user);
                    simpan.saveremember(getApplicationContext(), "ya");
                } else {
                    // Unchecking clears the stored login and the flag together, so the next launch
                    // opens with empty fields instead of the last saved pair.
                    simpan.Clearlogin(getApplicationContext());
                    simpan.Clearremember(getApplicationContext());
                }

                // finish removes this screen, so Back from the main screen does not return to it.
                Intent intent = new Intent(Login.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
