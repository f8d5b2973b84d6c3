/*
 * Renders one EstMod's statistics: best attack and best defense cards, up to five highlighted
 * athletes, and a two-column grid of marcações whose items open a StatsDialogFragment. The mod is
 * held only in a field set through setMod, not in the arguments, and each bind step reads it once
 * in onViewCreated, so setMod must be called before the view is created. Each bind hides its own
 * section when there is nothing to show, and updateEmptyState then shows the empty view when all
 * four are hidden.
 */
package com.solvavik.activity.estatisticas;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.listeners.MarcacaoListener;
import com.solvavik.models.Estatistica;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;
import com.solvavik.util.ImageLoader;

public class ModalidadeEstatisticasFragment extends Fragment implements MarcacaoListener {

    private static final String TAG = "t";

    /**
     * Set by setMod. When it is null, bindMelhorAtaque and bindMelhorDefesa skip their work, while
     * bindDestaques and bindEstatisticasGrid hide their sections.
     */
    private Estatistica.EstMod mod;

    public static ModalidadeEstatisticasFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        Bundle extras = new Bundle();
        ModalidadeEstatisticasFragment instance = new ModalidadeEstatisticasFragment();
        instance.setArguments(extras);
        return instance;
    }

    private void updateEmptyState(View root) {
        View melhorAtaque = root.findViewById(R.id.estatistica_mod_ataque);
        View melhorDefesa = root.findViewById(R.id.estatistica_mod_defesa);
        View destaques = root.findViewById(R.id.estatistica_mod_destaques);
        View estatisticas = root.findViewById(R.id.estatistica_mod_estatisticas_grid);
        View emptyState = root.findViewById(R.id.estatistica_item_empty);

        // True only when all four sections are GONE; a section left VISIBLE or INVISIBLE keeps the
        // empty view hidden, so this must run after every bind.
        boolean visible = melhorAtaque.getVisibility() == melhorDefesa.getVisibility() && melhorAtaque.getVisibility() == destaques.getVisibility() && melhorAtaque.getVisibility() == estatisticas.getVisibility() && melhorAtaque.getVisibility() == View.GONE;
        emptyState.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindMelhorAtaque(View root) {
        if ((root != null) && (this.mod != null)) {
            View container = root.findViewById(R.id.estatistica_mod_ataque);

            // A missing or empty best-attack id hides the card, but the text fields below are
            // still filled.
            boolean show = !TextUtils.isEmpty(this.mod.getMelhorAtaqueId());
            container.setVisibility(show ? View.VISIBLE : View.GONE);

            // The logo is loaded only when the id maps to a known Universidade; otherwise the
            // image keeps its layout default.
            Universidade uni = UniversidadeHelper.getInstance().getUniversidade(this.mod.getMelhorAtaqueId());
            if (uni != null) {
                ImageView teamImg = root.findViewById(R.id.estatistica_mod_ataque_img);
                ImageLoader.load(getContext(), uni.mLogoUrl, teamImg, R.drawable.jogo_no_icon);
            }

            TextView txtPtsMarcados = root.findViewById(R.id.estatistica_mod_ataque_marcados);
            // %.2f follows the default locale, so in a locale with a decimal comma 12.5 formats as
            // "12,50", and the replace turns it back into "12.50". The pattern adds no grouping
            // separators, so only the decimal comma is affected.
            txtPtsMarcados.setText(String.format("%.2f", this.mod.getMelhorAtaquePts()).replace(",", "."));

            TextView txtPts = root.findViewById(R.id.estatistica_mod_ataque_marcados_partida);
            txtPts.setText(String.format("%.2f", this.mod.getMelhorAtaquePtsMedia()).replace(",", "."));
        }
    }

    private void bindMelhorDefesa(View root) {
        if ((root != null) && (this.mod != null)) {
            View container = root.findViewById(R.id.estatistica_mod_defesa);

            // Same rules as bindMelhorAtaque, applied to the defesa id and values.
            boolean show = !TextUtils.isEmpty(this.mod.getMelhorDefesaId());
            container.setVisibility(show ? View.VISIBLE : View.GONE);

            Universidade uni = UniversidadeHelper.getInstance().getUniversidade(this.mod.getMelhorDefesaId());
            if (uni != null) {
                ImageView teamImg = root.findViewById(R.id.estatistica_mod_defesa_img);
                ImageLoader.load(getContext(), uni.mLogoUrl, teamImg, R.drawable.jogo_no_icon);
            }

            TextView txtPtsSofridos = root.findViewById(R.id.estatistica_mod_defesa_sofridos);
            txtPtsSofridos.setText(String.format("%.2f", this.mod.getMelhorDefesaPts()).replace(",", "."));

            TextView txtPts = root.findViewById(R.id.estatistica_mod_defesa_sofridos_partida);
            txtPts.setText(String.format("%.2f", this.mod.getMelhorDefesaPtsMedia()).replace(",", "."));
        }
    }

    private void bindDestaques(View root) {
        if (root != null) {
            LinearLayout destaquesLayout = root.findViewById(R.id.estatistica_mod_destaques_layout);
            LayoutInflater inflater = LayoutInflater.from(this.getContext());

            // Rows are added only when the athlete list is non-empty; otherwise the whole
            // destaques section is hidden.
            if ((this.mod != null) && (this.mod.getAtletas() != null) && (this.mod.getAtletas().size() > 0)) {
                int amount = this.mod.getAtletas().size();
                // At most five rows: with eight athletes, only indices 0 to 4 are shown.
                if (amount > 5) {
                    amount = 5;
                }

                for (int i = 0; i < amount; ++i) {
                    Estatistica.EstAthlete athlete = this.mod.getAtletas().get(i);
                    // Inflated against destaquesLayout for its layout params but not attached,
                    // since addView attaches it after binding.
                    View destaque = inflater.inflate(R.layout.destaque_row, destaquesLayout, false);

                    ImageView img = destaque.findViewById(R.id.destaque_row_img);
                    if (img != null) {
                        img.setVisibility(View.VISIBLE);
                        Universidade uni = UniversidadeHelper.getInstance().getUniversidade(athlete.getEventoUniversidadeID());
                        if (uni != null) {
                            ImageLoader.load(getContext(), uni.mLogoUrl, img, R.drawable.jogo_no_icon);
                        }
                    }

                    TextView txtRanking = destaque.findViewById(R.id.destaque_row_rank);
                    if (txtRanking != null) {
                        // Rank is the 1-based position in the list, so index 0 shows "1"; the list
                        // order is taken as the ranking.
                        txtRanking.setText(i + 1 + "");
                    }

                    TextView txtName = destaque.findViewById(R.id.destaque_row_name);
                    if (txtName != null) {
                        String name = athlete.getNome();
                        if (name != null) {
                            // Show only the first and the last name
                            name = name.trim();
                            // Example: "  Ana Maria Souza " is trimmed, split into three parts and
                            // shown as "Ana Souza"; a single word such as "Ana" is shown as is.
                            // Trimming first keeps a leading space from producing an empty first
                            // part.
                            String[] nameParts = name.split(" ");
                            if (nameParts.length > 0) {
                                StringBuilder nomeCurtoBuilder = new StringBuilder();
                                nomeCurtoBuilder.append(nameParts[0]);
                                if (nameParts.length > 1) {
                                    nomeCurtoBuilder.append(" ").append(nameParts[nameParts.length - 1]);
                                }
                                txtName.setText(nomeCurtoBuilder.toString());
                            }
                        }
                    }

                    TextView txtPoints = destaque.findViewById(R.id.destaque_row_points);
                    if (txtPoints != null) {
                        txtPoints.setText(athlete.getEficiencia() + "");
                    }

                    destaquesLayout.addView(destaque);
                }
            }
            else {
                View container = root.findViewById(R.id.estatistica_mod_destaques);
                container.setVisibility(View.GONE);
            }
        }
    }

    private void bindEstatisticasGrid(View root) {
        if (root != null) {
            RecyclerView recyclerView = root.findViewById(R.id.estatistica_mod_estatisticas_grid);
            if (recyclerView != null) {
                GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
                recyclerView.setLayoutManager(layoutManager);

                // The grid needs both a non-empty marcações list and MarcacaoHelper reporting
                // loaded; otherwise it is hidden, which counts toward the empty state.
                if ((this.mod != null) && (this.mod.getMarcacoes() != null) && (this.mod.getMarcacoes().size() > 0) && MarcacaoHelper.getInstance().isLoaded()) {
                    // The adapter gets this fragment as its MarcacaoListener, so item clicks come
                    // back to onItemClick with the list position.
                    recyclerView.setAdapter(new MarcacaoAdapter(this.mod.getMarcacoes(), this));

                    // A transparent divider of size 10 acts as spacing between grid cells.
                    RecyclerViewDivider.with(getContext()).size(10).color(Color.TRANSPARENT).build().addTo(recyclerView);
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.estatistica_item_fragment, container, false);
        return root;
    }

    @Override
    public void onItemClick(View view, int position) {

        // The position indexes the same marcações list the adapter was built from; out-of-range
        // positions are ignored.
        if ((this.mod != null) && (this.mod.getMarcacoes() != null) && (position >= 0) && (position < this.mod.getMarcacoes().size())) {

            MarcacaoTO marcacao = this.mod.getMarcacoes().get(position);
            if (marcacao != null) {
                // The type is looked up by the marcação id for the dialog title; an unknown id
                // gives an empty title rather than failing.
                TipoMarcacao marcacaoTipo = MarcacaoHelper.getInstance().getTipoMarcacao(marcacao.id);
                StatsDialogFragment dialog = new StatsDialogFragment();
                Bundle extras = new Bundle();
                extras.putString("bundle_key_marcacao_id", marcacao.id);
                // The dialog receives the marcação id, this mod's id and the title under these
                // keys.
                extras.putString("bundle_key_evt_mod_id", this.mod.getId());
                extras.putString("bundle_key_mod_title", marcacaoTipo != null ? marcacaoTipo.nome : "");
                dialog.setArguments(extras);
                dialog.show(this.getChildFragmentManager(), "est_mod_dialog_tag");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindDestaques(view);
        this.bindEstatisticasGrid(view);
        this.bindMelhorAtaque(view);
        this.bindMelhorDefesa(view);
        updateEmptyState(view);
    }

    public void setMod(Estatistica.EstMod mod) {
        this.mod = mod;
    }
}
