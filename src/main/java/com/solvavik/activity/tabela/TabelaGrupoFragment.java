/*
 * Builds one card per group of a tournament phase, each with a row of column labels and one row
 * per university holding its standing values. onCreateView and updateFase both pass the fragment's
 * main LinearLayout to addGroups, which walks fase.mGrupos and calls addGroupCard for each group.
 * The fase field is the only state these methods share. setFase only stores the phase, so it has
 * to be called before the view is created to be drawn, while updateFase also redraws a view that
 * already exists.
 */
package com.solvavik.activity.tabela;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.solvavik.util.ImageLoader;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Fase;
import com.solvavik.models.FaseGrupoUniversidade;
import com.solvavik.models.JogoFaseGrupo;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabelaGrupoFragment extends Fragment {
	private static final String TAG = "r";

    /**
     * Phase whose groups are drawn; while it is null, addGroups adds nothing and the layout stays
     * empty.
     */
    private Fase fase;

    public void setFase(Fase fase) {
        this.fase = fase;
    }

    /**
     * Stores the new phase and, only when getView() returns a view, redraws its groups in that view's
     * main layout. When getView() returns null, nothing is drawn until onCreateView runs with the stored
     * fase.
     */
    public void updateFase(Fase fase) {
        this.fase = fase;
        View v = getView();
        if (v != null) {
            LinearLayout ll = v.findViewById(R.id.tabela_grupo_item_jogo_main_layout);
            // addGroups only appends cards, so the old ones are removed first; without this, each
            // update would stack a second copy of every group below the first.
            ll.removeAllViews();
            addGroups(ll);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.tabela_grupo_item_jogo, container, false);
        LinearLayout ll = v.findViewById(R.id.tabela_grupo_item_jogo_main_layout);
        addGroups(ll);

        return v;
    }

    private void addGroups(LinearLayout ll) {
        // A null phase and a phase without a group list both end quietly with an empty layout.
        if (fase != null && fase.mGrupos != null) {
            for (JogoFaseGrupo grupo : fase.mGrupos) {
                addGroupCard(ll, grupo.evtUnivs, grupo.grupoLabel);
            }
        }
    }

    private void addGroupCard(LinearLayout ll, List<FaseGrupoUniversidade> universidades, String groupName) {
        // getActivity() is used here, so the fragment must be attached; both callers reach this
        // only while the fragment has or is creating its view.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, so the layout_ attributes in the XML are not applied; the
        // params below set full width, wrapped height and the margin_8 dimension on all four sides
        // instead.
        CardView v = (CardView) inflater.inflate(R.layout.tabela_grupo_row, null);
        int margin = (int) getActivity().getResources().getDimension(R.dimen.margin_8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        v.setLayoutParams(params);

        // The header always starts with the four fixed labels P, J, E, D, then adds the custom
        // column names split on commas. For example, ordemCamposPersonalizados "V,SG" gives P, J,
        // E, D, V, SG: slots t1 to t6 show those labels and t7 to t12 are hidden.
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add("P");
        headerInfo.add("J");
        headerInfo.add("E");
        headerInfo.add("D");
        // Only the first university supplies the header, so universidades must hold at least one
        // entry; the other universities' field order is never compared with it.
        FaseGrupoUniversidade fgu = universidades.get(0);
        if (!TextUtils.isEmpty(fgu.ordemCamposPersonalizados)) {
            headerInfo.addAll(
                    Arrays.asList(
                        fgu.ordemCamposPersonalizados.split(",")
                    )
            );
        }

        // Twelve header slots are filled by position: slot k gets entry k or an empty string, and
        // an empty slot is set GONE. Entries past the twelfth are not shown, and an empty name
        // between commas, as in "V,,SG", hides its slot.
        TextView t1 = v.findViewById(R.id.t1);
        t1.setText(headerInfo.size() > 0? headerInfo.get(0):"");
        t1.setVisibility(TextUtils.isEmpty(t1.getText())?View.GONE:View.VISIBLE);

        TextView t2 = v.findViewById(R.id.t2);
        t2.setText(headerInfo.size() > 1? headerInfo.get(1):"");
        t2.setVisibility(TextUtils.isEmpty(t2.getText())?View.GONE:View.VISIBLE);

        TextView t3 = v.findViewById(R.id.t3);
        t3.setText(headerInfo.size() > 2? headerInfo.get(2):"");
        t3.setVisibility(TextUtils.isEmpty(t3.getText())?View.GONE:View.VISIBLE);

        TextView t4 = v.findViewById(R.id.tabela_empate_title);
        t4.setText(headerInfo.size() > 3? headerInfo.get(3):"");
        t4.setVisibility(TextUtils.isEmpty(t4.getText())?View.GONE:View.VISIBLE);

        TextView t5 = v.findViewById(R.id.t5);
        t5.setText(headerInfo.size() > 4? headerInfo.get(4):"");
        t5.setVisibility(TextUtils.isEmpty(t5.getText())?View.GONE:View.VISIBLE);

        TextView t6 = v.findViewById(R.id.tabela_grupo_header_saldo);
        t6.setText(headerInfo.size() > 5? headerInfo.get(5):"");
        t6.setVisibility(TextUtils.isEmpty(t6.getText())?View.GONE:View.VISIBLE);

        TextView t7 = v.findViewById(R.id.t7);
        t7.setText(headerInfo.size() > 6? headerInfo.get(6):"");
        t7.setVisibility(TextUtils.isEmpty(t7.getText())?View.GONE:View.VISIBLE);

        TextView t8 = v.findViewById(R.id.t8);
        t8.setText(headerInfo.size() > 7? headerInfo.get(7):"");
        t8.setVisibility(TextUtils.isEmpty(t8.getText())?View.GONE:View.VISIBLE);

        TextView t9 = v.findViewById(R.id.t9);
        t9.setText(headerInfo.size() > 8? headerInfo.get(8):"");
        t9.setVisibility(TextUtils.isEmpty(t9.getText())?View.GONE:View.VISIBLE);

        TextView t10 = v.findViewById(R.id.t10);
        t10.setText(headerInfo.size() > 9? headerInfo.get(9):"");
        t10.setVisibility(TextUtils.isEmpty(t10.getText())?View.GONE:View.VISIBLE);

        TextView t11 = v.findViewById(R.id.t11);
        t11.setText(headerInfo.size() > 10? headerInfo.get(10):"");
        t11.setVisibility(TextUtils.isEmpty(t11.getText())?View.GONE:View.VISIBLE);

        TextView t12 = v.findViewById(R.id.t12);
        t12.setText(headerInfo.size() > 11? headerInfo.get(11):"");
        t12.setVisibility(TextUtils.isEmpty(t12.getText())?View.GONE:View.VISIBLE);

        // The name view is null-checked, so the card is still built if the layout lacks it.
        LinearLayout gridLayout = v.findViewById(R.id.tabela_grupo_row_grid);
        gridLayout.setGravity(Gravity.CENTER);
        TextView groupNameTextView = v.findViewById(R.id.tabela_grupo_header_name);
        if (groupNameTextView != null) {
            groupNameTextView.setText(groupName);
        }

        // Each university's values follow the same order as the header: pontos, jogos, empates and
        // derrotas, then its own comma-split custom fields. The fixed four come from
        // number-to-string concatenation and are never empty, so their slots always show; only
        // custom values can be hidden. For example, custom fields "3,+5" fill positions 4 and 5
        // and hide positions 6 to 11.
        for (FaseGrupoUniversidade fgUni : universidades) {
            List<String> values = new ArrayList<>();
            values.add(fgUni.pontos+"");
            values.add(fgUni.jogos+"");
            values.add(fgUni.empates+"");
            values.add(fgUni.derrotas+"");
            if (!TextUtils.isEmpty(fgUni.camposPersonalizadosRaw)) {
                values.addAll(
                        Arrays.asList(
                                fgUni.camposPersonalizadosRaw.split(",")
                        )
                );
            }
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.tabela_grupo_row_uni, null);

            TextView name = row.findViewById(R.id.tabela_grupo_item_name);
            TextView points = row.findViewById(R.id.tabela_grupo_item_points);
            TextView jogos = row.findViewById(R.id.tabela_grupo_item_jogos);
            TextView vitorias = row.findViewById(R.id.tabela_grupo_item_vitorias);
            TextView empates = row.findViewById(R.id.tabela_grupo_item_empates);
            TextView derrotas = row.findViewById(R.id.tabela_grupo_item_derrotas);
            TextView saldo = row.findViewById(R.id.tabela_grupo_item_saldo);
            TextView v6 = row.findViewById(R.id.t6);
            TextView v7 = row.findViewById(R.id.t7);
            TextView v8 = row.findViewById(R.id.t8);
            TextView v9 = row.findViewById(R.id.t9);
            TextView v10 = row.findViewById(R.id.t10);
            TextView v11 = row.findViewById(R.id.t11);
            ImageView logo = row.findViewById(R.id.tabela_grupo_item_img);

            name.setText(fgUni.nome);
            // Values go into the row's twelve views strictly by position, index 0 to 11, whatever
            // the view ids say, so value k sits under header slot k. Columns line up only when
            // every university's custom fields follow the first university's header order.
            points.setText(values.size() > 0? values.get(0):"");
            points.setVisibility(TextUtils.isEmpty(points.getText())?View.GONE:View.VISIBLE);
            jogos.setText(values.size() > 1? values.get(1):"");
            jogos.setVisibility(TextUtils.isEmpty(jogos.getText())?View.GONE:View.VISIBLE);
            vitorias.setText(values.size() > 2? values.get(2):"");
            vitorias.setVisibility(TextUtils.isEmpty(vitorias.getText())?View.GONE:View.VISIBLE);
            empates.setText(values.size() > 3? values.get(3):"");
            empates.setVisibility(TextUtils.isEmpty(empates.getText())?View.GONE:View.VISIBLE);
            derrotas.setText(values.size() > 4? values.get(4):"");
            derrotas.setVisibility(TextUtils.isEmpty(derrotas.getText())?View.GONE:View.VISIBLE);
            saldo.setText(values.size() > 5? values.get(5):"");
            saldo.setVisibility(TextUtils.isEmpty(saldo.getText())?View.GONE:View.VISIBLE);
            v6.setText(values.size() > 6? values.get(6):"");
            v6.setVisibility(TextUtils.isEmpty(v6.getText())?View.GONE:View.VISIBLE);
            v7.setText(values.size() > 7? values.get(7):"");
            v7.setVisibility(TextUtils.isEmpty(v7.getText())?View.GONE:View.VISIBLE);
            v8.setText(values.size() > 8? values.get(8):"");
            v8.setVisibility(TextUtils.isEmpty(v8.getText())?View.GONE:View.VISIBLE);
            v9.setText(values.size() > 9? values.get(9):"");
            v9.setVisibility(TextUtils.isEmpty(v9.getText())?View.GONE:View.VISIBLE);
            v10.setText(values.size() > 10? values.get(10):"");
            v10.setVisibility(TextUtils.isEmpty(v10.getText())?View.GONE:View.VISIBLE);
            v11.setText(values.size() > 11? values.get(11):"");
            v11.setVisibility(TextUtils.isEmpty(v11.getText())?View.GONE:View.VISIBLE);

            // The logo is looked up by evtUniID; when no university matches, no load is made and
            // the image view keeps what the row layout gives it.
            Universidade uni = UniversidadeHelper.getInstance().getUniversidade(fgUni.evtUniID
            );
            if (uni != null) {
                ImageLoader.load(getContext(), uni.mLogoUrl, logo, R.drawable.jogo_no_icon);
            }

            gridLayout.addView(row);
        }

        // The card is attached only after all its rows are in place.
        ll.addView(v);
    }
}
