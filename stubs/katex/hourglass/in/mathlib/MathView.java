// Stand-in for the math text view katex.hourglass.in.mathlib.MathView: a WebView that shows the
// question or option text as HTML at the chosen size. Formulas are not typeset.
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String displayText = "";
    private int textSize = 16;

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the option row's highlight show through
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setDisplayText(String text) {
        displayText = text == null ? "" : text;
        render();
    }

    public void setTextSize(int size) {
        textSize = size;
        render();
    }

    private void render() {
        String html = "<html><body style=\"margin:0;font-size:" + textSize + "px\">"
                + displayText + "</body></html>";
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
