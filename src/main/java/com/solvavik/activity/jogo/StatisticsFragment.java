/*
 * Draws a game's per-category statistics as paired bars, one row per entry, comparing the two
 * teams. The game arrives as a serialized argument read back in onCreateView. onActivityCreated
 * builds an ItemEstatistica from it only when the game has exactly two teams. showStatistics then
 * inflates one row per mMarcacoes entry into the content layout. Any other game, or one with no
 * entries, gets the empty message instead, and the loading view is hidden on both paths.
 */
package com.solvavik.activity.jogo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.util.CalendarHelper;
import com.solvavik.util.DateUtils;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.ItemEstatistica;
import com.solvavik.uni2019.R;

public class StatisticsFragment extends Fragment {
    private final static String TAG = "i";
    /**
     * The game of this fragment, kept in its "jogo" argument so a recreated fragment has it too.
     */
    private DetailedJogo jogo;
    /**
     * Built in onActivityCreated from jogo; it stays null when the game does not have exactly two
     * teams.
     */
    private ItemEstatistica statistics;

    public static StatisticsFragment newInstance(@NonNull DetailedJogo jogo) {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        args.putSerializable("jogo", jogo);
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until the fragment has a view. Rows are appended in list order and none are
     * removed, so each call adds a full set.
     */
    private void showStatistics() {
        View view = getView();
        if (view != null) {
            hideLoading();
            View root = view.findViewById(R.id.jogo_estatistica_progress_content);
            if (root != null) {
                root.setVisibility(View.VISIBLE);
                // The content layout is already visible at this point, even when no rows follow.
                if (statistics != null && !statistics.mMarcacoes.isEmpty()) {
                    for (int i = 0; i < statistics.mMarcacoes.size(); i++) {
                        addStatRow(statistics.mMarcacoes.get(i));
                    }
                } else {
                    showEmptyMessage(R.string.estatistica_no_estatisticas);
                }
            }
        }
    }

    /**
     * Inflates with no parent, hence the InflateParams suppression, so the LayoutParams are set by
     * hand before the row is added. A row is added only when both values are non-empty;
     * non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    @SuppressLint("InflateParams")
    private void addStatRow(final ItemEstatistica.MarcacaoEspecifica stat) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View child = inflater.inflate(R.layout.jogo_estatistica_item_layout, null);
            if (child != null) {
                if (!TextUtils.isEmpty(stat.mAvalue) && !TextUtils.isEmpty(stat.mBvalue)) {
                    // Each bar shows its side's share of the total. A=3 and B=1 give sum 4,
                    // percentA 75 and percentB 25. Integer division truncates, so A=1 and B=2 give
                    // 33 and 66. When both are 0, sum becomes 1 and both bars show 0.
                    int sum = (Integer.valueOf(stat.mAvalue) + Integer.valueOf(stat.mBvalue));
                    // Prevent division by zero
                    if (sum == 0) {
                        sum = 1;
                    }
                    ProgressBar progressA = (ProgressBar) child.findViewById(R.id.progressA);
                    progressA.getProgressDrawable().setColorFilter(stat.mColorA, PorterDuff.Mode.MULTIPLY);
                    if (progressA != null) {
                        int percentA = (Integer.valueOf(stat.mAvalue) * 100) / sum;
                        Log.d(TAG, "Value A : " + percentA);
                        progressA.setProgress(percentA);
                    }

                    TextView valueA = (TextView) child.findViewById(R.id.item_valor_timeA);
                    if (valueA != null) {
                        // Going through Integer.valueOf writes the number in plain form, for
                        // example "007" becomes "7".
                        valueA.setText(String.valueOf(Integer.valueOf(stat.mAvalue)));
                    }

                    TextView item = (TextView) child.findViewById(R.id.item);
                    if (item != null) {
                        item.setText(stat.mNome);
                    }

                    TextView valueB = (TextView) child.findViewById(R.id.item_valor_timeB);
                    if (valueB != null) {
                        valueB.setText(String.valueOf(Integer.valueOf(stat.mBvalue)));
                    }

                    ProgressBar progressB = (ProgressBar) child.findViewById(R.id.progressB);
                    if (progressB != null) {
                        progressB.getProgressDrawable().setColorFilter(stat.mColorB, PorterDuff.Mode.MULTIPLY);
                        int percentB = (Integer.valueOf(stat.mBvalue) * 100) / sum;
                        Log.d(TAG, "Value B : " + percentB);
                        progressB.setProgress(percentB);
                    }

                    // The row goes into the same content layout that showStatistics made visible,
                    // with a top margin taken from CalendarHelper.dpToPx(15.0F).
                    View fragmentView = getView();
                    if (fragmentView != null) {
                        LinearLayout tableLayout = (LinearLayout) fragmentView.findViewById(R.id.jogo_estatistica_progress_content);
                        if (tableLayout != null) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, CalendarHelper.dpToPx(15.0F, getActivity()), 0, 0);
                            child.setLayoutParams(lp);
                            tableLayout.addView(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the activity's whole view hierarchy for the loading view and does nothing when the
     * activity or the view is missing.
     */
    private void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            View loading = activity.findViewById(R.id.jogo_estatistica_loading);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A game whose date lies after the current time gets the not-started text; the empty view
     * becomes visible whatever the date.
     */
    private void showEmptyMessage(int message) {
        if (getActivity() != null) {
            TextView empty = (TextView) getActivity().findViewById(R.id.jogo_estatistica_empty);
            if (empty != null) {
                if (jogo != null && DateUtils.toMillis(jogo.mData) > System.currentTimeMillis()) {
                    empty.setText(getString(R.string.jogo_estatistica_not_started));
                }
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        jogo = (DetailedJogo) requireArguments().getSerializable("jogo");
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).trackScreen(getActivity(), "JogoEstatistica");
        }

        View v = inflater.inflate(R.layout.jogo_especifico_estatistica, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fragment's view already exists when this runs, so showStatistics can find the
        // content layout even though super is called last.
        Log.d(TAG, "populateView..");
        // Exactly two teams are required, matching the A and B values that each row compares.
        if (jogo != null && jogo.mTimes != null && jogo.mTimes.size() == 2) {
            statistics = ItemEstatistica.fromJogo(jogo);
            showStatistics();
        } else {
            hideLoading();
            showEmptyMessage(R.string.estatistica_no_estatisticas);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
