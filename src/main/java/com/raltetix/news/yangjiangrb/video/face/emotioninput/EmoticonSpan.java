/*
 * Draws an emoticon drawable inline, scaled so its intrinsic height matches the font's line height
 * and centred on the text's midline. getSize works out that scale from the font metrics and stores
 * it in a field that draw reads. So draw depends on getSize having run first; before that the
 * scale is 1.
 */
package com.raltetix.news.yangjiangrb.video.face.emotioninput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmoticonSpan extends ImageSpan {

		public EmoticonSpan(Drawable b) {
			super(b);
		}
		/**
		 * Written by getSize and read by draw; it keeps its last value when getSize gets null
		 * metrics or a drawable with no positive intrinsic height.
		 */
		private float scale = 1.0f;
		
		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			
            Drawable b = getDrawable();
            canvas.save();
            FontMetricsInt fm = paint.getFontMetricsInt();
            int centreY = (fm.descent + fm.ascent) / 2; //注意：这里的基线在y+bottom的中间，因此不要依据基线来偏移，要用基线的中点居中，否则偏上
            int w = b.getIntrinsicHeight() ;  //注意：这里的d是绘制的参考w
            // The top edge: baseline y plus the offset that centres the
            // scaled drawable on the font's midline.
            int drawTop = y + (int) (centreY - (w * scale / 2.0f ));

            canvas.translate(x,drawTop);
            canvas.scale(scale, scale);
            b.draw(canvas);
            canvas.restore();
        }
		
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				FontMetricsInt fm) {
	        Drawable d = getDrawable();
	        Rect rect = d.getBounds();

		    if (fm != null) {
			    float fontHeight = fm.bottom - fm.top;//按字体高度缩放drawable
		        int drawH = d.getIntrinsicHeight(); //注意：这里是drawable本身的固有尺寸
		        if (drawH > 0) {
		            scale = fontHeight / drawH;
		        }
		    }
		    // Width is the bounds' right edge times the scale, plus 5 pixels of spacing; e.g.
		    // bounds right 40, intrinsic height 40 and font height 20 give scale 0.5 and width 25.
		    return (int)(rect.right * scale) + 5;
        }
	}
