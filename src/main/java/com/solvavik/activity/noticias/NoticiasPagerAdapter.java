/*
 * Supplies the news tabs to a ViewPager. For each position it builds a request address for the
 * current event, tags it, and wraps both in a NoticiaListFragment. Position 0 is general news, 1
 * adds the user's university id, and 2 adds the logged-in email. The third tab exists only when a
 * stored email is present, because getCount returns 2 otherwise.
 */
package com.solvavik.activity.noticias;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.activeandroid.Cache;
import com.solvavik.general.KnApplication;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;

public class NoticiasPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "e";
    /**
     * Read once when the adapter is built, so getCount and the VIP request keep this value until a
     * new adapter is made.
     */
    private final String userEmail = AppPreferences.getString("logged_user_email", "");

    public NoticiasPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        Log.d(TAG, "Get item : " + position);
        Bundle params = new Bundle();
        String tag;
        switch (position) {
            case 0:
                // The current event id replaces a placeholder inside a JSON fragment carried in
                // the query.
                params.putString("URL_KEY", "https://api.portal.example/index.php?r=evento/getNoticias&json={\"ID\":selected_evento_id}".replace("selected_evento_id", EventoHelper.getEventoId()));
                tag = "event_news_tag";
                break;

            case 1:
                params.putString("URL_KEY", "https://api.portal.example/index.php?r=evento/getNoticias&json={\"ID\":selected_evento_id,\"universidadeID\":{UNI_ID}}".replace("selected_evento_id", EventoHelper.getEventoId()).replace("{UNI_ID}", AppPreferences.getUniversidadeId(Cache.getContext())));
                tag = "event_team_tag";
                break;

            case 2:
                // The email is URI-encoded before it is inserted, so characters such as @ or +
                // reach the server intact.
                params.putString("URL_KEY", "https://api.portal.example/index.php?r=evento/getNoticias&json={\"ID\":selected_evento_id,\"email\":\"{ID}\"}".replace("selected_evento_id", EventoHelper.getEventoId()).replace("{ID}", Uri.encode(userEmail)));
                tag = "event_vip_tag";
                break;

            default:
                // Positions past 2 get no fragment.
                return null;
        }
        // NoticiaListFragment reads this tag to choose its empty-list message.
        params.putString("event_tag", tag);
        return NoticiaListFragment.newInstance(params);
    }

    // The VIP tab is only shown to a logged-in user
    @Override
    public int getCount() {
        return TextUtils.isEmpty(userEmail) ? 2 : 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return KnApplication.getAppString(R.string.noticias_gerais);
            case 1:
                return KnApplication.getAppString(R.string.noticias_apenas_uni);
            case 2:
                return KnApplication.getAppString(R.string.noticias_vip);
        }
        // Any other position gets an empty title.
        return "";
    }
}
