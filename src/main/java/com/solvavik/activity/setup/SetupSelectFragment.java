/*
 * Shows the events as a paged, scaling carousel whose background image follows the current page,
 * and loads data for the event the user picks. When the event already has rows in the database,
 * the data is fetched by an EventoDataLoader on a new thread. Otherwise the new event id is stored
 * and a DataLoader runs, and its result arrives in onAppInitiated. That callback gives this
 * fragment to a SetupCompletionTask, whose failure runnables read previousEventoId back from here.
 * finishSetup passes selectedUniversidade to the host activity and opens the home screen.
 */
package com.solvavik.activity.setup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.general.DataLoader;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.EventoManager;
import com.solvavik.listeners.AppInitListener;
import com.solvavik.listener.EventoListener;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SetupSelectFragment extends Fragment implements AppInitListener, EventoListener<Evento> {
    ProgressDialog progressDialog;
    /**
     * Wall-clock milliseconds, taken right after the progress dialog appears, in either branch of
     * loadEvento.
     */
    long loadStartTime;
    private ImageView backgroundImage;
    /**
     * Read by the failure runnables, which store it again as the current event id.
     */
    String previousEventoId = "";
    Universidade selectedUniversidade = null;

    /**
     * The host is cast to KnActivity without a check, so the fragment must be attached to one. The
     * activity is finished so that back does not return to setup.
     */
    void finishSetup() {
        final KnActivity activity = (KnActivity) getActivity();
        activity.setSelectedUniversidade(selectedUniversidade);
        HomeActivity.start(getActivity(), null);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setup_select, container, false);

        backgroundImage = view.findViewById(R.id.setup_select_img);
        setupViewPager(view);
        return view;
    }

    private void setupViewPager(View view) {
        if (view == null) {
            return;
        }

        ViewPager pager = view.findViewById(R.id.setup_select_view_pager);

         ScalingPageAdapter adapter = new ScalingPageAdapter(getActivity().getSupportFragmentManager(),
                 EventoManager.getInstance().getEventos(), this, 1.0f, 0.75f, ScalingPageAdapter.Types.EVENTS, true);
        adapter.pickRandomPosition();

        pager.setAdapter( adapter);
        CircleIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(adapter);

        // Starts on the last page. With a single event that page is 0, which is already the
        // pager's current item, so ViewPager fires no page-change callback and the selection is
        // triggered by hand below.
        pager.setCurrentItem(adapter.getCount() - 1);
        if (adapter.getCount() == 1) {
            adapter.onPageSelected(0);
        }

        // A limit equal to the event count keeps every page alive instead of rebuilding neighbours
        // while swiping, e.g. five events keep five pages.
        pager.setOffscreenPageLimit(EventoManager.getInstance().getEventos().size());

        // Negative margin makes neighbouring pages overlap
        final float pageMargin = getResources().getDimension(R.dimen.setup_space_between_event);
        pager.setPageMargin((int) -pageMargin);

    }

    @Override
    public void onItemSelected(Evento item) {
        loadEvento(item);
    }

    private void loadEvento(Evento evento) {

        // A null event does nothing: no dialog and no preference change.
        if (evento != null) {
            List<Evento> eventos = Evento.getAllFromDatabase(evento.getEvtId());
            // The event already has stored rows, so the data-loaded flag is left as it is. Only
            // the fetch runs, on a plain thread, using the university from the first row.
            if (eventos != null && eventos.size() > 0) {
                AppPreferences.setEventoId(KnApplication.getInstance(), evento.getEvtId());
                String universidadeId = eventos.get(0).getSelectedUniId();
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.carregando_dados_title),
                        getString(R.string.carregando_dados_desc), true);
                loadStartTime = System.currentTimeMillis();
                new Thread(new EventoDataLoader(this, KnApplication.getInstance().getApplicationContext(), evento.getEvtId(), universidadeId)).start();
            } else {
                // Remember the current event so it can be restored if loading fails
                previousEventoId = EventoHelper.getEventoId();
                // The flag is cleared before the new id is stored and loading starts, so the app
                // reads as not loaded until the flag is set again.
                AppPreferences.setDataLoaded(KnApplication.getInstance().getApplicationContext(), false);
                AppPreferences.setEventoId(KnApplication.getInstance(), evento.getEvtId());

                // This fragment is passed in as the AppInitListener, and onAppInitiated implements
                // that listener.
                DataLoader dataLoader = new DataLoader(this);
                dataLoader.load();

                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.carregando_dados_title),
                        getString(R.string.carregando_dados_desc), true);

                loadStartTime = System.currentTimeMillis();

            }
        }
    }

    @Override
    public void onAppInitiated(boolean jatemdados) {
        // The loader's flag is passed through unchanged. THREAD_POOL_EXECUTOR lets the task run in
        // parallel instead of queueing behind other AsyncTasks on the default serial executor.
        SetupCompletionTask setupCompletionTask = new SetupCompletionTask(this, jatemdados);
        setupCompletionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemChanged(int position) {
        List<Evento> list = EventoManager.getInstance().getEventos();
        // Positions outside the list, or a null list, are ignored. For example, position 3 with
        // three events does nothing.
        if (position >= 0 && list != null && position < list.size()) {
            Evento item = list.get(position);
            if (item != null) {
                if (backgroundImage != null) {
                    final int drawable = item.getBackground();
                    backgroundImage.setBackgroundResource(drawable);
                }
            }
        }
    }
}
