/*
 * Shows one division's scores as a table. The pager calls setPontuacoes, which keeps a sorted copy
 * of the list. When the view is created, that copy is sorted again and handed to a
 * PontuacaoTableAdapter. setPontuacoes must therefore run before onViewCreated, because both the
 * sort and the adapter read the list it sets. Once the table is in place, the fragment also hides
 * a loading view found through its activity.
 */
package com.solvavik.activity.pontuacao;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PontuacaoDivisaoFragment extends Fragment{
    private static final String TAG = "c";

    /**
     * Set only by setPontuacoes and null until it is called.
     */
    private List<PontuacaoDivisao> pontuacoes;

    public static PontuacaoDivisaoFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        PontuacaoDivisaoFragment fragment = new PontuacaoDivisaoFragment();
        // Kept through a rotation, with its list: the pager takes it back by its tag.
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void sortPontuacoes() {
        // Collections.sort is stable, so entries equal under this comparator keep the order
        // PontuacaoListComparator gave them in setPontuacoes.
        Collections.sort(pontuacoes, new PontuacaoSortComparator());
    }

    private void setupList() {
        final PontuacaoTableAdapter adapter = new PontuacaoTableAdapter(pontuacoes);
        final View view = getView();
        if (view != null) {
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.divisao_item_list);
            // The view is new on each onCreateView, so the layout manager and adapter are attached
            // again each time.
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setAdapter(adapter);
        }
    }

    private void setLoadingVisibility(final int visibility) {
        final Activity a = getActivity();
        if (a != null) {
            // Searched from the activity rather than this fragment's view, so whichever tab sets
            // up its table first hides it.
            View loadingView = a.findViewById(R.id.pontuacao_loading);
            if (loadingView != null) {
                loadingView.setVisibility(visibility);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pontuacao_divisao_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sortPontuacoes();
        setupList();
        setLoadingVisibility(View.GONE);
    }

    public void setPontuacoes(final List<PontuacaoDivisao> pontuacoes) {
        // The caller's list is copied before sorting, so the pager's list keeps its own order; a
        // null argument throws NullPointerException here.
        this.pontuacoes = new ArrayList<>(pontuacoes);
        if (this.pontuacoes.size() > 0) {
            Collections.sort(this.pontuacoes, new PontuacaoListComparator());
            Log.d(TAG, "Pontuacao size : " + this.pontuacoes.size());
        }
    }
}
