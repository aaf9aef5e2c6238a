/*
 * An EditText that shows a clear icon on its right when it has text and lets a tap on that icon
 * empty it. A text watcher and the view's own focus listener both call updateClearIcon: text
 * changes and gaining focus show the icon when there is text, and losing focus always hides it.
 * onTouchEvent checks whether a finger lift falls inside the icon's area, clears the text if so,
 * and then passes the event on.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

public class EditTextWithDelete extends EditText
  implements View.OnFocusChangeListener
{
  private Drawable clearIcon;
  private Context context;

  public EditTextWithDelete(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    initClearIcon();
  }

  public EditTextWithDelete(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    initClearIcon();
  }

  public EditTextWithDelete(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    initClearIcon();
  }

  /**
   * The text watcher keeps the clear icon shown only while the field holds text; the field hears
   * its own focus changes.
   */
  private void initClearIcon()
  {
    this.clearIcon = ThemeManager.getInstance(this.context).getDrawable(1073741966);
    TextWatcher local1 = new TextWatcher()
    {
      public void afterTextChanged(Editable paramEditable)
      {
        EditTextWithDelete.this.updateClearIcon();
      }

      public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }

      public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }
    };
    addTextChangedListener(local1);
    setOnFocusChangeListener(this);
    // Sets the icon for any starting text, since the watcher fires only on later changes.
    updateClearIcon();
  }

  private void updateClearIcon()
  {
    // setCompoundDrawablesWithIntrinsicBounds also sets the icon's bounds to its intrinsic size,
    // which onTouchEvent reads.
    if (length() == 0)
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    else
      setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearIcon, null);
  }

  protected void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      updateClearIcon();
      return;
    }
    // Leaving the field hides the icon even when it holds text.
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // a tap on the clear icon at the right edge empties the field
    if ((this.clearIcon != null) && (paramMotionEvent.getAction() == 1))
    {
      int i = (int)paramMotionEvent.getX();
      int j = 0;
      // The x band runs from where the total right padding (icon plus its padding) starts to where
      // the plain right padding starts, which is the icon's width.
      if (i > getWidth() - getTotalPaddingRight())
      {
        int i1 = getWidth() - getPaddingRight();
        j = 0;
        if (i < i1)
          j = 1;
      }
      int k = this.clearIcon.getBounds().height();
      int m = (int)paramMotionEvent.getY();
      // The icon is taken as vertically centred. For example, a height of 100 and an icon of 40
      // give n = 30, so a hit needs y between 30 and 70.
      int n = (getHeight() - k) / 2;
      boolean bool1 = false;
      if (m > n)
      {
        boolean bool2 = m < n + k;
        bool1 = false;
        if (bool2)
          bool1 = true;
      }
      if ((j != 0) && (bool1))
        setText("");
    }
    // The event always goes on to EditText, so normal touch handling still runs after a clear.
    return super.onTouchEvent(paramMotionEvent);
  }
}
