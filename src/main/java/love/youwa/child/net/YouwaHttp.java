/*
 * Sends GET and POST requests through one shared asynchronous client. The overloads that take a
 * library handler hand it straight to the client. The overloads that take a YouwaHttpInterface
 * wrap it in an adapter that forwards start and finish, passes a success body as a String or a
 * JSONArray, and reduces every failure to the error's message. The type of the handler argument
 * picks the overload at compile time.
 */
package love.youwa.child.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouwaHttp {
    /**
     * One client serves every request from every caller, so any setting made on it applies to all
     * of them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    public static void getString(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(url,params,handler);
    }
    public static void postString(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url,params,handler);
    }
    public static void getJSON(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.get(url,params,handler);
    }
    public static void postJSON(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(url,params,handler);
    }

    public static void getString(String url, RequestParams params, final YouwaHttpInterface hander) {
        client.get(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                hander.onStart();
            }
            @Override
            public void onSuccess(int statusCode,Header[] headers,byte[] responseBody) {
                if (responseBody == null) {
                    hander.onSuccess(null);
                } else {
                    // Decodes the bytes with the platform default charset, UTF-8 on Android; an
                    // empty body gives an empty string.
                    hander.onSuccess(new String(responseBody));
                }
            }
            @Override
            public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
                // Only the throwable's message reaches the caller; the status code and error body
                // are dropped, and the message may be null.
                hander.onFail(error.getMessage());
            }
            @Override
            public void onFinish() {
                hander.onFinish();
            }
        });
    }
    /**
     * Shares jsonHandler with postJSON, so both report results the same way.
     */
    public static void getJSON(String url, RequestParams params, final YouwaHttpInterface handler) {
        client.get(url,params,jsonHandler(handler));
    }
    /**
     * Same adapter as the String getString overload, sent as POST.
     */
    public static void postString(String url, RequestParams params, final YouwaHttpInterface hander) {
        client.post(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                hander.onStart();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null) {
                    hander.onSuccess(null);
                } else {
                    hander.onSuccess(new String(responseBody));
                }
            }
            @Override
            public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
                hander.onFail(error.getMessage());
            }
            @Override
            public void onFinish() {
                hander.onFinish();
            }
        });
    }
    public static void postJSON(String url, RequestParams params, final YouwaHttpInterface handler) {
        client.post(url,params,jsonHandler(handler));
    }

    /**
     * The handler of a JSON call to a YouwaHttpInterface: an array on success, every failure as onFail.
     */
    private static JsonHttpResponseHandler jsonHandler(final YouwaHttpInterface handler) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                handler.onStart();
            }
            @Override
            public void onSuccess(int statusCode,Header[] headers,JSONArray obj) {
                // Both branches forward obj as it is, so callers receive either null or a
                // JSONArray.
                if (obj == null) {
                    handler.onSuccess(null);
                } else {
                    handler.onSuccess(obj);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                handler.onFail(throwable.getMessage());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onFail(throwable.getMessage());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.onFail(throwable.getMessage());
            }
            @Override
            public void onFinish() {
                handler.onFinish();
            }
        };
    }
}
