/* Stand-in for the channel's sign-in and billing SDK (plain stand-in). */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}
