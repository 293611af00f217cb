/*
 * Wallpaper component that shows an SMS sender and body, or a sample text in preview mode, as
 * laid-out text inside a box. initComponent reads the layout tags into font, alignment, scroll
 * speed and child elements, and prepare builds the paint from them, renders the text once into a
 * bitmap and registers a receiver for incoming messages. draw paints the elements each frame; when
 * the laid-out text is taller than its box it redraws the text bitmap at a moving offset so the
 * text scrolls up and down. setScale re-renders on a real change, and destroy unregisters the
 * receiver.
 */
package com.lannoren.android_launcher;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.xmlpull.v1.XmlPullParser;

public final class SmsTextElement extends BaseComponent {
  /**
   * Last layout built for the text; draw reads its height to decide whether to scroll, so
   * renderText must have set it before the first frame.
   */
  StaticLayout textLayout;
  
  /**
   * Built in prepare; each layout gets its own TextPaint copy of it.
   */
  Paint textPaint;
  
  /**
   * A tag's position in this array is what initComponent passes to the new LwpElement, so
   * reordering changes it.
   */
  private String[] typeNames = new String[] { "dial", "cover", "text" };
  
  /**
   * Null until prepare runs, which is why destroy checks it before unregistering.
   */
  private BroadcastReceiver smsReceiver;
  
  /**
   * Scroll direction: true moves the text up with a falling offset, false moves it back down.
   */
  private boolean scrollDown;
  
  /**
   * Vertical shift in pixels for scrolling text; it runs between about (box height - text height)
   * and 0, overshooting an end by less than one step.
   */
  private int scrollOffset;
  
  /**
   * Paint text size, 24 by default.
   */
  private int textSize;
  
  /**
   * Pixels the text moves per drawn frame while scrolling; 3 unless a speed tag sets it.
   */
  private int scrollSpeed;
  
  String title = "";
  
  /**
   * Paint colour, light grey by default.
   */
  private int textColor;
  
  /**
   * Default typeface unless a font tag names one; prepare reads it when building the paint, so the
   * tag must be parsed first.
   */
  private Typeface typeface;
  
  /**
   * Shown after the from label; together with body it makes up the text getSmsText builds.
   */
  String sender = "";
  
  /**
   * Alignment of each text line, set by the align tag.
   */
  Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
  
  /**
   * While this is empty outside preview mode, getSmsText returns an empty string and draw paints
   * nothing.
   */
  String body = "";
  
  private static Uri smsUri = Uri.parse("content://sms");
  
  private static Uri inboxUri = Uri.withAppendedPath(smsUri, "inbox");
  
  /**
   * Sets the defaults that initComponent may override and prepare later reads.
   */
  public SmsTextElement(String id) {
    super(id);
    this.scrollDown = true;
    this.scrollOffset = 0;
    this.textSize = 24;
    this.scrollSpeed = 3;
    this.textColor = Color.LTGRAY;
    this.typeface = Typeface.create((String)null, Typeface.NORMAL);
  }
  
