/*
 * Shows a loading state on the owning fragment, waits half a second on a background thread, then
 * hides the loading view, reveals the lower pager and tabs, and hands its list to the owner's
 * setupTabs. onPreExecute and onPostExecute run on the main thread, so every view call on the
 * owner happens there.
 */
package com.solvavik.activity.estatisticas;

import android.os.AsyncTask;

import com.solvavik.uni2019.R;

import java.util.List;

class DelayedLoadTask extends AsyncTask<Void, Integer, Void> {

    final List mods;
    final EstatisticasModalidadeFragment owner;

    DelayedLoadTask(EstatisticasModalidadeFragment owner, List mods) {
        this.owner = owner;
        this.mods = mods;
    }

    @Override
    protected void onPreExecute() {
        owner.setSectionVisible(R.id.estatistica_loading, true);
        owner.setSectionVisible(R.id.estatistica_empty, false);
        owner.setSectionVisible(R.id.estatisticas_mod_first_layout, true);
        owner.setSectionVisible(R.id.sliding_tabs, false);
        owner.setSectionVisible(R.id.estatisticas_view_pager, false);
        owner.setSectionVisible(R.id.toolbar_shadow, true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The pause only defers onPostExecute; an interruption is printed and the task still
            // finishes normally.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        owner.setSectionVisible(R.id.estatistica_loading, false);
        owner.setSectionVisible(R.id.estatistica_empty, false);
        owner.setSectionVisible(R.id.estatisticas_mod_first_layout, true);
        owner.setSectionVisible(R.id.estatisticas_view_pager, true);
        // Tab visibility follows the owner's mods field, not this task's list, so it uses the same
        // rule as onDataLoaded.
        owner.setSectionVisible(R.id.sliding_tabs, (owner.mods != null) && (owner.mods.size() >= 1));
        owner.setSectionVisible(R.id.toolbar_shadow, true);

        owner.setupTabs(mods);
    }
}
