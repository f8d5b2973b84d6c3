/*
 * Shows a live game's header (teams, logos, score, penalties or sets, walkover mark) and keeps it
 * refreshed. newInstance builds the game's JSON URL and hands it to BaseJsonFragment as loader
 * arguments. onDataLoaded parses the response into a DetailedJogo, sets the toolbar title, and
 * binds the header while needsBind is set. It then passes the game to a LoadDetailsTask together
 * with the SecondJogoFragment found by the "secondJogoFragment" tag. onActivityCreated binds a
 * first header from displayJogo, when one was given, and installs that second fragment under the
 * same tag. Refreshes come from the swipe gesture or from a RefreshRunnable that onStart schedules
 * on a Handler and onStop cancels.
 */
package com.solvavik.activity.jogo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvavik.base.BaseJsonFragment;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnConstants;
import com.solvavik.utils.ColorUtils;
import com.solvavik.util.ImageLoader;
import com.solvavik.models.Adversario;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.DisplayJogo;
import com.solvavik.uni2019.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LiveGameFragment extends BaseJsonFragment {

    final static String logTag = "l";
    private String activityTitle = "";
    private SwipeRefreshLayout swipeLayout;
    private DisplayJogo displayJogo = null;
    /**
     * True means the next loaded game must rebind the header. bindJogo clears it and startRefresh
     * sets it.
     */
    private boolean needsBind = true;

    /**
     * Team 1's score goes left and team 2's right, but the result only knows the winner and the
     * loser. So when mEventoUniversidadeId1 equals the winner id, the winner's points go left;
     * otherwise they go right. Example: team 1 winning 3 to 1 shows 3 left and 1 right, while team
     * 2 winning 3 to 1 shows 1 left and 3 right. The scores stay GONE unless the result has a
     * non-empty mPlacar.
     */
    private void bindScores(View layout, DetailedJogo jogo) {
        TextView score1View = layout.findViewById(R.id.jogo_row_goal_1);
        TextView score2View = layout.findViewById(R.id.jogo_row_goal_2);
        ImageView versusView = layout.findViewById(R.id.jogo_row_versus);
        int visibility = View.GONE;
        // The versus icon is tinted even when the score views are missing.
        if (versusView != null) {
            versusView.setColorFilter(AppPreferences.getTextColor(getActivity()));
        }
        if (score1View == null || score2View == null) return;
        score1View.setTextColor(AppPreferences.getTextColor(getActivity()));
        score2View.setTextColor(AppPreferences.getTextColor(getActivity()));

        if (jogo.mJogoResultado != null && !TextUtils.isEmpty(jogo.mJogoResultado.mPlacar)) {
            String score1String;
            String score2String;
            visibility = View.VISIBLE;
            if (jogo.mEventoUniversidadeId1.equals(jogo.mJogoResultado.mUniVencedorId)) {
                score1String = jogo.mJogoResultado.mUniVencedorPontos;
                score2String = jogo.mJogoResultado.mUniPerdedorPontos;
            } else {
                score2String = jogo.mJogoResultado.mUniVencedorPontos;
                score1String = jogo.mJogoResultado.mUniPerdedorPontos;
            }
            score1View.setText(score1String);
            score2View.setText(score2String);
        }

        score1View.setVisibility(visibility);
        score2View.setVisibility(visibility);
    }

    /**
     * Finds the second fragment by the tag showSecondFragment uses. The task runs on the shared
     * thread pool rather than AsyncTask's serial default executor.
     */
    private void loadDetailsAsync(DetailedJogo jogo) {

        SecondJogoFragment secondFragment =
                (SecondJogoFragment) getActivity().getSupportFragmentManager().findFragmentByTag("secondJogoFragment");

        LoadDetailsTask task = new LoadDetailsTask(this, secondFragment, jogo);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Penalties take precedence over sets, so a result with hasPenalty never binds its sets.
     * needsBind is cleared only when both the game and the layout exist, so with a null view the
     * next load still binds.
     */
    private void bindJogo(DetailedJogo jogo, View layout) {
        if (jogo != null && layout != null) {

            View mainLayout = layout.findViewById(R.id.jogo_row_detailed_main_layout);
            if (mainLayout != null) {
                int backgroundColor = AppPreferences.getBackgroundColor(getActivity());
                mainLayout.setBackgroundColor(ColorUtils.lighten(backgroundColor));
            }

            bindTeams(layout, jogo);
            bindScores(layout, jogo);

            if (jogo.mJogoResultado != null) {
                if (jogo.mJogoResultado.hasPenalty) {
                    bindPenalties(layout, jogo);
                } else if (jogo.mJogoResultado.hasSet) {
                    bindSets(layout, jogo);
                }
            }

            needsBind = false;
        }

        if (jogo != null && layout != null && jogo.mJogoResultado != null) {
            View woView = layout.findViewById(R.id.jogo_row_wo);

            int visibility = View.GONE;
            // The walkover view appears when the result type contains "wo", for example a type of
            // exactly "wo"; other types hide it.
            if (jogo.mJogoResultado.mTipo.contains("wo")) visibility = View.VISIBLE;

            woView.setVisibility(visibility);
        }
    }

    /**
     * Shows the spinner and disables swipe, so the gesture cannot start another load until
     * onDataLoaded enables it again. Setting needsBind makes the new data rebind the header.
     */
    final void startRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            swipeLayout.setEnabled(false);
        }
        this.needsBind = true;
        this.loadData();
    }

    /**
     * Reuses an existing fragment under the tag; otherwise it creates a new one with a null
     * argument. The replace goes through commit, which runs it asynchronously.
     */
    private void showSecondFragment() {
        SecondJogoFragment fragment = (SecondJogoFragment) getActivity().getSupportFragmentManager().findFragmentByTag("secondJogoFragment");
        if (fragment == null) {
            fragment = SecondJogoFragment.newInstance(null);
        }

        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(
                    R.id.second_content_frame,
                    fragment,
                    "secondJogoFragment").commit();
        }
    }

    /**
     * Returns null for a null or empty id, so callers must check the result. Otherwise the id is
     * put into the template's {ID} slot, and the URL goes to the loader under the JOGO loader id.
     */
    public static LiveGameFragment newInstance(String jogoId) {
        Log.d(logTag, "Creating fragment...");
        Bundle bundle = new Bundle();
        LiveGameFragment result = null;

        if (TextUtils.isEmpty(jogoId)) {
            return null;
        }

        result = new LiveGameFragment();

        String template = "https://backend.example/index.php?r=site/tempoReal&jogoID={ID}&json_=true";
        template = template.replace("{ID}", jogoId);
        Log.d(logTag, "URL " + template);
        bundle.putString("URL_KEY", template);

        result.setLoaderArguments(bundle, KnConstants.LoaderIds.JOGO.ordinal());
        return result;
    }

    /**
     * The left view always shows team 1's penalties, chosen by the same winner-id test as
     * bindScores. With no penalties, INVISIBLE keeps the space of both views.
     */
    private void bindPenalties(View layout, DetailedJogo jogo) {
        TextView score1View = layout.findViewById(R.id.jogo_row_penalti_uni_1);
        TextView score2View = layout.findViewById(R.id.jogo_row_penalti_uni_2);

        if (score1View == null || score2View == null) return;

        score1View.setTextColor(AppPreferences.getTextColor(getActivity()));
        score2View.setTextColor(AppPreferences.getTextColor(getActivity()));

        if (jogo.mJogoResultado != null && jogo.mJogoResultado.hasPenalty) {
            String penalty2;

            if (jogo.mEventoUniversidadeId1.equals(jogo.mJogoResultado.mUniVencedorId)) {
                score1View.setText(getString(R.string.penalti_string, jogo.mJogoResultado.mUniVencedorPenalty));
                penalty2 = jogo.mJogoResultado.mUniPerdedorPenalty;
            } else {
                score1View.setText(getString(R.string.penalti_string, jogo.mJogoResultado.mUniPerdedorPenalty));
                penalty2 = jogo.mJogoResultado.mUniVencedorPenalty;
            }
            score2View.setText(getString(R.string.penalti_string, penalty2));
            score1View.setVisibility(View.VISIBLE);
            score2View.setVisibility(View.VISIBLE);

        } else {
            score1View.setVisibility(View.INVISIBLE);
            score2View.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns early without hiding anything when there is no set text, so the set layout keeps its
     * visibility. When team 1 won, mSetsText is shown; otherwise mSetsTextInvert.
     */
    private void bindSets(View layout, DetailedJogo jogo) {
        if (jogo.mJogoResultado == null || !jogo.mJogoResultado.hasSet || TextUtils.isEmpty(jogo.mJogoResultado.mSetsText)) {
            return;
        }

        TextView title = layout.findViewById(R.id.jogo_row_set_title);
        View statusSet = layout.findViewById(R.id.jogo_row_status_set_layout);

        if (title == null || statusSet == null) return;

        title.setTextColor(AppPreferences.getTextColor(getActivity()));

        statusSet.setVisibility(View.VISIBLE);
        boolean unoVencedor = jogo.mEventoUniversidadeId1.equals(jogo.mJogoResultado.mUniVencedorId);
        title.setText(unoVencedor ? jogo.mJogoResultado.mSetsText : jogo.mJogoResultado.mSetsTextInvert);
    }

    /**
     * Only a KnActivity host gets the title. The title is stored even when empty so onResume can
     * reapply it, but an empty title never overwrites the toolbar.
     */
    private void setTitle(String title) {
        FragmentActivity activity = getActivity();
        if (activity instanceof KnActivity) {
            activityTitle = title;
            if (!TextUtils.isEmpty(activityTitle)) {
                ((KnActivity) activity).setToolbarTitle(activityTitle);
            }
        }
    }

    /**
     * Entry 0 of mTimes fills the left team and entry 1 the right, with jogo_no_icon passed to the
     * image loader as the fallback image. A null entry leaves its side untouched.
     */
    private void bindTeams(View layout, DetailedJogo jogo) {
        if (jogo == null || layout == null) return;

        ImageView img1 = layout.findViewById(R.id.jogo_row_uni_1_img);
        ImageView img2 = layout.findViewById(R.id.jogo_row_uni_2_img);
        TextView title1 = layout.findViewById(R.id.jogo_row_uni_1_title);
        TextView title2 = layout.findViewById(R.id.jogo_row_uni_2_title);

        if (jogo.mTimes != null) {
            Adversario adv = jogo.mTimes.get(0);
            if (adv != null) {
                if (title1 != null) {
                    title1.setTextColor(AppPreferences.getTextColor(getActivity()));
                    title1.setText(adv.mNome);
                }
                if (img1 != null)
                    ImageLoader.load(getContext(), adv.mLogoUrl, img1, R.drawable.jogo_no_icon);
            }

            adv = jogo.mTimes.get(1);
            if (adv != null) {
                if (title2 != null) {
                    title2.setTextColor(AppPreferences.getTextColor(getActivity()));
                    title2.setText(adv.mNome);
                }
                if (img2 != null)
                    ImageLoader.load(getContext(), adv.mLogoUrl, img2, R.drawable.jogo_no_icon);
            }
        }
    }

    @Override
    public void onResume() {
        // Reapplies the stored title each time the fragment resumes.
        this.setTitle(this.activityTitle);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.jogo_especifico_fragment, container, false);

        swipeLayout = layout.findViewById(R.id.swipe_layout);
        // The host must be a KnActivity or the cast fails. All four spinner colors use its primary
        // color.
        int color = ((KnActivity) getActivity()).getPrimaryColor();
        swipeLayout.setColorSchemeColors(color, color, color, color);
        swipeLayout.setOnRefreshListener(new RefreshListener(this));

        return layout;
    }

    public LiveGameFragment() {
    }

    public void setDisplayJogo(DisplayJogo displayJogo) {
        this.displayJogo = displayJogo;
    }

    //<editor-fold defaultstate="collapsed" desc="LoaderCallbacks">
    
    @Override
    protected void onDataLoaded(JSONObject json) {
        // A null response, or one DetailedJogo cannot parse, falls through to a game built from
        // displayJogo. Both paths stop the refresh indicator.
        if (json != null) {
            final DetailedJogo detailedJogo =
                    DetailedJogo.fromJSON(json);
            if (detailedJogo != null) {
                setTitle(detailedJogo.mModalidadeDisplay);

                if (needsBind) {
                    bindJogo(detailedJogo, getView());
                }

                // The details load runs on every parsed response, even when needsBind is false and
                // the header is left as it is.
                loadDetailsAsync(detailedJogo);

                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                    // Restores whatever setSwipeEnabled last asked for, since startRefresh had
                    // disabled swipe.
                    swipeLayout.setEnabled(swipeEnabled);
                }

                return;
            }
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(swipeEnabled);
        }

        // Fallback: the game is rebuilt from the displayJogo given to setDisplayJogo, so the
        // details task still gets a game.
        DetailedJogo details = DetailedJogo.fromDisplayJogo(this.displayJogo);
        loadDetailsAsync(details);
    }
    //</editor-fold>

    public void setSwipeEnabled(boolean swipeEnabled) {
        // Stored so that onDataLoaded can restore it after a refresh ends.
        this.swipeEnabled = swipeEnabled;
        if (swipeLayout != null) {
            // While isRefreshing() is true, swipe stays disabled whatever the argument.
            if (!swipeLayout.isRefreshing()) {
                swipeLayout.setEnabled(swipeEnabled);
            } else {
                swipeLayout.setEnabled(false);
            }
        }
    }

    /**
     * Created in onStart only when the refresh preference is positive; otherwise it stays null.
     */
    Handler handler;
    long refreshIntervalMs = -1L;
    /**
     * Time of the last onStop. Before the first stop it is 0, so the first onStart's delta exceeds
     * any interval and the refresh is posted at once.
     */
    private long pausedAt = 0;

    Runnable refreshTask = new RefreshRunnable(this);
    boolean swipeEnabled = true;

    @Override
    public void onStart() {
        super.onStart();
        Log.d(logTag, "onStart");
        // A preference of zero or less turns automatic refresh off, and nothing is scheduled.
        int refreshInterval = AppPreferences.getRefreshTime(getContext());
        if (refreshInterval > 0) {
            refreshIntervalMs = TimeUnit.SECONDS.toMillis(refreshInterval);

            if (refreshTask != null) {
                handler = new Handler();
                // Time spent stopped counts towards the next refresh
                long delta = System.currentTimeMillis() - this.pausedAt;
                this.pausedAt = 0;

                // Worked example: with a 30 s interval, a fragment stopped for 10 s waits 20 s
                // more, and one stopped for 45 s refreshes immediately.
                if (delta >= refreshIntervalMs) {
                    handler.post(refreshTask);
                } else {
                    handler.postDelayed(refreshTask, refreshIntervalMs - delta);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (this.displayJogo != null) {
            // Binds a header from the row data before any response arrives. Because bindJogo
            // clears needsBind, the first response then skips rebinding until startRefresh sets it
            // again.
            bindJogo(DetailedJogo.fromDisplayJogo(this.displayJogo), getView());
            setTitle(this.displayJogo.mModalidadeNome);
        }
        // Installs the fragment that loadDetailsAsync later looks up by the same tag.
        showSecondFragment();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, "onStop");
        // Recording the stop time lets onStart count the stopped period towards the next refresh.
        // Removing the callback keeps the runnable from firing while the fragment is stopped.
        this.pausedAt = System.currentTimeMillis();

        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }
}
