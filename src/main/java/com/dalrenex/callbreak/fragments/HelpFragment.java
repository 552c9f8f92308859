/*
 * Shows one page of a help pager: a title and description read from the lesson map at the page
 * index, under keys TITLE and DESC. newInstance stores the index and list as arguments, and
 * onCreate reads them back. onCreateView inflates help_frg, sizes and styles both text views, and
 * fills them. Text sizes scale with screen width through GameData.
 */
package com.dalrenex.callbreak.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrenex.callbreak.R;
import com.utils.FontManager;
import com.utils.GameData;

import java.util.ArrayList;
import java.util.HashMap;

public final class HelpFragment extends Fragment {
    private static GameData appHelper;
    private TextView titleView, descView;
    private static FontManager fontHelper;
    private int pageIndex;
    private static ArrayList<HashMap<String, String>> pages;

    public static HelpFragment newInstance(int page, ArrayList<HashMap<String, String>> lessons, Context activity) {
        HelpFragment pageFragment = new HelpFragment();
        // The lesson list, FontManager and GameData are static and shared by all pages. The latest
        // newInstance call sets them for every page; the list also goes into the arguments, from
        // which onCreate takes it again when the system recreates the page.
        pages = lessons;
        Bundle args = new Bundle();

        fontHelper = new FontManager(activity);
        appHelper = GameData.getInstance();

        args.putInt("page", page);
        args.putSerializable("pages", lessons);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only by newInstance; a fragment built with the plain constructor has
        // null arguments and fails here.
        pageIndex = getArguments().getInt("page");
        // The unchecked cast works because the list was stored as a Serializable ArrayList of
        // String maps.
        pages = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("pages");
        appHelper = GameData.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.help_frg, container, false);

        titleView = (TextView) rootView.findViewById(R.id.title);
        descView = (TextView) rootView.findViewById(R.id.desc);

        ViewGroup.LayoutParams tparams = titleView.getLayoutParams();


        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the title wraps its text in both
        // directions.
        int[] padding = new int[]{-2, -2};
        tparams.height = padding[0];
        tparams.width = padding[1];

        GameData.applyBottomMargin(titleView);

        // Sizes are in raw pixels, 40 and 35 design units scaled by screen width.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleTextWidth(40.0F));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleTextWidth(35.0F));

        // fontHelper itself is not read here; the typeface comes from FontManager's static field.
        titleView.setTypeface(FontManager.typeface);
        descView.setTypeface(FontManager.typeface);
        // pageIndex must be below pages.size(). A missing key gives null, which TextView shows as
        // empty text.
        titleView.setText(pages.get(pageIndex).get("TITLE"));
        descView.setText(pages.get(pageIndex).get("DESC"));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
