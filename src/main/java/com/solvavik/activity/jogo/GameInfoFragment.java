/*
 * Shows the fixed facts of one game (modalidade, phase, sex, date, venue, time, division and
 * status) and tracks the screen view. newInstance stores the DetailedJogo and the card flag both
 * in fields and in the arguments. onCreateView reads them back from the arguments, and
 * onActivityCreated, which runs after the view exists, fills the text views from those fields. The
 * loading and empty-state views are looked up in the host activity's layout, not in this
 * fragment's view. When there is no game, the internet error is shown there instead.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.util.DateUtils;
import com.solvavik.utils.EventoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.Modalidade;
import com.solvavik.uni2019.R;

import java.text.DateFormat;

/**
 * Info card for one game. The game and the card flag are kept in the fragment's arguments, so a
 * recreated fragment has them too.
 */
public class GameInfoFragment extends Fragment {

    private static final String logTag = "p";
    private DetailedJogo currentJogo;
    private boolean hideCard;

    public static GameInfoFragment newInstance(DetailedJogo jogo, boolean hideCard) {

        Log.d(logTag, "Creating instance..");
        GameInfoFragment fragment = new GameInfoFragment();
        fragment.currentJogo = jogo;
        fragment.hideCard = hideCard;
        Bundle args = new Bundle();
        args.putSerializable("jogo", jogo);
        args.putBoolean("hide_card", hideCard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Searches the activity's layout, so it does nothing when the fragment is detached or the host
     * has no such view.
     */
    private void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            View loadingLayout = activity.findViewById(R.id.jogo_info_loading);
            if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the message and makes it visible; nothing in this class hides it again.
     */
    private void showEmptyMessage(int textId) {
        if (getActivity() != null) {
            TextView emptyMessage = getActivity().findViewById(R.id.jogo_info_empty);
            if (emptyMessage != null) {
                emptyMessage.setText(textId);
                emptyMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Reads from the arguments rather than the fields, because after the framework recreates
        // the fragment through the no-argument constructor, newInstance's field writes are gone.
        // requireArguments throws IllegalStateException when no arguments were set.
        currentJogo = (DetailedJogo) requireArguments().getSerializable("jogo");
        hideCard = requireArguments().getBoolean("hide_card");
        Activity activity = getActivity();
        // Tracking is skipped while the activity is finishing.
        if (activity != null && !activity.isFinishing())
            ((KnApplication) activity.getApplication()).trackScreen(getActivity(), "JogoInfo");

        return inflater.inflate(R.layout.jogo_especifico_info,
                container,
                false);
    }

    /**
     * Returns false whenever the game or its status is missing, so an unknown game counts as
     * started.
     */
    public boolean isNotStarted() {
        if (currentJogo != null && currentJogo.mStatus != null) {
            return currentJogo.mStatus.isGameNotStarted();
        }

        return false;
    }

    public DetailedJogo getCurrentJogo() {
        return currentJogo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Log.d(logTag, "onActivityCreated..");

        View rootView = getView();

        if (rootView != null) {

            TextView modalidadeDesc = rootView.findViewById(R.id.modalidade_desc);
            TextView faseDesc = rootView.findViewById(R.id.fase_desc);
            TextView sexoDesc = rootView.findViewById(R.id.sexo_desc);
            TextView dataDesc = rootView.findViewById(R.id.data_desc);
            TextView localDesc = rootView.findViewById(R.id.local_desc);
            TextView horarioDesc = rootView.findViewById(R.id.horario_desc);
            TextView statusDesc = rootView.findViewById(R.id.status_desc);
            TextView divisaoDesc = rootView.findViewById(R.id.empty_desc);
            View divisaoLayout = rootView.findViewById(R.id.empty_layout);

            View cardView = rootView.findViewById(R.id.card_partida);
            // The flag hides only the card_partida view; the other fields are still filled.
            cardView.setVisibility(hideCard ? View.GONE : View.VISIBLE);

            if (currentJogo != null) {

                hideLoading();

                modalidadeDesc.setText(currentJogo.mModalidadeNome);

                if (!TextUtils.isEmpty(currentJogo.mFaseName)) {
                    // The modalidade is looked up by its id as a String in the CALENDARIO helper.
                    // If it is unknown or has no chaveamento, the generic grupo string is shown
                    // instead of mFaseName.
                    Modalidade modalidade = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO)
                            .findById(currentJogo.mModalidadeId + "");

                    if (modalidade == null || !modalidade.mHasChaveamento) {
                        faseDesc.setText(R.string.grupo);
                    } else {
                        String faseName = currentJogo.mFaseName;
                        faseDesc.setText(faseName);
                    }

                } else {
                    // INVISIBLE rather than GONE keeps the row's space, and the title and value
                    // are hidden together.
                    faseDesc.setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.fase_title).setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(currentJogo.mSexo)) {
                    sexoDesc.setText(currentJogo.mSexo);
                } else {
                    sexoDesc.setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.sexo_title).setVisibility(View.INVISIBLE);
                }

                String date = null;
                if (currentJogo != null) {
                    // Picks one of three texts. The all-zero datetime text means no date was set
                    // and shows nao_definido. A date that getDate can produce is formatted with
                    // DateFormat.SHORT. Anything else shows the not-started text.
                    if (currentJogo.mData != null && "0000-00-00 00:00:00".equals(currentJogo.mData)) {
                        date = getResources().getString(R.string.nao_definido);
                    } else if (currentJogo.getDate() != null) {
                        date = DateUtils.format(currentJogo.getDate(), DateFormat.SHORT);
                    } else {
                        date = getResources().getString(R.string.jogo_status_not_started);
                    }
                } else {
                    date = getResources().getString(R.string.jogo_status_not_started);
                }
                dataDesc.setText(date);

                // A null or empty venue name shows nao_definido.
                localDesc.setText(TextUtils.isEmpty(currentJogo.mGinasioNome) ? getResources().getString(R.string.nao_definido) : currentJogo.mGinasioNome);

                divisaoDesc.setText(currentJogo.mDivisaoName);
                // The division row appears only while an evento is selected, though its text is
                // set either way.
                divisaoLayout.setVisibility(EventoHelper.hasEventoSelected() ? View.VISIBLE : View.GONE);

                // When the time text taken from mData is found inside "00:00:00", for example when
                // it is "00:00:00" itself, the not-started text is shown in its place.
                horarioDesc.setText("00:00:00".contains(DateUtils.getTime(currentJogo.mData)) ?
                        getResources().getString(R.string.jogo_status_not_started) :
                        DateUtils.getTime(currentJogo.mData));

                // Without a status, the status view keeps its layout default.
                if (currentJogo.mStatus != null) {
                    statusDesc.setText(currentJogo.mStatus.getStringId());
                }

            } else {
                hideLoading();
                showEmptyMessage(R.string.internet_error);
            }

        }

    }
}
