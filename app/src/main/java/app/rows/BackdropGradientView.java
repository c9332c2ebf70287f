/*
 * Paints up to two full-size gradient layers over a StageBackdropView: backPaint, which mostly
 * fades from the left, and frontPaint, which fades toward the bottom. updateGradients picks one of
 * three layouts from the backdrop's state (text bed, full coverage or partial coverage), builds
 * the shaders and invalidates. onDraw fills the view with each paint that has a shader. Every
 * color is one resource color, either as loaded or as its RGB at a chosen alpha.
 */
package app.rows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import app.util.AppHelpers;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import com.norromex.ui.StageBackdropView;
import com.norromex.R;

public final class BackdropGradientView extends View {
   public final StageBackdropView backdrop;
   public final Paint backPaint = new Paint();
   public final Paint frontPaint = new Paint();
   public final int accentColor;
   public final int baseColor;

   public BackdropGradientView(StageBackdropView backdrop, Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      this.backdrop = backdrop;
      this.accentColor = ContextCompat.getColor(context, R.color.stage_base);
      // Masking with 16777215 (0x00FFFFFF) keeps the RGB and sets alpha to zero, so baseColor on
      // its own is fully transparent.
      this.baseColor = this.accentColor & 16777215;
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
      this.setLayoutParams(layoutParams);
   }

   // Base color with the given opacity applied as its alpha channel.
   public final int alphaColor(float opacity) {
      // Opacity maps to 0..255 and goes into the top byte. For example, 0.9 gives
      // roundToInt(229.5) = 230, which is then ORed onto baseColor.
      int alpha = MathKt.roundToInt(255.0F * opacity);
      return alpha << 24 | this.baseColor;
   }

