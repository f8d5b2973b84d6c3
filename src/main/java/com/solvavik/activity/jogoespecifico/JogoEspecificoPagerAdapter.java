/*
 * The constructor makes every page at once. Index 0 is a GameInfoFragment for nextRace, and each
 * index p from 1 on is the race infos[p - 1], the same mapping getPageTitle uses. The race list
 * must not be empty, because nextRace reads its last element.
 */
package com.solvavik.activity.jogoespecifico;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.activity.jogo.GameInfoFragment;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.models.Adversario;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.JogoEspecifico;
import com.solvavik.models.JogoEspecificoInfo;
import com.solvavik.models.StatusJogo;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a special-UI sport: first the info card of its next race (the one the calendar
 * action adds), then one page per race with its athletes. The pages are made once and kept, so
 * getItem hands back the page shown.
 */
public class JogoEspecificoPagerAdapter extends FragmentPagerAdapter {

    private final List<JogoEspecificoInfo> infos;
    private final List<Fragment> pages = new ArrayList<>();

    /** infos are the races of jogoEspecifico. */
    public JogoEspecificoPagerAdapter(FragmentManager fm, List<JogoEspecificoInfo> infos, JogoEspecifico jogoEspecifico) {
        super(fm);
        this.infos = infos;
        pages.add(GameInfoFragment.newInstance(nextRace(infos), false));
        for (JogoEspecificoInfo info : infos) {
            JogoEspecificoItemFragment page = JogoEspecificoItemFragment.newInstance();
            page.setInfo(info);
            pages.add(page);
        }
    }

    /** The first race not started yet, else the last one, as a game for the info card. */
    private static DetailedJogo nextRace(List<JogoEspecificoInfo> races) {
        // The last race is the fallback. For races Finalizado, Agendado, Agendado the loop picks
        // the second; when none is scheduled, the last one stays.
        JogoEspecificoInfo race = races.get(races.size() - 1);
        for (JogoEspecificoInfo info : races) {
            if (statusOf(info) == StatusJogo.AGENDADO) {
                race = info;
                break;
            }
        }
        // Only the fields the info card reads are filled: the race name serves as both modality
        // names, and the team list is left empty.
        DetailedJogo jogo = new DetailedJogo();
        jogo.mData = race.mData;
        jogo.mStatus = statusOf(race);
        jogo.mModalidadeNome = race.mNome;
        jogo.mModalidadeDisplay = race.mNome;
        jogo.mGinasioId = race.mGinasioId;
        // The gym's name comes from GinasioHelper, looked up by the race's gym id.
        jogo.mGinasioNome = GinasioHelper.getInstance().getName(race.mGinasioId);
        jogo.mTimes = new ArrayList<Adversario>();
        return jogo;
    }

    /** The race's status text ("Agendado", "Finalizado"...) as a status; other texts: in progress. */
    private static StatusJogo statusOf(JogoEspecificoInfo info) {
        for (StatusJogo status : StatusJogo.values()) {
            // Names are compared ignoring case after trimming, so " agendado " matches AGENDADO;
            // null or unknown text falls through to ANDAMENTO.
            if (info.mStatus != null && status.name().equalsIgnoreCase(info.mStatus.trim())) {
                return status;
            }
        }
        return StatusJogo.ANDAMENTO;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when none is attached for that position, and
        // then gets the instance made in the constructor.
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? KnApplication.getAppString(R.string.jogo_tab_info) : infos.get(position - 1).mNome;
    }
}
