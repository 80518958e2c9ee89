/*
 * Callback a target fragment implements to act when log out is confirmed.
 */
package app.settings;

public interface LogOutListener
{
    void onLogOut();
}
