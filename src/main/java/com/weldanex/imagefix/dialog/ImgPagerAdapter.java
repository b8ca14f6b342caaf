/*
 * Pager adapter that builds one full-size ImageView per URL, loads it through GlideUtils, and
 * removes it again when the pager drops the page. Each page view is also its own key object, which
 * is why isViewFromObject compares identity. Tapping any page dismisses the dialog passed in.
 */
package com.weldanex.imagefix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galtefen.basemoudle.util.GlideUtils;

import java.util.List;

/**
 * ImgDialog 的图片页：每页一张图，点击关闭对话框。
 */
public class ImgPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private Dialog dialog;

    public ImgPagerAdapter(Context context, List<String> urls, Dialog dialog) {
        this.context = context;
        this.urls = urls;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // The list is read live, so changing it needs notifyDataSetChanged; a null list throws
        // here.
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GlideUtils.loadImageView(context, urls.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The view must be added to the container before it is returned, since the pager only lays
        // out children it holds.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
