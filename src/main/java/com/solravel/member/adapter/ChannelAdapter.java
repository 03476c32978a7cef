/*
 * Lists channel articles in two row layouts chosen by image count, binding title, source, relative
 * time and image thumbnails, and colouring each title by a read flag kept through SPUtil. getView
 * inflates or reuses a row per view type, fills it through initModel1 or initModel2, and attaches
 * a click handler that opens the article in SolravelWebActivity, marks it read under both its
 * created_at and id keys, and refreshes the list. channelType, set through setType, hides the
 * bottom bar and pictures and shows an arrow when it is 3, and enables sharing when it is 1.
 */
package com.solravel.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solravel.member.R;
import com.solravel.member.activity.SolravelWebActivity;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.models.ChannelModel;
import com.solravel.member.models.ImageModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.SPUtil;
import com.solravel.member.utils.StartUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.TimeUtils;

import java.util.List;

public class ChannelAdapter extends CommonAdapter {
    private Context context;
    /**
     * Row view types: FIRST for items whose image count is not 1 (0, 2, 3 and so on), SECOND for
     * exactly one image.
     */
    final int FIRST = 0;
    final int SECOND = 1;
    private int channelType = 1;

    public ChannelAdapter(Context context) {
        this.context = context;

    }

    public void setType(int type) {
        this.channelType = type;
    }

