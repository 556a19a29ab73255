/*
 * A text view that sets its line height from theme and text-appearance attributes. Each
 * constructor wraps the context in a theme overlay and then applies the attributes. The line
 * height from textAppearance is applied only when the theme's lineHeightEnabled flag is not false
 * and the view's own attributes give no line height. setTextAppearance repeats the textAppearance
 * step whenever the appearance changes.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import material.res.Styleable;

public class LineHeightTextView extends AppCompatTextView {
  public LineHeightTextView(Context context, AttributeSet attrs) {
    // Passes the platform textViewStyle as the default style attribute.
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public LineHeightTextView(Context context, AttributeSet attrs, int attr) {
    // The overlay-wrapped context goes to super, so getContext() later returns the wrapped
    // context.
    super(material.overlay.ThemeOverlay.wrap(context, attrs, attr, 0), attrs, attr);

    applyAttributes(attrs, attr, 0);
  }

    @Override
    public void setTextAppearance(Context context, int textAppearanceResId) {
      super.setTextAppearance(context, textAppearanceResId);

      // Line height is reapplied here so that changing the appearance at runtime behaves like
      // inflation.
      if (shouldApplyLineHeight(context)) {
        applyLineHeight(context.getTheme(), textAppearanceResId);
      }
    }

  private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    Context context = getContext();
    if (!shouldApplyLineHeight(context)) {
      return;
    }

    Theme theme = context.getTheme();
    // The view's own line-height attributes take precedence, so the textAppearance value is
    // skipped when either one resolves.
    if (hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
        return;
    }

    int textAppearanceId = getTextAppearanceId(theme, attrs, defStyleAttr, defStyleRes);
    if (textAppearanceId != -1) {
      applyLineHeight(theme, textAppearanceId);
    }
  }

  private static boolean shouldApplyLineHeight(Context context) {
    // The flag defaults to true when the theme does not define it.
    return material.resources.ThemeAttributes.resolveBoolean(context, material.res.Attr.lineHeightEnabled, true);
  }

  private void applyLineHeight(Theme theme, int textAppearanceId) {
    TypedArray appearance = theme.obtainStyledAttributes(textAppearanceId, Styleable.LineHeightAppearance);
    int lineHeight =
        resolveDimension(
            getContext(), appearance, Styleable.LineHeightAppearance_lineHeightPrimary, Styleable.LineHeightAppearance_lineHeightSecondary);
    appearance.recycle();

    // A negative result means neither attribute was found, and the current line height is kept.
    if (lineHeight >= 0) {
      this.setLineHeight(lineHeight);
    }
  }

  private static int getTextAppearanceId(
      Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray textAppearance =
            theme.obtainStyledAttributes(attrs, Styleable.LineHeightTextView, defStyleAttr, defStyleRes);

    // Returns -1 when no textAppearance is set, which applyAttributes treats as nothing to apply.
    int textAppearanceId = textAppearance.getResourceId(Styleable.LineHeightTextView_textAppearance, -1);
    textAppearance.recycle();
    return textAppearanceId;
  }

  private static boolean hasLineHeightAttr(
      Context context, Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray a = theme.obtainStyledAttributes(attrs, Styleable.LineHeightTextView, defStyleAttr, defStyleRes);
    int lineHeight = resolveDimension(context, a, Styleable.LineHeightTextView_lineHeightPrimary, Styleable.LineHeightTextView_lineHeightSecondary);
    a.recycle();

    return lineHeight != -1;
  }

  // Returns the first non-negative dimension among the given attributes, or -1.
  private static int resolveDimension(Context context, TypedArray a, int... attrs) {
    int value = -1;
    // The loop stops at the first non-negative result. For example, if primary is missing (-1) and
    // secondary gives 24, the result is 24.
    for (int i = 0; i < attrs.length && value < 0; i++) {
      value = material.resources.ThemeDimensions.getDimensionPixelSize(context, a, attrs[i], -1);
    }
    return value;
  }
}
