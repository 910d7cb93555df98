/*
 * Lays out one page of smileys from a SmileyDataSet as a grid of colNum by rowNum equal cells,
 * beginning at startIndex. onMeasure sizes the cells and builds the children once through
 * initViews, and onLayout places them. Clicking a TextView child inserts its text through the
 * handler, while clicking an ImageView child sends a broadcast chosen by a stored preference.
 */
package com.raltetix.news.yangjiangrb.video.face.emotioninput;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.utils.SPUtils;

public class EmotionGridView extends ViewGroup implements View.OnClickListener {

    private int colNum, rowNum;
    private SmileyDataSet set;
    private Context context;
    private EmotionInputHandler handler;
    private int startIndex;
    private boolean isInitView;
    private int itemWidth;
    private int itemHeight;

    public EmotionGridView(Context context, SmileyDataSet set, int colNum, int rowNum, int startIndex, EmotionInputHandler handler) {
        super(context);
        // Zero counts fall back to 6 columns and 4 rows, which keeps the divisions in onMeasure
        // and onLayout off zero.
        this.colNum = colNum == 0 ? 6 : colNum;
        this.rowNum = rowNum == 0 ? 4 : rowNum;
        this.set = set;
        this.context = context;
        this.startIndex = startIndex;
        this.handler = handler;
    }

    /**
     * All four broadcast helpers put the face name in the "name" extra; only the intent action
     * differs.
     */
    private void twChatsendGifBroadcast(String name) {
        Intent intent = new Intent("com.tb.twchat.sendGif");
        intent.putExtra("name",name);
        context.sendBroadcast(intent);
    }

    private void twLivesendGifBroadcast(String name) {
        Intent intent = new Intent("com.tb.twlivehost.sendGif");
        intent.putExtra("name",name);
        context.sendBroadcast(intent);
    }

    private void tyChatsendGifBroadcast(String name) {
        Intent intent = new Intent("com.tb.livechat.sendGif");
        intent.putExtra("name",name);
        context.sendBroadcast(intent);
    }

    private void tyLivesendGifBroadcast(String name) {
        Intent intent = new Intent("com.tb.twlive.sendGif");
        intent.putExtra("name",name);
        context.sendBroadcast(intent);
    }

    public void initViews()
    {
        removeAllViews();
        // Each smiley takes 80% of the cell's shorter side and is centred by equal padding; e.g. a
        // 100x60 cell gives a 48-pixel smiley, 26 pixels of padding left and right and 6 top and
        // bottom.
        int  smileSize = (int) (Math.min(itemHeight, itemWidth) * 0.8f);
        int pW =	(itemWidth - smileSize) / 2;
        int pH = (itemHeight - smileSize) / 2;
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        // Stops at the end of the data set or after one page of rowNum * colNum items, whichever
        // comes first, so the last page can hold fewer cells.
        for(int i = startIndex;i < set.getCount() && i - startIndex < rowNum * colNum; i++) {
            View item = set.getSmileyItem(context, i, smileSize);
            item.setPadding(pW, pH, pW, pH);
            item.setOnClickListener(this);
            addView(item, p);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {

        if(v instanceof ImageView){
            ImageView face = (ImageView) v;
            // The "pop_from" preference picks the broadcast: "1" to "4" map to four actions, while
            // null, empty or any other value sends nothing.
            String pop_from = (String) SPUtils.get(context, "pop_from","");

            if (pop_from==null||pop_from.equals("")) {
            }else if (pop_from.equals("1")){
                twLivesendGifBroadcast((String) face.getTag(SmileyDataSet.FACE_NAME_TAG));
            }else if (pop_from.equals("2")){
                twChatsendGifBroadcast((String) face.getTag(SmileyDataSet.FACE_NAME_TAG));
            }else if (pop_from.equals("3")){
                tyLivesendGifBroadcast((String) face.getTag(SmileyDataSet.FACE_NAME_TAG));
            }else if (pop_from.equals("4")){
                tyChatsendGifBroadcast((String) face.getTag(SmileyDataSet.FACE_NAME_TAG));
            }
        }else if(v instanceof TextView){
            TextView text = (TextView) v;
            handler.insertString(text.getText().toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childViewCount = getChildCount();
        Log.d("EmotionGridView.layout", l + "||" + t);
        for(int i = 0;i < childViewCount;i++)
        {
            // Cells fill row by row; with 6 columns, child 7 lands in column 1 of row 1. Right and
            // bottom edges are capped at the r and b passed in.
            int x = (i % colNum) * itemWidth;
            int y = (i / colNum) * itemHeight;
            int childRight = Math.min(x + itemWidth, r);
            int childBottom = Math.min(y + itemHeight, b);
            View childView = getChildAt(i);
            childView.layout(x, y, childRight, childBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        itemWidth = width / colNum;  //！！！整数除法会丢失余数，但是总尺寸控制在width，height以内，因此没有大碍
        itemHeight = height / rowNum;
        // Children are built only on the first measure with a positive cell height; later measures
        // update the cell size but don't rerun initViews.
        if (!isInitView && itemHeight > 0) {
            isInitView = true;
            initViews();
        }
    }
}
