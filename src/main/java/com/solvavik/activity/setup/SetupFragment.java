/*
 * Lets the user pick a university from a swipeable, scaled pager and stores the choice before
 * opening the home screen. onActivityCreated clears the stored participation id, loads and filters
 * the universities, and builds the pager. On every page change the adapter calls onItemChanged,
 * which recolours the continue button and checkbox and disables continue on the placeholder.
 * onClick stores either the pager's selected university or the -999 one on the activity and on the
 * current Evento row, then starts HomeActivity and finishes.
 */
package com.solvavik.activity.setup;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.general.KnActivity;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.listener.EventoListener;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;
import com.solvavik.network.HttpFetcher;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements setup fragment screen.
 */

public class SetupFragment extends Fragment implements
    View.OnClickListener, EventoListener<Universidade> {

    static final String TAG = "g";

    public ScalingPageAdapter<Universidade> adapter;
    public Button continueButton;
    public ViewPager viewPager;
    private CheckBox checkBox;
    /**
     * setupPager filters this list in place, and the adapter copies it in the same order, so
     * indexes from onItemChanged refer to it.
     */
    private ArrayList<Universidade> universidades = new ArrayList<>();
    public int currentPosition = 0;
    /**
     * Number of entries in universidades after filtering and after any placeholder is inserted.
     */
    public int count;
    /**
     * Placeholder entry with id -1, created only when EventoHelper.hasSelectPlaceholder() is true;
     * otherwise it stays null.
     */
    Universidade neutralUniversidade;

    public SetupFragment() {
        count = 0;
    }

    public static SetupFragment newInstance() {
        Log.d(TAG, "Creating fragment..");
        SetupFragment f = new SetupFragment();

        return f;
    }

    /**
     * Loads the universidades from the helper.
     */
    private void loadUniversidades() {
        UniversidadeHelper helper = UniversidadeHelper.getInstance();
        if (helper != null) {
            // If the helper is unavailable, universidades keeps its current contents.
            universidades = helper.getAll();
        }
    }

    private void setupPager() {

        // Setup pager filtering universities
        if (universidades != null) {
            List<Universidade> filtered = new ArrayList<Universidade>();
            // Only universities flagged mShowChooser appear in the pager.
            for (Universidade u : universidades) {
                if (u.mShowChooser) {
                    filtered.add(u);
                }
            }

            universidades.clear();
            universidades.addAll(filtered);

            count = universidades.size();

            if (EventoHelper.hasSelectPlaceholder()) {
                neutralUniversidade = new Universidade();
                neutralUniversidade.mId = "-1";
                neutralUniversidade.mEventoUniversidadeId = "-1";
                neutralUniversidade.mNome = "";
                neutralUniversidade.mLogoUrl = "university_select";
                neutralUniversidade.mCor = "#bdbdbd";
                // The placeholder goes in the middle: with 5 filtered universities, count / 2 is
                // 2, so it becomes the third of 6 entries.
                universidades.add (count / 2, neutralUniversidade);
            }

            count = universidades.size();
        }

        // endless is false, so with two or more universities the pager repeats the list 115 times
        // (see getCount()).
        adapter = new ScalingPageAdapter<Universidade>(getActivity().getSupportFragmentManager(), universidades,
            this, 1f, 0.5f, ScalingPageAdapter.Types.UNI, false);
        // The position is chosen before the pager is attached, so getItem builds that page at full
        // scale and opacity. It is at least 1 when there are two or more pages.
        currentPosition = adapter.pickRandomPosition();
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            // The adapter listens before setCurrentItem moves away from page 0, so that jump
            // reaches onPageSelected, which records the selected item and colours the button.
            viewPager.addOnPageChangeListener(adapter);

            viewPager.setCurrentItem(currentPosition);
            // Keeps three pages on each side alive, so their fragments stay in the adapter's
            // position map for scaling and fading.
            viewPager.setOffscreenPageLimit(3);

            final float pageMargin = getResources().getDimension
                (R.dimen.setup_space_between_uni);

            // A negative margin pulls neighbouring pages inward so they show beside the selected
            // one.
            viewPager.setPageMargin((int) -pageMargin);
        }
    }

    private void enableContinueButton() {
        if (continueButton != null) {
            continueButton.setEnabled(true);
            continueButton.setAlpha(1.0f);
        }
    }

    private boolean isCheckBoxChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    private void saveParticipation(String eventoUniversidadeId) {
        Log.d(TAG, "Updating fragment_universidade : " + eventoUniversidadeId);
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        new UpdateUniversidadeTask(this, eventoUniversidadeId).
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.setup_fragment, container, false);

        viewPager = v.findViewById(R.id.setup_view_pager);
        continueButton = v.findViewById(R.id.setup_continue_btn);
        if (continueButton != null) {
            continueButton.setOnClickListener(this);
        }
        TextView naoTorceView = v.findViewById(R.id.setup_nao_torcer);
        if (naoTorceView != null) {
            naoTorceView.setOnClickListener(this);
        }

        checkBox = v.findViewById(R.id.setup_check_box);
        // checkBox is used without a null check, so the layout must contain setup_check_box.
        checkBox.setVisibility(EventoHelper.showCheckBox() ? View.VISIBLE : View.GONE);

        return v;
    }

    /**
     * Tapping a page does nothing here; only the continue button commits the choice.
     */
    @Override
    public void onItemSelected(Universidade item) {
        // do nothing
    }

    public boolean updateUserRegistration(String userId,
                                          String enabled,
                                          String selectedUniId) {

        Log.d(TAG, "Sending : " + AppPreferences.getUserId(getContext()));
        Log.d(TAG, "Sending 1: " + selectedUniId);


        // Returns false without sending anything when any argument or the current evento id is
        // null.
        if (userId != null && enabled != null && EventoHelper.getEventoId() != null && selectedUniId !=
            null) {

            HttpFetcher fetcher = new HttpFetcher();

            // Only userID is quoted. For example, userId "42", evento "3", university "7" and
            // enabled "1" give {"userID":"42","eventoID":3,"universidadeID":7,"ativo":1}, so the
            // other values must already be JSON literals.
            String json = "{\"userID\":\"{USER_ID}\"," +
                "\"eventoID\":selected_evento_id," +
                "\"universidadeID\":{UNI_ID}," +
                "\"ativo\":{STATUS}}";

            json = json.replace("{USER_ID}", userId);
            json = json.replace("{UNI_ID}", selectedUniId);
            json = json.replace("{STATUS}", enabled);
            json = json.replace("selected_evento_id", EventoHelper.getEventoId());


            String url = "https://backend.example/?r=appuser/cadastrar&json=";

            // The JSON becomes the value of the json query parameter.
            url += json;

            Log.d(TAG, "URL : " + url);

            fetcher.fetch(url);

            // Only the fetcher's error flag decides the result; the response body is not read.
            if (fetcher.hasError()) {
                Log.d(TAG, "Error to update user");
                return false;
            }

            Log.d(TAG, "User updated");

            return true;
        }
        return false;
    }

    @Override
    public void onItemChanged(int currentItem) {

        if (continueButton != null) {

            // currentItem is already the adapter position modulo the list size, so it indexes
            // universidades directly; values out of range are ignored.
            if (universidades != null && currentItem >= 0 && currentItem < universidades.size()) {
                // The same colour fills the button and tints the checkbox, so both controls match
                // the page in view.
                int color = ColorUtils.parseColor(universidades.get(currentItem).mCor);
                GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation
                        .TOP_BOTTOM, new int[]{color, color});
                background.setCornerRadius(10);
                continueButton.setBackgroundDrawable(background);
                continueButton.setTextColor(universidades.get(currentItem).mCorTexto);

                // Checkbox color.
                if (checkBox instanceof AppCompatCheckBox) {
                    // Every state maps to the same colour, so the tint stays the same when the box
                    // is checked or disabled.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][] {
                                    new int[] { -android.R.attr.state_enabled }, //disabled
                                    new int[] { android.R.attr.state_enabled }, //enabled
                                    new int[] { android.R.attr.state_checked }, //checked
                                    new int[] { -android.R.attr.state_checked } //unchecked
                            },
                            new int[] {
                                    color,
                                    color,
                                    color,
                                    color
                            }
                    );
                    CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
                    checkBox.invalidate();
                }

                // The placeholder cannot be confirmed: continue is disabled and dimmed while it is
                // in view.
                if (universidades.get(currentItem).mId.equals("-1")) {
                    continueButton.setEnabled(false);
                    continueButton.setAlpha(0.5f);

                } else {
                    continueButton.setEnabled(true);
                    continueButton.setAlpha(1.0f);

                }

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared here so that the empty check in onClick lets the next participant choice save
        // its participation.
        AppPreferences.setParticipationId(getContext(), "");
        loadUniversidades();
        enableContinueButton();
        // The list must be loaded before setupPager filters it and builds the adapter.
        setupPager();
    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            if (v.getId() == continueButton.getId()) {

                // Null until a page has been selected; in that case the tap does nothing.
                Universidade selectedUniversidade = adapter.getSelectedItem();

                if (selectedUniversidade != null) {
                    KnActivity activity = (KnActivity) getActivity();
                    if (activity != null) {
                        // The placeholder is removed from the helper's data before the screen is
                        // left.
                        UniversidadeHelper.getInstance().remove(neutralUniversidade);
                        adapter.notifyDataSetChanged();
                        activity.setCheckBoxOption(isCheckBoxChecked());
                        if (selectedUniversidade.isParticipant()) {
                            // Participation is sent only for participant universities, and only
                            // while no participation id is stored.
                            if (TextUtils.isEmpty(AppPreferences.getParticipationId(getContext()))) {
                                saveParticipation(selectedUniversidade.mEventoUniversidadeId);
                            }
                        }

                        activity.setSelectedUniversidade(selectedUniversidade);
                        String selectedEventoId = EventoHelper.getEventoId();

                        if (!TextUtils.isEmpty(selectedEventoId)) {
                            // Only the first Evento returned for the current evento id gets the
                            // chosen university id and is saved.
                            List<Evento> eventoList = Evento.getAllFromDatabase
                                (selectedEventoId);

                            if (eventoList != null && eventoList.size() > 0) {
                                Evento evento = eventoList.get(0);
                                evento.setSelectedUniId(selectedUniversidade.mId);
                                evento.save();
                            }
                        }
                        HomeActivity.start(getActivity(), null);
                        new ParticipationThread(this,
                            selectedUniversidade).start();
                        activity.finish();
                    }
                }
            } else if (v.getId() == R.id.setup_nao_torcer) {
                KnActivity activity = (KnActivity) getActivity();

                // The -999 entry is looked up only once the helper reports it is ready; before
                // that the tap is ignored.
                if (activity != null && UniversidadeHelper.getInstance().isReady()) {
                    Universidade selectedUniversidade = UniversidadeHelper.getInstance()
                        .getById("-999");
                    activity.setCheckBoxOption(isCheckBoxChecked());
                    activity.setSelectedUniversidade(selectedUniversidade);
                    String selectedEventoId = EventoHelper.getEventoId();

                    if (!TextUtils.isEmpty(selectedEventoId)) {
                        List<Evento> eventoList = Evento.getAllFromDatabase(selectedEventoId);

                        if (eventoList != null && eventoList.size() > 0) {
                            Evento evento = eventoList.get(0);
                            evento.setSelectedUniId(selectedUniversidade.mId);
                            evento.save();
                        }
                    }
                    HomeActivity.start(getActivity(), null);
                    activity.finish();
                }
            }
        }
    }
}
