/*
 * Lets the user set up four named slots, each with a name typed into an EditText and a function
 * chosen from a Spinner, and pick a background picture. onCreate first restores each slot from
 * savedata. It then loads automax/background.jpg from external storage, falling back to the bg1
 * drawable. Spinner listeners keep the current choice in tmpsp1 to tmpsp4, and each save button
 * writes its slot's name plus that choice back through savedata. Tapping the background opens an
 * image chooser, and onActivityResult shows the picked image and writes it to the same file
 * onCreate reads.
 */
package com.bradedor.smartcar03;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Setting extends AppCompatActivity {

    /**
     * Request code sent with the image chooser intent; the chooser's result comes back to
     * onActivityResult.
     */
    private int REQUEST_CODE = 1;
    private int REQUEST_DATA=2;
    Bitmap bitmap;
    ImageView gbr1;
    ImageView img5;
    EditText nama1;
    EditText nama2;
    EditText nama3;
    EditText nama4;
    Spinner sp1;
    Spinner sp2;
    Spinner sp3;
    Spinner sp4;
    /**
     * Latest spinner choice per slot, filled only by the item-selected listeners below; a save
     * button stores whatever its field holds at click time, which stays null until its spinner
     * reports a selection.
     */
    String tmpsp1,tmpsp2,tmpsp3,tmpsp4;
    Button btnsave1,btnsave2,btnsave3,btnsave4,btnsave5,btnsave6;
    String gambar1="button1.jpg";
    String gambar2="button2.jpg";
    String gambar3="button3.jpg";
    String gambar4="button4.jpg";
    /**
     * File name of the background picture inside the automax folder on external storage; onCreate
     * reads it and onActivityResult writes it.
     */
    String bg="background.jpg";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        gbr1 = (ImageView)findViewById(R.id.btn1);
        img5 = (ImageView)findViewById(R.id.img5);
        nama1 = (EditText)findViewById(R.id.namabtn1);
        nama2 = (EditText)findViewById(R.id.namabtn2);
        nama3 = (EditText)findViewById(R.id.namabtn3);
        nama4 = (EditText)findViewById(R.id.namabtn4);
        sp1 = (Spinner)findViewById(R.id.spbtn1);
        sp2 = (Spinner)findViewById(R.id.spbtn2);
        sp3 = (Spinner)findViewById(R.id.spbtn3);
        sp4 = (Spinner)findViewById(R.id.spbtn4);
        btnsave1 = (Button)findViewById(R.id.btnsave1);
        btnsave2 = (Button)findViewById(R.id.btnsave2);
        btnsave3 = (Button)findViewById(R.id.btnsave3);
        btnsave4 = (Button)findViewById(R.id.btnsave4);
        btnsave5 = (Button)findViewById(R.id.btnsave5);
        // One savedata instance serves all four restores; each call reopens that slot's own
        // preferences store (savebtn1 to savebtn4) and returns "" for a missing key.
        savedata simpan = new savedata();
        if(simpan.callbtn1(getApplicationContext(),"nama")!="") {
            nama1.setText(simpan.callbtn1(getApplicationContext(),"nama"));
            String namasp1 = simpan.callbtn1(getApplicationContext(), "fungsi");
            // The stored function text is matched against the spinner items by getIndex, so a
            // value that is not among the items, or was never saved, selects position 0.
            sp1.setSelection(getIndex(sp1, namasp1));
        }
        if(simpan.callbtn2(getApplicationContext(),"nama")!="") {
            nama2.setText(simpan.callbtn2(getApplicationContext(),"nama"));
            String namasp2 = simpan.callbtn2(getApplicationContext(), "fungsi");
            sp2.setSelection(getIndex(sp2, namasp2));
        }
        if(simpan.callbtn3(getApplicationContext(),"nama")!="") {
            nama3.setText(simpan.callbtn3(getApplicationContext(),"nama"));
            String namasp3 = simpan.callbtn3(getApplicationContext(), "fungsi");
            sp3.setSelection(getIndex(sp3, namasp3));
        }
        if(simpan.callbtn4(getApplicationContext(),"nama")!="") {
            nama4.setText(simpan.callbtn4(getApplicationContext(),"nama"));
            String namasp4 = simpan.callbtn4(getApplicationContext(), "fungsi");
            sp4.setSelection(getIndex(sp4, namasp4));
        }
        // The folder is built by appending "/automax/" to the external storage path, so the
        // background lives at <storage>/automax/background.jpg.
        File path = Environment.getExternalStorageDirectory();

        File dir = new File(path + "/automax/");
        if(dir.exists()) {
            File file = new File(dir, bg);
            if(file.exists()){
                // decodeFile returns null for a file it cannot decode, and the view is then left
                // with no image instead of the bg1 fallback.
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                img5.setImageBitmap(myBitmap);
            }else{
                img5.setImageResource(R.drawable.bg1);
            }

        }
        else {
            img5.setImageResource(R.drawable.bg1);
            // mkdir creates only the last folder level; the folder must exist before
            // onActivityResult can open background.jpg for writing, otherwise that write throws
            // and is reported by its toast.
            dir.mkdir();
        }
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), REQUEST_CODE);
            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the item as text; savebtn1 later persists this text as the slot's fungsi
                // value.
                tmpsp1 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tmpsp2 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tmpsp3 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tmpsp4 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnsave1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedata simpan = new savedata();
                // A null tmpsp1 is passed straight to putString, which for SharedPreferences
                // removes the fungsi key, so the next restore reads "" and selects position 0.
                simpan.savebtn1(getApplicationContext(), nama1.getText().toString(), tmpsp1);
                Toast.makeText(getApplicationContext(), "Berhasil Disimpan", Toast.LENGTH_SHORT).show();
            }
        });
        btnsave2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedata simpan = new savedata();
                // Slots 2 to 4 repeat slot 1, each with its own EditText, spinner field and
                // preferences store.
                simpan.savebtn2(getApplicationContext(), nama2.getText().toString(), tmpsp2);
                Toast.makeText(getApplicationContext(), "Berhasil Disimpan", Toast.LENGTH_SHORT).show();
            }
        });
        btnsave3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedata simpan = new savedata();
                simpan.savebtn3(getApplicationContext(), nama3.getText().toString(), tmpsp3);
                Toast.makeText(getApplicationContext(), "Berhasil Disimpan", Toast.LENGTH_SHORT).show();
            }
        });
        btnsave4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedata simpan = new savedata();
                simpan.savebtn4(getApplicationContext(), nama4.getText().toString(), tmpsp4);
                Toast.makeText(getApplicationContext(), "Berhasil Disimpan", Toast.LENGTH_SHORT).show();
            }
        });
    }
    // Returns the position of the item equal to namadata (the last match), or 0 if none matches
    private int getIndex(Spinner spinner, String namadata){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            // With items A, B, A and namadata A the loop keeps overwriting index and returns 2; an
            // empty spinner skips the loop and returns 0.
            if (spinner.getItemAtPosition(i).equals(namadata)){
                index = i;
            }
        }
        return index;
    }
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Any result other than RESULT_OK, such as the user backing out of the chooser, only shows
        // a toast and keeps the current background.
        if (resultCode == RESULT_OK) {
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                // decodeStream returns null when the content is not a decodable image;
                // setImageBitmap(null) then clears the view, and the null check below skips
                // writing.
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                img5.setImageBitmap(selectedImage);
                // A decoded image is kept as automax/background.jpg, which onCreate loads next time.
                if (selectedImage != null) {
                    FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/automax/", bg));
                    // Quality 100 JPEG replaces any earlier background.jpg, since FileOutputStream
                    // truncates the file when it opens it.
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                }
            } catch (IOException e) {
                // Covers both a content URI that cannot be opened and a failure to create or write
                // the file in automax.
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
        }
    }
}
