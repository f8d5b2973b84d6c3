/*
 * Two callbacks; SessionManager.login calls exactly one of them per attempt.
 */
package com.solvavik.listeners;

/**
 * Result of a sign-in started through helper.SessionManager.
 */
public interface ConnectionListener {

    void onLoginSuccess();

    void onLoginError();
}
