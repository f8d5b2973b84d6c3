/*
 * Keeps the signed-in user as three preference strings that store() always writes together. login
 * and fetchUser fill them from SignInService, logout empties them, and the getters and displayUser
 * read them back. The session counts as open whenever the stored id is non-empty, so logout
 * writing empty strings is what closes it.
 */
package com.solvavik.helper;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.general.KnApplication;
import com.solvavik.listeners.ConnectionListener;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.signin.SignInService;
import com.solvavik.uni2019.R;

/**
 * The signed-in user's session, kept in the preferences. The login itself is the sign-in
 * service's (SignInService); this class stores its answer, shows the user and signs out.
 */
public class SessionManager {

    static final String KEY_USER_ID = "logged_user_id";
    static final String KEY_USER_NAME = "logged_user_name";
    static final String KEY_USER_EMAIL = "logged_user_email";

    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Only the id is checked, so an empty stored name still counts as signed in.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        return AppPreferences.getString(KEY_USER_ID, "");
    }

    public String getUserName() {
        return AppPreferences.getString(KEY_USER_NAME, "");
    }

    /**
     * Signs in through the sign-in service and stores the user; the listener hears the result.
     */
    public void login(ConnectionListener listener) {
        // A null user means the sign-in failed: the listener hears onLoginError and the stored
        // session is left as it was. On success the user is stored before onLoginSuccess, so the
        // listener already sees isLoggedIn() as true.
        SignInService.User user = SignInService.logIn();
        if (user == null) {
            listener.onLoginError();
            return;
        }
        store(user.id, user.name, user.email);
        listener.onLoginSuccess();
    }

    /**
     * Reads the signed-in user's profile from the sign-in service, stores it and shows it.
     */
    public void fetchUser(ImageView userImg, TextView userName) {
        SignInService.User user = SignInService.getProfile();
        // When the profile cannot be read, the previously stored user is still displayed.
        if (user != null) {
            store(user.id, user.name, user.email);
        }
        displayUser(userImg, userName);
    }

    /** Shows the stored user's name, with the person icon. */
    public void displayUser(ImageView userImg, TextView userName) {
        // Either view may be null and is then skipped; the image is always the same person icon.
        if (userName != null) {
            userName.setText(getUserName());
        }
        if (userImg != null) {
            userImg.setImageResource(R.drawable.icon_pessoa);
        }
    }

    /** Ends the session with the sign-in service and forgets the stored user. */
    public void logout() {
        SignInService.logOut();
        // Writes empty strings rather than removing the keys; getUserId() then returns "" and
        // isLoggedIn() returns false.
        store("", "", "");
    }

    private void store(String id, String name, String email) {
        AppPreferences.putString(KnApplication.getInstance(), KEY_USER_ID, id);
        AppPreferences.putString(KnApplication.getInstance(), KEY_USER_NAME, name);
        AppPreferences.putString(KnApplication.getInstance(), KEY_USER_EMAIL, email);
    }
}
