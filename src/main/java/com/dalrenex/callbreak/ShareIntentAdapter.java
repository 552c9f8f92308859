/*
 * Fills a share chooser list. Each item is a ResolveInfo, shown as its app's label and icon in a
 * shareintent row. Text size, widths and margins are scaled through the shared GameData helper, so
 * rows follow the screen size. getView inflates a new row on every call and does not reuse the
 * recycled view.
 */
package com.dalrenex.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.GameData;

/**
 * A raw ArrayAdapter over Object; every item must be a ResolveInfo, or the casts in getView throw
 * ClassCastException.
 */
public final class ShareIntentAdapter extends ArrayAdapter {
    GameData appHelper = GameData.getInstance();
    Activity activity;
    Object[] items;
    int layoutId;

    public ShareIntentAdapter(Activity activity, Object[] items) {
        super(activity, R.layout.shareintent, items);

        this.activity = activity;
        this.items = items;

        layoutId = R.layout.shareintent;
    }


    @Override
    @SuppressLint("CutPasteId")
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The incoming convertView is replaced, so each call builds a fresh row. With a null
        // parent, the root's own XML layout params are not applied.
        convertView = layoutInflater.inflate(R.layout.shareintent, null);


        TextView textViewItem = (TextView) convertView.findViewById(R.id.textadaptermm);
        // The size is in raw pixels, scaled by GameData.scaleHeight from a 28-unit design value.
        textViewItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleHeight(28));
        textViewItem.setTypeface(appHelper.typeface, Typeface.BOLD);

        ((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
        // The label comes from the target's ApplicationInfo, so several share activities of the
        // same app show identical text.
        textViewItem.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());

        ImageView image = (ImageView) convertView.findViewById(R.id.logomm);
        ImageView collected = (ImageView) convertView.findViewById(R.id.Colledcted);
        // The collected marker is hidden on every row.
        collected.setVisibility(View.INVISIBLE);
        image.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));


        // These casts require each view to sit directly inside a FrameLayout; moving it under
        // another parent type would throw ClassCastException. Params are changed in place before
        // the row is attached, so the first layout pass uses them.
        FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.textadaptermm).getLayoutParams();
        param1.width = appHelper.scaleHeight(400);
        param1.leftMargin = appHelper.scaleHeight(150);

        FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.Colledcted).getLayoutParams();
        param2.width = appHelper.scaleHeight(30);
        // The height scales by screen width while the width scales by screen height.
        param2.height = appHelper.scaleWidth(35);
        param2.rightMargin = appHelper.scaleHeight(20);

        FrameLayout.LayoutParams param3 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.logomm).getLayoutParams();
        param3.leftMargin = appHelper.scaleHeight(10);


        return convertView;
    }

}
