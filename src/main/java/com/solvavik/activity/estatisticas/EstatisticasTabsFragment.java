/*
 * Hosts three header views that act as tabs for modalidade, universidade and atleta statistics,
 * and swaps a child fragment into content_frame for whichever one is clicked. onCreateView colors
 * and wires the headers and hides the ones the current evento lacks. onActivityCreated then
 * selects a header by calling its click handler: the atleta one when a jogador was passed in the
 * arguments, otherwise the modalidade one. onClick updates the selected state and text colors, and
 * it reuses a child fragment found by tag before creating a new one.
 */
package com.solvavik.activity.estatisticas;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.JogadorBusca;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;

public class EstatisticasTabsFragment extends Fragment implements View.OnClickListener {

    /**
     * Used both as the header background and as the text color of the selected header.
     */
    private int headerColor;
    private int defaultTextColor;

    private TextView modalidadeText, universidadeText, atletaText;
    private View atletaHeader, modalidadeHeader, universidadeHeader;

    private JogadorBusca selectedJogador;

    public static EstatisticasTabsFragment newInstance(Bundle extras) {
        EstatisticasTabsFragment fragment = new EstatisticasTabsFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.estatistica_fragment, container, false);

        String headerHex = AppPreferences.getHeaderColorHex(getActivity().getApplicationContext());
        if (TextUtils.isEmpty(headerHex)) {
            // Fallback used when no header color is stored in preferences.
            headerHex = "#2F3D4D";
        }

        headerColor = ColorUtils.parseColor(headerHex);
        defaultTextColor = Color.WHITE;

        View tabsContainer = view.findViewById(R.id.estatistica_header);
        tabsContainer.setBackgroundColor(headerColor);

        modalidadeHeader = view.findViewById(R.id.header_modalidade);
        universidadeHeader = view.findViewById(R.id.header_universidade);
        atletaHeader = view.findViewById(R.id.header_atleta);

        // Headers for stat types the current evento lacks are removed from the layout.
        if (!EventoHelper.hasAtletaStats()) {
            atletaHeader.setVisibility(View.GONE);
        }

        if (!EventoHelper.hasUniversidadeStats()) {
            universidadeHeader.setVisibility(View.GONE);
        }

        modalidadeText = modalidadeHeader.findViewById(R.id.header_txt_modalidade);

        // When there are no modalidades, the first header's label is changed to the
        // estatistica_header_competicao string.
        if (!ModalidadeHelper.getInstance().hasModalidades(false)) {
            modalidadeText.setText(R.string.estatistica_header_competicao);
        }
        universidadeText = universidadeHeader.findViewById(R.id.header_txt_universidade);
        atletaText = atletaHeader.findViewById(R.id.header_txt_atleta);

        atletaHeader.setOnClickListener(this);
        universidadeHeader.setOnClickListener(this);
        modalidadeHeader.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = getArguments();

        if (extras != null) {
            // Reads the jogador passed by the caller; a missing entry yields null and falls
            // through to the modalidade header.
            this.selectedJogador = (JogadorBusca) extras.getSerializable("jogador");

            if (selectedJogador != null) {
                if (atletaHeader != null) {
                    // Returns so that the modalidade header's click is not also triggered, which
                    // would replace the atleta fragment.
                    atletaHeader.callOnClick();
                    return;
                }
            }
        }

        if (modalidadeHeader != null) {
            modalidadeHeader.callOnClick();
        }

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden only when getActivity() is non-null and not finishing.
        if ((this.getActivity() != null) && !this.getActivity().isFinishing()) {
            InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard for the clicked header's window before the content is
            // swapped.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        Fragment fragment;
        String tag;

        // Each case marks one header selected, colors its text with headerColor and the others
        // white, and picks the fragment for content_frame; any other id returns without a
        // transaction.
        switch (v.getId()) {
            case R.id.header_atleta:
                atletaHeader.setSelected(true);
                universidadeHeader.setSelected(false);
                modalidadeHeader.setSelected(false);

                modalidadeText.setTextColor(defaultTextColor);
                universidadeText.setTextColor(defaultTextColor);
                atletaText.setTextColor(headerColor);

                fragment = getChildFragmentManager().findFragmentByTag(AtletaStatsFragment.TAG);
                // A fragment already registered under the tag is reused and keeps its state; the
                // pending search is handed only to a newly created atleta fragment.
                if (fragment == null) {
                    fragment = AtletaStatsFragment.newInstance();
                    ((AtletaStatsFragment) fragment).setPendingBusca(selectedJogador);
                }

                tag = AtletaStatsFragment.TAG;
                break;
            case R.id.header_universidade:
                atletaHeader.setSelected(false);
                universidadeHeader.setSelected(true);
                modalidadeHeader.setSelected(false);

                modalidadeText.setTextColor(defaultTextColor);
                universidadeText.setTextColor(headerColor);
                atletaText.setTextColor(defaultTextColor);

                fragment = getChildFragmentManager().findFragmentByTag(UniversidadeStatsFragment.TAG);
                if (fragment == null) {
                    fragment = UniversidadeStatsFragment.newInstance();
                }

                tag = UniversidadeStatsFragment.TAG;
                break;
            case R.id.header_modalidade:
                atletaHeader.setSelected(false);
                universidadeHeader.setSelected(false);
                modalidadeHeader.setSelected(true);

                modalidadeText.setTextColor(headerColor);
                universidadeText.setTextColor(defaultTextColor);
                atletaText.setTextColor(defaultTextColor);

                fragment = getChildFragmentManager().findFragmentByTag(EstatisticasModalidadeFragment.TAG);
                if (fragment == null) {
                    // Passing null lets newInstance start from an empty Bundle.
                    fragment = EstatisticasModalidadeFragment.newInstance(null);
                }

                tag = EstatisticasModalidadeFragment.TAG;
                break;
            default:
                return;
        }

        // Replacing with the tag is what lets the next click find this fragment through
        // findFragmentByTag.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag);
        ft.commit();
    }
}
