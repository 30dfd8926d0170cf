/*
 * Sends debug messages to Logcat under one fixed tag; the number overloads prefix the value with
 * >>, and b prefixes its text with ->.
 */
package com.ixsaro.kiblepusulasi;

import android.util.Log;

public class LG {
    public static void l(String mesaj){
        Log.d("Kıble",""+mesaj);
    }
    public static void l(int mesaj){
        l(">>"+mesaj);
    }
    public static void l(float mesaj){
        l(">>"+mesaj);
    }
    public static void l(double mesaj){
        l(">>"+mesaj);
    }
    public static void b(String mesaj){
        Log.d("Kıble","->"+mesaj);
    }
}
