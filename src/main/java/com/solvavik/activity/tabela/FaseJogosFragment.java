/*
 * Shows the games of one tournament phase in a list and opens a detail screen when a row is
 * tapped. setFase refills the shared jogos list in place, and onCreateView builds the adapter over
 * that same list instance, so games set before or after the view exists both reach the adapter.
 * The champion panel is checked only in onCreateView: jogos must already hold the phase then, and
 * its first game must be at level "1". If that game is finished and has a score and a winner id,
 * the panel shows the winning university's name and logo.
 */
package com.solvavik.activity.tabela;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.activity.jogos.JogosFragment;
import com.solvavik.util.ImageLoader;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Fase;
import com.solvavik.models.StatusJogo;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

public class FaseJogosFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Shared between setFase and the adapter; it is cleared and refilled but never reassigned, so
     * the adapter's reference stays valid.
     */
    List<DisplayJogo> jogos = new ArrayList<>();
    private ListView listView;
    private TabelaJogoAdapter jogosAdapter;
    private static final String TAG = JogosFragment.class.getSimpleName();

    /**
     * root here is the champion layout, not the fragment root. With a null university only the
     * image is reset to the placeholder; the title indicator and name keep whatever they had.
     */
    private void showChampion(final View root, final Universidade universidade) {
        if (universidade != null) {
            final TextView titleIndicator = root.findViewById(R.id.campeao_title_indicator);
            if (titleIndicator != null) {
                titleIndicator.setVisibility(View.VISIBLE);
            }
            final TextView titleText = root.findViewById(R.id.campeao_universidade_title);
            if (titleText != null) {
                titleText.setText(universidade.mNome);
            }
            final ImageView campeaoImage = root.findViewById(R.id.campeao_image);
            if (campeaoImage != null) {
                ImageLoader.load(getContext(), universidade.mLogoUrl, campeaoImage, R.drawable.jogo_no_icon);
            }
        } else {
            final ImageView campeaoImage = root.findViewById(R.id.campeao_image);
            if (campeaoImage != null) {
                ImageLoader.loadResource(R.drawable.jogo_no_icon, campeaoImage);
            }
        }
    }

    private boolean isFirstLevel() {
        // An empty list is treated as not first level, so the champion panel stays hidden until
        // games exist.
        return jogos != null && !jogos.isEmpty() && jogos.get(0).mNivel.equals("1");
    }

    private void setupChampionLayout(final View root) {
        if (root != null) {
            final View championLayout = root.findViewById(R.id.campeao_layout);
            if (championLayout != null) {
                championLayout.setVisibility(View.VISIBLE);
                if (jogos != null && !jogos.isEmpty()) {
                    final DisplayJogo firstJogo = jogos.get(0);
                    // All five conditions must hold for the panel to be filled. Otherwise it is
                    // made visible but left with its layout defaults.
                    if (firstJogo != null && firstJogo.mJogoResultado != null && !TextUtils.isEmpty(firstJogo.mJogoResultado.mPlacar) && firstJogo.mStatus == StatusJogo.FINALIZADO && !TextUtils.isEmpty(firstJogo.mJogoResultado.mUniVencedorId)) {
                        final String winnerId = firstJogo.mJogoResultado.mUniVencedorId;
                        // The lookup may return null for an unknown id, and showChampion then
                        // shows the placeholder image.
                        final Universidade championUniversidade = UniversidadeHelper.getInstance().getUniversidade(winnerId);
                        showChampion(championLayout, championUniversidade);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.tabela_item_jogo, container, false);
        listView = root.findViewById(R.id.tabela_item_jogo_list);
        // The adapter gets the application context and the very list that setFase mutates.
        jogosAdapter = new TabelaJogoAdapter(getActivity().getApplicationContext(), jogos);
        listView.setAdapter(jogosAdapter);
        listView.setOnItemClickListener(this);

        if (isFirstLevel()) {
            setupChampionLayout(root);
        }
        return root;
    }

    /**
     * A null phase is ignored. Before onCreateView the adapter is still null, so no notify is
     * needed; the adapter created later reads the already-filled list.
     */
    public void setFase(final Fase fase) {
        if (fase != null && jogos != null) {
            jogos.clear();
            jogos.addAll(fase.mJogos);
            if (jogosAdapter != null) {
                jogosAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (jogosAdapter != null) {
            final DisplayJogo selectedJogo = (DisplayJogo) jogosAdapter.getItem(position);
            if (selectedJogo != null) {
                // Special-UI games open the specific-game screen with only the modality ids. Other
                // games pass the game id and the whole serialized DisplayJogo. The bundle keys
                // must stay in step with what the started activity reads.
                if (selectedJogo.hasSpecialUI()) {
                    final Bundle b = new Bundle();
                    b.putSerializable("jogo_especifico_modalidade_id", selectedJogo.mModalidadeIdFromServer);
                    b.putSerializable("jogo_especifico_modalidade_evt_id", selectedJogo.mModalidadeEvtId);
                    JogoEspecificoActivity.start(getActivity(), b);
                } else {
                    final Bundle b = new Bundle();
                    b.putSerializable("jogo_id", selectedJogo.mJogoId);
                    b.putSerializable("jogo_display", selectedJogo);
                    JogoActivity.start(getActivity(), b, null);
                }
            }
        }
    }
}
