/*
 * Shows text collapsed to lessLine lines with a colored clickable label appended, and switches
 * between collapsed and full text when the label is tapped. setText(String) stores the raw text
 * and registers a pre-draw listener. Once the view is laid out, that listener cuts the text at the
 * chosen line, appends "... " and the label, parses the result as HTML and attaches a
 * ClickableSpan. The span's onClick flips isExpand, restores the full text and registers a fresh
 * listener for the new state.
 */
package id.galdarex.readmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ReadMore extends TextView {
    /**
     * True while the full text and the show-less label are displayed; every setText(String) resets
     * it to false.
     */
    private boolean isExpand = false;
    private String showMoreText;
    private String showLessText;
    /**
     * Unparsed original text; the expanded string and the restored text after each click are
     * rebuilt from it.
     */
    private String contentText = "";
    @ColorInt
    private int colorSpan;
    private int lessLine = 1;
    /**
     * Only the listener held here acts; an older one that still fires removes itself.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public ReadMore(Context context) {
        this(context, null);
    }

    public ReadMore(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads the attributes; the one-argument constructor delegates here.
        // The three-argument constructor leaves both labels null and colorSpan 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ReadMore, 0, 0);
        try {
            lessLine = a.getInteger(R.styleable.ReadMore_lessLine, 1);
            String more = a.getString(R.styleable.ReadMore_showMoreText);
            String less = a.getString(R.styleable.ReadMore_showLessText);
            showMoreText = more != null ? more : context.getString(R.string.showMore);
            showLessText = less != null ? less : context.getString(R.string.showLess);
            colorSpan = a.getColor(R.styleable.ReadMore_colorSpan, ContextCompat.getColor(context, R.color.span));
        } finally {
            a.recycle();
        }
    }

    public ReadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overloads, rather than overrides, TextView.setText(CharSequence), so only String arguments
     * reset the state; the listener is registered before the text is set, so the first pre-draw
     * after layout sees the new lines.
     */
    public void setText(final String text) {
        contentText = text;
        isExpand = false;

        makeTextViewResizable(lessLine, showMoreText);
        this.setText(text, BufferType.SPANNABLE);
    }

    private void makeTextViewResizable(final int maxLine, final String expandText) {
        if (preDrawListener != null) getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreDraw() {
                // A listener replaced while the view was detached may sit on another observer.
                if (this != preDrawListener) {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                // Returns without removing itself, so text of one line never gets a label and the
                // listener stays registered until it is replaced.
                if (getLineCount() <= 1) return true;

                // While expanded, the listener stays registered until replaced and rebuilds the
                // text plus label on every pre-draw.
                if (isExpand) {
                    setText(addClickablePartTextViewResizable(Html.fromHtml(contentText.concat(" ").concat(expandText)), expandText), BufferType.SPANNABLE);
                    return true;
                }

                // Removed before truncating, so the shortened text is not cut again on the next
                // pre-draw.
                getViewTreeObserver().removeOnPreDrawListener(this);

                String text;
                if (maxLine == 0) {
                    text = getText().toString();
                } else if (maxLine > 0 && getLineCount() >= maxLine) {
                    int lineEndIndex = getLayout().getLineEnd(maxLine - 1);
                    // Leave room for the ellipsis and the expand label
                    text = getText().subSequence(0, Math.max(0, lineEndIndex - (expandText.length() + 8))) + "... " + expandText;
                } else {
                    // Reached when the text has fewer lines than maxLine or maxLine is negative;
                    // all laid-out text is kept and the label follows after a space.
                    int lineEndIndex = getLayout().getLineEnd(getLayout().getLineCount() - 1);
                    text = getText().subSequence(0, lineEndIndex) + " " + expandText;
                }

                // The cast selects TextView's setText rather than this class's String overload,
                // which would reset isExpand and register another listener.
                setText((CharSequence) text);
                // Without LinkMovementMethod the ClickableSpan would receive no taps.
                setMovementMethod(LinkMovementMethod.getInstance());
                // fromHtml renders any markup in the content, and the label span is added on top
                // of the parsed result.
                setText(addClickablePartTextViewResizable(Html.fromHtml(text), expandText), BufferType.SPANNABLE);
                return true;
            }
        };
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final String spannableText) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // When the label is absent, for example when maxLine is 0 and nothing was appended, the
        // text is returned with no clickable part.
        if (str.contains(spannableText)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(colorSpan);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    isExpand = !isExpand;

                    // Setting the same layout params again requests a new layout, so the full text
                    // is measured before the new listener runs.
                    setLayoutParams(getLayoutParams());
                    setText(contentText, BufferType.SPANNABLE);
                    invalidate();

                    // Expanded mode uses maxLine -1 with the show-less label; collapsed mode
                    // returns to lessLine with the show-more label.
                    if (isExpand) {
                        makeTextViewResizable(-1, showLessText);
                    } else {
                        makeTextViewResizable(lessLine, showMoreText);
                    }
                }
            }, str.indexOf(spannableText), str.indexOf(spannableText) + spannableText.length(), 0);
        }
        return ssb;
    }
}
