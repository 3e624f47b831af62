/*
 * Checks the string and JSON calls of YouwaHttp against the local server. into turns each callback
 * of a YouwaHttpInterface into a word in a shared list, so the list shows which callbacks ran and
 * in what order; waitFor polls it because the answers come in asynchronously.
 */
package love.youwa.child;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.example.server.AppServer;
import love.youwa.child.net.YouwaHttp;
import love.youwa.child.net.YouwaHttpInterface;
import love.youwa.child.util.Common;

import static org.junit.Assert.assertEquals;

/**
 * YouwaHttp's calls.
 */
public class NetTest extends AppTest {
    /**
     * onSuccess adds its answer after "ok ", onFail drops the error text, and the other two add a
     * fixed word.
     */
    private static YouwaHttpInterface into(final List<String> events) {
        return new YouwaHttpInterface() {
            public void onStart() {
                events.add("start");
            }

            public void onSuccess(Object obj) {
                events.add("ok " + obj);
            }

            public void onFail(String error) {
                events.add("fail");
            }

            public void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void stringCallsTellTheirInterfaceEachStep() throws Exception {
        List<String> events = new ArrayList<>();
        // A GET whose answer is the start picture's address: start, ok with that address, then
        // finish.
        YouwaHttp.getString(Common.url("util&do=start_pic"), null, into(events));
        waitFor(() -> events.contains("finish"));
        assertEquals("[start, ok http://app.example/images/start.png, finish]", events.toString());

        events.clear();
        RequestParams params = new RequestParams();
        params.put("uuid", "u1");
        // A POST carries its params; the server must have recorded uuid u1.
        YouwaHttp.postString(Common.url("util&do=mac_url"), params, into(events));
        waitFor(() -> events.contains("finish"));
        assertEquals("u1", AppServer.lastPost("mac_url").get("uuid"));

        events.clear();
        // This call must fail, giving start, fail, finish with no ok in between.
        YouwaHttp.postString(Common.url("util&do=nothing"), null, into(events));
        waitFor(() -> events.contains("finish"));
        assertEquals("[start, fail, finish]", events.toString());
    }

    @Test
    public void jsonCallsHandTheParsedAnswerToTheirHandler() throws Exception {
        final JSONObject[] today = new JSONObject[1];
        // getJSON also takes a plain JsonHttpResponseHandler, whose onSuccess receives the parsed
        // object; the one-element array lets the callback hand it out.
        YouwaHttp.getJSON(Common.url("util&do=today_pic"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                today[0] = response;
            }
        });
        waitFor(() -> today[0] != null);
        assertEquals("http://app.example/images/today.png", today[0].getString("pic"));

        List<String> events = new ArrayList<>();
        // getJSON takes a YouwaHttpInterface too, and a failing call reaches its onFail.
        YouwaHttp.getJSON(Common.url("util&do=nothing"), null, into(events));
        waitFor(() -> events.contains("fail"));
    }
}
