/*
 * Shows the crowd counts of the universities in the selected event. newInstance stores a request
 * URL and a loader id as loader arguments, and onDataLoaded takes a JSON array of counts. A
 * non-empty array is parsed with Gson and sorted with TorcidaComparator into torcidas. bindResults
 * then animates the total and the first three entries with their logos, and adds one bar per known
 * university. Bar widths scale against maxTorcida, which totalTorcida fills, so the total must be
 * computed before any bar is added; an empty or null array shows the empty view instead.
 */
package com.solvavik.activity.torcidometro;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvavik.fragments.BaseFragment;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnConstants.LoaderIds;
import com.solvavik.util.CalendarHelper;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;
import com.solvavik.util.ImageLoader;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Torcidometro;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class TorcidometroFragment extends BaseFragment {

    private static final String logTag = "a";

    /**
     * Highest count seen by totalTorcida. It is only ever raised and never reset, and barWidth
     * returns 0 while it is still 0.
     */
    private int maxTorcida = 0;

    /**
     * Gson-parsed list, sorted in parseTorcidas; it stays null until the first non-empty load.
     */
    private List<Torcidometro> torcidas;

    public static TorcidometroFragment newInstance() {

        Bundle bundle = new Bundle();
        // The event id is put into the JSON parameter when the fragment is created, so a later
        // change of event does not affect an existing instance.
        bundle.putString("URL_KEY", "https://api4.events.example/?r=evento/getTorcidas&json={\"ID\":selected_evento_id}".replace("selected_evento_id", EventoHelper.getEventoId()));

        TorcidometroFragment fragment = new TorcidometroFragment();
        fragment.setLoaderArguments(bundle, LoaderIds.TORCIDOMETRO.ordinal());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.torcidometro_new_fragment, container, false);
    }

    private void animateCounter(final TextView tv, int end, int duration) {

        // Counts from 0 up to end over duration milliseconds; CounterUpdateListener receives each
        // intermediate value for tv.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new CounterUpdateListener(this, tv));
        valueAnimator.start();
    }

    /**
     * Hides the info block and shows the empty view; res is not read here.
     */
    private void showEmpty(int res) {

        View v = getView();

        if (v != null) {

            View emptyView = v.findViewById(R.id.torcidometro_empty);

            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }

            View fragInfo = v.findViewById(R.id.torcidometro_fragment_info);

            if (fragInfo != null) {
                fragInfo.setVisibility(View.GONE);
            }
        }
    }

    private void bindResults() {

        View v = getView();

        if (v != null) {

            TextView tv = (TextView) v.findViewById(R.id.torcidometro_total_value);

            if (tv != null) {

                // totalTorcida also sets maxTorcida, so this call has to run before the
                // addProgressBar loop below. If the total view is missing, maxTorcida stays 0 and
                // every bar gets width 0.
                animateCounter(tv, totalTorcida(), 4000);
            }

            TextView tv1 = (TextView) v.findViewById(R.id.torcidometro_title_1);

            // Each of the three highlighted slots is filled only when the list has at least that
            // many entries. A slot's logo is left as it is when UniversidadeHelper does not know
            // the university.
            if (tv1 != null && torcidas != null && torcidas.size() >= 1) {

                animateCounter(tv1, TorcidaComparator.count(torcidas.get(0).getTorcida()), 2000);

                ImageView iv = (ImageView) v.findViewById(R.id.torcidometro_img_1);

                Universidade uni = UniversidadeHelper.getInstance().getUniversidade(torcidas.get(0).getEvtUniID());

                if (iv != null && uni != null) {

                    ImageLoader.load(getContext(), uni.mLogoUrl, iv, R.drawable.jogo_no_icon);
                }
            }

            TextView tv2 = (TextView) v.findViewById(R.id.torcidometro_title_2);

            if (tv2 != null && torcidas != null && torcidas.size() >= 2) {

                animateCounter(tv2, TorcidaComparator.count(torcidas.get(1).getTorcida()), 2000);

                ImageView iv2 = (ImageView) v.findViewById(R.id.torcidometro_img_2);

                Universidade uni = UniversidadeHelper.getInstance().getUniversidade(torcidas.get(1).getEvtUniID());

                if (iv2 != null && uni != null) {

                    ImageLoader.load(getContext(), uni.mLogoUrl, iv2, R.drawable.jogo_no_icon);
                }
            }

            TextView tv3 = (TextView) v.findViewById(R.id.torcidometro_title_3);

            if (tv3 != null && torcidas != null && torcidas.size() >= 3) {

                animateCounter(tv3, TorcidaComparator.count(torcidas.get(2).getTorcida()), 2000);

                ImageView iv3 = (ImageView) v.findViewById(R.id.torcidometro_img_3);

                Universidade uni = UniversidadeHelper.getInstance().getUniversidade(torcidas.get(2).getEvtUniID());

                if (iv3 != null && uni != null) {

                    ImageLoader.load(getContext(), uni.mLogoUrl, iv3, R.drawable.jogo_no_icon);
                }
            }

            // Entries whose university is not found get no bar. Only the university whose id
            // matches the saved preference is drawn in its own colour.
            if (torcidas != null) {

                for (int i = 0; i < torcidas.size(); i++) {

                    Universidade universidade = UniversidadeHelper.getInstance().getUniversidade(torcidas.get(i).getEvtUniID());

                    if (universidade != null) {

                        addProgressBar(universidade.mNome, torcidas.get(i).getTorcida(), universidade.mCor,
                                TextUtils.equals(universidade.mId, AppPreferences.getUniversidadeId(getContext())), v);
                    }
                }
            }
        }
    }

    private void showContent() {

        View v = getView();

        if (v != null) {

            View loadingView = v.findViewById(R.id.torcidometro_loading);

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            View fragInfo = v.findViewById(R.id.torcidometro_fragment_info);

            if (fragInfo != null) {
                fragInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    private int measureTextWidth(String text) {

        // Estimates text width as 10 dp per character, so "1234" gives 40 dp converted to pixels.
        // A null text yields 5 pixels, without conversion.
        return (text != null) ? CalendarHelper.dpToPx(text.length() * 10, getActivity()) : 5;
    }

    // Bar width proportional to the highest count, with a minimum width
    private int barWidth(int torcidaVal) {

        // Example at 2 px per dp with maxTorcida 400: a count of 100 gives 380*100/400 = 95 px,
        // and the largest count spans the full 190 dp. A count of 20 gives 19 px, which is raised
        // to the 30 dp minimum of 60 px.
        if (maxTorcida > 0) {

            float w = (CalendarHelper.dpToPx(190.0F, getActivity()) * torcidaVal) / maxTorcida;

            Log.d(logTag, "Returning width :" + w);

            if (w < CalendarHelper.dpToPx(30.0F, getActivity())) {

                w = CalendarHelper.dpToPx(30.0F, getActivity());
            }

            return Math.round(w);
        }
        return 0;
    }

    @SuppressLint("InflateParams")
    private void addProgressBar(String title, String torcida, String colorVal, boolean hasColor, View v) {

        // Each bar row is inflated without a parent and appended to torcidometro_progress_content,
        // which is never cleared, so every load adds rows after the existing ones.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {

            View view = inflater.inflate(R.layout.torcidometro_progress_layout, null);

            ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);

            if (progress != null) {

                // A count that is not a number counts as 0.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(barWidth(TorcidaComparator.count(torcida)), CalendarHelper.dpToPx(25.0F, getActivity()));

                progress.setLayoutParams(params);

                // Other universities are tinted dark grey, and the colour string is parsed only
                // for the highlighted one. The tint is combined with the drawable in PorterDuff
                // ADD mode.
                int colorToUse = Color.DKGRAY;

                if (hasColor) {

                    colorToUse = ColorUtils.parseColor(colorVal);
                }

                progress.getProgressDrawable().setColorFilter(colorToUse, android.graphics.PorterDuff.Mode.ADD);
            }

            TextView titleTv = (TextView) view.findViewById(R.id.torcidometro_progress_universidade_title);

            if (titleTv != null) {

                titleTv.setText(title);
            }

            TextView torcidaTv = (TextView) view.findViewById(R.id.torcidometro_progress_universidade_value);

            if (torcidaTv != null) {

                torcidaTv.setText(torcida);
                // The left padding centres the value over its bar: a 95 px bar and an 80 px text
                // estimate give (95 - 80) / 2 = 7 px. A text wider than the bar gives negative
                // padding.
                torcidaTv.setPadding((barWidth(TorcidaComparator.count(torcida)) - measureTextWidth(torcida)) / 2, 0, 0, 0);
            }

            if (v != null) {

                LinearLayout ll = (LinearLayout) v.findViewById(R.id.torcidometro_progress_content);

                if (ll != null) {

                    ll.addView(view);
                }
            }
        }
    }

    // Sums all counts and records the highest one for bar scaling
    private int totalTorcida() {

        int result = 0;

        if (torcidas != null) {

            for (int i = 0; i < torcidas.size(); i++) {

                Torcidometro t = torcidas.get(i);

                if (t != null) {

                    int value = 0;

                    // Null entries are skipped, and a count that is not a number adds 0 to both
                    // the sum and the maximum.
                    try {
                        value = Integer.valueOf(t.getTorcida());
                    } catch (NumberFormatException e) {
                    }

                    if (value > maxTorcida) {

                        maxTorcida = value;
                    }

                    result = result + value;
                }
            }
        }

        return result;
    }

    private void parseTorcidas(JSONArray array) {

        Gson gson = new Gson();
        Type listType = new TorcidometroListType().getType();
        torcidas = gson.fromJson(array.toString(), listType);

        // The sort order decides which entries fill the three highlighted slots and the order of
        // the bars.
        Collections.sort(torcidas, new TorcidaComparator());
    }

    @Override
    protected void onDataLoaded(JSONArray array) {

        Log.d(logTag, "populateView : " + (array != null));

        // Both branches call showContent to hide the loading view. In the empty branch, showEmpty
        // then hides the info block again and shows the empty view.
        if (array != null && array.length() != 0) {
            parseTorcidas(array);
            bindResults();
            showContent();
        } else {

            showContent();
            showEmpty(R.string.internet_error);
        }
    }
}
