/*
 * Turns inline image tags in any text given to the view into ImageSpans, so callers of setText get
 * icons with no extra work.
 */
package com.garlador.caloiesinfoods.helper;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows a drawable in place of each "[img src=name/]" in its text, name being the
 * drawable's resource name.
 */
public class TextViewWithImages extends AppCompatTextView {

    /**
     * Only word characters (letters, digits, underscore) are allowed in the name, so a tag with a
     * dot or a dash does not match and stays as plain text.
     */
    private static final Pattern IMAGE_TAG = Pattern.compile("\\[img src=(\\w+)/\\]");

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Spannable spannable = new SpannableString(text);
        Matcher matcher = IMAGE_TAG.matcher(text);
        while (matcher.find()) {
            int drawableId = getResources().getIdentifier(matcher.group(1), "drawable", getContext().getPackageName());
            // The span covers the whole tag, so the tag's characters are drawn as the image;
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is typed at its edges.
            spannable.setSpan(new ImageSpan(getContext(), drawableId), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // SPANNABLE is forced whatever type the caller asked for, so the image spans survive.
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
