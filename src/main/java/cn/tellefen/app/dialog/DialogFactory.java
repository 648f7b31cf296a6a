/*
 * Static helpers that build common dialogs and toasts. The three showAlertDialog overloads only
 * create the AlertDialog and return it unshown, so the caller must call show(). showProgressDialog
 * shows its dialog at once and blocks both the back key and outside touches, so the caller must
 * keep the returned dialog and dismiss it. The toast helpers quietly skip invalid input instead of
 * throwing.
 */
package cn.tellefen.app.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogFactory {

    public static AlertDialog showAlertDialog(Context context, String title,
                                              String content, DialogInterface.OnClickListener l) {
        return new AlertDialog.Builder(context).setTitle(title)
                .setMessage(content).setPositiveButton("确定", l).create();
    }

    public static AlertDialog showAlertDialog(Context context, String title,
                                              String content, String btnString, DialogInterface.OnClickListener l, String cancelString, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context).setTitle(title)
                .setMessage(content).setNegativeButton(cancelString, cancelListener).setPositiveButton(btnString, l).create();
    }

    public static AlertDialog showAlertDialog(Context context, String title,
                                              CharSequence[] items, DialogInterface.OnClickListener l) {
        // Both the title and the list come from the arguments. l receives the index of the tapped
        // item, and the list closes after a tap.
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, l).create();
    }

    public static ProgressDialog showProgressDialog(Context context,
                                                    String message) {
        ProgressDialog progressDialog = new ProgressDialog(context,
                0);
        progressDialog.setMessage(message);
        progressDialog.show();
        // Applied after show(), and the dialog still honours it from then on.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void showToast(Context context, String message) {
        if (context == null || message == null)
            return;
        // Uses the application context, so the toast does not depend on the caller's window.
        Toast.makeText(context.getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        // Resource ids are positive, so 0 or a negative value is treated as "no message".
        if (context == null || resId <= 0)
            return;
        Toast.makeText(context.getApplicationContext(), resId,
                Toast.LENGTH_SHORT).show();
    }
}
