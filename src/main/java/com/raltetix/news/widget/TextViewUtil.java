/*
 * Spreads a TextView's characters across the view width by putting no-break and thin spaces
 * between them. setAlignment adds a pre-draw listener. Each time it runs, it strips both spacer
 * characters to get the bare text and measures the current width. When padding is needed, it
 * rebuilds the text with the same spacers after every character but the last. Setting the text
 * triggers another draw, so the listener runs again. It settles once the slack is small enough or
 * the width fits exactly.
 */
package com.raltetix.news.widget;

import android.graphics.Paint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil {
    static final String firstKG = "\u00A0";// 不换行空格
    static final String secondKG = "\u2009";// 窄空格占位符

    public static TextView setAlignment(final TextView textView) {
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Text shorter than two characters has no gaps, and this also keeps the later
                // division by length1-1 away from zero.
                if (textView.getText().length()<2){
                    return true;
                }
                int viewWidth = textView.getWidth(); // 获得textview的宽度
                Paint paint = textView.getPaint(); // 画笔
                float firstKGWidth = paint.measureText(firstKG,0,1); // 计算出这个空格的宽度
                float secondKGWidth = paint.measureText(secondKG,0,1); // 计算出这个占位符的宽度
                // The width gained by swapping one thin space for a no-break space, truncated to
                // whole pixels.
                int diff = (int) (firstKGWidth - secondKGWidth); // 这两个字符之间的宽度差

                int length = textView.getText().length(); // 获得这个文字的长度
                StringBuilder builder = new StringBuilder(); // 字符拼接器
                StringBuilder builderFirst = new StringBuilder();
                StringBuilder builderSecond = new StringBuilder();
                for (int i = 0; i < length; i++) { // 这个for循环，主要是将文字中的空格和占位符分离，为后续的插入空格宽度对齐做准备
                    if (textView.getText().charAt(i)==firstKG.charAt(0)){
                        builderFirst.append(textView.getText().charAt(i));
                    } else if (textView.getText().charAt(i)==secondKG.charAt(0)){
                        builderSecond.append(textView.getText().charAt(i));
                    } else {
                        builder.append(textView.getText().charAt(i));
                    }
                }


                // Current width counts the existing spacers and the measured bare text together.
                float now = builderFirst.length()*firstKGWidth+builderSecond.length()*secondKGWidth+ paint.measureText(builder.toString(),0,builder.length());
                // Text wider than the view has its spacers stripped and is padded again from the
                // bare text.
                if (now>viewWidth){
                    textView.setText(builder.toString());
                } else if (now==viewWidth){
                    return true;
                } else {
                    float v1 = viewWidth-now; // 文字宽度与view宽度之间的差
                    // Stops when the slack is at most one diff per gap (one thin space per gap when
                    // diff is 0), as the current padding is then close enough.
                    if (v1>(diff!=0?diff:secondKGWidth)*(builder.length()-1)){
                    } else {
                        return true;
                    }
                    // When thin spaces are already present, the bare text is always restored and
                    // padded again. Otherwise it is redone only if the slack exceeds one thin
                    // space per gap.
                    if (builderSecond.length()!=0){
                        textView.setText(builder.toString());
                    } else{
                        if (v1>(builder.length()-1)*secondKGWidth){
                            textView.setText(builder.toString());
                        } else {
                            return true;
                        }
                    }
                }
                int length1 = textView.getText().length();// 拆分后的文字长度
                // Every path reaching here has just set the bare text, so this is the free space
                // around unpadded characters.
                int v = viewWidth - (int)paint.measureText(textView.getText().toString(),0,textView.getText().length()); // view宽度与文字宽度之间的差
                int blank;
                if (v>=0){
                    // Whole pixels available per gap, e.g. 70 spare pixels across 6 characters (5
                    // gaps) gives 14.
                    blank = v / (length1-1); //每个字符间隙的宽度
                } else {
                    return true;
                }
                int value = (int) secondKGWidth;
                // Example: no-break space 6 px, thin space 4 px, diff 2, blank 14. That gives x=3,
                // y=2, b=1, and then z=2, x=1. One no-break space plus two thin spaces fill
                // exactly 14 pixels, each swap to a no-break space absorbing diff pixels of the
                // remainder y.
                int x = blank/value; // 空格数量
                int y = blank%value; // 占位剩余宽度
                int z = 0;
                int b = 0;
                if (diff!=0){
                    b = y/diff;
                }
                if (x>b){
                    z = x - b;
                    x = b;
                }
                StringBuilder builder1 = new StringBuilder();
                // The spacer run is appended after each character except the last, so padding sits
                // only between characters.
                for (int i=0;i<length1;i++){
                    builder1.append(textView.getText().charAt(i));
                    if (i==length1-1){
                        break;
                    }
                    for (int k=0;k<x;k++){
                        builder1.append(firstKG);
                    }
                    for (int k=0;k<z;k++){
                        builder1.append(secondKG);
                    }
                }
                textView.setText(builder1.toString());
                return true;
            }
        });
        return textView;
    }
}
