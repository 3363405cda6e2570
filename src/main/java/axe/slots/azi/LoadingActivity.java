package axe.slots.azi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;
import android.util.Log;

import com.android.volley.m;
import com.android.volley.n;
import com.android.volley.s;
import com.android.volley.toolbox.k;
import com.android.volley.toolbox.l;

import java.util.HashMap;
import java.util.Map;

import axe.slots.casino.data.AppUtils;
import axe.slots.casino.data.GameStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        GameStorage.getInstance().addNumRun(1);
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

    private void waitForNetwork() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(LoadingActivity.this)) {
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
        m queue = l.a(this);
        queue.d().b();
        // method 1 = POST
        k request = new k(1, AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEv"), new n.b<String>() {
            @Override
            public void a(String response) {
                GameStorage.getInstance().setId(response);
                checkExtraFields();
            }
        }, new n.a_2() {
            @Override
            public void a(s error) {
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> a() {
                Map<String, String> map = new HashMap<>();
                map.put("method", "newUser");
                map.put("language", AppUtils.getSimCountry(LoadingActivity.this));
                map.put("lang_curr", AppUtils.getLocaleCountry());
                map.put("device", AppUtils.getDeviceName());
                return map;
            }
        };
        queue.a(request);
    }

    private void checkExtraFields() {
        m queue = l.a(this);
        queue.d().b();
        // method 0 = GET
        k request = new k(0, AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1hZGRpdGlvbmFsRmllbGRz"), new n.b<String>() {
            public void a(String response) {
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
        }, new n.a_2() {
            @Override
            public void a(s error) {
                Log.e("error", error.toString());
            }
        }) {
        };
        queue.a(request);
    }

    private void fetchMessage() {
        m queue = l.a(this);
        queue.d().b();
        // method 0 = GET
        k request = new k(0, AppUtils.decodeBase64("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1nZXRNZXNzYWdl"), new n.b<String>() {
            @Override
            public void a(String response) {
                try {
                    GameStorage.getInstance().setMessage(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new n.a_2() {
            @Override
            public void a(s error) {
                Log.e("error", error.toString());
            }
        }) {};
        queue.a(request);
    }

    private void openExtendActivity() {
        Intent i1 = new Intent(this, ExtendActivity.class);
        i1.putExtra("destiny", "aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1hZGRJbmZvcm0maWQ9");
        startActivity(i1);
        finish();
    }
}
