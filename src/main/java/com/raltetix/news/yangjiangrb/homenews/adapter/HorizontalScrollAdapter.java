/*
 * Shows a horizontal strip of image tiles built from a generic item list, with one tile
 * highlighted as the current selection. Each item is turned into a JSON object so that its
 * "titleImage" value can be read whatever type T is. That value is then resolved against the photo
 * static base URL and loaded with Glide. The selection is held in index, and setDefSelect or a tap
 * changes it and rebinds every row. A tap then reports the position, as a string, to the
 * UpdateComponent callback, which must be set before binding because every bind calls it.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 *
 * <p>专题滚动适配器</p>
 */
public class HorizontalScrollAdapter<T> extends RecyclerView.Adapter {
  /**
   * Selected adapter position; -1 matches no row, so until a selection is made every tile gets the
   * white background.
   */
  private int index = -1;
  private List<T> list;
  private LayoutInflater inflater;
  private Context context;
  private int defItem;
  UpdateComponent updateComponent;

  public HorizontalScrollAdapter(Context context, List<T> datas) {
    this.list = datas;
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return (list != null) ? list.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // Both branches set a colour because recycled holders keep their old background; with index 2,
    // only the row at position 2 turns blue and every other row turns white.
    if (index == position) {
      ((ViewHolder)holder).ly_item.setBackgroundColor( Color.parseColor( "#298fe8" ) );
    }else {
      ((ViewHolder)holder).ly_item.setBackgroundColor( Color.parseColor( "#ffffffff" ) );
    }
    // The round trip through a JSON string lets any bean type be read by property name, as long as
    // it serialises a "titleImage" field.
    JSONObject mobile = JSON.parseObject( JSON.toJSONString(list.get( position )) );
    String imgUrl= StringUrlUtil.ResUrl( UrlUtil.getPhotoWebStaticUrl(context),mobile.getString( "titleImage" ));
    GlideApp.with(context).load(imgUrl).placeholder( R.mipmap.zwh_default).error( R.mipmap.zwh_default).into( ((ViewHolder)holder).imageView );
    // loadImage fires once for each bound row, not once for the whole list.
    updateComponent.loadImage();
    holder.itemView.setOnClickListener( new View.OnClickListener () {
      @Override
      public void onClick(View view) {
        // setIndex calls notifyDataSetChanged, so all visible rows rebind and the highlight moves;
        // the position used is the one captured when this row was bound.
        setIndex(position);
        updateComponent.updateItem(String.valueOf( position ));
      }
    } );
  }

  /**
   * 设置默认选中的item
   *
   */
  public void setDefSelect( int position){
    this.defItem=position;
    // Setting index as well as defItem makes the given row highlighted on the next bind.
    this.index=position;
    notifyDataSetChanged();
  }

  public void setIndex(int index) {
    this.index = index;
    notifyDataSetChanged();
  }

  public void setUpdateComponent(UpdateComponent component){
    this.updateComponent = component;
  }
  /** 设置适配器点击事件的接口**/
  public interface UpdateComponent {
    void updateItem(String position);

    void loadImage();
  }
  @Override
  public HorizontalScrollAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_scrollimage, parent, false);
    ViewHolder holder =  new ViewHolder( view );
    return holder;
  }

  private class ViewHolder extends RecyclerView.ViewHolder {
    LinearLayout ly_item;
    TextView menu_name;
    ImageView imageView;
    public ViewHolder(View view) {
      super(view);
      imageView = view.findViewById(R.id.image);
      ly_item = view.findViewById(R.id.ly_item);
    }
  }
}
