/*
 * Callbacks YouwaHttp calls: start, then a result or a failure message, then finish.
 */
package love.youwa.child.net;

public interface YouwaHttpInterface {
    void onStart();
    void onSuccess(Object obj);
    void onFail(String error);
    void onFinish();
}
