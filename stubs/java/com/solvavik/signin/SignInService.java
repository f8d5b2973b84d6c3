/*
 * Stand-in for the Facebook sign-in service (its login SDK and user profile), which can't be had
 * here. It answers a login with the user named by the system property solvavik.signin.user,
 * written "Name|email|id"; with no user set the login fails. The app's own
 * com.solvavik.helper.SessionManager stores, shows and ends the session.
 */
package com.solvavik.signin;

/**
 * Signs in the user of the setting solvavik.signin.user.
 */
public final class SignInService {

    public static final String USER_PROPERTY = "solvavik.signin.user";

    private static User current;

    private SignInService() {
    }

    /** A signed-in user as the service gives it. */
    public static final class User {
        public final String name;
        public final String email;
        public final String id;

        User(String name, String email, String id) {
            this.name = name;
            this.email = email;
            this.id = id;
        }
    }

    /**
     * The user of the setting, now signed in; null (a failed login) when none is set or the value
     * lacks a name or an id.
     */
    public static synchronized User logIn() {
        // Unlike the Facebook SDK, which delivers a login result later through a registered
        // callback, this returns the user at once, and a failed attempt also clears any earlier
        // user.
        current = null;
        String[] parts = System.getProperty(USER_PROPERTY, "").split("\\|", -1);
        if (parts.length == 3 && !parts[0].trim().isEmpty() && !parts[2].trim().isEmpty()) {
            current = new User(parts[0].trim(), parts[1].trim(), parts[2].trim());
        }
        return current;
    }

    /** The signed-in user's profile, or null when nobody is signed in. */
    public static synchronized User getProfile() {
        return current;
    }

    public static synchronized void logOut() {
        current = null;
    }
}
