/*
 * Does no real work off the main thread: doInBackground returns the game unchanged, and
 * onPostExecute delivers it on the main thread after the loader callback has returned.
 */
package com.solvavik.activity.jogo;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.solvavik.models.DetailedJogo;

/**
 * Hands a loaded game to the detail tabs. The game arrives in a loader callback, where fragment
 * transactions are not allowed; the task delivers it afterwards on the main thread.
 */
class LoadDetailsTask extends AsyncTask<Void, Void, DetailedJogo> {

    final LiveGameFragment liveFragment;
    final SecondJogoFragment secondFragment;
    final DetailedJogo jogo;

    LoadDetailsTask(final LiveGameFragment liveFragment, final SecondJogoFragment secondFragment, final DetailedJogo jogo) {
        this.liveFragment = liveFragment;
        this.secondFragment = secondFragment;
        this.jogo = jogo;
    }

    @Override
    protected DetailedJogo doInBackground(Void... params) {
        return jogo;
    }

    @Override
    protected void onPostExecute(DetailedJogo result) {
        FragmentActivity activity = liveFragment.getActivity();
        // A detached or closing activity gets nothing, because its tabs can no longer be updated.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SecondJogoFragment target = secondFragment;
        // When no fragment was passed, the one registered under the tag "secondJogoFragment" is
        // looked up; if neither exists, the game is dropped.
        if (target == null) {
            target = (SecondJogoFragment) activity.getSupportFragmentManager().findFragmentByTag("secondJogoFragment");
        }
        if (target != null) {
            target.setJogo(result);
        }
    }
}
