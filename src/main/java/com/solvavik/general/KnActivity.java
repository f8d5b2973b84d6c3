/*
 * Gives every screen its shared chrome and behaviour. onCreate inflates kn_activity and fills the
 * view fields, so subclasses must call super.onCreate before setupLayout, setToolbarTitle or
 * anything else that touches toolbar, titleView or actionBar. A screen then usually calls
 * setupLayout and setPageUrl, and pageUrl is what the share item later sends. Menu selections go
 * first to up/back, then to share, then to the navigation table, and anything unknown goes to the
 * superclass. The update dialog hands control back to SplashActivity through
 * continueAfterUpdateDialog, and only when the update is optional.
 */
package com.solvavik.general;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.solvavik.activity.chat.ChatActivity;
import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.local.LocalActivity;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.activity.pontuacao.PontuacaoActivity;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.activity.setup.SetupSelectActivity;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.activity.tabela.TabelaActivity;
import com.solvavik.activity.torcidometro.TorcidometroActivity;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

/**
 * Base of every screen: the kn_activity layout (toolbar with its title, loader, extra view and
 * the content_frame the screens put their fragment in), the page URL that share sends, the
 * theme colours, the update dialog, the stored setup choices and the options menu.
 */
public class KnActivity extends AppCompatActivity {
    private static final String TAG = KnActivity.class.getSimpleName();

    /**
     * These three are protected so subclasses can show or hide the loader and the extra view, or
     * change the action bar, after onCreate has set them.
     */
    protected ActionBar actionBar;
    protected View extraView;
    protected ContentLoadingProgressBar loader;

    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Stays null until setPageUrl runs; while it is null or empty the share item does nothing.
     */
    private String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls, or every view field would be
        // null.
        setContentView(R.layout.kn_activity);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        extraView = findViewById(R.id.extra_view);
        loader = findViewById(R.id.loader);
        // The toolbar has to be installed as the support action bar before getSupportActionBar
        // returns it rather than null.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The title is the toolbar's own TextView.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /** Colours the toolbar with the theme and shows the up button on screens that are not a root. */
    protected void setupLayout() {
        toolbar.setBackgroundColor(getPrimaryColor());
        // A screen that is the task root has nothing to go back to, so it shows no up arrow. Any
        // screen opened from another one shows it.
        boolean up = !isTaskRoot();
        actionBar.setDisplayHomeAsUpEnabled(up);
        actionBar.setHomeButtonEnabled(up);
    }

    /** The address of the page shown; share sends it. Screen tracking only logs it. */
    protected void setPageUrl(String url) {
        pageUrl = url;
        ((KnApplication) getApplication()).trackScreen(this, url);
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    public int getPrimaryColor() {
        return ColorUtils.getPrimaryColor();
    }

    /**
     * Offers the store page. A normal update may be put off ("later", or back), and then the start
     * goes on (continueAfterUpdateDialog). A critical one can't: the screen closes after the
     * store is opened.
     */
    public void showUpdateDialog(final boolean critical) {
        // A closing activity can't show a dialog, so the call is dropped. In that case
        // continueAfterUpdateDialog is never reached either.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(critical ? R.string.update_critical_message : R.string.update_message)
                .setCancelable(!critical)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage();
                        // A critical update closes the screen even if the store could not be
                        // opened, because openStorePage only logs that failure.
                        if (critical) {
                            finish();
                        } else {
                            continueAfterUpdateDialog();
                        }
                    }
                });
        // Only an optional update gets a "later" button and a cancel listener. Both continue the
        // start in the same way as "update now" does.
        if (!critical) {
            builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    continueAfterUpdateDialog();
                }
            });
            // Cancel fires on back or on an outside touch. setCancelable(!critical) makes that
            // possible only when the update is not critical.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    continueAfterUpdateDialog();
                }
            });
        }
        builder.show();
    }

    /** After a normal update dialog: the splash goes on with its start. */
    private void continueAfterUpdateDialog() {
        // Only the splash screen has a start to resume. On any other screen, dismissing the dialog
        // simply leaves the user where they are.
        if (this instanceof SplashActivity) {
            ((SplashActivity) this).proceedToApp();
        }
    }

    private void openStorePage() {
        try {
            // Opens the store's details page for this app's own package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Without a store app, only the log records the failure. The callers still go on to
            // finish or continue.
            Log.e(TAG, "Could not launch Play Store!");
        }
    }

    /** Stores the university the user chose. */
    public void setSelectedUniversidade(Universidade universidade) {
        // A null university is ignored, so the previously stored id stays.
        if (universidade != null) {
            AppPreferences.setUniversidadeId(this, universidade.mId);
        }
    }

    /** Stores the setup screen's check box. */
    public void setCheckBoxOption(boolean checked) {
        AppPreferences.setCheckBoxOption(this, checked);
    }

    /** Whether the screen has anything to filter by: modalidade, divisão or sexo. */
    protected boolean isFilterEnabled(ModalidadeHelper.PageSelector selector) {
        // True as soon as any of the three helpers has a filter. The modalidade and divisão checks
        // pass false, so a list with a single entry does not count.
        return ModalidadeHelper.getInstance(selector).isFilterEnabled(false)
                || DivisaoHelper.getInstance().isFilterEnabled(false)
                || SexoHelper.getInstance().isFilterEnabled();
    }

    /** Every item starts hidden; screens show theirs in onPrepareOptionsMenu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kn_menu, menu);
        // The navigation group is shown only once a university id is stored, so the setup screens
        // offer no navigation before setup is done.
        menu.setGroupVisible(R.id.menu_navigation, !TextUtils.isEmpty(AppPreferences.getUniversidadeId(this)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like back, returning to the previous screen rather than to a fixed
        // parent.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_share) {
            // The share item's own title becomes the title of the chooser.
            sharePage(item.getTitle());
            return true;
        }
        // A navigation id is consumed here, and true tells the framework the selection was
        // handled.
        if (navigate(id)) {
            return true;
        }
        // Ids not handled here, such as items that subclasses add, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /** The navigation entries: each starts its screen through the screen's own start method. */
    private boolean navigate(int id) {
        // Every entry passes null as its second argument. Starting the current screen's own entry
        // opens it again on top.
        if (id == R.id.menu_home) {
            HomeActivity.start(this, null);
        } else if (id == R.id.menu_tabela) {
            TabelaActivity.start(this, null);
        } else if (id == R.id.menu_pontuacao) {
            PontuacaoActivity.start(this, null);
        } else if (id == R.id.menu_estatisticas) {
            EstatisticasActivity.start(this, null);
        } else if (id == R.id.menu_noticias) {
            NoticiasActivity.start(this, null);
        } else if (id == R.id.menu_locais) {
            LocalActivity.start(this, null);
        } else if (id == R.id.menu_torcidometro) {
            TorcidometroActivity.launch(this, null);
        } else if (id == R.id.menu_chat) {
            ChatActivity.start(this, null);
        } else if (id == R.id.menu_configuracoes) {
            SettingsActivity.start(this, null);
        } else if (id == R.id.menu_sobre) {
            SobreActivity.start(this, null);
        } else if (id == R.id.menu_evento) {
            SetupSelectActivity.start(this, null);
        } else {
            // Returning false sends the id on to super.onOptionsItemSelected.
            return false;
        }
        return true;
    }

    private void sharePage(CharSequence chooserTitle) {
        // Without a page URL there is nothing to send, so no chooser opens.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, pageUrl);
        try {
            // The chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(send, chooserTitle));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app to share with");
        }
    }
}