   /**
    * Returns without change while the view has zero width or height, so it relies on onSizeChanged
    * to run again after layout. The shaders reflect the backdrop's state only as of the last call.
    */
   public final void updateGradients() {
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      if (width != 0.0F && height != 0.0F) {
         StageBackdropView backdrop = this.backdrop;
         if (backdrop.getTextBed()) {
            float columnLeft = (float)backdrop.slice.getLeft();
            // Starting at minus the slice's left offset lays the gradient across the full backdrop
            // width rather than this view's width.
            float startX = -columnLeft;
            float backdropWidth = (float)backdrop.getWidth();
            float backdropHeight = (float)backdrop.getHeight();
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Fraction of the backdrop width where the 0.9 stop sits. If 420dp converts to 1260px
            // on a 2520px backdrop, the stop is 0.5.
            float fadeStop = AppHelpers.dpToPx(context, 420) / backdropWidth;
            LinearGradient gradient;
            if (backdrop.getPaneVeil()) {
               Context veilContext = this.getContext();
               Intrinsics.checkNotNullExpressionValue(veilContext, "getContext(...)");
               float veilStop = AppHelpers.dpToPx(veilContext, 520) / backdropWidth;
               // With the veil, opacity holds at 0.62 from the 520dp stop to the far edge instead
               // of fading out.
               gradient = new LinearGradient(startX, 0.0F, backdropWidth + startX, 0.0F, new int[]{this.alphaColor(0.95F), this.alphaColor(0.9F), this.alphaColor(0.62F), this.alphaColor(0.62F)}, new float[]{0.0F, fadeStop, veilStop, 1.0F}, Shader.TileMode.CLAMP);
            } else {
               // Without the veil the gradient ends at 86% of the width. Dividing fadeStop by 0.86
               // keeps the 0.9 stop at the same pixel as in the veil case, since 0.86 * width *
               // (fadeStop / 0.86) equals fadeStop * width.
               gradient = new LinearGradient(startX, 0.0F, backdropWidth * 0.86F + startX, 0.0F, new int[]{this.alphaColor(0.95F), this.alphaColor(0.9F), this.baseColor}, new float[]{0.0F, fadeStop / 0.86F, 1.0F}, Shader.TileMode.CLAMP);
            }

            this.backPaint.setShader(gradient);
            int accent = this.accentColor;
            // Bottom fade over the lowest 30% of the backdrop's height: transparent, then 0.78 at
            // 60% of that band, then the full resource color at the bottom edge.
            this.frontPaint.setShader(new LinearGradient(0.0F, backdropHeight * 0.7F, 0.0F, backdropHeight, new int[]{this.baseColor, this.alphaColor(0.78F), accent}, new float[]{0.0F, 0.6F, 1.0F}, Shader.TileMode.CLAMP));
         } else if (backdrop.getCoverage() >= 1.0F) {
            // Full coverage drops the back layer, so onDraw paints only a lighter bottom fade
            // measured on this view's own height.
            this.backPaint.setShader(null);
            this.frontPaint.setShader(new LinearGradient(0.0F, height * 0.7F, 0.0F, height, new int[]{this.baseColor, this.alphaColor(0.35F), this.accentColor}, new float[]{0.0F, 0.6F, 1.0F}, Shader.TileMode.CLAMP));
         } else {
            float fadeWidth = width * 0.86F;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            float textEdge = AppHelpers.dpToPx(context, 506) - backdrop.slice.getLeft();
            // Example: width 1000 gives fadeWidth 860. A textEdge of 430 gives midStop 0.5 and a
            // third stop of 0.5 + 0.5 * 0.55 = 0.775, while a textEdge of 100 would be raised to
            // 0.4.
            float midStop = RangesKt.coerceIn(textEdge / fadeWidth, 0.4F, 0.75F);
            Shader.TileMode mode;
            Shader backShader = new LinearGradient(0.0F, 0.0F, fadeWidth, 0.0F, new int[]{this.accentColor, this.alphaColor(0.82F), this.alphaColor(0.4F), this.baseColor}, new float[]{0.0F, midStop, midStop + (1.0F - midStop) * 0.55F, 1.0F}, mode = Shader.TileMode.CLAMP);
            this.backPaint.setShader(backShader);
            Integer solidFromDp = backdrop.getSolidFromDp();
            LinearGradient gradient;
            if (solidFromDp != null) {
               Context solidContext = this.getContext();
               Intrinsics.checkNotNullExpressionValue(solidContext, "getContext(...)");
               // solidStop is where the opaque color starts, as a fraction of height kept within
               // 0.3..1. rampStop sits 90dp above it but is never less than 0.08. Example: height
               // 1000 with conversions of 600px and 270px gives stops 0, 0.05, 0.21, 0.33 and 0.6.
               float solidStop = Math.min(1.0F, Math.max(0.3F, AppHelpers.dpToPx(solidContext, solidFromDp.intValue()) / height));
               Context rampContext = this.getContext();
               Intrinsics.checkNotNullExpressionValue(rampContext, "getContext(...)");
               float rampStop = Math.max(0.08F, solidStop - AppHelpers.dpToPx(rampContext, 90) / height);
               gradient = new LinearGradient(0.0F, 0.0F, 0.0F, height, new int[]{this.baseColor, this.baseColor, this.alphaColor(0.4F), this.alphaColor(0.85F), this.accentColor}, new float[]{0.0F, Math.max(0.02F, rampStop - 0.28F), rampStop - 0.12F, rampStop, solidStop}, mode);
            } else {
               gradient = new LinearGradient(0.0F, 0.0F, 0.0F, height, new int[]{this.baseColor, this.alphaColor(0.72F), this.accentColor}, new float[]{0.0F, 0.55F, 1.0F}, mode);
            }

            this.frontPaint.setShader(gradient);
         }

         this.invalidate();
      }
   }

   @Override
   public final void onDraw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      if (width != 0.0F && height != 0.0F) {
         // A null shader marks an unused layer. The front layer is drawn after the back one so it
         // lies on top.
         if (this.backPaint.getShader() != null) {
            canvas.drawRect(0.0F, 0.0F, width, height, this.backPaint);
         }

         if (this.frontPaint.getShader() != null) {
            canvas.drawRect(0.0F, 0.0F, width, height, this.frontPaint);
         }

      }
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      this.updateGradients();
   }
}
