/*
 * Static helpers for activity UI, with no shared state. They install the layout's toolbar as the
 * action bar, write a custom title view inside it, hide the soft keyboard, show a cancelable list
 * dialog and bold regex matches in text. Both title setters expect the layout to contain
 * R.id.toolbar with a child R.id.title.
 */
package com.garlador.caloiesinfoods.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garlador.caloiesinfoods.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {

    /**
     * The activity layout must contain R.id.toolbar. The default title is turned off, so the
     * toolbar shows only the custom title view.
     */
    public static void setToolbar(@NonNull final AppCompatActivity activity) {
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar may return null, so the call is guarded.
        if(activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Set the toolbar title of the activity.
     */
    public static void setToolbarTitle(@NonNull final Activity activity, @StringRes final int resId) {
        ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.title))
                .setText(activity.getString(resId));
    }

    /**
     * Overload for a ready string. It does the same lookup, so a missing toolbar or title view
     * throws.
     */
    public static void setToolbarTitle(@NonNull final Activity activity, final String title) {
        ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.title))
                .setText(title);
    }

    /**
     * Hide soft keyboard
     */
    public static void hideSoftKeyboard(@NonNull final Activity activity) {
        // The window token comes from the focused view. When nothing has focus, the method does
        // nothing.
        final View v = activity.getCurrentFocus();
        if(v != null) {
            final InputMethodManager inputManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 requests no special hide behaviour.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Show List Dialog
     */
    public static void showListDialog(@NonNull final Context ctx, @StringRes final int titleRes, final String[] items, final DialogInterface.OnClickListener onClickListener) {
        // The Cancel button has a null listener, so it only dismisses the dialog. The item
        // listener receives the index of the tapped item.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(titleRes))
                .setItems(items, onClickListener)
                .setNegativeButton(ctx.getString(R.string.cancel), null).create().show();
    }

    /**
     * Make the given string bold in the text.
     * @return  SpannableStringBuilder instance
     */
    @NonNull
    public static SpannableStringBuilder makeBold(@NonNull final String stringToUpdate, @NonNull final String text) {
            // stringToUpdate is compiled as a regex, so characters such as "." or "(" act as
            // metacharacters. For example, "salt" in "salt and salty" matches 0–4 and 9–13, and
            // both ranges become bold.
            Pattern p = Pattern.compile(stringToUpdate);
            Matcher m = p.matcher(text);
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            while (m.find()) {
                // a span object can only be attached once, so each match needs its own
                StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of a match
                // from turning bold.
                sb.setSpan(b, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        // With no match, the builder holds the text unstyled.
        return sb;
    }
}
