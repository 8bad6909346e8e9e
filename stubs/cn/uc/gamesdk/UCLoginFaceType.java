/* Stand-in for the channel's sign-in and billing SDK (plain stand-in). */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
    DEFAULT, USE_WIDGET, USE_STANDARD
}
