package axe.slots.azi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import axe.slots.casino.data.AppUtils;
import axe.slots.casino.data.GameStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Startup screen. Polls for a connection, registers or checks the user against the remote config,
 * then opens either the game list or ExtendActivity.
 */
public class LoadingActivity extends AppCompatActivity {

    private final Handler handler = new Handler();
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Requires GameStorage to be constructed and loaded before this activity starts, because
        // getInstance() returns the stored singleton.
        GameStorage.getInstance().addNumRun(1);
        queue = Volley.newRequestQueue(this);
        // The message fetch below runs alongside the polling and does not wait for it or affect
        // where the user is sent.
        waitForNetwork();
        fetchMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Retries once per second until a connection appears. Request errors also return here, so a
     * failed call is retried about 1000 ms later.
     */
    private void waitForNetwork() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(LoadingActivity.this)) {
                    // On a fresh install "id" is absent (org.json drops keys put with null), so
                    // getId() returns null and a new user is registered.
                    if (GameStorage.getInstance().getId() == null || GameStorage.getInstance().getId().isEmpty()) {
                        registerUser();
                    } else {
                        checkExtraFields();
                    }
                } else {
                    waitForNetwork();
                }
            }
        }, 1000);
    }

    private void registerUser() {
        // The cache is cleared before each request so that a stored response is not reused.
        queue.getCache().clear();
        StringRequest request = new StringRequest(Request.Method.POST, AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEv"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response body is stored as the user id without any parsing.
                GameStorage.getInstance().setId(response);
                checkExtraFields();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                waitForNetwork();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("method", "newUser");
                map.put("language", AppUtils.getSimCountry(LoadingActivity.this));
                map.put("lang_curr", AppUtils.getLocaleCountry());
                map.put("device", AppUtils.getDeviceName());
                return map;
            }
        };
        queue.add(request);
    }

    /**
     * The response is expected to be a JSON array of key names. If any key is missing from the
     * stored "data" object, ExtendActivity opens. An empty array goes straight to
     * ChangeGameActivity.
     */
    private void checkExtraFields() {
        queue.getCache().clear();
        StringRequest request = new StringRequest(Request.Method.GET, AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1hZGRpdGlvbmFsRmllbGRz"), new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONArray ids = new JSONArray(response);
                    JSONObject data = GameStorage.getInstance().getData();
                    for (int i = 0; i < ids.length(); i++) {
                        if (!data.has(ids.getString(i))) {
                            openExtendActivity();
                            return;
                        }
                    }
                    startActivity(new Intent(LoadingActivity.this, ChangeGameActivity.class));
                    finish();
                } catch (Exception e) {
                    openExtendActivity();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                waitForNetwork();
            }
        });
        queue.add(request);
    }

    /**
     * Optional banner text. Failures are only logged, and the previously stored message is kept.
     */
    private void fetchMessage() {
        queue.getCache().clear();
        StringRequest request = new StringRequest(Request.Method.GET, AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1nZXRNZXNzYWdl"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    GameStorage.getInstance().setMessage(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
            }
        });
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending poll so that it does not fire against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void openExtendActivity() {
        Intent intent = new Intent(this, ExtendActivity.class);
        // The extra is passed still encoded and is not decoded here.
        intent.putExtra("destiny", "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1hZGRJbmZvcm0maWQ9");
        startActivity(intent);
        finish();
    }
}
