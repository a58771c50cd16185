/*
 * Builds a SpannableStringBuilder in a fluent chain. append records where the new text starts, and
 * setClickSpan covers the range from that point to the current end, so it must come straight after
 * the append it belongs to. For example, append("Read ") then append("Terms") sets start to 5, so
 * setClickSpan spans 5 to 10. create returns the builder field itself.
 */
package com.rentetor.hhnc.splash;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Builds styled text; a span applies to the text appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the range does not join
        // the clickable span.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
