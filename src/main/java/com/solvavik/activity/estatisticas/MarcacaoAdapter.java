/*
 * Adapts a list of MarcacaoTO marks to rows that show each mark type's name and its value. The two
 * constructors set two modes. Built from a modality, the adapter drops marks of unknown type and
 * uses estatistica_row_jogo with no listener. Built from a list with a listener, it keeps the list
 * as given and uses estatistica_row. Type names come from MarcacaoHelper in both filtering and
 * binding.
 */
package com.solvavik.activity.estatisticas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.helper.MarcacaoHelper;
import com.solvavik.listeners.MarcacaoListener;
import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

public class MarcacaoAdapter extends RecyclerView.Adapter<MarcacaoViewHolder> {

	MarcacaoListener listener = null;
	private List<MarcacaoTO> marcacoes;
	
	public MarcacaoAdapter(final EstatisticaModalidade modalidade) {
		super();
		if (modalidade != null) {
			final List<MarcacaoTO> tmp = new ArrayList<MarcacaoTO>();
			for (final MarcacaoTO p : modalidade.getMarcacoes()) {
				// A mark is kept only when its type id resolves, so rows from this constructor
				// find a type name when they are bound.
				if (MarcacaoHelper.getInstance().getTipoMarcacao(p.id) != null) {
					tmp.add(p);
				}
			}
			marcacoes = tmp;
		}
		else {
			marcacoes = new ArrayList<MarcacaoTO>();
		}
	}
	
	public MarcacaoAdapter(final List<MarcacaoTO> marcacoes, final MarcacaoListener listener) {
		super();
		this.listener = listener;
		// The list is used as given, without filtering, and may be null, which getItemCount counts
		// as zero.
		this.marcacoes = marcacoes;
	}
	
	@Override
	public int getItemCount() {
		return this.marcacoes != null ? this.marcacoes.size() : 0;
	}

	@Override
	public MarcacaoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createHolder(parent, viewType);
	}

	public MarcacaoViewHolder createHolder(final ViewGroup parent, final int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final int layoutId = this.listener == null ? R.layout.estatistica_row_jogo : R.layout.estatistica_row;
		final View view = inflater.inflate(layoutId, parent, false);
		return new MarcacaoViewHolder(this, view);
	}
	
	@Override
	public void onBindViewHolder(final MarcacaoViewHolder holder, final int position) {
		this.bindMarcacao(holder, position);
	}
	
	public void bindMarcacao(final MarcacaoViewHolder holder, final int position) {
		final MarcacaoTO marcacao = this.marcacoes.get(position);
		final TipoMarcacao info = MarcacaoHelper.getInstance().getTipoMarcacao(marcacao.id);
		// Marks whose type is not found leave the row's views as they were.
		if (info != null) {
			holder.titleView.setText(info.nome);
			holder.valueView.setText(marcacao.value);
		}
	}
	
}
