/*
 * Small helpers that store strings in a private preferences file and show one-button alert
 * dialogs.
 */
package com.ixsaro.kiblepusulasi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class UMsubs {
    /**
     * Writes asynchronously through apply, and the empty-string concatenation stores a null text
     * as the string null.
     */
    public void userDefaultRecord(Context context,String key, String text) {
        SharedPreferences sp = context.getSharedPreferences("uMreg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, ""+text).apply();
    }
    public String userDefaultRead(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences("uMreg", Context.MODE_PRIVATE);
        // A key that was never written reads back as an empty string.
        return sp.getString(key, "");
    }
    public void msgBox(Context context, String txt){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(txt);
        // The listener does nothing, so tapping the button only dismisses the dialog, as alert
        // dialog buttons do.
        alertDialog.setButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        });
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.show();
    }
    /**
     * Works like msgBox but takes a title from the caller, uses a different button label and shows
     * no icon.
     */
    public void msgBox2(Context context, String txt, String title){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(txt);
        alertDialog.setButton("Kapat", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

}