  // Redraws the message into the existing text bitmap, centered vertically
  static void redrawText(SmsTextElement element) {
    // Unlike renderText it keeps the current bitmap and its size, clearing it to transparent and
    // laying the text out again at that width; it does nothing if the drawable or bitmap is
    // missing or recycled.
    LwpElement lwpElement = element.findElement(2);
    Rect rect = lwpElement.getBounds();
    BitmapDrawable bitmapDrawable = (BitmapDrawable)lwpElement.getDrawable();
    if (bitmapDrawable != null) {
      Bitmap bitmap = bitmapDrawable.getBitmap();
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        element.textLayout = new StaticLayout(element.getSmsText(), new TextPaint(element.textPaint), bitmap.getWidth(), element.alignment, 1.0F, 1.0F, true);
        // A 200-pixel box with 120-pixel text gives an offset of 40; text as tall as the box or
        // taller starts at the top with offset 0.
        int offset = (rect.height() > element.textLayout.getHeight()) ? ((rect.height() - element.textLayout.getHeight()) / 2) : 0;
        canvas.save();
        canvas.translate(0.0F, offset);
        element.textLayout.draw(canvas);
        canvas.restore();
      } 
    } 
  }
  
  /**
   * Preview mode always shows the sample message; otherwise an empty body gives an empty string,
   * and sender X with body Y becomes the from label, a space, X, a line break and Y.
   */
  final String getSmsText() {
    if (LwpEngine.isPreviewMode())
      return LwpEngine.getContext().getString(R.string.samplesms); 
    if (this.body.length() == 0)
      return ""; 
    return LwpEngine.getContext().getString(R.string.from) + " " + this.sender + "\n" + this.body;
  }
  
  /**
   * Builds a new bitmap the size of the text element's bounds, draws the centred text into it,
   * installs it as the element's drawable and only then recycles the old bitmap, so the element
   * never holds a recycled one.
   */
  private void renderText() {
    LwpElement lwpElement = findElement(2);
    Rect rect = lwpElement.getBounds();
    // A box with zero width or height makes createBitmap throw, since it needs positive sizes.
    Bitmap bitmap = Bitmap.createBitmap(rect.right - rect.left, rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    this.textLayout = new StaticLayout(getSmsText(), new TextPaint(this.textPaint), bitmap.getWidth(), this.alignment, 1.0F, 1.0F, true);
    int offset = (rect.height() > this.textLayout.getHeight()) ? ((rect.height() - this.textLayout.getHeight()) / 2) : 0;
    canvas.save();
    canvas.translate(0.0F, offset);
    this.textLayout.draw(canvas);
    canvas.restore();
    // The old drawable is read before the new one is set, and its bitmap is recycled only after
    // the swap.
    BitmapDrawable oldDrawable = (BitmapDrawable)lwpElement.getDrawable();
    lwpElement.setDrawable(new BitmapDrawable(LwpEngine.getContext().getResources(), bitmap));
    if (oldDrawable != null) {
      Bitmap oldBitmap = oldDrawable.getBitmap();
      if (oldBitmap != null)
        oldBitmap.recycle(); 
    } 
  }
  
  @Override
  public final void prepare() {
    // The paint must exist before renderText, which copies it.
    this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.textPaint.setColor(this.textColor);
    this.textPaint.setTypeface(this.typeface);
    this.textPaint.setTextSize(this.textSize);
    renderText();
    // Registered only after the first render. destroy unregisters it.
    this.smsReceiver = new SmsReceiver(this);
    // The filter is the platform's SMS-received broadcast action.
    LwpEngine.getContext().registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
  }
  
  @Override
  public final void draw(Canvas frameCanvas, Paint paint) {
    // Nothing is drawn when hidden, or when there is no message outside preview mode.
    if (!this.visible || (this.body.length() <= 0 && !LwpEngine.isPreviewMode()))
      return; 
    int i = getElementCount();
    for (int b = 0; b < i; b++) {
      LwpElement lwpElement = getElement(b);
      // Layers 0 and 1 are drawn as they are; layer 2 holds the text, and any other layer is
      // skipped.
      switch (lwpElement.getLayer()) {
        case 0:
        case 1:
          drawElement(lwpElement, frameCanvas);
          break;
        case 2:
          Rect rect = lwpElement.getBounds();
          // Scrolling only runs when the last layout is taller than the box; shorter text keeps
          // the centred bitmap from renderText or redrawText.
          if (this.textLayout.getHeight() > rect.height()) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)lwpElement.getDrawable();
            if (bitmapDrawable != null) {
              Bitmap bitmap = bitmapDrawable.getBitmap();
              if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.eraseColor(0);
                Canvas canvas = new Canvas(bitmap);
                // The layout is rebuilt each frame from the current text, so a new message shows
                // up even while scrolling.
                this.textLayout = new StaticLayout(getSmsText(), new TextPaint(this.textPaint), bitmap.getWidth(), this.alignment, 1.0F, 1.0F, true);
                canvas.save();
                // Text taller than its box scrolls back and forth between top and bottom
                if (this.scrollDown) {
                  this.scrollOffset -= this.scrollSpeed;
                  // With a 100-pixel box, 160-pixel text and speed 3, the offset falls 0, -3, ...
                  // to -60, where the direction flips; climbing back it reaches 0 and turns up
                  // again.
                  if (this.textLayout.getHeight() + this.scrollOffset <= rect.height())
                    this.scrollDown = false; 
                } else {
                  this.scrollOffset += this.scrollSpeed;
                  if (this.scrollOffset >= 0)
                    this.scrollDown = true; 
                } 
                // The bitmap was cleared above, so only this frame's text appears.
                canvas.translate(0.0F, this.scrollOffset);
                this.textLayout.draw(canvas);
                canvas.restore();
              } 
            } 
          } 
          // The text layer is drawn whether or not it scrolled this frame.
          drawElement(lwpElement, frameCanvas);
          break;
      } 
    } 
  }
  
  @Override
  public final boolean setScale(float scale) {
    // Only a change reported by the base class rebuilds the text bitmap from the element bounds;
    // an unchanged scale keeps the current bitmap.
    boolean changed = super.setScale(scale);
    if (changed)
      renderText(); 
    return changed;
  }
  
  @Override
  public final boolean initComponent(String tag, XmlPullParser parser) {
    // Handles one layout tag, matched without regard to case: font, align and speed set fields,
    // and dial, cover or text add a child element; true means the tag was used, false that it was
    // unknown or failed.
    try {
      if ("font".equalsIgnoreCase(tag)) {
        String fontName = parser.getAttributeValue(null, "type");
        this.typeface = LwpEngine.getFontManager().getTypeface(fontName);
        return true;
      } 
      if ("align".equalsIgnoreCase(tag)) {
        String align = parser.getAttributeValue(null, "value");
        // An unknown align value leaves the alignment as it was but still counts as handled.
        if ("center".equalsIgnoreCase(align)) {
          this.alignment = Layout.Alignment.ALIGN_CENTER;
        } else if ("normal".equalsIgnoreCase(align)) {
          this.alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if ("opposite".equalsIgnoreCase(align)) {
          this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } 
        return true;
      } 
      if ("speed".equalsIgnoreCase(tag)) {
        // A missing or non-numeric value throws here; the catch below prints it and the tag is
        // reported as not handled.
        this.scrollSpeed = Integer.parseInt(parser.getAttributeValue(null, "value"));
        return true;
      } else {
        // dial gives 0, cover 1 and text 2; any other name gives -1 and falls through to false.
        int i = Utils.indexOf(tag, this.typeNames);
        if (i >= 0) {
          addElement(new LwpElement(this, i, parser));
          return true;
        } 
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return false;
  }
  
  @Override
  public final void destroy() {
    // The base class is cleaned up first; any failure while unregistering, such as the receiver
    // never having been registered, is ignored.
    super.destroy();
    if (this.smsReceiver != null)
      try {
        LwpEngine.getContext().unregisterReceiver(this.smsReceiver);
      } catch (Exception exception) {} 
  }
}
