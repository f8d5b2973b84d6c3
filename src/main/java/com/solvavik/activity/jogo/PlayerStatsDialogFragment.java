/*
 * Shows one player's statistics in a dialog: a four-column grid of marks through MarcacaoAdapter,
 * the photo, name, number and university, and close, previous, next and all controls. The player
 * and the first/last flags come from the arguments in onViewCreated or from update, and the marks
 * come from setMarks or update. onViewCreated and update both end in setupList, which binds the
 * whole view, while setMarks only stores marks for the next bind. University colors tint the
 * controls and the header, with a default color when the university is unknown.
 */
package com.solvavik.activity.jogo;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.activity.estatisticas.MarcacaoAdapter;
import com.solvavik.listener.PlayerSwitchListener;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;
import com.solvavik.util.ImageLoader;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Jogador;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.List;

public class PlayerStatsDialogFragment extends DialogFragment {

    Jogador player;
    PlayerSwitchListener listener;
    private View previousButton;
    private boolean isLast, isFirst;
    private View nextButton;
    private List<MarcacaoTO> marks;

    /**
     * Next is GONE when isLast and previous is GONE when isFirst. mCor must be a string that
     * Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
     */
    private void setupButtons() {
        if (getView() != null) {
            View mainLayout = getView().findViewById(R.id.estatistica_dialog_controls);

            Universidade uni = UniversidadeHelper.getInstance().getUniversidade(player.mEventoUniId);

            if (uni != null) {
                mainLayout.setBackgroundColor(Color.parseColor(uni.mCor));
            }
            getView().findViewById(R.id.estatistica_dialog_close).setOnClickListener(new CloseClickListener(this));

            nextButton = getView().findViewById(R.id.estatistica_dialog_next);
            nextButton.setOnClickListener(new NextClickListener(this));
            int visibility = isLast ? View.GONE : View.VISIBLE;
            nextButton.setVisibility(visibility);

            previousButton = getView().findViewById(R.id.estatistica_dialog_previous);
            previousButton.setOnClickListener(new PreviousClickListener(this));


            visibility = isFirst ? View.GONE : View.VISIBLE;
            previousButton.setVisibility(visibility);
        }
    }

    /**
     * Photo path built from the evento id, university id and player id. Without a known university
     * no image is requested and the default icon is shown.
     */
    private void loadPlayerPhoto() {
        if (player == null)
            return;
        final ImageView photoView = getView().findViewById(R.id.estatisticas_atleta_jogador_image);

        if (photoView != null) {
            final Universidade universidade =
                    UniversidadeHelper.getInstance().getUniversidade(player.mEventoUniId);
            if (universidade != null) {
                // Each placeholder is replaced with String.replace. "{ID}" does not occur inside
                // "{ID2}" or "{ID3}", so the first replacement leaves those two for the later
                // calls.
                String url = "https://backend.example/fotos/{ID}/{ID2}-{ID3}.png";
                url = url.replace("{ID}", EventoHelper.getEventoId());
                url = url.replace("{ID2}", universidade.mId);
                url = url.replace("{ID3}", player.mId);
                ImageLoader.load(url, photoView, R.drawable.icon_pessoa, R.drawable.icon_pessoa);
            } else {
                ImageLoader.loadResource(R.drawable.icon_pessoa, photoView);
            }
        }
    }

    /**
     * An unknown university keeps the default background and leaves the all button's text color
     * alone. The partidas field shows the player's number, and the vitoria field is cleared.
     */
    private void bindPlayer() {
        if (player == null || getView() == null) return;

        final Universidade universidade =
                UniversidadeHelper.getInstance().getUniversidade(player.mEventoUniId);

        int backgroundColor = ColorUtils.getDefaultColor();

        if (universidade != null) {
            backgroundColor = Color.parseColor(universidade.mCor);
        }
        TextView allButton = getView().findViewById(R.id.jogo_estatistica_jogador_dialog_all);

        if (allButton != null) {

            allButton.setBackgroundColor(backgroundColor);
            if (universidade != null) {
                allButton.setTextColor(universidade.mCorTexto);
            }
            allButton.setOnClickListener(new AllClickListener(this));
        }

        TextView textView = getView().findViewById(R.id.estatisticas_atleta_partidas_pts);
        if (textView != null) {
            textView.setText(player.mNumero);
        }

        textView = getView().findViewById(R.id.estatisticas_atleta_vitoria_pts);
        if (textView != null) {
            textView.setText("");
        }

        getView().findViewById(R.id.estatisticas_atleta_second).setBackgroundColor(backgroundColor);

        textView = getView().findViewById(R.id.estatisticas_atleta_nome);
        textView.setText(player.mNome);

        textView = getView().findViewById(R.id.estatisticas_atleta_uni);
        textView.setText(universidade != null ? universidade.mNome : "");
    }

    /**
     * The grid has four columns and a fixed size, which tells RecyclerView that adapter changes do
     * not resize the list itself. The photo, player fields and buttons are bound even when the
     * list view is absent.
     */
    private void setupList(View view) {
        if (view != null) {
            RecyclerView list = view.findViewById(R.id.jogo_estatistica_jogador_dialog_list);

            if (list != null) {

                GridLayoutManager flm = new GridLayoutManager(getContext(), 4);
                list.setHasFixedSize(true);
                list.setLayoutManager(flm);
                // The adapter wraps the marks field as it is now. For the first bind, setMarks
                // must therefore come before the view exists; update rebuilds the adapter each
                // time.
                list.setAdapter(new MarcacaoAdapter(marks, null));
            }

            loadPlayerPhoto();
            bindPlayer();
            setupButtons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jogo_estatistica_jogador_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Values from the arguments replace whatever update stored earlier. Without arguments, the
        // fields keep update's values.
        if (getArguments() != null) {
            player = (Jogador) getArguments().getSerializable("jogador");
            isLast = getArguments().getBoolean("isLast");
            isFirst = getArguments().getBoolean("isFirst");
        }
        setupList(view);
    }

    public void setListener(PlayerSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the new player and rebinds at once. Before the view exists, setupList does nothing
     * and the values wait for onViewCreated, where the arguments may replace them.
     */
    public void update(Jogador jogador, List<MarcacaoTO> marks, boolean isFirst, boolean isLast) {
        this.player = jogador;
        this.marks = marks;
        this.isLast = isLast;
        this.isFirst = isFirst;
        setupList(getView());
    }

    public void setMarks(List<MarcacaoTO> marks) {
        this.marks = marks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // FEATURE_NO_TITLE must be requested before the dialog gets its content, which
        // DialogFragment sets later, so it is requested here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
