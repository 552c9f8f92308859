/*
 * Renders one page of a four-player scoreboard from JSON. data.result is an array of round
 * objects, and each holds entries g1 to g4 with an rtotal round score and a total running score.
 * The layout has cells for five rounds, and the last round's totals fill the total row.
 * newInstance stores the JSON as a string argument, and onCreate parses it back. onCreateView
 * sizes the table to the screen width, applies the shared typeface and text sizes, then fills the
 * cells. A JSON error stops the filling and leaves the remaining cells as the layout defines them.
 */
package com.dalrenex.callbreak.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrenex.callbreak.R;
import com.utils.FontManager;
import com.utils.GameData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScoreboardFragment extends Fragment {
    private static GameData appHelper;
    private static FontManager fontHelper;
    private static JSONObject scoreData;
    private int pageIndex;

    public static ScoreboardFragment newInstance(int page, JSONObject pageData, Context activity) {
        ScoreboardFragment pageFragment = new ScoreboardFragment();

        // scoreData is static, so every page shows whatever the latest newInstance call passed. The
        // data also goes into the arguments, from which onCreate takes it again when the system
        // recreates the page.
        scoreData = pageData;

        fontHelper = new FontManager(activity);
        appHelper = GameData.getInstance();

        Bundle args = new Bundle();
        args.putInt("page", page);
        // String.valueOf turns a null object into the text "null", which onCreate then fails to
        // parse.
        args.putString("data", String.valueOf(pageData));
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments().getInt("page");
        appHelper = GameData.getInstance();
        try {
            // A parse failure is printed and leaves scoreData holding its previous static value.
            scoreData = new JSONObject(getArguments().getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewObj = (ViewGroup) inflater.inflate(
                R.layout.score_solo, container, false);

        LinearLayout scoreLayout = (LinearLayout) viewObj.findViewById(R.id.scoreboard_table);
        // Six row containers get heights in the loop below, and their order matches that loop's
        // scale factors.
        LinearLayout[] linearLayouts = new LinearLayout[]{
                (LinearLayout) viewObj.findViewById(R.id.row2),
                (LinearLayout) viewObj.findViewById(R.id.row3),
                (LinearLayout) viewObj.findViewById(R.id.row4),
                (LinearLayout) viewObj.findViewById(R.id.row5),
                (LinearLayout) viewObj.findViewById(R.id.row7),
                (LinearLayout) viewObj.findViewById(R.id.row8)
        };

        // Five round headers plus the total header; the styling loop indexes all six.
        TextView[] boardTextArr = new TextView[]{
                (TextView) viewObj.findViewById(R.id.round1title),
                (TextView) viewObj.findViewById(R.id.round2title),
                (TextView) viewObj.findViewById(R.id.round3title),
                (TextView) viewObj.findViewById(R.id.round4title),
                (TextView) viewObj.findViewById(R.id.round5title),
                (TextView) viewObj.findViewById(R.id.total2),
        };

        TextView[] row_1 = new TextView[]{
                (TextView) viewObj.findViewById(R.id.user1_r1),
                (TextView) viewObj.findViewById(R.id.user2_r1),
                (TextView) viewObj.findViewById(R.id.user3_r1),
                (TextView) viewObj.findViewById(R.id.user4_r1),
        };

        TextView[] row_2 = new TextView[]{
                (TextView) viewObj.findViewById(R.id.user1_r2),
                (TextView) viewObj.findViewById(R.id.user2_r2),
                (TextView) viewObj.findViewById(R.id.user3_r2),
                (TextView) viewObj.findViewById(R.id.user4_r2),
        };

        TextView[] row_3 = new TextView[]{
                (TextView) viewObj.findViewById(R.id.user1_r3),
                (TextView) viewObj.findViewById(R.id.user2_r3),
                (TextView) viewObj.findViewById(R.id.user3_r3),
                (TextView) viewObj.findViewById(R.id.user4_r3),
        };

        TextView[] row_4 = new TextView[]{
                (TextView) viewObj.findViewById(R.id.user1_r4),
                (TextView) viewObj.findViewById(R.id.user2_r4),
                (TextView) viewObj.findViewById(R.id.user3_r4),
                (TextView) viewObj.findViewById(R.id.user4_r4),
        };

        TextView[] row_5 = new TextView[]{
                (TextView) viewObj.findViewById(R.id.user1_r5),
                (TextView) viewObj.findViewById(R.id.user2_r5),
                (TextView) viewObj.findViewById(R.id.user3_r5),
                (TextView) viewObj.findViewById(R.id.user4_r5),
        };

        // Indexed as rows[round][player]; the round index comes from the position in data.result.
        TextView[][] rows = {row_1, row_2, row_3, row_4, row_5};

        TextView[] row_total = new TextView[]{
                (TextView) viewObj.findViewById(R.id.user1_t2),
                (TextView) viewObj.findViewById(R.id.user2_t2),
                (TextView) viewObj.findViewById(R.id.user3_t2),
                (TextView) viewObj.findViewById(R.id.user4_t2),
        };

        // game_rows holds the same arrays as rows and is used only for styling.
        ArrayList<TextView[]> game_rows = new ArrayList<>();
        game_rows.add(row_1);
        game_rows.add(row_2);
        game_rows.add(row_3);
        game_rows.add(row_4);
        game_rows.add(row_5);

        ArrayList<TextView[]> game_total = new ArrayList<>();
        game_total.add(row_total);


        RelativeLayout.LayoutParams u = (RelativeLayout.LayoutParams) scoreLayout.getLayoutParams();

        // The table height is 282/720 of the screen width; a 1080 px wide screen gives
        // 1080*282/720 = 423 px.
        u.height = appHelper.screenWidth * 282 / 720;

        for (int i = 0, length = linearLayouts.length; i < length; i++) {
            LinearLayout l = linearLayouts[i];
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();

            // Each row height is a design value out of 720, scaled by the screen width.
            // Multiplying before the integer division keeps precision: on a 1080 px screen, index
            // 0 gives 1080*46/720 = 69 px.
            int scaleVal = i == 0 ? appHelper.screenWidth * 46 :
                    i == 1 ? appHelper.screenWidth * 48 : i == 2 ? appHelper.screenWidth * 50 :
                            i == 3 ? appHelper.screenWidth * 44 : i == 4 ? appHelper.screenWidth * 38 : appHelper.screenWidth * 44;

            layoutParams.height = scaleVal / 720;
        }

        // All six headers get the same 35-unit, height-scaled size and the shared typeface.
        for (int i = 0; i < 6; i++) {
            if (i == 5 || i == 6) {
                boardTextArr[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleTextHeight(35.0F));
            } else {
                boardTextArr[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleTextHeight(35.0F));
            }

            boardTextArr[i].setTypeface(FontManager.typeface);
        }

        for (int i = 0; i < game_rows.size(); i++) {

            TextView[] row = game_rows.get(i);
            for (int j = 0; j < row.length; j++) {
                // Round cells use 28 units; total cells below use 35.
                row[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleTextHeight(28.0F));
                row[j].setTypeface(FontManager.typeface);
            }
        }

        for (int i = 0; i < game_total.size(); i++) {

            TextView[] row = game_total.get(i);

            for (int j = 0; j < row.length; j++) {
                row[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleTextHeight(35.0F));
                row[j].setTypeface(FontManager.typeface);
            }
        }

        try {
            // A missing data or result key throws JSONException, which the catch below prints,
            // leaving every cell as inflated.
            JSONObject resultObj = scoreData.getJSONObject("data");
            JSONArray game_array = resultObj.getJSONArray("result");

            int rounds_played = game_array.length();

            for (int i = 0; i < game_array.length(); i++) {
                // Only headers for rounds present in the JSON are renamed; the rest keep their
                // layout text.
                boardTextArr[i].setText("ROUND " + String.valueOf(i + 1));

                JSONObject round_obj = game_array.getJSONObject(i);


                for (int j = 0; j < 4; j++) {

                    String roundtotal;

                    // Player columns map to keys g1 to g4, so column j reads key "g" + (j + 1).
                    JSONObject currentObj = round_obj.getJSONObject("g" + String.valueOf(j + 1));
                    // Android's getString also accepts numeric values and returns their text form.
                    roundtotal = currentObj.getString("rtotal");


                    rows[i][j].setText(roundtotal);


                    if (roundtotal.contains("-")) {
                        rows[i][j].setTextColor(getResources().getColor(R.color.black));
                    } else {
                        rows[i][j].setTextColor(getResources().getColor(R.color.black));
                    }

                    // Every pass rewrites the total row from the last round, so the result is the
                    // same whatever the round count, as long as at least one round exists.
                    currentObj = game_array.getJSONObject(game_array.length() - 1).getJSONObject("g" + String.valueOf(j + 1));
                    String total = currentObj.getString("total");
                    if (total.contains("-")) {
                        row_total[j].setTextColor(getResources().getColor(R.color.black));
                    } else {
                        row_total[j].setTextColor(getResources().getColor(R.color.black));
                    }

                    row_total[j].setText(total);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewObj;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
