/* Stand-in for the channel's sign-in and billing SDK (plain stand-in). */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
    public UCFloatButtonCreateException(String message) {
        super(message);
    }
}
