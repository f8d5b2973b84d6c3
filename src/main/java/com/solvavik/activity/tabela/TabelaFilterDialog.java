/*
 * The page selector, setup type and listener are set before the dialog is shown; onCreateDialog
 * switches on setupType, so that one must not be null. On creation, loadOptions fills two lists
 * from the helper matching the type, and the stored id is looked up among them to preselect a row.
 * Tapping a row stores its id and notifies the listener; the cancel button stores nothing.
 */
package com.solvavik.activity.tabela;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.listeners.ContentSetupListener;
import com.solvavik.models.Divisao;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the university, sport, gym or division the calendar shows. The choice is stored as an id
 * under settings_{uni,mod,gin,div}_calendar_selected, then the listener reloads the content.
 */
public class TabelaFilterDialog extends DialogFragment {

    private PageSelector pageSelector;
    private TabelaSetupType setupType;
    private ContentSetupListener contentSetupListener;

    /**
     * ids and names are parallel: index i of each describes the same option, which is how a
     * clicked row maps back to an id.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public void setPageSelector(PageSelector pageSelector) {
        this.pageSelector = pageSelector;
    }

    public void setSetupType(TabelaSetupType setupType) {
        this.setupType = setupType;
    }

    public void setContentSetupListener(ContentSetupListener contentSetupListener) {
        this.contentSetupListener = contentSetupListener;
    }

    /** The preference that holds the chosen id of this type. */
    private String prefKey() {
        switch (setupType) {
            case UNIVERSIDADE:
                return "settings_uni_calendar_selected";
            case MODALIDADE:
                return "settings_mod_calendar_selected";
            case GINASIO:
                return "settings_gin_calendar_selected";
            default:
                return "settings_div_calendar_selected";
        }
    }

    private int titleResId() {
        switch (setupType) {
            case UNIVERSIDADE:
                return R.string.label_universidade;
            case MODALIDADE:
                return R.string.label_modalidade;
            case GINASIO:
                return R.string.calendario_filtro_ginasio;
            default:
                return R.string.label_divisao;
        }
    }

    private void add(String id, String name) {
        ids.add(id);
        names.add(name);
    }

    private void loadOptions() {
        // Cleared first so a repeated call does not append duplicates to these fields.
        ids.clear();
        names.clear();
        switch (setupType) {
            case UNIVERSIDADE:
                for (Universidade u : UniversidadeHelper.getInstance().getUniversidades(false)) {
                    add(u.mId, u.mNome);
                }
                break;
            case MODALIDADE:
                for (Modalidade m : ModalidadeHelper.getInstance(pageSelector).getModalidades()) {
                    // With a sexo, the label is mNome, a space and the sexo's display name, so two
                    // entries with the same mNome but different sexos read differently.
                    add(m.mId, m.mSexo != null ? m.mNome + " " + m.mSexo.mNomeExibicao : m.mNome);
                }
                break;
            case GINASIO:
                for (Ginasio g : GinasioHelper.getInstance().getList()) {
                    add(g.mId, g.getTitle());
                }
                break;
            case DIVISAO:
                for (Divisao d : DivisaoHelper.getInstance().getDivisoes()) {
                    add(d.mId, d.mNome);
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        loadOptions();
        Context context = requireContext();
        String key = prefKey();
        // Only the university type falls back to AppPreferences.getUniversidadeId when nothing is
        // stored; the others fall back to "-1".
        String def = setupType == TabelaSetupType.UNIVERSIDADE ? AppPreferences.getUniversidadeId(context) : "-1";
        // indexOf gives -1 when the stored id is not among the options, e.g. the "-1" default, and
        // a checked index of -1 shows the list with no row selected.
        int checked = ids.indexOf(AppPreferences.getString(key, def));
        return new AlertDialog.Builder(context).setTitle(titleResId())
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (dialog, which) -> {
                    // which is the row index, valid for ids because both lists were filled
                    // together; the dialog dismisses itself after storing.
                    apply(key, ids.get(which));
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancelar, null).create();
    }

    private void apply(String key, String id) {
        // Stored before the listener runs, so onFilterChanged can already read the new value.
        AppPreferences.putString(requireContext(), key, id);
        contentSetupListener.onFilterChanged(setupType, titleResId());
    }
}