    @Override
    public int getItemViewType(int position) {
        ChannelModel channelModel = (ChannelModel )list.get(position);
        int imgcount = channelModel.imgcount;

        // For example, imgcount 3 gives FIRST and layout item_help_center1, while imgcount 1 gives
        // SECOND and item_help_center2.
        return imgcount == 1 ? SECOND : FIRST;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, since the list keeps one recycle pool
        // per type and a reused convertView then always carries the holder class its type expects.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        ViewHolder_First holder1 = null;

        int type = getItemViewType(position);
        // A new row stores its holder in the view tag; a reused row reads it back, and the cast
        // matches because rows are recycled only within their own type.
        if(convertView == null ){

            switch (type){
                case FIRST:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_help_center1, null);
                    holder1 = new ViewHolder_First(convertView);
                    // channelType is applied only when a row is first inflated, so reused rows
                    // keep the visibility they were built with.
                    holder1.ll_bottom1.setVisibility(channelType == 3 ? View.GONE : View.VISIBLE);
                    holder1.ll_pic1.setVisibility(channelType == 3 ? View.GONE : View.VISIBLE);
                    holder1.iv_right.setVisibility(channelType == 3 ? View.VISIBLE : View.GONE);
                    convertView.setTag(holder1);
                    break;

                case SECOND:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_help_center2, null);
                    holder = new ViewHolder(convertView);
                    holder.ll_bottom2.setVisibility(channelType == 3 ? View.GONE : View.VISIBLE);
                    holder.ll_pic2.setVisibility(channelType == 3 ? View.GONE : View.VISIBLE);
                    convertView.setTag(holder);
                    break;
            }

        }else{

            switch (type){
                case FIRST:
                    holder1 = (ViewHolder_First)convertView.getTag();
                    break;

                case SECOND:
                    holder = (ViewHolder)convertView.getTag();
                    break;
            }
        }

        final ChannelModel channelModel = (ChannelModel) list.get(position);

        switch (type) {
            case FIRST:
             if(channelModel !=null){
                 initModel1(holder1, channelModel, position);
             }
                break;
            case SECOND:

                if(channelModel != null){
                    initModel2(holder, channelModel, position);
                }
                break;
        }

        // A fresh listener is attached on every bind so it captures this position's model rather
        // than the one the recycled row last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();
                // Passes the string resource id, not its text.
                bundle.putInt("content_id", R.string.detail);
                bundle.putString("web_url", "http://app.clinic-app.example/preview/article/details/"+channelModel.id);
                // Sharing is offered only when channelType is 1.
                bundle.putBoolean("isShare", channelType==1);
                bundle.putString("share_title", channelModel.title);
                StartUtils.start((Activity) context, SolravelWebActivity.class, bundle);

                // 标记为已读
                SPUtil.putString(context , channelModel.created_at,"1");
                SPUtil.putString(context, channelModel.id, "1");

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void initModel2(final ViewHolder holder, final ChannelModel channelModel, int position) {

        String title = channelModel.title;
        String time = TimeUtils.getHowLongDaysTime(channelModel.created_at);
        String source = channelModel.source;

        holder.tv_title2.setText(title);
        String readCreated = SPUtil.getString(context, channelModel.created_at);
        String readId = SPUtil.getString(context, channelModel.id);

        // Read titles take C12 and unread ones the layout's C13, so a recycled row keeps no old
        // colour.
        if(("1").equals(readCreated) && ("1").equals(readId)){
            holder.tv_title2.setTextColor(getColor(context, R.color.C12));
        }else{
            holder.tv_title2.setTextColor(getColor(context, R.color.C13));
        }

        // Source visibility is set both ways because a recycled row may have hidden it for an
        // earlier item without a source.
        if (TextUtils.isEmpty(source)) {
            holder.tv_source2.setVisibility(View.GONE);
        }else{
            holder.tv_source2.setVisibility(View.VISIBLE);
            holder.tv_source2.setText(source);
        }


        holder.tv_time2.setText(time);

        List<ImageModel> imgList = channelModel.image;
        // With no images the row's picture container is cleared of views from a recycled row.
        if(imgList != null && imgList.size()>0){
            addImage(imgList, holder.ll_pic2);

        }else{
            holder.ll_pic2.removeAllViews();
        }
    }

    private void addImage(List<ImageModel> imgList, final LinearLayout ll_pic) {

        // Clears thumbnails left by a recycled row so images do not pile up across binds.
        ll_pic.removeAllViews();
        final int size =  imgList.size();

        for(int j =0 ;j < size ; j++) {
            final ImageModel imageModel = imgList.get(j);

            final int screenWidth = DeviceUtil.getScreenWidth(context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final ImageView imageView =  new ImageView(context);
            // Margins here are in pixels, giving each thumbnail a 15 px gap on its left.
            lp.setMargins(15, 0, 0, 0);
            imageView.setLayoutParams(lp);

            // Loading runs asynchronously; only a completed load replaces the image, with a copy
            // scaled to the thumbnail size.
            BaseApplication.getInstance().getImageLoader().displayImage(imageModel.file_url, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    int h = bitmap.getHeight();
                    int w = bitmap.getWidth();

                    // Target is (screenWidth - 60) / 3 wide and (screenWidth - 60) / 4 high with
                    // integer division; a 1080 px screen gives 340 by 255.
                    Bitmap resultBitmap = SystemUtils.zoomImage(bitmap, (screenWidth - 15 * 4) / 3, (screenWidth - 15 * 4) / 4);
                    imageView.setImageBitmap(resultBitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            ll_pic.addView(imageView);
        }
    }

    private void initModel1(final ViewHolder_First holder1, ChannelModel channelModel, int position) {

        String title = channelModel.title;
        String time = TimeUtils.getHowLongDaysTime(channelModel.created_at);
        String source = channelModel.source;

        holder1.tv_title1.setText(title);
        String readCreated = SPUtil.getString(context, channelModel.created_at);
        String readId = SPUtil.getString(context, channelModel.id);

        // Same read rule as initModel2: both stored flags must equal "1", otherwise the unread
        // colour C13 is set.
        if(("1").equals(readCreated) && ("1").equals(readId)){
            holder1.tv_title1.setTextColor(getColor(context, R.color.C12));
        }else{
            holder1.tv_title1.setTextColor(getColor(context, R.color.C13));
        }

        if (TextUtils.isEmpty(source)) {
            holder1.tv_source1.setVisibility(View.GONE);
        }else{
            holder1.tv_source1.setVisibility(View.VISIBLE);
            holder1.tv_source1.setText(source);
        }

        holder1.tv_time1.setText(time);

        List<ImageModel> imgList = channelModel.image;
        if(imgList !=null && imgList.size() > 0){
            addImage(imgList, holder1.ll_pic1);

        }else{
            holder1.ll_pic1.removeAllViews();
        }

    }

    /**
     * Holder for the single-image layout item_help_center2; the ButterKnife.bind call in its
     * constructor fills the annotated fields.
     */
    static class ViewHolder {

        @Bind(R.id.tv_title2)
        TextView tv_title2;

        @Bind(R.id.ll_bottom2)
        LinearLayout ll_bottom2;

        @Bind(R.id.tv_source2)
        TextView tv_source2;

        @Bind(R.id.tv_time2)
        TextView tv_time2;

        @Bind(R.id.ll_pic2)
        LinearLayout ll_pic2;



        ViewHolder(View view){
            ButterKnife.bind(this , view);
        }

    }

    /**
     * Holder for item_help_center1, whose right arrow iv_right is shown only when channelType is
     * 3.
     */
    static class ViewHolder_First {

        @Bind(R.id.tv_title1)
        TextView tv_title1;

        @Bind(R.id.ll_pic1)
        LinearLayout ll_pic1;

        @Bind(R.id.tv_source1)
        TextView tv_source1;

        @Bind(R.id.tv_time1)
        TextView tv_time1;

        @Bind(R.id.ll_bottom1)
        LinearLayout ll_bottom1;

        @Bind(R.id.iv_right)
        ImageView iv_right;

        ViewHolder_First(View view){
            ButterKnife.bind(this , view);
        }
    }

}
