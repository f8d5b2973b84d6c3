/*
 * Serves one statistics tab per modality, sorted at construction with ModalidadeComparator, and
 * titles each tab with the modality's name and sex.
 */
package com.solvavik.activity.estatisticas;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.Estatistica;
import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.models.Modalidade;
import com.solvavik.uni2019.R;

import java.util.Collections;
import java.util.List;

/**
 * Provides the structure to show 'Estatisticas' tabs for each agregated sport.
 *
 */
public class StatsPagerAdapter extends FragmentStatePagerAdapter {

	private List<? extends EstatisticaModalidade> modalidades;

	public StatsPagerAdapter(
			final FragmentManager fm, 
			final List<? extends EstatisticaModalidade> modalidades) {
		super(fm);
		this.modalidades = modalidades;
		// Sorts the caller's list in place, so the caller sees the new order too.
		Collections.sort(this.modalidades, new ModalidadeComparator(this));
	}
	
	/**
	 * Looks the modality up in the FULL helper page; e.g. name Futsal and sex Feminino give
	 * "Futsal Feminino", and an unknown id gives the default modality title.
	 */
	String getModalidadeTitle(final String modId) {
		final Modalidade m = ModalidadeHelper.getInstance(
				ModalidadeHelper.PageSelector.FULL).findById(modId);
		return m != null ? 
				m.mNome + " " + m.mSexo.mNomeExibicao : 
				KnApplication.getAppString(R.string.tabela_modalidade_title);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Each page gets a new fragment bound to the modality at that position: a sport's card for
		// the sport tab's EstMods, a university's numbers in that sport otherwise (no follow button).
		if (this.modalidades.get(position) instanceof Estatistica.EstMod) {
			final ModalidadeEstatisticasFragment card = ModalidadeEstatisticasFragment.newInstance();
			card.setMod((Estatistica.EstMod) this.modalidades.get(position));
			return card;
		}
		final ModalidadeStatsFragment fragment = ModalidadeStatsFragment.newInstance();
		fragment.setHome(true);
		fragment.setEstatistica(this.modalidades.get(position));
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list yields zero tabs.
		return this.modalidades != null ? this.modalidades.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		// Positions outside the list, or a null list, fall back to the default title instead of
		// throwing.
		return this.modalidades != null && position >= 0 && position < this.modalidades.size() ? 
				getModalidadeTitle(this.modalidades.get(position).getModalidadeId()) : 
				KnApplication.getAppString(R.string.tabela_modalidade_title);
	}


}
