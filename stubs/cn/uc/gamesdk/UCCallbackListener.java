/* Stand-in for the channel's sign-in and billing SDK (plain stand-in). */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
