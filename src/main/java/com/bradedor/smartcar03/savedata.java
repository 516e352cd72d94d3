/*
 * Wraps SharedPreferences as a set of small private key-value stores, one per concern: login
 * details, a remember flag, a token, four button slots and a background name. Each save method
 * opens its named store, puts its strings and commits synchronously. Each read method reopens the
 * same store and returns "" for a key never saved, and each clear method empties its whole store.
 * The sharedPref field is reassigned on every call, so no state carries between calls and an
 * instance needs no setup.
 */
package com.bradedor.smartcar03;

import android.content.Context;
import android.content.SharedPreferences;

public class savedata {
    /**
     * Holds only the store most recently opened; every method sets it before use.
     */
    private SharedPreferences sharedPref;

    public void savelogin(Context context, String username, String password,String nama){
        sharedPref = context.getSharedPreferences("savelogin",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("username",username);
        editor.putString("password",password);
        editor.putString("nama",nama);
        // commit writes synchronously, so a read made right after this call sees the new values.
        editor.commit();


    }

    public String calllogin(Context context, String codecall){

        sharedPref = context.getSharedPreferences("savelogin",Context.MODE_PRIVATE);
        String username = sharedPref.getString("username","");
        String password = sharedPref.getString("password","");
        String nama = sharedPref.getString("nama","");
        // Returns one of the three login values chosen by codecall; any other key yields null
        // rather than "", and a null codecall makes the string switch throw NullPointerException.
        switch (codecall){
            case "username":
                return username;
            case "password":
                return password;
            case "nama":
                return nama;
            default:
                return null;
        }
    }
    public void Clearlogin(Context context){
        sharedPref = context.getSharedPreferences("savelogin",Context.MODE_PRIVATE);
        // Removes all three login keys at once, after which calllogin returns "" for each of them.
        sharedPref.edit().clear().commit();

    }

    public void saveremember(Context context, String remem){
        sharedPref = context.getSharedPreferences("saveremember",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("remember",remem);
        editor.commit();

    }
    /**
     * The remem argument is not read; the stored remember value, or "" if none was saved, is
     * returned.
     */
    public String callremember(Context context, String remem){
        sharedPref = context.getSharedPreferences("saveremember",Context.MODE_PRIVATE);
        String remember = sharedPref.getString("remember","");
        return remember;
    }

    public void Clearremember(Context context){
        sharedPref = context.getSharedPreferences("saveremember",Context.MODE_PRIVATE);
        sharedPref.edit().clear().commit();

    }
    public void savetoken(Context context, String mytoken){
        sharedPref = context.getSharedPreferences("savetoken",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("mytoken",mytoken);
        editor.commit();

    }

    public String calltoken(Context context){
        sharedPref = context.getSharedPreferences("savetoken",Context.MODE_PRIVATE);
        String mytoken = sharedPref.getString("mytoken","");
        return mytoken;
    }

    /**
     * Empties the savetoken store, so calltoken returns "" afterwards.
     */
    public void cleartoken(Context context){
        sharedPref = context.getSharedPreferences("savetoken",Context.MODE_PRIVATE);
        sharedPref.edit().clear().commit();
    }

    /**
     * Slot 1 keeps its name and function under nama and fungsi in the savebtn1 store; putting a
     * null value removes that key instead of storing it.
     */
    public void savebtn1(Context context, String nama, String fungsi){
        sharedPref = context.getSharedPreferences("savebtn1",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("nama",nama);
        editor.putString("fungsi",fungsi);
        editor.commit();

    }
    public String callbtn1(Context context, String codecall) {
        sharedPref = context.getSharedPreferences("savebtn1", Context.MODE_PRIVATE);
        String nama = sharedPref.getString("nama", "");
        String fungsi = sharedPref.getString("fungsi", "");
        // Follows the same key rule as calllogin: nama or fungsi, otherwise null. Setting treats
        // "" from this method as a slot that was never saved.
        switch (codecall) {
            case "nama":
                return nama;

            case "fungsi":
                return fungsi;

            default:
                return null;
        }
    }


    /**
     * savebtn2 to savebtn4 and their call methods repeat slot 1, each against its own store name,
     * so the slots never overwrite each other.
     */
    public void savebtn2(Context context, String nama, String fungsi){
        sharedPref = context.getSharedPreferences("savebtn2",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("nama",nama);
        editor.putString("fungsi",fungsi);
        editor.commit();

    }
    public String callbtn2(Context context, String codecall) {
        sharedPref = context.getSharedPreferences("savebtn2", Context.MODE_PRIVATE);
        String nama = sharedPref.getString("nama", "");
        String fungsi = sharedPref.getString("fungsi", "");
        switch (codecall) {
            case "nama":
                return nama;

            case "fungsi":
                return fungsi;

            default:
                return null;
        }
    }
    public void savebtn3(Context context, String nama, String fungsi){
        sharedPref = context.getSharedPreferences("savebtn3",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("nama",nama);
        editor.putString("fungsi",fungsi);
        editor.commit();

    }
    public String callbtn3(Context context, String codecall) {
        sharedPref = context.getSharedPreferences("savebtn3", Context.MODE_PRIVATE);
        String nama = sharedPref.getString("nama", "");
        String fungsi = sharedPref.getString("fungsi", "");
        switch (codecall) {
            case "nama":
                return nama;

            case "fungsi":
                return fungsi;

            default:
                return null;
        }
    }
    public void savebtn4(Context context, String nama, String fungsi){
        sharedPref = context.getSharedPreferences("savebtn4",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("nama",nama);
        editor.putString("fungsi",fungsi);
        editor.commit();

    }
    public String callbtn4(Context context, String codecall) {
        sharedPref = context.getSharedPreferences("savebtn4", Context.MODE_PRIVATE);
        String nama = sharedPref.getString("nama", "");
        String fungsi = sharedPref.getString("fungsi", "");
        switch (codecall) {
            case "nama":
                return nama;

            case "fungsi":
                return fungsi;

            default:
                return null;
        }
    }
    /**
     * Stores a single nama value in its own savebg store, separate from the background picture
     * file that Setting writes.
     */
    public void savebg(Context context, String nama){
        sharedPref = context.getSharedPreferences("savebg",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("nama",nama);
        editor.commit();

    }

}
